import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements PlayerListener, Runnable {
    public static int frameTimeMillis = 110;
    public static GameScreen canvas;             //Таблица отрисовки
    public static Display display;              //Дисплей
    public static Main instance;
    public static final Object lock = new Object();
    public static Graphics graphics;            //Отвечает за отрисовку
    public static int screenWidth;
    public static int screenHeight;
    // Clip stack: each entry holds x, y, offset x, offset y, width, height
    private static int[] cellFlags = new int[72];
    private static int stackTop;
    private static int accumulatorA;
    private static int accumulatorB;
    private static final int[] levelCounts = new int[11];
    private static DataInputStream soundStream;
    private static int scoreDelta;
    public static int soundMask;
    private static int scoreBase;
    private static boolean ready = true;
    private static boolean loopDynamic = true;
    private static final byte[] buffer = new byte[11];
    private static final Object[] soundCache = new Object[11];
    private static final int[] cellInts = new int[11];
    private static int currentSound = -1;
    private static Object currentPlayer;
    private static int lastAction = -1;
    private static boolean soundTableLoaded;
    private static boolean dirtyFlagA;
    public static int mode2 = 1;
    private static int savedVolume = 1;
    private static final String[] entryNames = new String[228];
    private static final int[] entryOffsets = new int[228];
    private static DataInputStream resourceStream;
    private static int menuIndex = 0;
    private static int flagMask = 0;
    private static int entryIndex = -1;
    private static String resourcePath;
    public static final int[] constantsTable = {};
    private static boolean imagesLoading;
    private static boolean imagesReady;
    private static boolean fontsLoading;
    private static boolean fontsReady;
    private static int imageCount;
    public static int loadedCount;
    public static int totalCount;
    private static long loadStartTime;
    public static int[] loadStats;
    public static final byte[] dataBuffer = new byte[19172];
    private static int iendChunkType = chunkType("IEND");
    private static int plteChunkType = chunkType("PLTE");
    private static byte[][] imageData = new byte[288][];
    private static byte[][] paletteData;
    private static byte[][] maskData;
    private static int imageIndex;
    private static Image[] images;
    private static DataInputStream imageStream;
    private static int imageStreamOffset;
    private static byte[] chunkBuffer;
    private static int chunkLength;
    private static int chunkOffset;
    private static boolean imageStreamOpen;
    private static int decodeX;
    private static int decodeY;
    private static int decodeRow;
    private static int decodeColumn;
    private static byte[] decodeBuffer;
    private static boolean decodeActive;
    private static byte[][] fontData = new byte[4][];
    private static Font[] fonts = new Font[4];
    private static int currentFont = -1;
    private static long frameStartTime;
    private static long lastFrameTime;
    private static long frameDuration;
    private static long pauseStartTime;
    private static long pausedTime;
    private static long elapsedTime;
    private static int frameCount;
    public static int[][] tables;
    public static int[] tableRow;
    private static final int[] emptyInts = {};
    private static final String emptyString = new String();
    private int frameCounter3;
    public String appName;
    public int startMode;
    public boolean appActive;
    private static final TextPager[] menuItems = new TextPager[5];
    private static short[] shortValues = new short[20];
    private static byte[] signatureBytes = toBytes("");
    private static byte[] headerBytes = toBytes("");
    private static byte[] dataChunkBytes = toBytes("");
    private static byte[] iendBytes = toBytes("IEND");
    private static byte[] trailerBytes = toBytes("");
    private static byte[] paletteChunk = new byte[772];
    public static long[] timestamps;
    private static int activeThreads;
    public static int keyPressed;
    public static int keyReleased;
    public static int keyRepeated;
    public static int keyCode;
    public static int lastKey;
    public static int keyFlags;
    public static int keyHoldTime;
    private static Thread[] threads;
    private Image[] frameImages;
    private int frameIndex;
    private int frameTotal;
    public volatile boolean running;
    private int[] pointerPos = new int[2];
    private static volatile int pendingTasks;
    public static int tickCount;
    private static long[] eventTimes;
    private static int[] eventCodes;
    private static final Timer idleTimer;
    private static int timerIndex;
    private static int[] softKeys;
    private static int[] keyMap;
    private static int scrollPos;
    private static int scrollMax;
    private static int nextEventTime;
    private static int pageLeft;
    private static boolean centerKeyDown;
    private static boolean centerKeyUp;
    private static boolean screenChanged;
    private static TextPager currentScreen;
    private static int lastAction2;
    private static int comboCount;
    private static boolean layoutDirty;
    private static boolean textDirty;
    private static boolean scrolling;
    private static boolean wrapText;
    private static int cacheKey;
    private static int[] eventQueue;
    private static Entity activeEntity;
    private static boolean entityLocked;
    public static int cameraX;
    public static int cameraY;
    private static byte[] mapLayer;
    private static Entity[] entities;
    private static byte entityType;
    private static int maxValue;
    private static Image backBuffer;
    private static Graphics backGraphics;
    private static int backBufferX;
    private static int backBufferY;
    private static boolean backBufferValid;
    private static boolean redrawAll;
    private static boolean[] tileDirty;
    private static boolean fullRedraw;
    private static String cachedValueText;
    private static int cachedValueKey;
    private static String cachedTimeText;
    private static int cachedTimeKey;
    private static String cachedLabelText;
    private static int cachedLabelKey;
    public static boolean gameOver;
    public static Drone menuScreen;
    public static boolean menuOpen;
    public static long gameTime;
    public static int menuX;
    public static int menuY;
    public static String statusText;
    private static int statusTimer;
    public static StringBuffer textBuffer;
    public static boolean textChanged;
    private static int textWidth;
    private static int textHeight;
    public static final Timer renderTimer;
    private static byte[] levelData;
    private static int[] pathX;
    private static int[] pathY;
    private static int pathIndex;
    public static int targetX;
    public static int targetY;
    private static final byte[] mapBackup;
    private static boolean mapChanged;
    private static byte[] collisionData;
    private static int[] spawnPoints;
    public static int playerX;
    public static int playerY;
    private static long lastInputTime;
    public boolean inputEnabled;
    private static int[] slotValues;
    private static boolean[] slotUsed;
    private static boolean[] slotLocked;
    public static Drone[] drones;
    public static int[] droneX;
    public static int[] droneY;
    public static boolean dronesActive;
    public static int selectedDrone;
    public static String[] names;
    public static int[] nameColors;
    private static int nameCount;
    public static final int[] palette;
    public static final int[] dxTable;
    public static final int[] dyTable;
    public static int levelNumber;
    public static int levelTime;
    public static int levelScore;
    public static byte levelType;
    public static int levelFlags;
    public static byte[] bonusTypes;
    public static int[] bonusValues;
    public static int bonusCount;
    private static byte[] saveBuffer;
    public static final int[] scoreTable;
    public static Drone[] enemies;
    public static int enemyCount;
    public static Entity[] items;
    public static int itemCount;
    public static int score;
    public static int bestScore;
    public static int lives;
    public static int energy;
    public static int ammo;
    public static int kills;
    public static int streak;
    public static byte[] options;
    public static byte[] progress;
    public static int statShots;
    public static int statHits;
    public static int statKills;
    public static int statDeaths;
    public static int statBonuses;
    public static int statTime;
    public static int statDistance;
    public static int statLevel;
    public static int statRank;
    public static boolean vibrationEnabled;
    public static boolean lightEnabled;
    private static int messageTimer;
    private static int messageColor;
    private static String messageTitle;
    private static String messageText;
    public static boolean messageVisible;
    private static int dialogX;
    private static int dialogY;
    private static int dialogWidth;
    private static int dialogHeight;
    private static int dialogLine;
    public static int viewX;
    public static int viewY;
    public static int viewWidth;
    public static int viewHeight;
    public static int viewLeft;
    public static int viewTop;
    public static int viewRight;
    public static int viewBottom;
    public static int tileWidth;
    public static int tileHeight;
    public static int mapWidth;
    public static int mapHeight;
    public static int mapOffsetX;
    public static int mapOffsetY;
    private static int cursorX;
    private static int cursorY;
    private static int cursorBlink;
    private static String[] menuLabels;
    private static char[] digitChars;
    private static byte[] storeBytes;
    private static byte[] storeNameBytes;
    private static int recordId;
    private static int recordSize;
    private static int recordOffset;
    private static int recordCount;
    private static int recordVersion;
    public static int frameSkip;

    static {
        // Chunk type "PLTE"
        paletteChunk[0] = 80;
        paletteChunk[1] = 76;
        paletteChunk[2] = 84;
        paletteChunk[3] = 69;
        activeThreads = 1;
        threads = new Thread[15];
        pendingTasks = 0;
        eventTimes = new long[100];
        eventCodes = new int[100];
        idleTimer = new Timer(null);
        timerIndex = 0;
        softKeys = new int[6];
        keyMap = new int[16];
        nextEventTime = Integer.MAX_VALUE;
        wrapText = false;
        cacheKey = -128;
        eventQueue = new int[100];
        mapLayer = new byte[8100];
        entities = new Entity[128];
        backBuffer = null;
        backGraphics = null;
        backBufferX = 0;
        backBufferY = 0;
        backBufferValid = false;
        redrawAll = true;
        tileDirty = new boolean[120];
        cachedValueKey = -1;
        cachedTimeKey = -1;
        cachedLabelKey = -1;
        textBuffer = new StringBuffer(50);
        renderTimer = new Timer(createRenderState());
        pathIndex = -1;
        mapBackup = new byte[8100];
        mapChanged = false;
        slotValues = new int[12];
        slotUsed = new boolean[12];
        slotLocked = new boolean[12];
        drones = new Drone[9];
        droneX = new int[9];
        droneY = new int[9];
        dronesActive = false;
        selectedDrone = -1;
        palette = new int[]{};
        dxTable = new int[]{};
        dyTable = new int[]{};
        bonusTypes = new byte[5];
        bonusValues = new int[5];
        saveBuffer = new byte[32];
        scoreTable = new int[]{};
        bestScore = -1;
        streak = 0;
        options = new byte[3];
        progress = new byte[5];
        menuLabels = new String[6];
        digitChars = new char[3];
        storeBytes = toBytes("");
        storeNameBytes = toBytes("");
    }

    public static final void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }

    public static final void initialize(Main main) {
        Main.instance = main;
        display = Display.getDisplay(main);
        canvas = new GameScreen(Main.instance);
    }

    public static void beginPaint(Graphics graphics) {
        Main.graphics = graphics;
        resetStack();
        if (shouldDraw()) {
            Main.graphics.setColor(0);
            Main.graphics.fillRect(0, 0, 130, 130);
        }
    }

    public static void clearGraphics() {
        graphics = null;
    }

    public static final long getClip() {
        int sp;
        if ((sp = stackTop) < 6) {
            return packRect(0, 0, 130, 130);
        }
        return packRect(cellFlags[sp - 6], cellFlags[sp - 5], cellFlags[sp - 2], cellFlags[sp - 1]);
    }

    public static final void drawPacked(long packed) {
        drawPackedAt(packed, 0, 0);
    }

    public static final void drawPackedAt(long packed, int dx, int dy) {
        int x = (int) packed & 0xffff;
        int y = (int) (packed >> 16) & 0xffff;
        int ky = (int) ((packed >> 32) & 0xffff) - accumulatorB;
        pushTransform((((int) (packed >> 48) & 0xffff) - accumulatorA) + dx, ky + dy, y, x, ((int) (packed >> 48) & 0xffff) - accumulatorA, ((int) (packed >> 32) & 0xffff) - accumulatorB);
    }

    public static final void setClipRect(int x, int y, int w, int h) {
        pushTransform(x, y, w, h, x, y);
    }

    public static final void popTransform() {
        stackTop -= 2;
        int deltaB = cellFlags[--stackTop];
        int deltaA = cellFlags[--stackTop];
        int offY = cellFlags[--stackTop];
        int offX = cellFlags[--stackTop];
        screenHeight = cellFlags[stackTop - 1];
        screenWidth = cellFlags[stackTop - 2];
        graphics.translate(-offX, -offY);
        setClip(graphics, 0, 0, screenWidth, screenHeight);
        accumulatorA -= deltaA;
        accumulatorB -= deltaB;
    }

    public static final void fillScreen(int color) {
        graphics.setColor(color);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
    }

    public static final int drawString(int font, String text, int align) {
        if (text == null) {
            return 0;
        }
        int x = 0;
        int y = 0;
        if ((align & 8) != 0) {
            x += screenWidth;
        } else if ((align & 1) != 0) {
            x += screenWidth >> 1;
        }
        if ((align & 32) != 0) {
            y += screenHeight;
        } else if ((align & 2) != 0) {
            y += screenHeight >> 1;
        } else if ((align & 64) != 0) {
            y += fontHeight(font);
        }
        return drawStringAt(font, text, x, y, align);
    }

    private static final void pushTransform(int x, int y, int w, int h, int dx, int dy) {
        cellFlags[stackTop++] = x;
        cellFlags[stackTop++] = y;
        cellFlags[stackTop++] = dx;
        cellFlags[stackTop++] = dy;
        cellFlags[stackTop++] = w;
        screenWidth = w;
        cellFlags[stackTop++] = h;
        screenHeight = h;
        graphics.translate(x, y);
        clipRect(graphics, 0, 0, w, h);
        accumulatorA += dx;
        accumulatorB += dy;
    }

    // Packs x, y, width and height into 16-bit fields, x in the highest
    public static final long packRect(int x, int y, int w, int h) {
        return ((long) x << 48) | ((long) y << 32) | (w << 16) | (h);
    }

    public static final int unpackWidth(long packed) {
        return (int) (packed >> 16) & 0xffff;
    }

    public static final int unpackHeight(long packed) {
        return (int) packed & 0xffff;
    }

    private static final void resetStack() {
        stackTop = 0;
        accumulatorA = 0;
        accumulatorB = 0;
        cellFlags[stackTop++] = 130;
        screenWidth = 130;
        cellFlags[stackTop++] = 130;
        screenHeight = 130;
    }

    public static final void updatePlayer2() {
        if (currentSound == -1) {
            return;
        }
        if (canPlay(currentSound)) {
            if (isLooped(currentSound)) {
                int sound = currentSound;
                stopPlayer();
                startSound(sound);
                return;
            }
        } else if (currentPlayer != null) {
            closePlayer(currentPlayer);
            instance.detachListener(currentPlayer);
            currentPlayer = null;
        }
    }

    public static final void stopPlayer() {
        if (currentPlayer != null) {
            closePlayer(currentPlayer);
            instance.detachListener(currentPlayer);
            currentPlayer = null;
        }
        lastAction = -1;
        currentSound = -1;
    }

    public static final void startSound(int sound) {
        if (getSoundData(sound) == null) {
            return;
        }
        if (isStatic(sound)) {
            if (isPlayingSound(sound)) {
                return;
            }
            if (currentSound != -1 && soundCache[sound] == soundCache[currentSound] && isPlayingSound(currentSound) && isStatic(currentSound)) {
                currentSound = sound;
                return;
            }
        }
        stopPlayer();
        if (dirtyFlagA) {
            if (isLooped(sound)) {
                lastAction = sound;
                return;
            }
            return;
        }
        currentSound = sound;
        if (!canPlay(sound)) {
            return;
        }
        currentPlayer = instance.startPlayer(sound);
    }

    public static final int getVolume() {
        return mode2;
    }

    public static final void setVolume(int value) {
        mode2 = value;
    }

    public static final boolean isStatic(int index) {
        if ((buffer[index] & 0x01) == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static final boolean isLooped(int index) {
        if ((buffer[index] & 2) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public static final void setSoundOn(boolean on) {
        if (on != isSoundOn()) {
            int value;
            if (on) {
                value = savedVolume;
            } else {
                savedVolume = mode2;
                value = 0;
            }
            mode2 = value;
            updatePlayer2();
        }
    }

    public static final boolean isSoundOn() {
        if (mode2 > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static final void loadSoundTable() {
        Object placeholder = null;
        try {
            InputStream resourceAsStream;
            if ((resourceAsStream = instance.getClass().getResourceAsStream("/audio")) == null) {
                return;
            }
            DataInputStream stream;
            (stream = new DataInputStream(resourceAsStream)).skipBytes(3);
            int offset = 0 + 3;
            int count = stream.readUnsignedByte();
            ++offset;
            for (int index = 0; index < count; ++index) {
                ++offset;
                if (stream.readBoolean()) {
                    boolean looped = stream.readBoolean();
                    ++offset;
                    int flags = stream.readUnsignedByte();
                    ++offset;
                    buffer[index] = (byte) (flags | (looped ? 2 : 0));
                    byte readByte = stream.readByte();
                    ++offset;
                    levelCounts[index] = offset;
                    if (readByte == -1) {
                        int readUnsignedShort = stream.readUnsignedShort();
                        offset += 2;
                        stream.skipBytes(readUnsignedShort);
                        offset += readUnsignedShort;
                    } else {
                        soundCache[index] = soundCache[readByte];
                    }
                    cellInts[index] = readByte;
                }
            }
            stream.close();
        } catch (Exception ignored) {
        }
        soundTableLoaded = true;
    }

    public static final int filterSounds(int mask) {
        int count = 0;
        for (int index = 0; index < 11; ++index) {
            if ((getSpriteValue(7, index, 0) & mask) != 0) {
                if (soundCache[index] == null) {
                    ++count;
                }
            } else {
                clearSound(index);
            }
        }
        scoreDelta = 0;
        soundMask = mask;
        scoreBase = -1;
        advanceIndex();
        return count;
    }

    public static final void openSoundStream() {
        if (soundStream == null) {
            soundStream = new DataInputStream(instance.getClass().getResourceAsStream("/audio"));
        }
    }

    public static final boolean loadNextSound() {
        if (scoreBase < 11) {
            try {
                if (cellInts[scoreBase] == -1) {
                    soundStream.skipBytes(levelCounts[scoreBase] - scoreDelta);
                    int readUnsignedShort = soundStream.readUnsignedShort();
                    if (soundCache[scoreBase] == null) {
                        soundCache[scoreBase] = readBytes(soundStream, readUnsignedShort);
                        ++loadStats[1];
                    } else {
                        soundStream.skipBytes(readUnsignedShort);
                    }
                    scoreDelta = levelCounts[scoreBase] + 2 + readUnsignedShort;
                } else {
                    soundCache[scoreBase] = soundCache[cellInts[scoreBase]];
                }
                advanceIndex();
            } catch (Exception ignored) {
            }
        }
        if (scoreBase == 11) {
            try {
                soundStream.close();
            } catch (Exception ignored) {
                return true;
            } finally {
                soundStream = null;
            }
            return true;
        }
        return false;
    }

    private static void advanceIndex() {
        do {
            ++scoreBase;
        } while (scoreBase < 11 && (getSpriteValue(7, scoreBase, 0) & soundMask) == 0);
    }

    public static final Object getSoundData(int index) {
        return soundCache[index];
    }

    public static final void clearSound(int index) {
        soundCache[index] = null;
    }

    public static final void suspendSound() {
        if (!soundTableLoaded && currentSound == -1) {
            dirtyFlagA = true;
            return;
        }
        int sound = currentSound;
        stopPlayer();
        if (sound != -1 && isLooped(sound)) {
            lastAction = sound;
        }
        dirtyFlagA = true;
    }

    public static final void resumeSound() {
        if (!soundTableLoaded) {
            dirtyFlagA = false;
            return;
        }
        if (!dirtyFlagA) {
            suspendSound();
        }
        dirtyFlagA = false;
        if (lastAction != -1) {
            startSound(lastAction);
        }
        lastAction = -1;
    }

    private static final boolean isPlayingSound(int i) {
        if ((currentSound == i) && currentPlayer != null) {
            if (isLooped(i)) {
                return true;
            }
            if (isStarted(currentPlayer)) {
                return true;
            }
        }
        return false;
    }

    private static final boolean canPlay(int i) {
        if (!isSoundOn()) {
            return false;
        }
        if (isStatic(i)) {
            return ready;
        } else {
            return loopDynamic;
        }
    }

    public static void loadAudio() {
        loadSoundTable();
    }

    public static Object readBytes(DataInputStream stream, int length) {
        try {
            byte[] bytes = new byte[length];
            readFullyInto(stream, bytes, 0, length);
            return bytes;
        } catch (Exception ignored) {
            return null;
        }
    }

    public final Object startPlayer(int index) {
        Player player;
        if ((player = createPlayer(index)) != null) {
            try {
                player.start();
            } catch (Exception ignored) {
            }
        }
        return player;
    }

    public static void closePlayer(Object object) {
        Player player = (Player) object;
        try {
            player.stop();
            player.deallocate();
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    public final void detachListener(Object object) {
        Player player;
        (player = (Player) object).removePlayerListener(this);
    }

    public static boolean isStarted(Object object) {
        if (((Player) object).getState() == 400) {
            return true;
        }
        return false;
    }

    public final void playerUpdate(Player player, String event, Object data) {
        if ("deviceAvailable".equals(event)) {
            updatePlayer2();
            return;
        }
        if ("deviceUnavailable".equals(event)) {
            try {
                Thread.sleep(2000L);
            } catch (Exception ignored) {
            }
            updatePlayer2();
        }
    }

    private final Player createPlayer(int index) {
        Player player = null;
        try {
            byte[] bytes = (byte[]) getSoundData(index);
            ByteArrayInputStream stream;
            player = Manager.createPlayer(stream = new ByteArrayInputStream(bytes), "audio/midi");
            stream.close();
            realizePlayer(player, isLooped(index));
            player.addPlayerListener(this);
            player.setMediaTime(0L);
        } catch (Exception ignored) {
        }
        return player;
    }

    private static void realizePlayer(Player player, boolean loop) {
        player.setLoopCount(loop ? -1 : 1);
        try {
            player.realize();
            player.prefetch();
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    public static final String getString(int index) {
        return entryNames[index];
    }

    public static final String getStringOffset(int index) {
        return entryNames[0 + index];
    }

    public static final void initResourcePath() {
        resourcePath = new StringBuffer().append('/').append(instance.appName).toString();
        readEntryOffsets();
    }

    public static final int filterStrings(int flags) {
        int count = 0;
        for (int index = 0; index < 228; ++index) {
            if ((getSpriteValue(5, index, 0) & flags) != 0) {
                if (entryNames[index] == null && entryOffsets[index] != 0) {
                    ++count;
                }
            } else {
                entryNames[index] = null;
            }
        }
        menuIndex = 0;
        flagMask = flags;
        entryIndex = -1;
        advanceEntryIndex();
        return count;
    }

}
