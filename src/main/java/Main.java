import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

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
    private static int[] clipStack = new int[72];
    private static int stackTop;
    private static int translateX;
    private static int translateY;
    private static final int[] soundOffsets = new int[11];
    private static DataInputStream soundStream;
    private static int soundStreamPos;
    public static int soundMask;
    private static int soundLoadIndex;
    private static boolean ready = true;
    private static boolean loopDynamic = true;
    private static final byte[] soundFlags = new byte[11];
    private static final Object[] soundCache = new Object[11];
    private static final int[] soundSources = new int[11];
    private static int currentSound = -1;
    private static Object currentPlayer;
    private static int pendingSound = -1;
    private static boolean soundTableLoaded;
    private static boolean soundSuspended;
    public static int volume = 1;
    private static int savedVolume = 1;
    private static final String[] entryNames = new String[228];
    private static final int[] entryOffsets = new int[228];
    private static DataInputStream resourceStream;
    private static int menuIndex = 0;
    private static int flagMask = 0;
    private static int entryIndex = -1;
    private static String resourcePath;
    public static final int[] tanTable = {0, 1144, 2289, 3435, 4583, 5734, 6888, 8047, 9210, 10380, 11556, 12739, 13930, 15130, 16340, 17560, 18792, 20036, 21294, 22566, 23853, 25157, 26478, 27818, 29179, 30560, 31964, 33392, 34846, 36327, 37837, 39378, 40951, 42560, 44205, 45889, 47615, 49385, 51202, 53070, 54991, 56970, 59009, 61113, 63287, 65536};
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
    private static int iendChunkType = fourCC("IEND");
    private static int plteChunkType = fourCC("PLTE");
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
    private static final int[] sineTable = {0, 1144, 2287, 3430, 4572, 5712, 6850, 7987, 9121, 10252, 11380, 12505, 13626, 14742, 15855, 16962, 18064, 19161, 20252, 21336, 22415, 23486, 24550, 25607, 26656, 27697, 28729, 29753, 30767, 31772, 32768, 33754, 34729, 35693, 36647, 37590, 38521, 39441, 40348, 41243, 42126, 42995, 43852, 44695, 45525, 46341, 47143, 47930, 48703, 49461, 50203, 50931, 51643, 52339, 53020, 53684, 54332, 54963, 55578, 56175, 56756, 57319, 57865, 58393, 58903, 59396, 59870, 60326, 60764, 61183, 61584, 61966, 62328, 62672, 62997, 63303, 63589, 63856, 64104, 64332, 64540, 64729, 64898, 65048, 65177, 65287, 65376, 65446, 65496, 65526, 65536};
    private static final String emptyString = new String();
    private int frameCounter3;
    public String stringsLanguage;
    public int startMode;
    public boolean languageListShown;
    private static final TextPager[] pagers = new TextPager[5];
    private static short[] shortValues = new short[20];
    private static byte[] signatureBytes = toBytes("");
    private static byte[] headerBytes = toBytes("");
    private static byte[] dataChunkBytes = toBytes("");
    private static byte[] iendBytes = toBytes("IEND");
    private static byte[] trailerBytes = toBytes("");
    private static byte[] paletteChunk = new byte[772];
    public static long[] timestamps;
    private static int activeThreads;
    public static int ownedUnitCursor;
    public static int keyReleased;
    public static int keyRepeated;
    public static int keyCode;
    public static int lastKey;
    public static int keyFlags;
    public static int keyHoldTime;
    private static Thread[] threads;
    private Image[] frameImages;
    private int frameIndex;
    private int splashShownAt;
    public volatile boolean running;
    private int[] pointerPos = new int[2];
    private static volatile int appState;
    public static int tickCount;
    private static long[] eventTimes;
    private static int[] eventCodes;
    private static Timer idleTimer;
    private static int timerIndex;
    private static int[] softKeys;
    private static int[] keyMap;
    private static int scrollPos;
    private static int scrollMax;
    private static int nextEventTime;
    private static int stageStartTime;
    private static boolean entryActionRun;
    private static boolean entryTaskStarted;
    private static boolean screenChanged;
    private static TextPager activePager;
    private static int shownLapsLeft;
    private static int bufferFirstRow;
    private static boolean layoutDirty;
    private static boolean textDirty;
    private static boolean scrolling;
    private static boolean wrapText;
    private static int cacheKey;
    private static int[] eventQueue;
    private static MapObject activeEntity;
    private static boolean entityLocked;
    public static int cameraX;
    public static int cameraY;
    private static byte[] mapLayer;
    private static MapObject[] entities;
    private static byte entityType;
    private static int paintTime;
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
    public static Timer renderTimer;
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
    private static long lastViewCentre;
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
    public static final int[] trendDownPercent;
    public static int[] dxTable;
    public static final int[] trendUpPercent;
    public static int levelNumber;
    public static int levelTime;
    public static int levelScore;
    public static byte levelType;
    public static int levelFlags;
    public static byte[] bonusTypes;
    public static int[] bonusValues;
    public static int bonusCount;
    private static byte[] saveBuffer;
    public static final int[] dealerVisitLimit;
    public static Drone[] enemies;
    public static int enemyCount;
    public static MapObject[] items;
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
        adler32_state = 1;
        threads = new Thread[15];
        appState = 0;
        stageFlags = new long[100];
        selectionByScreen = new int[100];
        appClock = new Timer(null);
        screenId = 0;
        slots = new int[6];
        menuItemIds = new int[16];
        periodEnd = Integer.MAX_VALUE;
        switching = false;
        activeSlot = -128;
        parentScreens = new int[100];
        gridCells = new byte[8100];
        boxes = new MapObject[128];
        backBuffer = null;
        backGraphics = null;
        bufferFirstCol = 0;
        bufferFirstRow = 0;
        viewDirty = false;
        allDirty = true;
        dirtyTiles = new boolean[120];
        cachedValueKey = -1;
        cachedTimeKey = -1;
        cachedLabelKey = -1;
        textBuffer = new StringBuffer(50);
        clock = new Timer(clockLock());
        pathIndex = -1;
        mapBackup = new byte[8100];
        mapChanged = false;
        slotValues = new int[12];
        modelOwned = new boolean[12];
        levelUnlocked = new boolean[12];
        menuActors = new Drone[9];
        menuActorX = new int[9];
        menuActorY = new int[9];
        menuActorsShown = false;
        selectedActor = -1;
        trendDownPercent = new int[]{90, 90, 90, 90, 90};
        maxPricePercent = new int[]{150, 150, 150, 150, 150};
        trendUpPercent = new int[]{110, 110, 110, 110, 110};
        priceTrend = new byte[5];
        prices = new int[5];
        unitData = new byte[32];
        dealerVisitLimit = new int[]{3, 3, 3, 3, 3};
        activeLevel = -1;
        raceResult = 0;
        clubRounds = new byte[3];
        dealerVisits = new byte[5];
        scoreLines = new String[6];
        charBuffer = new char[3];
        storeBytes = new byte[20];
        storeNameBytes = new byte[20];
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
        if (isFullRepaint()) {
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
        return packRect(clipStack[sp - 6], clipStack[sp - 5], clipStack[sp - 2], clipStack[sp - 1]);
    }

    public static final void drawPacked(long packed) {
        drawPackedAt(packed, 0, 0);
    }

    public static final void drawPackedAt(long packed, int dx, int dy) {
        int height = (int) packed & 0xffff;
        int width = (int) (packed >> 16) & 0xffff;
        int ky = (int) ((packed >> 32) & 0xffff) - translateY;
        pushTransform((((int) (packed >> 48) & 0xffff) - translateX) + dx, ky + dy, width, height, ((int) (packed >> 48) & 0xffff) - translateX, ((int) (packed >> 32) & 0xffff) - translateY);
    }

    public static final void setClipRect(int x, int y, int w, int h) {
        pushTransform(x, y, w, h, x, y);
    }

    public static final void popTransform() {
        stackTop -= 2;
        int deltaB = clipStack[--stackTop];
        int deltaA = clipStack[--stackTop];
        int offY = clipStack[--stackTop];
        int offX = clipStack[--stackTop];
        screenHeight = clipStack[stackTop - 1];
        screenWidth = clipStack[stackTop - 2];
        graphics.translate(-offX, -offY);
        setClip(graphics, 0, 0, screenWidth, screenHeight);
        translateX -= deltaA;
        translateY -= deltaB;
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
        return drawString(font, text, x, y, align);
    }

    private static final void pushTransform(int x, int y, int w, int h, int dx, int dy) {
        clipStack[stackTop++] = x;
        clipStack[stackTop++] = y;
        clipStack[stackTop++] = dx;
        clipStack[stackTop++] = dy;
        clipStack[stackTop++] = w;
        screenWidth = w;
        clipStack[stackTop++] = h;
        screenHeight = h;
        graphics.translate(x, y);
        clipRect(graphics, 0, 0, w, h);
        translateX += dx;
        translateY += dy;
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
        translateX = 0;
        translateY = 0;
        clipStack[stackTop++] = 130;
        screenWidth = 130;
        clipStack[stackTop++] = 130;
        screenHeight = 130;
    }

    public static final void refreshSoundPlayer() {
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
            instance.detachListener(currentPlayer);
            closePlayer(currentPlayer);
            currentPlayer = null;
        }
    }

    public static final void stopPlayer() {
        if (currentPlayer != null) {
            instance.detachListener(currentPlayer);
            closePlayer(currentPlayer);
            currentPlayer = null;
        }
        pendingSound = -1;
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
        if (soundSuspended) {
            if (isLooped(sound)) {
                pendingSound = sound;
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
        return volume;
    }

    public static final void setVolume(int value) {
        volume = value;
    }

    public static final boolean isStatic(int index) {
        if ((soundFlags[index] & 0x01) == 1) {
            return true;
        } else {
            return false;
        }
    }

    public static final boolean isLooped(int index) {
        if ((soundFlags[index] & 2) != 0) {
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
                savedVolume = volume;
                value = 0;
            }
            volume = value;
            refreshSoundPlayer();
        }
    }

    public static final boolean isSoundOn() {
        if (volume > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static final void loadSoundTable() {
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
                    soundFlags[index] = (byte) (flags | (looped ? 2 : 0));
                    byte source = stream.readByte();
                    ++offset;
                    soundOffsets[index] = offset;
                    if (source == -1) {
                        int length = stream.readUnsignedShort();
                        offset += 2;
                        stream.skipBytes(length);
                        offset += length;
                    } else {
                        soundCache[index] = soundCache[source];
                    }
                    soundSources[index] = source;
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
            if ((getTableValue(7, index, 0) & mask) != 0) {
                if (soundCache[index] == null) {
                    ++count;
                }
            } else {
                clearSound(index);
            }
        }
        soundStreamPos = 0;
        soundMask = mask;
        soundLoadIndex = -1;
        advanceIndex();
        return count;
    }

    public static final void openSoundStream() {
        if (soundStream == null) {
            soundStream = new DataInputStream(instance.getClass().getResourceAsStream("/audio"));
        }
    }

    public static final boolean loadNextSound() {
        if (soundLoadIndex < 11) {
            try {
                if (soundSources[soundLoadIndex] == -1) {
                    soundStream.skipBytes(soundOffsets[soundLoadIndex] - soundStreamPos);
                    int length = soundStream.readUnsignedShort();
                    if (soundCache[soundLoadIndex] == null) {
                        soundCache[soundLoadIndex] = readBytes(soundStream, length);
                        ++loadStats[1];
                    } else {
                        soundStream.skipBytes(length);
                    }
                    soundStreamPos = soundOffsets[soundLoadIndex] + 2 + length;
                } else {
                    soundCache[soundLoadIndex] = soundCache[soundSources[soundLoadIndex]];
                }
                advanceIndex();
            } catch (Exception ignored) {
            }
        }
        if (soundLoadIndex == 11) {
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
            ++soundLoadIndex;
        } while (soundLoadIndex < 11 && (getTableValue(7, soundLoadIndex, 0) & soundMask) == 0);
    }

    public static final Object getSoundData(int index) {
        return soundCache[index];
    }

    public static final void clearSound(int index) {
        soundCache[index] = null;
    }

    public static final void suspendSound() {
        if (!soundTableLoaded && currentSound == -1) {
            soundSuspended = true;
            return;
        }
        int sound = currentSound;
        stopPlayer();
        if (sound != -1 && isLooped(sound)) {
            pendingSound = sound;
        }
        soundSuspended = true;
    }

    public static final void resumeSound() {
        if (!soundTableLoaded) {
            soundSuspended = false;
            return;
        }
        if (!soundSuspended) {
            suspendSound();
        }
        soundSuspended = false;
        if (pendingSound != -1) {
            startSound(pendingSound);
        }
        pendingSound = -1;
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
            player.close();
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    public final void detachListener(Object object) {
        ((Player) object).removePlayerListener(this);
    }

    public static boolean isStarted(Object object) {
        if (((Player) object).getState() == Player.STARTED) {
            return true;
        }
        return false;
    }

    public final void playerUpdate(Player player, String event, Object data) {
        if ("deviceAvailable".equals(event)) {
            refreshSoundPlayer();
            return;
        }
        if ("deviceUnavailable".equals(event)) {
            try {
                Thread.sleep(2000L);
            } catch (Exception ignored) {
            }
            refreshSoundPlayer();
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
        stringsPath = new StringBuffer().append('/').append(instance.stringsLanguage).toString();
        readEntryOffsets();
    }

    public static final int filterStrings(int flags) {
        int count = 0;
        for (int index = 0; index < 228; ++index) {
            if ((getTableValue(5, index, 0) & flags) != 0) {
                if (entryNames[index] == null && resourceOffsets[index] != 0) {
                    ++count;
                }
            } else {
                entryNames[index] = null;
            }
        }
        resourceScan = 0;
        flagMask = flags;
        nextEntry = -1;
        advanceEntryIndex();
        return count;
    }

	private static int[] keyTrackerFlag = new int[72];
	private static final int[] levelAdvTimers = new int[11];
	private static boolean loadStarted = true;
	private static final byte[] typeBuf = new byte[11];
	private static final int[] seedBuf = new int[11];
	// entry names of the map resource, and where each entry starts in it
	private static final String[] resourceNames = new String[228];
	private static final int[] resourceOffsets = new int[228];
	private static DataInputStream resourceInput;
	// bytes of resourceInput consumed so far
	private static int resourceScan = 0;
	// only entries whose flags match this mask are read
	// next entry whose name is to be read
	private static int nextEntry = -1;
	private static String stringsPath;
	// "done" flags of the current load: entry names, images, sounds, the rest
	private static boolean stringsDone;
	private static boolean imagesDone;
	private static boolean soundsDone;
	private static boolean othersDone;
	private static int currentLoadMask;
	// sprites in this id range are loaded whatever their flags
	public static int loadRangeStart;
	public static int loadRangeEnd;
	// [0] items left to load when the load started, [1] items loaded since
	public static final byte[] spriteBuf = new byte[19172];
	// per sprite: header length, header, frame count, image index per frame
	private static byte[][] spriteData = new byte[288][];
	// 5 bytes per image: palette index (2), palette flags (1), data block (2)
	private static byte[][] imageInfo;
	// RGB palettes, 3 bytes per colour
	private static byte[][] palettes;
	private static int paletteCount;
	private static DataInputStream imageInput;
	private static int pageMask;
	// 1 where the image is needed by the current load
	private static byte[] imageNeeded;
	private static int curImg;
	// the current data block is still unread and has to be skipped
	private static boolean skipBlock;
	private static int imageFormat;
	private static int rawWidth;
	private static int rawHeight;
	private static int imageDataLength;
	private static byte[] rawPixels;
	// the current data block is already in the buffers
	private static boolean blockCached;
	private static byte[][] transparentTiles = new byte[4][];
	private static Font[] fontCache = new Font[4];
	private static long latchedActionReleases;
	private static long h;
	public static int[][] lookupTables;
	public String helpBodyText;
	public boolean startQueued;
	private static final TextPager[] menuRows = new TextPager[5];
	private static byte[] helpRow2Bytes = toBytes("");
	private static byte[] helpRow3Bytes = toBytes("");
	private static boolean compactLayout;
	private static boolean allDirty;
	public static int keyF;
	public static int bonusBudget;
	public static int preparedLevel;
	public static int cellSize;
	public static int motionState;
	private static int bitTemp;

	public static final void openResourceStream() {
		if (resourceInput == null)
			resourceInput = new DataInputStream(instance.getClass()
				.getResourceAsStream(stringsPath));
	}

	public static final boolean loadEntryNames() {
		boolean gotOne = false;
		while (nextEntry < 228 && !gotOne) {
			gotOne = readEntryName();
		}
		if (nextEntry == 228) {
			try {
				resourceInput.close();
			} catch (Exception e) {
			} finally {
				resourceInput = null;
			}
			return true;
		}
		return false;
	}

	private static boolean readEntryName() {
		boolean loaded = false;
		try {
			// Skip to the entry's data position
			resourceInput.skipBytes(resourceOffsets[nextEntry]
				- resourceScan);
			// Entry length, then the name as a UTF string
			int nameLen = resourceInput.readUnsignedShort();
			if (entryNames[nextEntry] == null) {
				entryNames[nextEntry] = resourceInput.readUTF();
				loadStats[1]++;
				loaded = true;
			} else {
				resourceInput.skipBytes(nameLen);
			}
			// Track how far we've read (for the skip-ahead calculation)
			resourceScan = resourceOffsets[nextEntry] + 2 + nameLen;
			// Advance to next entry that's in the filter and has data
			advanceEntryIndex();
		} catch (Exception e) {
		}
		return loaded;
	}

	private static void advanceEntryIndex() {
		do {
			nextEntry++;
		} while (nextEntry < 228
			&& ((getTableValue(5,	nextEntry, 0) & flagMask) == 0
				|| resourceOffsets[nextEntry] == 0));
	}

	private static final void readEntryOffsets() {
		try {
			int filePos = 0;
			DataInputStream in = new DataInputStream(
				instance.getClass().getResourceAsStream(stringsPath));
			filePos += 3;
			// skip the three header bytes
			in.readUnsignedByte();
			in.readUnsignedByte();
			in.readUnsignedByte();
			int count = in.readUnsignedShort();
			filePos += 2;
			for (int i = 0; i < count; i++) {
				int id = in.readUnsignedShort();
				filePos += 2;
				resourceOffsets[id] = filePos;
				// store where this entry's data starts
				int strLen = in.readUnsignedShort();
				filePos += 2;
				in.skipBytes(strLen);
				filePos += strLen;
			}
			in.close();
		} catch (Exception ex) {
		}
	}

	public static final int addAngles(int a, int b) {
		int r;
		for (r = a + b; r < 0; r += 360)
			;
		for (; r >= 360; r -= 360)
			;
		return r;
	}

	public static final int signOf(int a) {
		if (a == 0)
			return 0;
		return a < 0 ? -1 : 1;
	}

	public static final int maxInt(int a, int b) {
		return (a > b) ? a : b;
	}

	public static final int minInt(int a, int b) {
		return (a < b) ? a : b;
	}

	public static final int clampInt(int v, int lo, int hi) {
		return v < lo ? lo : (v > hi ? hi : v);
	}

	public static final int sinScaled(int degrees, int scale) {
		int d = degrees % 360;
		if (d < 0)
			d += 360;
		long result;
		switch (d / 90) {
			case 0 :
				result = sineTable[d];
				break;
			case 1 :
				result = sineTable[180 - d];
				break;
			case 2 :
				result = -sineTable[d - 180];
				break;
			case 3 :
				result = -sineTable[360 - d];
				break;
			default :
				result = 0;
		}
		return (int) (result * scale >> 16);
	}

	public static final int randomBelow(int range) {
		int r = Timer.nextInt();
		if (r < 0)
			r = -r;
		return r % range;
	}

	public static final int redOf(int color) {
		return (color >> 16) & 0xFF;
	}

	public static final int greenOf(int color) {
		return (color >> 8) & 0xFF;
	}

	public static final int blueOf(int color) {
		return color & 0xFF;
	}

	public static final int packRgb(int r, int g, int b) {
		return (r << 16) | (g << 8) | b;
	}

	public static final byte[] toBytes(String str) {
		byte[] result = new byte[str.length()];
		for (int i = 0; i < str.length(); i++)
			result[i] = (byte) (str.charAt(i) & 0xFF);
		return result;
	}

	public static final void replacePlaceholder(StringBuffer sb, int index,
		String replacement) {
		for (int i = 0; i < sb.length() - 1; i++) {
			if (sb.charAt(i) == '{') {
				char digit = sb.charAt(i + 1);
				char close = sb.charAt(i + 2);
				if (digit >= '0' && digit <= '9' && digit == '0' + index
					&& close == '}') {
					// Replace entire {N} with the replacement text
					sb.delete(i, i + 3);
					sb.insert(i, replacement);
					i += replacement.length() - 1; // the loop's i++ steps past the inserted text
				}
			}
		}
	}

	public static final String getToken(String str, int index, char sep) {
		int len = str.length();
		for (int i = 0; i < len; i++) {
			int end = str.indexOf(sep, i);
			if (end == -1)
				end = len;
			if (index == 0)
				return str.substring(i, end);
			index--;
			i = end;
		}
		return null;
	}

	// Packs a vector into a long: x in the high word, y in the low word.
	// x = sinScaled(angle+90, scale), y = -sinScaled(angle, scale)
	public static long makeRotationVector(int angleDeg, int scale) {
		return (((long) sinScaled(angleDeg + 90, scale)) << 32)
			| ((-sinScaled(angleDeg, scale)) & 0xFFFFFFFFL);
	}

	// Scales both components of a packed vector by a fixed-point factor.
	public static long scaleVector(long vec, int scale) {
		int x = (int) (vec >> 32), y = (int) vec;
		return (((long) fixedMultiply(x, scale)) << 32)
			| (fixedMultiply(y, scale) & 0xFFFFFFFFL);
	}

	// Derives the angle (0-360 degrees) of a packed vector, like atan2.
	// result: 0 for +x, 90 for +y, 180 for -x, 270 for -y.
	public static final int vectorAngle(long vec) {
		int x = (int) (vec >> 32), y = (int) vec;
		if (x == 0)
			return (y > 0) ? 90 : 270;
		if (y == 0)
			return (x > 0) ? 0 : 180;
		int ax = x < 0 ? -x : x;
		int ay = y < 0 ? -y : y;
		if (x > 0)
			if (y > 0)
				// first quadrant
				return ax > ay
					? findTableIndex(fixedDivide(ay, ax))
					: 90 - findTableIndex(fixedDivide(ax, ay));
			else
				// fourth quadrant
				return ax > ay
					? 360 - findTableIndex(fixedDivide(ay, ax))
					: 270 + findTableIndex(fixedDivide(ax, ay));
		else if (y > 0)
			// second quadrant
			return ax > ay
				? 180 - findTableIndex(fixedDivide(ay, ax))
				: 90 + findTableIndex(fixedDivide(ax, ay));
		else
			// third quadrant
			return ax > ay
				? 180 + findTableIndex(fixedDivide(ay, ax))
				: 270 - findTableIndex(fixedDivide(ax, ay));
	}

	public static final boolean ensureLoaded(int mask, int rangeStart,
		int rangeEnd, boolean syncWait, boolean doGC) {
		long now = System.currentTimeMillis();
		if (mask != currentLoadMask || rangeStart != loadRangeStart
			|| rangeEnd != loadRangeEnd) {
			currentLoadMask = mask;
			loadRangeStart = rangeStart;
			loadRangeEnd = rangeEnd;
			loadStartTime = now;
			loadStats[0] = computeLoadFlags();
			loadStats[1] = 0;
			if (doGC)
				System.gc();
		}
		if (!allLoaded()) {
			if (!syncWait) {
				loadNextStep();
			} else {
				// keep loading for at most 0.2 seconds
				while (loadNextStep()) {
					if (System.currentTimeMillis() - now >= 200L)
						break;
				}
				return false;
			}
		} else {
			// when waiting, report done only after at least one second
			if (syncWait && now - loadStartTime < 1000) {
				return false;
			}
			return true;
		}
		return false;
		// more to do, called again next frame
	}

	public static final int readResourceBytes(String path) {
		int n = 0;
		try {
			DataInputStream ds = new DataInputStream(instance.getClass()
				.getResourceAsStream(path));
			n = ds.read(blob);
			ds.close();
		} catch (Exception e) {
		}
		return n;
	}

	/**
	 * Reads section "index" (0-based) from a resource file made of
	 * length-prefixed blocks. Writes section bytes into spriteBuf.
	 * Returns the last length read, or 0 if none could be read.
	 */
	public static final int readResourceSection(String path, int index,
		boolean skipHeader) {
		int len = 0;
		int section = 0;
		try {
			DataInputStream ds = new DataInputStream(instance.getClass()
				.getResourceAsStream(path));
			if (skipHeader)
				ds.skipBytes(3);
			len = ds.readUnsignedShort();
			while (len > 0) {
				if (section == index) {
					ds.readFully(blob, 0, len);
					break;
				}
				ds.skipBytes(len);
				len = ds.readUnsignedShort();
				section++;
			}
			ds.close();
		} catch (Exception e) {
		}
		return len;
	}

	public static final void initLoadStats() {
		loadStats = new int[2];
	}

	public static final int readFullyInto(DataInputStream ds, byte[] buf,
		int off, int len) throws Exception {
		ds.readFully(buf, off, len);
		return len;
	}

	private static int computeLoadFlags() {
		int pages = markUsedPages(currentLoadMask);
		imagesDone = (pages == 0);
		int sounds = filterSounds(currentLoadMask);
		soundsDone = (sounds == 0);
		int others = getBaseOffset();
		othersDone = (others == 0);
		int strings = filterStrings(currentLoadMask);
		stringsDone = (strings == 0);
		return pages + sounds + others + strings;
	}

	private static boolean allLoaded() {
		return (stringsDone && imagesDone && soundsDone && othersDone);
	}

	private static boolean loadNextStep() {
		if (!imagesDone) {
			openImageStream();
			imagesDone = loadAllPages();
			return true;
		}
		if (!soundsDone) {
			openSoundStream();
			soundsDone = loadNextSound();
			return true;
		}
		if (!stringsDone) {
			openResourceStream();
			stringsDone = loadEntryNames();
			return true;
		}
		if (!othersDone) {
			othersDone = isEnabled();
			return true;
		}
		return false;
	}

	public static final void drawSprite(Graphics g, int id, int x, int y) {
		drawSpriteMode(g, id, x, y, 0);
	}

	public static final void drawSpriteMode(Graphics g, int id, int x, int y, int frame) {
		drawSpriteFrame(g, id, spriteData[id], x, y, frame);
	}

	public static final boolean hasSprite(int id) {
		if (spriteData[id] != null) {
			return true;
		}
		return false;
	}

	public static final int getFrameCount(int id) {
		return spriteData[id][8] & 0xFF;
	}

	// the high bit means the delay is given in tens
	public static final int getFrameDelay(int id) {
		byte delay;
		if (((delay = spriteData[id][3]) & 0x80) != 0) {
			return (delay & 0x7F) * 10;
		}
		return delay & 0x7F;
	}

	public static final int getAnimationLength(int id) {
		return getFrameCount(id) * getFrameDelay(id);
	}

	// 0 in the header means: use the first frame's image size
	public static final int getSpriteWidth(int id) {
		int width;
		if ((width = spriteData[id][6] & 0xFF) == 0) {
			return getFrameImage(id, 0).getWidth();
		}
		return width;
	}

	public static final int getSpriteHeight(int id) {
		int height;
		if ((height = spriteData[id][7] & 0xFF) == 0) {
			return getFrameImage(id, 0).getHeight();
		}
		return height;
	}

	public static final Image getFrameImage(int id, int frame) {
		int index = getFrameImageIndex(id, frame);
		return images[index];
	}

	public static final void loadOutfits() {
		readSpriteTable("/outfits");
	}

	// Marks the images the wanted sprites use, drops the others and
	// returns how many marked images still have to be loaded.
	public static final int markUsedPages(int mask) {
		pageMask = mask;
		int missing = 0;
		for (int i = 0; i < imageCount; i++) {
			imageNeeded[i] = 0;
		}
		for (int id = 0; id < 288; id++) {
			if (isSpriteNeeded(id)) {
				int count = getFrameRefCount(id);
				for (int frame = 0; frame < count; frame++) {
					imageNeeded[getFrameImageIndex(id, frame)] = 1;
				}
			}
		}
		for (int i = 0; i < imageCount; i++) {
			if (imageNeeded[i] == 0) {
				images[i] = null;
			} else if (images[i] == null) {
				missing++;
			}
		}
		curImg = 0;
		skipBlock = true;
		return missing;
	}

	public static final void openImageStream() {
		if (imageInput == null) {
			imageInput = new DataInputStream(instance.getClass()
				.getResourceAsStream("/images"));
			try {
				imageInput.skipBytes(5);
			} catch (Exception e) {
			}
		}
	}

	public static final boolean loadAllPages() {
		boolean gotOne = false;
		while (curImg < imageCount && !gotOne) {
			gotOne = loadNextImage();
		}
		if (curImg == imageCount) {
			try {
				imageInput.close();
			} catch (Exception e) {
			} finally {
				imageInput = null;
			}
			updateFrameCounts();
			return true;
		}
		return false;
	}

	private static boolean loadNextImage() {
		boolean loaded = false;
		try {
			int block = getImageBlock(curImg);
			// a new data block starts: skip the previous one if it was not read
			if (curImg != 0 && block != getImageBlock(curImg - 1)) {
				blockCached = false;
				if (skipBlock) {
					imageInput.skipBytes(readBlockSize());
				}
				skipBlock = true;
			}
			boolean cached = isBlockCached(block, curImg);
			if (imageNeeded[curImg] == 1 && images[curImg] == null) {
				images[curImg] = decodeImage(cached);
				skipBlock = false;
				loaded = true;
			}
		} catch (Exception e) {
			return loaded;
		} finally {
			curImg++;
		}
		return loaded;
	}

	private static boolean isSpriteNeeded(int id) {
		if ((getTableValue(6, id, 0) & pageMask) == 0
			&& (loadRangeStart > id || id > loadRangeEnd) || !hasSprite(id)) {
			return false;
		}
		return true;
	}

	// true when an earlier image of the same block was decoded, so the
	// block's data is still in the buffers
	private static boolean isBlockCached(int block, int index) {
		if (blockCached && index > 0 && block == getImageBlock(index - 1)) {
			if (images[index - 1] != null) {
				return true;
			}
			return isBlockCached(block, index - 1);
		}
		return false;
	}

	private static void updateFrameCounts() {
		for (int id = 0; id < 288; id++) {
			int count;
			if (isSpriteNeeded(id) && (count = getFrameRefCount(id)) > 0) {
				Image image = images[getFrameImageIndex(id, 0)];
				spriteData[id][8] = (byte) spriteCellCount(spriteData[id], image, count);
			}
		}
	}

	private static final void readSpriteTable(String path) {
		try {
			DataInputStream in = new DataInputStream(
				instance.getClass().getResourceAsStream(path));
			in.readUnsignedByte();
			in.readUnsignedByte();
			in.readUnsignedByte();
			int count = in.readUnsignedShort();
			for (int i = 0; i < count; i++) {
				int id = in.readUnsignedShort();
				int headerLen = in.readUnsignedShort();
				byte[] header = new byte[headerLen];
				readFullyInto(in, header, 0, headerLen);
				int refCount = in.readUnsignedShort();
				byte[] refs = new byte[refCount << 1];
				readFullyInto(in, refs, 0, refCount << 1);
				spriteData[id] = new byte[2 + headerLen + 2 + (refCount << 1)];
				spriteData[id][0] = (byte) (headerLen >> 8);
				spriteData[id][1] = (byte) headerLen;
				System.arraycopy(header, 0, spriteData[id], 2, headerLen);
				spriteData[id][2 + headerLen] = (byte) (refCount >> 8);
				spriteData[id][2 + headerLen + 1] = (byte) refCount;
				System.arraycopy(refs, 0, spriteData[id], 2 + headerLen + 2, refCount << 1);
			}
			readPalettes(in);
			readImageTable(in);
			in.close();
		} catch (Exception e) {
		}
	}

	private static final void readPalettes(DataInputStream in) throws Exception {
		paletteCount = in.readUnsignedShort();
		palettes = new byte[paletteCount][];
		for (int i = 0; i < paletteCount; i++) {
			int colors;
			byte[] palette = new byte[(colors = in.readUnsignedShort()) * 3];
			readFullyInto(in, palette, 0, colors * 3);
			palettes[i] = palette;
		}
	}

	private static final void readImageTable(DataInputStream in) throws Exception {
		imageCount = in.readUnsignedShort();
		imageInfo = new byte[imageCount][];
		imageNeeded = new byte[imageCount];
		images = new Image[imageCount];
		for (int i = 0; i < imageCount; i++) {
			byte[] info = new byte[5];
			readFullyInto(in, info, 0, 5);
			imageInfo[i] = info;
		}
	}

	private static int getImageBlock(int index) {
		return ((imageInfo[index][3] & 0xFF) << 8) + (imageInfo[index][4] & 0xFF);
	}

	private static int getFrameRefCount(int id) {
		int headerLen = ((spriteData[id][0] & 0xFF) << 8) + (spriteData[id][1] & 0xFF);
		return ((spriteData[id][headerLen + 2] & 0xFF) << 8)
			+ (spriteData[id][headerLen + 3] & 0xFF);
	}

	private static int getFrameImageIndex(int id, int frame) {
		int headerLen = ((spriteData[id][0] & 0xFF) << 8) + (spriteData[id][1] & 0xFF);
		int pos = headerLen + 4 + (frame << 1);
		return ((spriteData[id][pos] & 0xFF) << 8) + (spriteData[id][pos + 1] & 0xFF);
	}

	private static int readBlockSize() throws Exception {
		imageFormat = imageInput.readUnsignedByte();
		if (imageFormat == 2) {
			rawWidth = imageInput.readUnsignedShort();
			rawHeight = imageInput.readUnsignedShort();
			return rawWidth * rawHeight;
		}
		return imageInput.readUnsignedShort();
	}

	private static Image decodeImage(boolean cached) throws Exception {
		if (!cached) {
			imageFormat = imageInput.readUnsignedByte();
		}
		Image image = null;
		if (imageFormat == 2) {
			image = decodeRawImage(cached);
		}
		if (image == null) {
			// the high nibble of the flags picks a palette (1-based)
			int palette = ((imageInfo[curImg][2] & 0xFF) & 0xF0) >> 4;
			image = palette > 0 && palette <= paletteCount
				? decodePalettedImage(cached, palettes[palette - 1])
				: decodePlainImage(cached);
		}
		loadStats[1]++;
		return image;
	}

	private static final Image decodeRawImage(boolean cached) throws Exception {
		int paletteIndex = ((imageInfo[curImg][0] & 0xFF) << 8) + (imageInfo[curImg][1] & 0xFF);
		int flags = imageInfo[curImg][2] & 0xFF;
		if (!cached) {
			rawWidth = imageInput.readUnsignedShort();
			rawHeight = imageInput.readUnsignedShort();
			rawPixels = new byte[rawWidth * rawHeight];
			blockCached = true;
			readFullyInto(imageInput, rawPixels, 0, rawWidth * rawHeight);
		}
		byte[] palette = palettes[paletteIndex];
		if ((flags & 0xF0) != 0) {
			int alternate;
			if ((alternate = (flags & 0xF0) >> 4) > 0 && alternate <= paletteCount) {
				palette = palettes[alternate - 1];
			}
			flags &= ~0xF0;
		}
		return createImageFromBytes(blob, writePng(blob, rawPixels, rawWidth, rawHeight, palette, flags, true));
	}

	private static final Image decodePalettedImage(boolean cached, byte[] palette) throws Exception {
		if (!cached) {
			imageDataLength = imageInput.readUnsignedShort();
			readFullyInto(imageInput, blob, 0, imageDataLength);
			blockCached = true;
		}
		int chunk = chunkDataOffset(0);
		while (!isEndChunk(chunk)) {
			chunk = writeChunkWithCrc(cached, chunk, palette);
		}
		return createImageFromBytes(blob, imageDataLength);
	}

	private static final Image decodePlainImage(boolean cached) throws Exception {
		if (!cached) {
			imageDataLength = imageInput.readUnsignedShort();
			readFullyInto(imageInput, blob, 0, imageDataLength);
			blockCached = true;
			rawPixels = null;
		} else if (rawPixels != null) {
			System.arraycopy(rawPixels, 0, blob, 41, rawPixels.length);
		}
		return createImageFromBytes(blob, imageDataLength);
	}

    private static boolean imagesLoaded;
    private static boolean dirty3;
    private static boolean active;
    public static final byte[] blob;
    private static int iendTag;
    private static int plteTag;
    private static byte[] imageBuffer;
    private static boolean loaded;
    private static byte[] backupData;
    private static boolean hasRawPixels;
    private static int cheatCode;
    private static long heldKeys;
    private static long pressedKeyBits;
    private static long pressedNegKeyBits;
    private static long latchedKeyReleases;
    private static long latchedNegKeyReleases;
    private static int pressFrame;
    public static int[] columnCounts;
    private static short[] lineLengths;
    private static byte[] pngSignature;
    private static byte[] textBytes;
    public static long[] crcTable;
    public static int scoreC;
    private int[] pair = new int[2];
    public static int frameNumber;
    private static int[] indexTable;
    private static int[] valueTable;
    private static boolean paused;
    private static boolean muted;
    private static boolean finished;
    private static TextPager assets;
    private static Image cachedImage;
    public static boolean gameActive;
    public static int[] menuOptions;
    public static int[] keyTable;
    public static int currentState;
    public static int bufferFirstCol;
    public static int offsetY;
    public static int areaWidth;
    public static int areaHeight;
    public static int levelIndex;
    public static boolean keyConsumed;
    private static int bufferSize;

    static {
        blob = new byte[19172];
        iendTag = fourCC("IEND");
        plteTag = fourCC("PLTE");
        cheatCode = -1;
        pngSignature = toBytes("\u0089PNG\r\n\u001a\n");
    }

    private static final void drawSpriteFrame(Graphics g, int picNum, byte[] ad, int mapX, int mapY, int frame) {

        int x = mapX + ad[4];
        int y = mapY + ad[5];
        int tileW = ad[6] & 0xff;
        int tileH = ad[7] & 0xff;
        int tileFlags = ad[2];
        int tileCount;
        if ((tileCount = ad[8] & 0xff) == 0) {
            return;
        }
        int periodRaw = ad[3];
        int period = (periodRaw & 0x80) != 0 ? (periodRaw & 0x7f) * 10 : (periodRaw & 0x7f);
        int tile = period <= 0 ? 0 : frame / period % tileCount;
        int orientFlags = 0;
        // a header other than 7 means per-frame entries (tile, flags, dx, dy) follow at offset 9
        boolean orientAvailable = (((ad[0] & 0xff) << 8) + (ad[1] & 0xff)) != 7;
        if (orientAvailable) {
            int tileBase = 9 + (tile << 2);
            tile = ad[tileBase + 0];
            orientFlags = ad[tileBase + 1];
            x += ad[tileBase + 2];
            y += ad[tileBase + 3];
        }
        if (tileW == 0) {
            drawImageAt(g, getFrameImage(picNum, tile), x, y, tileFlags);
            return;
        }
        if ((tileFlags & 8) > 0) {
            x -= tileW;
        } else if ((tileFlags & 1) > 0) {
            x -= tileW >> 1;
        }

        if ((tileFlags & 32) > 0) {
            y -= tileH;
        } else if ((tileFlags & 2) > 0) {
            y -= tileH >> 1;
        }

        if ((orientFlags & 1) == 1) {
            int tmp = tileW;
            tileW = tileH;
            tileH = tmp;
        }

        Image sprite;
        if ((sprite = getFrameImage(picNum, 0)) == null) {
            return;
        }
        drawTiledImage(g, x, y, tileW, tileH, sprite, tile);
    }

    private static final int spriteCellCount(byte[] ad, Image image, int tileCount) {
        int header;
        if ((header = ((ad[0] & 0xff) << 8) + (ad[1] & 0xff)) != 7) {
            return header - 7 >> 2;
        }
        int stripWidth = ad[6] & 0xff;
        int stripHeight = ad[7] & 0xff;
        return stripWidth == 0 ? tileCount : (image.getWidth() / stripWidth)
                * (image.getHeight() / stripHeight);

    }

    // Walks one PNG chunk (length, type, data, crc); a PLTE chunk gets the new palette and a fresh CRC.
    private static final int writeChunkWithCrc(boolean cached, int headerOffset,
                                               byte[] palette) {

        int dataLength = readBigEndianInt(headerOffset);
        int typeStart = headerOffset + 4;
        int dataStart = typeStart + 4;
        int dataEnd;
        if (readBigEndianInt(typeStart) == plteTag) {
            if (!cached) {
                rawPixels = new byte[dataLength + 4];
                System.arraycopy(blob, dataStart, rawPixels, 0, dataLength + 4);
            }
            System.arraycopy(palette, 0, blob, dataStart, dataLength);
            dataEnd = dataStart + dataLength;
            int crc = (int) crc32(blob, dataEnd - dataLength - 4, (dataLength + 4));
            int i = dataEnd;
            blob[i++] = (byte) (crc >>> 24);
            blob[i++] = (byte) (crc >>> 16);
            blob[i++] = (byte) (crc >>> 8);
            blob[i++] = (byte) (crc);
        } else {
            dataEnd = dataStart + dataLength;
        }
        return dataEnd + 4;
    }

    private static final int fourCC(String s) {
        int word = 0;
        for (int i = 0; i < s.length(); i++) {
            word = (word << 8) | s.charAt(i);
        }
        return word;
    }

    private static final boolean isEndChunk(int offset) {
        return readBigEndianInt(offset + 4) == iendTag;
    }

    private static final int chunkDataOffset(int offset) {
        return offset + 8;
    }

    private static final int readBigEndianInt(int offset) {
        return ((blob[offset + 3] & 0xff) << 0) + ((blob[offset + 2] & 0xff) << 8)
                + ((blob[offset + 1] & 0xff) << 16) + ((blob[offset + 0] & 0xff) << 24);
    }

    public static final void loadFontsAndData() {
        loadFontData();
        createFonts();
    }

    public static final Font defaultFont() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public static final int drawString(int fontIdx, String s, int x, int y, int flags) {

        return drawStringAt(fontIdx, graphics, s, x, y, flags);
    }

    public static final int drawText(int fontIdx, Graphics g, Object text, int offset, int count,
                                     int x, int y, int flags) {
        if (fontLoaded(fontIdx) != 1) {
            return 0;
        }
        return drawGlyphs(fontIdx, g, text, offset, count, x, y, flags);
    }

    public static final int drawStringAt(int fontIdx, Graphics g, String text, int x, int y,
                                         int flags) {
        return drawText(fontIdx, g, text, 0, text.length(), x, y, flags);
    }

    public static final int glyphAdvance(int fontIdx, char ch) {
        if (fontLoaded(fontIdx) != 1) {
            return 0;
        }
        return glyphAdvanceFromBytes(fontData[fontIdx], ch);
    }

    public static final int glyphSpacing(int fontIdx, char ch) {
        if (fontLoaded(fontIdx) != 1) {
            return 0;
        }
        return glyphSpacingFromBytes(fontData[fontIdx], ch);
    }

    public static final int fontHeight(int fontIdx) {
        if (fontLoaded(fontIdx) != 1) {
            return 0;
        }
        return glyphHeight(fontIdx);
    }

    public static final int lineHeight(int fontIdx) {
        if (fontLoaded(fontIdx) != 1) {
            return 0;
        }
        return glyphLineHeight(fontIdx);
    }

    private static final int drawGlyphs(int fontIdx, Graphics g, Object text, int offset,
                                        int count, int x, int y, int flags) {
        if (count == 0) {
            return 0;
        }
        byte[] fontBytes = fontData[fontIdx];
        boolean isString = text instanceof String;
        int textY = y + fontBytes[3];
        byte glyphPicIdx = fontBytes[7];
        byte spritePicIdx = fontBytes[9];
        boolean hasSprites = fontBytes[8] != 0;
        int rowHeight = glyphLineHeight(fontIdx);
        int cellWidth = getSpriteWidth(glyphPicIdx);
        byte overlayDy = fontBytes[6];
        if ((flags & 8) > 0) {
            x -= measureText(fontIdx, text, offset, count);
        } else if ((flags & 1) > 0) {
            x -= measureText(fontIdx, text, offset, count) >> 1;
        }

        if ((flags & 32) > 0) {
            textY -= rowHeight;
        } else if ((flags & 2) > 0) {
            textY -= rowHeight >> 1;
        } else if ((flags & 64) > 0) {
            textY -= rowHeight - fontBytes[4];
        }

        int penX = x;
        int lastAdvance = 0;
        for (int i = offset; i < offset + count; i++) {
            int currentX = x + lastAdvance;
            char ch = isString ? ((String) text).charAt(i) : ((char[]) text)[i];
            int glyphIndex = glyphIndex(fontIdx, ch);
            lastAdvance = glyphSpacingFromBytes(fontBytes, ch);
            if (glyphIndex == -2) {
                // missing glyph is drawn as a red box
                g.setColor(16711680);
                g.fillRect(currentX, textY, cellWidth, rowHeight);
            } else if (glyphIndex != -1) {
                drawSpriteMode(g, glyphPicIdx, currentX, textY, glyphIndex);
                if (hasSprites) {
                    int spriteIndex = glyphOverlayIndex(fontIdx, ch);
                    if (spriteIndex != -1) {
                        drawSpriteMode(g, spritePicIdx, currentX, textY + overlayDy, spriteIndex);
                    }
                }
            }
            x = currentX + glyphAdvanceFromBytes(fontBytes, ch);
        }
        if (count == 0) {
            return 0;
        }
        return x - penX;
    }

    private static final int glyphIndex(int fontIdx, char ch) {
        return ch >= 33 && ch <= 255 ? fontData[fontIdx][(11 + ch) - 33] : -1;
    }

    private static final int glyphOverlayIndex(int fontIdx, char ch) {
        return ch >= 33 && ch <= 255 ? fontData[fontIdx][(234 + ch) - 33] : -1;
    }

    private static final int glyphAdvanceFromBytes(byte[] fontBytes, char ch) {
        if (ch >= 33 && ch <= 255) {
            return fontBytes[10] == 0 ? (getSpriteWidth(fontBytes[7])) : (fontBytes[457 + ch - 33]
                    - fontBytes[1] + getSpriteWidth(fontBytes[7]));
        } else {
            return 0;
        }
    }

    private static final int glyphSpacingFromBytes(byte[] fontBytes, char ch) {
        if (ch < 33 || ch > 255) {
            if (fontBytes[2] < 0) {
                return getSpriteWidth(fontBytes[7]);
            } else {
                return fontBytes[2];
            }
        } else {
            return fontBytes[1] - getSpriteWidth(fontBytes[7]);
        }
    }

    private static final int measureText(int fontIdx, Object text, int offset, int count) {
        byte[] fontBytes = fontData[fontIdx];
        if (count == 0) {
            return 0;
        }
        int total = 0;
        String str;
        str = null;
        char[] chars;
        chars = null;
        if (text instanceof String) {
            str = (String) text;
        } else {
            chars = (char[]) text;
        }
        for (int i = count - 1; i >= 0; i--) {
            char ch = str != null ? str.charAt(offset + i) : chars[offset + i];
            total += glyphAdvanceFromBytes(fontBytes, ch);
            if (i < count - 1) {
                total += glyphSpacingFromBytes(fontBytes, ch);
            }
        }

        return total;
    }

    private static final int glyphLineHeight(int fontIdx) {
        byte[] fontBytes;
        fontBytes = fontData[fontIdx];
        return getSpriteHeight(fontBytes[7]) + fontBytes[3] + fontBytes[4];
    }

    private static final int glyphHeight(int fontIdx) {
        byte[] fontBytes;
        fontBytes = fontData[fontIdx];
        return getSpriteHeight(fontBytes[7]) + fontBytes[3] + fontData[fontIdx][5];
    }

    public static final int fontLoaded(int fontIdx) {
        return fontData[fontIdx][0];
    }

    private static final Font createFont(int baseIdx) {

        return Font.getFont(baseIdx & 96, baseIdx & 7, baseIdx & 24);
    }

    private static final void loadFontData() {
        readResourceBytes("/fonts");
        int offset = 3;
        offset++;
        byte fontCount = blob[3];
        for (int i = 0; i < fontCount; i++) {
            int dataLength = ((blob[offset++] & 0xff) << 8) | ((blob[offset++] & 0xff) << 0);
            fontData[i] = new byte[dataLength];
            System.arraycopy(blob, offset, fontData[i], 0, dataLength);
            offset += dataLength;
        }

    }

    private static final void createFonts() {
        for (int i = 0; i < 4; i++) {
            if (fontLoaded(i) == 0) {
                fonts[i] = createFont(fontData[i][1]);
            }
        }
    }

    public static final int getActionKeyMask() {
        if (isKeyHeld(1)) {
            return 1;
        }
        if (isKeyHeld(6)) {
            return 4;
        }
        if (isKeyHeld(2)) {
            return 8;
        }
        if (isKeyHeld(5)) {
            return 2;
        }
        return 0;
    }

    // Every arrow held, one bit each (the car reads throttle and steering together), where
    // getActionKeyMask gives the first one only.
    public static final int getHeldActionKey() {
        int mask = 0;
        if (isKeyHeld(1)) {
            mask |= 1;
        }
        if (isKeyHeld(6)) {
            mask |= 4;
        }
        if (isKeyHeld(2)) {
            mask |= 8;
        }
        if (isKeyHeld(5)) {
            mask |= 2;
        }
        return mask;
    }

    // Non-negative key codes live in one bit mask, negative ones in another.
    public static final boolean isKeyPressedEdge(int code) {
        if (code >= 0) {
            if ((pressedKeyBits & 1L << code) > 0L) {
                return true;
            }
        } else if ((pressedNegKeyBits & 1L << (-code)) > 0L) {
            return true;
        }

        return false;
    }

    public static final boolean isKeyHeld(int index) {
        return (heldKeys & 1L << index) > 0L;
    }

    public static final void clearHeldKeys() {
        heldKeys = 0L;
    }

    public static final void clearPressedKeys() {
        pressedKeyBits = 0L;
        pressedNegKeyBits = 0L;
    }

    public static final void releaseLatchedKeys() {
        heldKeys &= ~latchedActionReleases;
        latchedActionReleases = 0L;
        pressedKeyBits &= ~latchedKeyReleases;
        latchedKeyReleases = 0L;
        pressedNegKeyBits &= ~latchedNegKeyReleases;
        latchedNegKeyReleases = 0L;
    }

    public static void pressKey(int code) {
        synchronized (lock) {
            pressFrame = frameNumber;
            if (code == 0) {
                return;
            }
            Main self = Main.instance;
            if (isReady()) {
                if (code >= 0 && code <= 63) {
                    pressedKeyBits |= 1L << code;
                    latchedKeyReleases &= ~(1L << code);
                } else if (code < 0 && code >= -63) {
                    pressedNegKeyBits |= 1L << (-code);
                    latchedNegKeyReleases &= ~(1L << (-code));
                }
            }
            if (handleKey(code)) {
                return;
            }
            if (!self.running && self.handleMenuKey(code)) {
                return;
            }
            if (!isReady()) {
                return;
            }
            int action = 0;
            if ((action = toGameAction(code)) != 0) {
                heldKeys |= 1L << action;
                latchedActionReleases &= ~(1L << action);
            }
            handleDigitKey(code);
            if (cycleMenuSelection()) {
                return;
            }
            if (action != 0 && handleGameAction(action)) {
                return;
            }
            handleAction(48);
        }

    }

    // A release within the same frame as the press is latched and cleared later.
    public static void releaseKey(int code) {
        synchronized (lock) {
            if (code == 0) {
                return;
            }
            if (frameNumber > pressFrame) {
                if (code >= 0 && code <= 63) {
                    pressedKeyBits &= ~(1L << code);
                } else if (code < 0 && code >= -63) {
                    pressedNegKeyBits &= ~(1L << (-code));
                }

            } else if (code >= 0 && code <= 63) {
                latchedKeyReleases |= 1L << code;
            } else if (code < 0 && code >= -63) {
                latchedNegKeyReleases |= 1L << (-code);
            }

            int action = 0;
            if ((action = toGameAction(code)) != 0) {
                if (frameNumber > pressFrame) {
                    heldKeys &= ~(1L << action);

                } else {
                    latchedActionReleases |= 1L << action;
                }

            }
        }

    }

    public static final int cycleSelection(int index, int count, boolean wrap) {
        switch (getActionKeyMask()) {
            case 1:
                if (--index < 0) {
                    index = wrap ? count - 1 : 0;

                }
                clearHeldKeys();
                break;

            case 4:
                if (++index > count - 1) {
                    index = wrap ? 0 : count - 1;

                }
                clearHeldKeys();
                break;

            default:
                break;
        }
        return index;
    }

    private static final boolean cycleMenuSelection() {
        if (getMenuItemCount() == 0) {
            return false;

        }
        int prev = getSelection();
        int next = cycleSelection(getSelection(), getMenuItemCount(), true);
        if (next != prev) {
            setSelection(next);

            return true;
        }
        return false;
    }

    public static final int toGameAction(int code) {
        if (code == 0) {
            return Canvas.FIRE;
        }
        if (code == -1) {
            return 0;
        }
        if (code == -4) {
            return 0;
        }
        return canvas.getGameAction(code);
    }

    // '*' starts a code, digits are collected as hex nibbles, '#' submits it.
    private static final void handleDigitKey(int code) {
        int next;
        if (code == Canvas.KEY_STAR) {
            next = 0;
        } else if (code == Canvas.KEY_POUND) {
            handleEvent(cheatCode);
            next = -1;
        } else {
            if (code < Canvas.KEY_NUM0 || code > Canvas.KEY_NUM9) {
                return;
            }
            cheatCode <<= 4;
            next = cheatCode | (code - Canvas.KEY_NUM0);
        }
        cheatCode = next;
    }

    public static final void loadGameData() {
        readRecordStore("gamedata");
    }

    public static final void readRecordStore(String storeName) {
        RecordStore store = null;
        try {

            if ((store = RecordStore.openRecordStore(storeName, false)) == null) {
                resetSavedState();

                return;
            }
            if (store.getNumRecords() == 0) {
                store.closeRecordStore();
                resetSavedState();

                return;
            }
            store.getRecord(1, blob, 0);

            readState(blob, 0);

            store.closeRecordStore();

            return;
        } catch (Exception e) {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (Exception ignored) {
                }
            }
        }

        resetSavedState();
    }

    public static final void saveGameData() {
        writeRecordStore("gamedata");
    }

    public static final void writeRecordStore(String storeName) {
        try {

            int dataSize = writeState(blob, 0);

            RecordStore store;
            if ((store = RecordStore.openRecordStore(storeName, true)).getNumRecords() != 0) {
                store.setRecord(1, blob, 0, dataSize);
            } else {
                store.addRecord(blob, 0, dataSize);

            }

            store.closeRecordStore();

            return;
        } catch (Exception e) {
        }

        return;
    }

    public static final int writeLittleEndianInt(byte[] dest, int offset, int value) {
        dest[offset++] = (byte) (value & 0xff);
        dest[offset++] = (byte) ((value >>= 8) & 0xff);
        dest[offset++] = (byte) ((value >>= 8) & 0xff);
        dest[offset++] = (byte) ((value >>= 8) & 0xff);
        return offset;
    }

    public static final int getTableValue(int lookupIndex, int index, int channel) {

        return lookupTables[lookupIndex][columnCounts[lookupIndex] * index + channel];
    }

    public static final int getTableRowCount(int lookupIndex) {

        return lookupTables[lookupIndex].length / columnCounts[lookupIndex];
    }

    // Each table: column count, byte width per column, row count, then packed signed values.
    public static final void loadTables() {
        readResourceBytes("/tables");
        int offset = 3;
        offset++;
        byte tableCount = blob[3];

        lookupTables = new int[tableCount][];
        columnCounts = new int[tableCount];

        for (int p = 0; p < tableCount; p++) {
            byte channels = blob[offset++];
            byte[] columnBytes = new byte[channels];

            for (int c = 0; c < channels; c++) {
                columnBytes[c] = blob[offset++];

            }
            int entryCount = ((blob[offset++] & 0xff) << 8) | ((blob[offset++] & 0xff) << 0);

            int[] values = new int[entryCount * channels];
            int valueIndex = 0;
            for (int row = 0; row < entryCount; row++) {
                for (int column = 0; column < channels; column++) {
                    int value = 0;
                    for (int b = 0; b < columnBytes[column]; b++) {
                        value <<= 8;
                        int digit = blob[offset++];
                        if (b > 0) {
                            digit &= 0xff;

                        }
                        value |= digit;

                    }

                    values[valueIndex++] = value;

                }

            }

            lookupTables[p] = values;

            columnCounts[p] = channels;

        }

    }

    // Fixed-point helpers use 12 fractional bits.
    public static final int fixedMultiply(int a, int b) {
        return (int) (((long) a * b) >> 12);

    }

    public static final int fixedDivide(int numerator, int denominator) {

        return (int) (((long) numerator << 12) / denominator);

    }

    public static final int fixedDivideInt(int dividend, int divisor) {
        return (dividend << 12) / divisor;

    }

    public static final int fixedSqrt(int value) {

        int guess = fixedDivide(value + 4096, 8192);

        for (int i = 0; i < 14; i++) {
            int average = fixedDivide(guess + fixedDivide(value, guess), 8192);

            int delta = guess - average;
            if ((delta < 0 ? -delta : delta) < 2) {
                return average;
            }
            guess = average;

        }

        return guess;

    }

    public static final int findTableIndex(int target) {
        int lo = 0;
        int hi = tanTable.length - 1;
        int mid, key = target << 4;
        mid = (lo + hi) >> 1;
        int midValue;
        do {

            midValue = tanTable[mid];
            int diff = midValue - key;

            int absDiff = diff < 0 ? -diff : diff;

            if (absDiff < 572) {
                return mid;

            }
            if (midValue > key) {
                hi = mid - 1;
            } else {
                lo = mid + 1;

            }
            mid = (lo + hi) >> 1;
        } while (lo < hi);
        return mid;

    }

    public static Image loadImageFromResource(String name) {
        try {
            return Image.createImage(name);
        } catch (Exception e) {
        }
        return null;
    }

    public static final Image createImageFromBytes(byte[] bytes, int length) {
        return Image.createImage(bytes, 0, length);
    }

    public static final void drawImageAt(Graphics g, Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    public static final void drawTiledImage(Graphics g, int targetX, int targetY, int tileWidth,
                                            int tileHeight, Image sheet, int tileIndex) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        int columns = sheet.getWidth() / tileWidth;
        int sourceX = (tileIndex % columns) * tileWidth;
        int sourceY = (tileIndex / columns) * tileHeight;

        int left = maxInt(targetX, clipX);
        int top = maxInt(targetY, clipY);
        int right = minInt(targetX + tileWidth, clipX + clipWidth);
        int bottom = minInt(targetY + tileHeight, clipY + clipHeight);
        setClip(g, left, top, right - left, bottom - top);
        g.drawImage(sheet, targetX - sourceX, targetY - sourceY, 20);
        setClip(g, clipX, clipY, clipWidth, clipHeight);
    }

    public static void runGameLoop() {

        try {
            while (!isThreadStale(14)) {

                long startedAt = System.currentTimeMillis();

                tick();
                int elapsed = (int) (System.currentTimeMillis() - startedAt);

                canvas.repaintView();
                try {
                    Thread.sleep(maxInt(10, frameTimeMillis - elapsed));
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
        }

    }

  private static int[] intTable = new int[72];
  private static final int[] rbuf = new int[228];
  private static boolean resourcesLoaded;
  private static byte[] resourceData;
  private static long lastTime;
  public static int[] counters;
  // lock object used to wait for the language choice
  private static final String localeLock = new String();
  private int locale_items;
  public String language;
  public int localeIndex;
  private static short[] wrapLineLengths = new short[20];
  private static byte[] data2 = toBytes("");
  private static byte[] ihdrChunk = toBytes("IHDR\0\0\0\0\0\0\0\0\u0008\u0003\0\0\0");
  private static byte[] trnsChunk = toBytes("tRNS\0");
  private static byte[] iendChunk = toBytes("IEND");
  private static byte[] zlibHeader = toBytes("IDATx\u0001\u0001\0\0\0\0");
  private static byte[] data5 = new byte[772];
  public static long[] CRC_TABLE;
  private static int adler32_state;
  public static int releasedKeys;
  public static int pressedKeys;
  private static Timer resourcePool;
  private static boolean keysLocked;
  private static boolean soundPaused;
  private static boolean repaintPending;
  private static boolean exitRequested;
  private static MapObject activeSprite;
  private static boolean spriteActive;
  private static MapObject[] sprites;
  private static Image offscreenImage;
  public static boolean redraw;
  public static Drone menu;
  public static boolean soundEnabled;
  private static int[] colors;
  private static int[] offsets;
  public static int counter;
  
  public static void pressCenterKey()
  {
    pressKey(14);
  }
  
  public static void releaseCenterKey()
  {
    releaseKey(14);
  }
  
  public static void releaseCenterKeyAgain()
  {
    releaseKey(14);
  }
  
  public static void paint(Graphics g, int w, int h)
  {
    if (!isAppPaused())
    {
      readClock();
      updateStage();
      releaseLatchedKeys();
    }
    setClip(g, 0, 0, w, h);
    paintStage(g);
  }
  
  public static boolean handleKey(int code)
  {
    Main mm = instance;
    if (isAppPaused())
    {
      if (code == -1)
      {
        resumeNow();
      }
      return true;
    }
    if (mm.languageListShown)
    {
      if (code == -1)
      {
        mm.selectLocale();
        return true;
      }
      return false;
    }
    if (!isReady()) {
      return false;
    }
    if (code == -1)
    {
      if (useSlot(0)) {
        return true;
      }
      useSlot(5);
    }
    else if (code == -4)
    {
      if (useSlot(1)) {
        return true;
      }
      useSlot(3);
    }
    else
    {
      if (code != -12) {
        return false;
      }
      useSlot(3);
    }
    return true;
  }
  
  public final void paintLanguageScreen(Graphics g, int w, int h)
  {
    paintLocaleMenu(g, w, h);
  }
  
  public final void loadLocale()
  {
    countLocales();
    language = detectLocale();
    if (language == null)
    {
      languageListShown = true;
      canvas.repaintView();
      synchronized (localeLock)
      {
        do
        {
          try
          {
            localeLock.wait();
          }
          catch (Exception e) {}
        } while (language == null);
      }
      languageListShown = false;
    }
    // initResourcePath names the strings file by stringsLanguage
    stringsLanguage = language;
  }
  
  public final void paintLocaleMenu(Graphics g, int w, int h)
  {
    setClip(g, 0, 0, w, h);
    g.setColor(16777215);
    g.fillRect(0, 0, w, h);
    if (!languageListShown) {
      return;
    }
    Font font = defaultFont();
    int itemHeight = font.getHeight() + 2;
    itemHeight = minInt(itemHeight, 130 / (locale_items == 0 ? 1 : locale_items));
    g.setFont(font);
    int p1 = 0;
    int y = (h >> 1) - (locale_items * itemHeight >> 1);
    for (int i = 0; i < locale_items; i++)
    {
      if (localeIndex == i)
      {
        g.setColor(4473924);
        g.fillRect(0, y, w, itemHeight);
        g.setColor(16777215);
      }
      else
      {
        g.setColor(4473924);
      }
      int p2 = "English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano".indexOf(',', p1);
      if (p2 == -1) {
        p2 = "English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano".length();
      }
      g.drawSubstring("English,Deutsch,Espa\u00f1ol,Fran\u00e7ais,Italiano", p1, p2 - p1, w >> 1, y + 1, 17);
      y += itemHeight;
      p1 = p2 + 1;
    }
    g.setColor(4473924);
    g.drawString(getToken("Select,W\u00e4hlen,Selecc.,S\u00e9lect.,Selez.", localeIndex, ','), 2, 128, 36);
  }
  
  public final boolean handleMenuKey(int keyCode)
  {
    int gameAction = toGameAction(keyCode);
    if (gameAction == Canvas.DOWN) {
      nextLocale();
    } else if (gameAction == Canvas.UP) {
      previousLocale();
    } else if ((gameAction == Canvas.FIRE) || (gameAction == Canvas.RIGHT)) {
      selectLocale();
    } else {
      return false;
    }
    return true;
  }
  
  public final void selectLocale()
  {
    language = getToken("en,de,es,fr,it", localeIndex, ',');
    synchronized (localeLock)
    {
      localeLock.notifyAll();
    }
  }
  
  private static String detectLocale()
  {
    String locale = System.getProperty("microedition.locale");
    if ((locale != null) && (!locale.equals("")))
    {
      int i = locale.indexOf('-');
      if (i == -1) {
        i = locale.indexOf('_');
      }
      if (i != -1) {
        locale = locale.substring(0, i);
      }
      if ((!locale.equals("")) && ("en,de,es,fr,it".indexOf(locale) != -1))
      {
        if (locale.equals("")) {
          locale = "";
        }
        return locale;
      }
    }
    return null;
  }
  
  private void countLocales()
  {
    int p1 = 0;
    locale_items = 1;
    int p2;
    while ((p2 = "en,de,es,fr,it".indexOf(',', p1)) != -1)
    {
      locale_items += 1;
      p1 = p2 + 1;
    }
  }
  
  private final void nextLocale()
  {
    localeIndex += 1;
    if (localeIndex >= locale_items) {
      localeIndex = 0;
    }
    canvas.repaintView();
  }
  
  private final void previousLocale()
  {
    localeIndex -= 1;
    if (localeIndex < 0) {
      localeIndex = (locale_items - 1);
    }
    canvas.repaintView();
  }
  
  public static final void setClip(Graphics g, int x, int y, int w, int h)
  {
    g.setClip(x, y, w, h);
  }
  
  public static final void clipRect(Graphics g, int x, int y, int w, int h)
  {
    g.clipRect(x, y, w, h);
  }
  
  public static final void drawLine(Graphics g, int x1, int y1, int x2, int y2)
  {
    g.drawLine(x1, y1, x2, y2);
  }
  
  public static final TextPager currentPager()
  {
    if (getTableValue(0, getScreenId(), 4) != 1) {
      return null;
    }
    return pagers[getTableValue(0, getScreenId(), 8)];
  }
  
  public static final TextPager loadPager()
  {
    TextPager b = currentPager();
    b.setText(getScreenText());
    return b;
  }
  
  public static final void storePager(TextPager b, int f, long p, int w, int tag, int ofs)
  {
    initPager(b, p, w, tag, ofs);
    pagers[f] = b;
  }
  
  private static final void initPager(TextPager b, long p, int w, int tag, int ofs)
  {
    b.init(p, w, tag, ofs);
  }
  
  private static final String getScreenText()
  {
    int i = getTableValue(0, getScreenId(), 9);
    if (i == 0)
    {
      return instance.getDynamicText();
    }
    return getString(66 + i - 1);
  }
  
  public static final void drawWrappedText(Graphics g, int xx, int y, int fw, int fh, String str, int mark_font_id, int basefont_id, int flags)
  {
    int h = layoutLines(fw, fh, str, mark_font_id, basefont_id);
    int p1 = 0;
    int font_id = -1;
    for (int i = 0; i < 20; i++)
    {
      int length = wrapLineLengths[i];
      if (length < 0) {
        break;
      }
      font_id = resolveTag(font_id, str, p1, mark_font_id, basefont_id);
      int height = lineHeight(font_id);
      if (i == 0) {
        if ((flags & 0x2) != 0) {
          y += (fh >> 1) - (h >> 1) + (height >> 1);
        } else if ((flags & 0x20) != 0) {
          y += fh - h + height;
        }
      }
      drawLineSegment(g, font_id, str, p1, length, xx, y, flags, false, fw);
      y += height;
      p1 += length;
    }
  }
  
  // Returns how many characters starting at pos fit into one line of the given width
  public static final int measureLine(int font_id, int width, String str, int pos)
  {
    int length = str.length();
    if ((length < 1) || (pos >= length)) {
      return 0;
    }
    int i = pos;
    int kerning = 0;
    char c = '\000';
    boolean finished = false;
    int line_offset = 0;
    int lastNonAlnum = -1;
    while ((!finished) && (line_offset < width) && (i < length))
    {
      line_offset += kerning;
      c = str.charAt(i);
      kerning = glyphSpacing(font_id, c);
      if (c == '{')
      {
        i++;
        while ((c != '}') && (i < length))
        {
          c = str.charAt(i);
          if (c == 't') {
            line_offset = (line_offset / 13 + 1) * 13;
          }
          i++;
        }
        if (i < length)
        {
          line_offset += kerning;
          c = str.charAt(i);
          kerning = glyphSpacing(font_id, c);
          line_offset += glyphAdvance(font_id, c);
        }
      }
      else
      {
        line_offset += glyphAdvance(font_id, c);
      }
      if ((c == ' ') || (c == '\t'))
      {
        if (i < length - 1)
        {
          char nextC = str.charAt(i + 1);
          if ((nextC >= '0') && (nextC <= '9'))
          {
            if (i > 0)
            {
              char prevC = str.charAt(i - 1);
              if ((prevC < '0') || (prevC > '9')) {
                lastNonAlnum = i;
              }
            }
          }
          else if ((nextC != ':') && (nextC != '?') && (nextC != '!'))
          {
            lastNonAlnum = i;
          }
        }
        else
        {
          lastNonAlnum = i;
        }
        i++;
      }
      else if ((c == '-') && (line_offset < width))
      {
        lastNonAlnum = i++;
      }
      else if (c == '|')
      {
        finished = true;
        i++;
      }
      else if (line_offset < width)
      {
        i++;
      }
    }
    if ((!finished) && (i < length))
    {
      char nc = str.charAt(i);
      if ((nc == ' ') || (nc == '\t'))
      {
        // the spaces at the end of the line go with it, the next word starts the next line
        while (((nc == ' ') || (nc == '\t')) && (++i < length))
        {
          nc = str.charAt(i);
        }
        return i - pos;
      }
      if (lastNonAlnum > -1) {
        i = lastNonAlnum + 1;
      }
    }
    return i - pos;
  }
  
  public static final void drawRuns(Graphics g, int xx, int y, String str, int pos, short[] line_table, int start, int n, int mark_font_id, int basefont_id, int flags)
  {
    int p1 = pos;
    int font_id = -1;
    for (int i = 0; i < n; i++)
    {
      int length = line_table[(start + i)];
      font_id = resolveTag(font_id, str, p1, mark_font_id, basefont_id);
      drawLineSegment(g, font_id, str, p1, length, xx, y, flags, false, unpackHeight(getClip()));
      y += lineHeight(font_id);
      p1 += length;
    }
  }
  
  public static final int resolveTag(int font_id, String str, int p1, int mark_font_id, int basefont_id)
  {
    if (font_id < 0)
    {
      if (str.length() - p1 > 2)
      {
        char c0 = str.charAt(p1 + 1);
        char c1 = str.charAt(p1 + 2);
        for (int j = p1; j >= 0; j--)
        {
          char c = str.charAt(j);
          if ((c == '{') && (c0 == 'h') && (c1 == '}')) {
            return mark_font_id;
          }
          if (c == '|') {
            return basefont_id;
          }
          c1 = c0;
          c0 = c;
        }
      }
      return basefont_id;
    }
    if ((p1 > 0) && (str.charAt(p1 - 1) != '|')) {
      return font_id;
    }
    if ((str.length() - p1 > 2) && (str.charAt(p1) == '{') && (str.charAt(p1 + 1) == 'h') && (str.charAt(p1 + 2) == '}')) {
      return mark_font_id;
    }
    return basefont_id;
  }
  
  private static final int layoutLines(int fw, int fh, String str, int mark_font_id, int basefont_id)
  {
    int line_index = 0;
    int p1 = 0;
    int h = 0;
    int layout_len = str.length();
    int fontId = -1;
    while ((line_index < 20) && (p1 < layout_len) && (h < fh))
    {
      fontId = resolveTag(fontId, str, p1, mark_font_id, basefont_id);
      int height = lineHeight(fontId);
      wrapLineLengths[line_index] = ((short)measureLine(fontId, fw, str, p1));
      h += height;
      p1 += wrapLineLengths[line_index];
      line_index++;
    }
    while (line_index < 20)
    {
      wrapLineLengths[line_index] = -1;
      line_index++;
    }
    return h;
  }
  
  private static final void drawLineSegment(Graphics g, int fontId, String str, int p1, int _line_length, int xx, int y, int flags, boolean color, int fw)
  {
    int length = _line_length;
    while (length > 0)
    {
      char c = str.charAt(p1 + length - 1);
      if ((c != ' ') && (c != '\t') && (c != '|')) {
        break;
      }
      length--;
    }
    int p2 = p1 + length;
    int result;
    if (((result = str.indexOf("{c}", p1)) >= p1) && (result < p2))
    {
      flags = flags | 0x1;
      flags &= 0xFFFFFFF7;
    }
    else if (((result = str.indexOf("{l}", p1)) >= p1) && (result < p2))
    {
      flags = flags & 0xFFFFFFFE;
      flags &= 0xFFFFFFF7;
    }
    if (((result = str.indexOf("{s}", p1)) >= p1) && (result < p2)) {
      p2 = result + "{s}".length();
    }
    if ((flags & 0x1) != 0) {
      xx += (fw >> 1);
    } else if ((flags & 0x8) != 0) {
      xx += fw;
    }
    int p = p1;
    while (((result = str.indexOf('{', p)) >= 0) && (result < p2))
    {
      xx += drawText(fontId, g, str, p, result - p, xx, y, flags);
      result = str.indexOf('}', p);
      if ((result < 0) || (result >= p2))
      {
        p = p2;
        break;
      }
      if (str.charAt(result - 1) == 't')
      {
        int align = 13;
        xx = (xx / align + 1) * align;
      }
      p = result + 1;
    }
    drawText(fontId, g, str, p, p2 - p, xx, y, flags);
    if (p2 < p1 + length) {
      drawLineSegment(g, fontId, str, p2, length + p1 - p2, 0, y, 8 | 16, color, fw);
    }
  }
  
  public static TextPager newPager()
  {
    return new TextPager();
  }
  
  // Assembles a PNG file from raw palette image data
  public static final int writePng(byte[] res, byte[] img, int img_width, int img_height, byte[] img_palette, int transform, boolean transparent)
  {
    int rno = 0;
    rno = copyBytes(res, 0, pngSignature, 0, pngSignature.length);
    writeInt(ihdrChunk, 4, img_width);
    writeInt(ihdrChunk, 8, img_height);
    rno = writeChunk(res, rno, ihdrChunk);
    for (int i = 0; i < img_palette.length; i++) {
      paletteChunk[(i + 4)] = img_palette[i];
    }
    rno = writeChunk(res, rno, paletteChunk, img_palette.length);
    if (transparent) {
      rno = writeChunk(res, rno, trnsChunk);
    }
    rno = writeIdat(res, rno, img, img_width, img_height, transform);
    rno = writeChunk(res, rno, iendChunk);
    return rno;
  }
  
  public static long crc32(byte[] data, int offset, int length)
  {
    return updateCrc(0xFFFFFFFFL, data, offset, length) ^ 0xFFFFFFFFL;
  }
  
  private static int writeChunk(byte[] res, int rno, byte[] chunk)
  {
    return writeChunk(res, rno, chunk, chunk.length - 4);
  }
  
  private static int writeChunk(byte[] res, int rno, byte[] chunk, int chunk_length)
  {
    rno = writeInt(res, rno, chunk_length);
    rno = copyBytes(res, rno, chunk, 0, chunk_length + 4);
    rno = writeCrc(res, rno, chunk, 0, chunk_length + 4);
    return rno;
  }
  
  // Writes the image as an IDAT chunk holding one uncompressed zlib block
  private static int writeIdat(byte[] res, int rno, byte[] img, int img_width, int img_height, int transform)
  {
    byte[] img_filtered = filterImage(img, img_width, img_height, transform);
    int img_lines = img_filtered.length / img_width;
    int chunk_length = img_filtered.length + img_lines;
    rno = writeInt(res, rno, zlibHeader.length + chunk_length - 4 + 4);
    int idat_start = rno;
    zlibHeader[7] = ((byte)(0xFF & chunk_length));
    zlibHeader[8] = ((byte)(0xFF & chunk_length >>> 8));
    zlibHeader[9] = ((byte)(zlibHeader[7] ^ 0xFF));
    zlibHeader[10] = ((byte)(zlibHeader[8] ^ 0xFF));
    rno = copyBytes(res, rno, zlibHeader, 0, zlibHeader.length);
    int image_pos = rno;
    int i = 0;
    while (i < img_lines)
    {
      res[(rno++)] = 0;
      System.arraycopy(img_filtered, i * img_width, res, rno, img_width);
      rno += img_width;
      i++;
    }
    rno = writeInt(res, rno, (int)adler32(res, image_pos, rno - image_pos));
    rno = writeCrc(res, rno, res, idat_start, rno - idat_start);
    return rno;
  }
  
  private static int writeCrc(byte[] res, int rno, byte[] chunk, int ofs, int len)
  {
    rno = writeInt(res, rno, (int)crc32(chunk, ofs, len));
    return rno;
  }
  
  private static int copyBytes(byte[] dst, int dst_offset, byte[] src, int src_offset, int length)
  {
    System.arraycopy(src, src_offset, dst, dst_offset, length);
    return dst_offset + length;
  }
  
  private static int writeInt(byte[] chunk, int rno, int value)
  {
    chunk[(rno++)] = ((byte)(0xFF & value >>> 24));
    chunk[(rno++)] = ((byte)(0xFF & value >>> 16));
    chunk[(rno++)] = ((byte)(0xFF & value >>> 8));
    chunk[(rno++)] = ((byte)(0xFF & value));
    return rno;
  }
  
  private static byte[] filterImage(byte[] image, int image_width, int image_height, int transform)
  {
    if (transform == 0) {
      return image;
    }
    byte[] result = null;
    switch (transform & 0x3)
    {
    case 1: 
      result = rotate90(image, image_width, image_height);
      break;
    case 2: 
      result = rotate180(image, image_width, image_height);
      break;
    case 3: 
      result = rotate270(image, image_width, image_height);
      break;
    case 0: 
    default: 
      result = new byte[image_width * image_height];
      System.arraycopy(image, 0, result, 0, image_width * image_height);
    }
    if ((transform & 0x8) != 0) {
      flipVertical(result, image_width, image_height);
    }
    if ((transform & 0x4) != 0) {
      flipHorizontal(result, image_width, image_height);
    }
    return result;
  }
  
  private static byte[] rotate90(byte[] image, int image_width, int image_height)
  {
    byte[] res = new byte[image_width * image_height];
    for (int y = 0; y < image_height; y++) {
      for (int x = 0; x < image_width; x++) {
        res[((image_height - x - 1) * image_width + y)] = image[(y * image_width + x)];
      }
    }
    return res;
  }
  
  private static byte[] rotate180(byte[] image, int image_width, int image_height)
  {
    byte[] res = new byte[image_width * image_height];
    for (int y = 0; y < image_height; y++) {
      for (int x = 0; x < image_width; x++) {
        res[((image_height - y - 1) * image_width + (image_width - x - 1))] = image[(y * image_width + x)];
      }
    }
    return res;
  }
  
  private static byte[] rotate270(byte[] image, int image_width, int image_height)
  {
    byte[] res = new byte[image_width * image_height];
    for (int y = 0; y < image_height; y++) {
      for (int x = 0; x < image_width; x++) {
        res[(x * image_width + (image_width - y - 1))] = image[(y * image_width + x)];
      }
    }
    return res;
  }
  
  private static void flipHorizontal(byte[] image, int image_width, int image_height)
  {
    for (int y = 0; y < image_height; y++) {
      for (int x = 0; x < image_width >> 1; x++)
      {
        int i0 = y * image_width + x;
        int i1 = y * image_width + image_width - x - 1;
        byte tmp = image[i0];
        image[i0] = image[i1];
        image[i1] = tmp;
      }
    }
  }
  
  private static void flipVertical(byte[] image, int image_width, int image_height)
  {
    for (int x = 0; x < image_width; x++) {
      for (int y = 0; y < image_height >> 1; y++)
      {
        int i0 = y * image_width + x;
        int i1 = (image_height - y - 1) * image_width + x;
        byte tmp = image[i0];
        image[i0] = image[i1];
        image[i1] = tmp;
      }
    }
  }
  
  private static void buildCrcTable()
  {
    CRC_TABLE = new long[256];
    for (int n = 0; n < 256; n++)
    {
      long c = n;
      for (int k = 0; k < 8; k++) {
        c = (c & 1L) != 0L ? 0xEDB88320L ^ c >> 1 : c >> 1;
      }
      CRC_TABLE[n] = c;
    }
  }
  
  private static long updateCrc(long crc, byte[] buf, int offset, int len)
  {
    long c = crc;
    if (CRC_TABLE == null) {
      buildCrcTable();
    }
    for (int n = 0; n < len; n++) {
      c = CRC_TABLE[((int)(c ^ buf[(offset + n)] & 0xFF) & 0xFF)] ^ c >> 8;
    }
    return c;
  }
  
  // Adler-32 checksum update over the given bytes
  private static void updateAdler(byte[] buf, int offset, int len)
  {
    int a = adler32_state & 0xFFFF;
    int b = adler32_state >> 16 & 0xFFFF;
    int ADLER_DEFER = 5552;
    while (len > 0)
    {
      int l2 = len < ADLER_DEFER ? len : ADLER_DEFER;
      len -= l2;
      do
      {
        a += (buf[(offset++)] & 0xFF);
        b += a;
        l2--;
      } while (l2 > 0);
      a %= 65521;
      b %= 65521;
    }
    adler32_state = (b << 16 | a);
  }
  
  private static long adler32(byte[] buffer, int offset, int length)
  {
    adler32_state = 1;
    updateAdler(buffer, offset, length);
    return adler32_state & 0xFFFFFFFF;
  }

    private static int[] stateValues = new int[72];
    private static int stateIndex;
    private static int stateCount;
    private static final int[] keyCodes = new int[11];
    private static int keyCount;
    private static boolean firstRun = true;
    private static final int[] keyTimes = new int[11];
    private static boolean inputLocked;
    private static boolean repeatEnabled;
    private static boolean releasePending;
    private static long lastKeyTime;
    private static int repeatDelay;
    private static int repeatRate;
    private static int heldKey;
    private static int pendingKey;
    private static int softKey = -1;
    private int loadStep;
    private static short[] shortBuffer = new short[20];
    private static byte[] headerChunk = toBytes("");
    private static byte[] dataChunk = toBytes("");
    private static byte[] endChunk = toBytes("IEND");
    private static byte[] transparencyChunk = toBytes("");
    public static int keyState;
    public static int colorCursor;
    public static int menuOffset;
    public static int menuChoice;
    public static int priceCursor;
    private Image[] images2;
    private int cursorX2;
    private int cursorY3;
    private static volatile int threadCounter = 0;
    private static int[] selectionByScreen;
    private static final Timer appClock;
    private static int screenId;
    private static int[] slots;
    private static int[] menuItemIds;
    private static int menuItemCount;
    private static int periodStart;
    private static int periodEnd;
    private static boolean fullRepaint;
    private static boolean forceRepaint;
    private static int optionCount;
    private static int optionIndex;
    private static boolean vibrateEnabled;
    private static boolean switching;
    private static int activeSlot;
    private static int[] parentScreens;
    private static byte[] gridCells;
    private static byte nextHandle;
    private static int textTick;
    private static String titleText;
    private static int messageLength;
    private static String hintText;
    private static int hintLength;
    public static boolean inGame;
    public static long messageTime;
    public static int messageTick;
    private static int scrollOffset;
    public static final Timer clock;
    private static byte[] rowBytes;
    public static int maxSectionId;
    public static int sectionCount;
    private static byte[] rowTemplate;
    private static boolean rowsLoaded;
    private static long cursorPosition;
    public boolean visible = false;
    private static boolean[] counterFlags;
    public static int[] sectionIds;
    public static boolean bonusActive;
    public static int bonusScore;
    private static int tickLoopMask;
    public static int[] levelScores;
    public static int[] levelTimes;
    public static int attempts;
    public static int bombCount;
    public static int[] bombTimers;
    public static int ammoCount;
    public static int[] ammoSlots;
    public static int hudColor;
    public static int hudBackground;
    public static int textColor;
    public static int shadowColor;
    public static int highlightColor;
    public static int borderColor;
    public static int selectColor;
    public static int disabledColor;
    public static int titleColor;
    public static int chainCount;
    public static boolean levelComplete;
    private static int levelTimer;
    private static String levelName;
    private static String playerName;
    public static boolean newRecord;
    private static int comboTimer;
    public static int scoreX;
    public static int scoreY;
    public static int livesX;
    public static int livesY;
    public static int timerX;
    public static int timerY;
    public static int levelX;
    public static int levelY;
    public static int itemX;
    public static int itemY;
    public static int hudHeight;
    private static int scrollSpeed;
    private static int shakeTimer;
    public static int hudWidth;

    public static void registerPagers() {
        storePager(instance.newPager(), 0, 2533390761656408L, 1, 2, 8);
        storePager(instance.newPager(), 1, 3096607002918939L, 1, 2, 8);
        storePager(instance.newPager(), 2, 3096607002918939L, 1, 2, 8);
        storePager(instance.newPager(), 3, 2533498135838783L, 1, 2, 8);
        storePager(instance.newPager(), 4, 2533498135838783L, 1, 2, 8);
    }

    public final String getDynamicText() {
        switch (getScreenId()) {
            case 11:
                return getHighScoreText();
            case 13:
                return sellPriceText();
            case 15:
                return colorPriceText();
            case 17:
                return upgradePriceText();
            case 19:
                return unitPriceText();
            case 31:
                return getHighScoreSummary();
            case 34:
                return dealerText();
            case 36:
                return priceTrendText();
            case 46:
                return getUnlockDescription();
            case 53:
                return getScoreText();
            case 62:
                return offerText();
            case 63:
                return dealerReplyText();
            case 65:
                return getLevelDescription();
            case 68:
                return getMoneyText();
            case 70:
                return getHighScoreMessage();
            default:
                return null;
        }
    }

    public static final int getValueCursor() {
        switch (getScreenId()) {
            case 12:
                return ownedUnitCursor;
            case 14:
                return colorCursor;
            case 16:
                return chosenUpgrade;
            case 18:
                return freeCursor;
            case 44:
                return modelCursor;
            case 48:
                return menuChoice;
            case 99:
                return priceCursor;
            default:
                return getSelection();
        }
    }

    public static final void setValueCursor(final int n) {
        final int depthCount = getValueCursor();
        switch (getScreenId()) {
            case 12:
                ownedUnitCursor = n;
                break;
            case 14:
                colorCursor = n;
                break;
            case 16:
                chosenUpgrade = n;
                break;
            case 18:
                freeCursor = n;
                break;
            case 44:
                modelCursor = n;
                break;
            case 48:
                menuChoice = n;
                break;
            case 99:
                priceCursor = n;
                break;
            default:
                setSelection(n);
                break;
        }
        if (n != depthCount) {
            restartStage();
        }
    }

    public static final int getValueCount() {
        switch (getScreenId()) {
            case 12:
                return ownedUnitCount();
            case 14:
                return colorCount();
            case 16:
                return upgradeSlotCount();
            case 18:
                return freeUnitCount();
            case 44:
                return countOwnedModels();
            case 48:
                return countUnlockedLevels();
            case 99:
                return dealerCount();
            default:
                return getMenuItemCount();
        }
    }

    public static final int getIndexedValue(final int n) {
        switch (getScreenId()) {
            case 14:
                return colorInfo(n);
            case 16:
                return upgradeLevelInfo(n);
            default:
                return getOptionValue(n);
        }
    }

    public static final String getValueLabel(final int n) {
        switch (getScreenId()) {
            case 12:
                return ownedUnitName(n);
            case 14:
                return colorName(n);
            case 16:
                return upgradeName(n);
            case 18:
                return freeUnitName(n);
            case 44:
                return ownedModelName(n);
            case 48:
                return levelMapName(n);
            case 99:
                return dealerRatingText(n);
            default:
                return getTextFor(n);
        }
    }

    public final void runPhase(final int n) {
        switch (n) {
            case 0: {
                return;
            }
            case 13: {
                this.runSplash();
                return;
            }
            case 11: {
                this.runTickLoop();
                return;
            }
            case 8: {
                this.continueLoaded();
                return;
            }
            case 12: {
                return;
            }
            case 4: {
                this.openMenuState();
                return;
            }
            case 5: {
                this.resetGameState();
                return;
            }
            case 7: {
                this.showInfo();
                return;
            }
            case 6: {
                this.resumeGameState();
                return;
            }
            case 3: {
                this.playTurn();
                return;
            }
            case 1: {
                this.pauseGameState();
                return;
            }
            case 10: {
                this.onFlush();
                return;
            }
            case 2: {
                this.openHelp();
                return;
            }
            case 14: {
                runGameLoop();
                return;
            }
            case 9: {
                this.clearMessage();
            }
        }
    }

    @Override
    public final void run() {
        int threadIndex;
        synchronized (Main.threads) {
            threadIndex = findThreadIndex();
            if (threadIndex == -1) {
                return;
            }
        }
        try {
            this.runPhase(threadIndex);
        }
        catch (Exception ex) {}
        synchronized (Main.threads) {
            if (!isThreadStale(threadIndex)) {
                clearThread(threadIndex);
            }
        }
    }

    public static final boolean isThreadStale(final int n) {
        synchronized (Main.threads) {
            return Main.threads[n] != Thread.currentThread();
        }
    }

    public static final void clearThread(final int n) {
        synchronized (Main.threads) {
            Main.threads[n] = null;
        }
    }

    public static final void startThread(final int n) {
        startThreadWithPriority(n, 1);
    }

    public static final void startThreadWithPriority(final int n, final int priority) {
        final Thread thread = new Thread(Main.instance);
        thread.setPriority(priority);
        synchronized (Main.threads) {
            Main.threads[n] = thread;
        }
        thread.start();
    }

    private static final int findThreadIndex() {
        final Thread currentThread = Thread.currentThread();
        for (int i = 0; i < Main.threads.length; ++i) {
            if (Main.threads[i] == currentThread) {
                return i;
            }
        }
        return -1;
    }

    public static void startLoader() {
        startThread(13);
    }

    public final void updateSplash() {
        synchronized (Main.lock) {
            if (this.running) {
                this.drawSplash();
                Main.lock.notifyAll();
            }
            else {
                Main.instance.paintLanguageScreen(Main.graphics, 130, 130);
            }
        }
    }

    public final void runSplash() {
        try {
            try {
                Thread.sleep(500L);
            }
            catch (Exception ex) {}
            initLoadStats();
            this.loadLocale();
            this.running = true;
            final int start = getElapsedTicks();
            this.loadFontsAndData();
            this.loadOutfits();
            registerPagers();
            this.loadAudio();
            this.initResourcePath();
            this.loadGameData();
            // keep the splash on screen for about six seconds in total
            final long waitMillis = 6000 - getElapsedTicks() + start;
            if (waitMillis >= 100L) {
                try {
                    Thread.sleep(waitMillis);
                }
                catch (Exception ex2) {}
            }
            synchronized (Main.lock) {
                handleAction(49);
            }
        }
        catch (Exception ex) {}
    }

    public static final boolean isReady() {
        return true;
    }

    public final void loadSplashImages() {
        this.frameImages = new Image[2];
        this.frameImages[0] = loadImageFromResource("/splash.png");
        for (int i = 1; i < 2; ++i) {
            this.frameImages[i] = loadImageFromResource("/splash.png" + (i + 1));
        }
        resetState();
    }

    private final void drawSplash() {
        if (this.frameIndex < 2) {
            final int elapsedTicks = getElapsedTicks();
            if (this.frameImages[this.frameIndex] != null) {
                clearSplashScreen();
                Main.graphics.drawImage(this.frameImages[this.frameIndex], 65, 65, 3);
                this.frameImages[this.frameIndex] = null;
                this.splashShownAt = elapsedTicks;
                return;
            }
            if (isFullRepaint()) {
                clearSplashScreen();
            }
            if (elapsedTicks - this.splashShownAt > 3000) {
                ++this.frameIndex;
            }
        }
        else {
            clearSplashScreen();
        }
    }

    private static void clearSplashScreen() {
        setClip(Main.graphics, 0, 0, 130, 130);
        Main.graphics.setColor(16777215);
        Main.graphics.fillRect(0, 0, 130, 130);
    }

    @Override
    public void destroyApp(final boolean b) {
        stopClock();
        resetOnExit();
        if (getScreenId() == 56) {
            return;
        }
        saveGameData();
        stopPlayer();
    }

    @Override
    public void startApp() {
        if (Main.appState == 0) {
            Main.appState = 2;
            initialize(this);
            loadTables();
            resumeRunning();
            Main.display.setCurrent(Main.canvas);
            this.loadSplashImages();
        }
    }

    @Override
    public void pauseApp() {
        pauseRunning();
    }

    public static final void incrementFrame() {
        ++Main.frameNumber;
    }

    public static void waitForLock() {
        synchronized (Main.lock) {}
    }

    public static final boolean isAppPaused() {
        return Main.appState == 2;
    }

    public static void pauseSynchronized() {
        synchronized (Main.lock) {
            pauseRunning();
        }
    }

    public static final void resumeNow() {
        resumeRunning();
    }

    public final void paintScreen(final Graphics graphics, final int width, final int height) {
        synchronized (Main.lock) {
            paint(graphics, width, height);
            if (isAppPaused()) {
                paintPausedOverlay(graphics);
            }
        }
    }

    private static final void resumeRunning() {
        clearHeldKeys();
        clearPressedKeys();
        if (Main.appState == 2) {
            Main.appState = 1;
            resumeClock();
            resumeSound();
            startGameLoop();
            markLayoutDirty(true);
            Main.canvas.repaintView();
        }
    }

    private static final void pauseRunning() {
        if (Main.appState == 1) {
            Main.appState = 2;
            clearHeldKeys();
            clearPressedKeys();
            stopGameLoop();
            markLayoutDirty(true);
            pauseClock();
            clock.pause();
            suspendSound();
            Main.canvas.repaintView();
        }
    }

    private static final void paintPausedOverlay(final Graphics graphics) {
        final int calcHeight = maxInt(44, 43);
        graphics.setColor(0);
        graphics.fillRect(0, 130 - calcHeight, 130, calcHeight);
        graphics.setColor(13421772);
        drawLine(graphics, 1, 130 - calcHeight + 2, 128, 130 - calcHeight + 2);
        graphics.setFont(defaultFont());
        graphics.drawString(getToken("Paused,Pausiert,En pausa,Pause,In pausa", Main.instance.localeIndex, ','), 65, 130 - calcHeight + 6, 17);
        graphics.drawString(getToken("Resume,Weiter,Seguir,Retour,Riprendi", Main.instance.localeIndex, ','), 2, 128, 36);
    }

    public static final int getTime() {
        return appClock.time;
    }

    public static final int getElapsedTicks() {
        return minInt(getTime() - stageStartTime, periodEnd - stageStartTime);
    }

    public static final int getRemainingTicks() {
        return maxInt(periodEnd - getTime(), 0);
    }

    public static final int getScreenId() {
        return screenId;
    }

    public static final Timer getAppClock() {
        return appClock;
    }

    // -128 marks an empty slot
    public static final String getLeftSoftLabel() {
        int label;
        if ((label = slots[0]) == -128) {
            label = slots[5];
        }
        if (label == -128) {
            return null;
        }
        return getString(label);
    }

    public static final String getRightSoftLabel() {
        int label;
        if ((label = slots[1]) == -128) {
            label = slots[3];
        }
        if (label == -128) {
            return null;
        }
        return getString(label);
    }

    public static final boolean triggerSlot(final int n) {
        final int action;
        if ((action = slots[n]) == -128) {
            return false;
        }
        handleAction(action);
        return true;
    }

    public static final int getMenuItemCount() {
        return menuItemCount;
    }

    public static final int getSelection() {
        return selectionByScreen[screenId];
    }

    public static final void setSelection(final int n) {
        selectionByScreen[screenId] = n;
        markLayoutDirty(false);
    }

    public static final String getTextFor(final int n) {
        return getString(menuItemIds[n]);
    }

    public static final void markLayoutDirty(final boolean full) {
        layoutDirty = true;
        fullRepaintRequested = fullRepaintRequested || full;
    }

    private static final boolean needsRepaint() {
        final boolean animated = getTableValue(0, screenId, 3) != 0;
        if (!layoutDirty && !animated && !isAppPaused()) {
            return false;
        }
        return true;
    }

    public static final boolean isFullRepaint() {
        if (!repaintingAll && !isAppPaused()) {
            return false;
        }
        return true;
    }

    public static final void resumeClock() {
        appClock.resume();
    }

    public static final void pauseClock() {
        if (!isReady()) {
            return;
        }
        appClock.pause();
    }

    public static final void stopClock() {
        if (!isReady()) {
            return;
        }
        appClock.stop();
    }

    private static final void enterExitScreen() {
        switchScreen(56, true);
    }

    private static final void switchScreen(final int screen, final boolean returning) {
        final int previous = screenId;
        if (!returning) {
            parentScreens[screen] = previous;
        }
        switching = true;
        leaveStage();
        screenId = screen;
        enterStage();
        switching = false;
        markLayoutDirty(previous != screen);
    }

    private static final boolean useSlot(final int n) {
        if (slots[n] != -128) {
            triggerSlot(n);
            clearPressedKeys();
            return true;
        }
        return false;
    }

    public static final boolean handleGameAction(final int key) {
        if (key == 8 && useSlot(5)) {
            return true;
        }
        if (key == 0 && useSlot(4)) {
            return true;
        }
        if (handleAction(-key)) {
            return true;
        }
        return false;
    }

    public static final boolean handleAction(final int action) {
        if (!isReady()) {
            return false;
        }
        if (valueCount > 0) {
            final int previous = valueCursor;
            valueCursor = cycleSelection(valueCursor, valueCount, true);
            if (valueCursor != previous) {
                markLayoutDirty(false);
                setValueCursor(valueCursor);
            }
        }
        if (activePager != null && activePager.getMoreItem() == action) {
            activePager.advance();
            syncActiveSlot();
            return true;
        }
        final int screen = screenId;
        final int condition;
        if ((condition = getEventCondition(action)) != 0 && !checkCondition(condition)) {
            return false;
        }
        final int handler;
        if ((handler = getEventHandler(action)) != 0) {
            runActionHandler(handler);
        }
        // only follow the target when the handler did not switch screens itself
        if (screen == screenId) {
            return applyTarget(getEventTarget(action));
        }
        return false;
    }

    private static final void runActionHandler(final int handler) {
        switch (handler) {
            case 1:
                leaveShop();
                return;
            case 2:
                runActionDefault();
                return;
            case 3:
                runActionBit32();
                return;
            case 4:
                runActionSpecial();
                return;
            case 5:
                runActionMasked();
                return;
            case 6:
                runFlaggedAction();
                return;
            case 7:
                return;
            case 8:
                toggleAutoGas();
                return;
            case 9:
                toggleVibration();
                return;
            case 10:
                quit();
                return;
            case 11:
                selectNextItem();
                return;
            case 12:
                selectPreviousItem();
                return;
            case 13:
                onActionKey();
                return;
            case 14:
                resetLoading();
                return;
            case 15:
                resetSelection();
                return;
            case 16:
                turnPage();
                return;
            case 17:
                instance.prepareLevel();
                return;
            case 18:
                instance.updatePlayer();
                return;
            case 19:
                instance.loseRace();
                return;
            case 20:
                instance.saveGameData();
                return;
            case 21:
                loadGameData();
                return;
            case 22:
                instance.resetSavedState();
                return;
            case 23:
                saveGameData();
                return;
            case 24:
                instance.applyUnlocks();
                return;
            case 25:
                firstPage();
                return;
            case 26:
                increaseVolume();
                return;
            case 27:
                decreaseVolume();
                return;
            case 28:
                toggleSound();
                return;
            case 29:
                randomizePrices();
                return;
            case 30:
                openLevelSelect();
                return;
            case 31:
                selectOwnedUnit();
                return;
            case 32:
                pauseRunning();
                return;
            case 33:
                startLoader();
                return;
            case 34:
                repeatFlaggedAction();
                return;
            case 35:
                instance.startDeal();
                return;
            case 36:
                buyUnit();
                return;
            case 37:
                sellUnit();
                return;
            case 38:
                return;
            case 39:
                buyUpgrade();
                return;
            case 40:
                buyColor();
                return;
            case 41:
                nextUnit();
                return;
            case 42:
                previousUnit();
                return;
            case 43:
                selectOwnedByCursor();
                return;
            case 44:
                instance.offerUnitTrade();
                return;
            case 45:
                instance.raiseOffer();
                return;
            case 46:
                countActiveActors();
                return;
            case 47:
                instance.resetBonuses();
                return;
            case 48:
                instance.markThresholdNotified();
                return;
            case 49:
                instance.freeMemory();
                return;
            case 50:
                instance.rememberOfferUnit();
                return;
            case 51:
                instance.payForDeal();
                return;
            case 52:
                nextOption();
                return;
            case 53:
                previousOption();
                return;
            case 54:
                toggleSound();
                return;
            case 55:
                saveGameData();
                return;
            case 56:
                resetSettings();
                return;
            case 57:
                showMenuActors();
                return;
            case 58:
                hideMenuActors();
                return;
            case 59:
                updateSelection();
                return;
            case 60:
                instance.resetHint();
                return;
            case 61:
                resetRepeat();
                return;
            case 62:
                clearLevel();
                break;
            default:
                break;
        }
    }

    private static final void startTaskForAction(final int action) {
        int task;
        switch (action) {
            case 1:
                task = 0;
                break;
            case 2:
                task = 1;
                break;
            case 3:
                task = 2;
                break;
            case 4:
                task = 3;
                break;
            case 5:
                task = 4;
                break;
            case 6:
                task = 5;
                break;
            case 7:
                task = 6;
                break;
            case 8:
                task = 7;
                break;
            case 9:
                task = 8;
                break;
            case 10:
                task = 9;
                break;
            case 11:
                task = 10;
                break;
            case 12:
                task = 11;
                break;
            case 13:
                task = 12;
                break;
            case 14:
                task = 13;
                break;
            case 15:
                task = 14;
                break;
            default:
                return;
        }
        startThread(task);
    }

    private static final void activateSelection() {
        if (!isReady()) {
            return;
        }
        handleAction(menuItemIds[selectionByScreen[screenId]]);
    }

    // 0: nothing, -1: restart, -2: activate selection, -3: consumed, -4: back, >= 100: action sequence
    private static final boolean applyTarget(final int target) {
        if (target == 0) {
            return false;
        }
        if (target == -3) {
            return true;
        }
        if (target == -2) {
            activateSelection();
        } else if (target == -1) {
            restartApp();
        } else {
            int screen;
            boolean returning;
            if (target == -4) {
                screen = parentScreens[screenId];
                returning = true;
            } else {
                if (target >= 100) {
                    runActionSequence(target);
                    return true;
                }
                screen = target;
                returning = false;
            }
            switchScreen(screen, returning);
        }
        return true;
    }

    private static final void restartApp() {
        screenId = 0;
        resetState();
        enterStage();
    }

    private static final void runActionSequence(final int target) {
        int entry;
        int condition;
        for (entry = getTableValue(2, target - 100, 0); (condition = getTableValue(3, entry, 1)) != 0 && !checkCondition(condition); entry++) {}
        runActionHandler(getTableValue(3, entry, 2));
        applyTarget(getTableValue(3, entry, 0));
    }

    // negative ids test the negated condition
    private static final boolean checkCondition(final int condition) {
        switch (condition) {
            case -24:
                return !isInGame();
            case -23:
                return !ownsFewUnits();
            case -22:
                return !canRaiseAgain();
            case -21:
                return !isLocked();
            case -20:
                return !canRaiseOffer();
            case -19:
                return !isPriceStable();
            case -18:
                return !canSellUnit();
            case -17:
                return !isTradeUnitOwned();
            case -16:
                return !canAffordOffer();
            case -15:
                return !ownsSeveralUnits();
            case -14:
                return !isTradeWorthwhile();
            case -13:
                return !shouldNotifyThreshold();
            case -12:
                return !isAvailable();
            case -11:
                return !lostCarBet();
            case -10:
                return !wonCarBet();
            case -9:
                return !hasPendingUnlock();
            case -8:
                return !isLevelMissing();
            case -7:
                return !canBuyUnit();
            case -6:
                return !checkActiveLevel();
            case -5:
                return !canBuyUpgrade();
            case -4:
                return !isGameInProgress();
            case -3:
                return !canBuyColor();
            case -2:
                return !isSoundOn();
            case -1:
                return !instance.visible;
            case 1:
                return instance.visible;
            case 2:
                return isSoundOn();
            case 3:
                return canBuyColor();
            case 4:
                return isGameInProgress();
            case 5:
                return canBuyUpgrade();
            case 6:
                return checkActiveLevel();
            case 7:
                return canBuyUnit();
            case 8:
                return isLevelMissing();
            case 9:
                return hasPendingUnlock();
            case 10:
                return wonCarBet();
            case 11:
                return lostCarBet();
            case 12:
                return isAvailable();
            case 13:
                return shouldNotifyThreshold();
            case 14:
                return isTradeWorthwhile();
            case 15:
                return ownsSeveralUnits();
            case 16:
                return canAffordOffer();
            case 17:
                return isTradeUnitOwned();
            case 18:
                return canSellUnit();
            case 19:
                return isPriceStable();
            case 20:
                return canRaiseOffer();
            case 21:
                return isLocked();
            case 22:
                return canRaiseAgain();
            case 23:
                return ownsFewUnits();
            case 24:
                return isInGame();
            default:
                return false;
        }
    }

    public static int status;
    private static long[] stageFlags;
    private static int animStep;
    private static boolean audioEnabled;
    private static boolean fullRepaintRequested;
    private static boolean repaintingAll;
    private static int valueCount;
    private static int valueCursor;
    private static boolean screenPainted;
    private static boolean flagA;
    private static MapObject headNode;
    private static boolean stopNodeUpdate;
    public static int gridWidth;
    public static int gridHeight;
    private static MapObject[] boxes;
    private static int nodeCount;
    private static boolean viewDirty;
    private static boolean[] dirtyTiles;
    private static String cachedEntry;
    public static boolean flagDone;
    public static String message;
    public static int extraCount;
    private static int[] frameX;
    public static int originX;
    public boolean shown;
    private static int[] frameTimes;
    private static boolean[] keyDown;
    public static Drone[] auxUnits;
    public static String[] labels;
    public static byte offerUnitColor;
    public static byte[] byteBuffer;
    public static MapObject[] mapObjects;
    public static byte[] footerBytes;
    public static int baseTick;
    public static int colorC;
    public static int base2TX;
    public static int originY;
    public static int game2Level;
    public static int coinCount;
    private static String[] menuLines;
    private static char[] charBuffer;

    public static final void paintStage(Graphics graphics)
    {
        paintTime = getTime();
        if (!isReady())
        {
            return;
        }
        if (!needsRepaint())
        {
            return;
        }
        layoutDirty = false;
        repaintingAll = fullRepaintRequested;
        fullRepaintRequested = false;
        beginPaint(graphics);
        switch (screenId)
        {
            case 0:
                instance.updateSplash();
                break;
            case 1:
                showSpinner();
                break;
            case 2:
                instance.spinnerTick();
                break;
            case 3:
                showLoadingTown();
                break;
            case 4:
                instance.showLoadingNewGame();
                break;
            case 5:
                showLoadingLeave();
                break;
            case 6:
                instance.hideBadge();
                break;
            case 7:
                showLoadingRace();
                break;
            case 8:
                instance.showLoadingSaved();
                break;
            case 9:
                pauseGame2();
                break;
            case 10:
                showGarageMenu();
                break;
            case 11:
                showHighScoreTable();
                break;
            case 12:
                showMyCars();
                break;
            case 13:
                showSellQuestion();
                break;
            case 14:
                showColorList();
                break;
            case 15:
                showColorQuestion();
                break;
            case 16:
                showUpgradeList();
                break;
            case 17:
                showUpgradeQuestion();
                break;
            case 18:
                showCarsForSale();
                break;
            case 19:
                showBuyCarQuestion();
                break;
            case 20:
                showAlertAgain();
                break;
            case 21:
                showSettings();
                break;
            case 22:
                showGameMenu();
                break;
            case 23:
                showRecordsMenu();
                break;
            case 24:
                showResetQuestion();
                break;
            case 25:
                showHelpLink();
                break;
            case 26:
                showNewGameIntro();
                break;
            case 27:
                showBusy();
                break;
            case 28:
                showWaiting();
                break;
            case 29:
                hideOverlay();
                break;
            case 30:
                showRaceFinish();
                break;
            case 31:
                showTimeTrialRecords();
                break;
            case 32:
                showRaceResult();
                break;
            case 33:
                showBanner();
                break;
            case 34:
                showDealerGreeting();
                break;
            case 35:
                showExitConfirm();
                break;
            case 36:
                showPriceTrend();
                break;
            case 37:
                restartGame3();
                break;
            case 38:
                showLostCarResult();
                break;
            case 39:
                showPause();
                break;
            case 40:
                showResume();
                break;
            case 41:
                showCarWon();
                break;
            case 42:
                showQuit();
                break;
            case 43:
                showRestart();
                break;
            case 44:
                showModelList();
                break;
            case 45:
                instance.showCurrentName();
                break;
            case 46:
                instance.showUnlocks();
                break;
            case 47:
                showMainMenu();
                break;
            case 48:
                instance.showTrackList();
                break;
            case 49:
                showPlayMenu();
                break;
            case 50:
                updateScreen();
                break;
            case 53:
                showScore();
                break;
            case 54:
                showNewGameQuestion();
                break;
            case 55:
                showJobQuestion();
                break;
            case 56:
                instance.drawBlankScreen();
                break;
            case 57:
                showHintE();
                break;
            case 58:
                showSaveErrorIfFlag();
                break;
            case 59:
                showRaiseQuestion();
                break;
            case 60:
                showCarBetQuestion();
                break;
            case 61:
                showTimeTrialFinish();
                break;
            case 62:
                instance.showDealerStake();
                break;
            case 63:
                instance.showDealerWaiting();
                break;
            case 64:
                instance.showDealerMenu();
                break;
            case 65:
                instance.showShopJob();
                break;
            case 66:
                instance.showNoHigherStake();
                break;
            case 67:
                instance.showNoMoney();
                break;
            case 68:
                instance.showFirstPage();
                break;
            case 69:
                showCountdown();
                break;
            case 70:
                showScoreNotice();
                break;
            case 71:
                exitGame();
                break;
            case 72:
                showLeaveQuestion();
                break;
            case 73:
                drawTitleScreen();
                break;
            case 74:
                drawLoadingScreen();
                break;
            case 75:
                instance.loadingTick();
                break;
            case 76:
                instance.runCredits();
                break;
            case 77:
                showHelpScreen();
                break;
            case 78:
                pauseScreen();
                break;
            case 79:
                showExit();
                break;
            case 80:
                showSettingsIfFlag();
                break;
            case 81:
                resetScreen();
                break;
            case 82:
                showIntro();
                break;
            case 83:
                showHelpKeys();
                break;
            case 84:
                showRules();
                break;
            case 85:
                showHowTo();
                break;
            case 86:
                showScores();
                break;
            case 87:
                showAbout();
                break;
            case 88:
                showQuitQuestion();
                break;
            case 89:
                drawLoadingAgain();
                break;
            case 90:
                drawLogo();
                break;
            case 91:
                restartLevel();
                break;
            case 92:
                instance.restartLevelNow();
                break;
            case 93:
                resumeGame2();
                break;
            case 94:
                instance.tickTimerNow();
                break;
            case 95:
                showPlayField();
                break;
            case 96:
                closeScreen();
                break;
            case 97:
                instance.closeScreenNow();
                break;
            case 98:
                quitGame();
                break;
            case 99:
                instance.showDealerPrices();
                break;
        }
        clearGraphics();
        repaintingAll = false;
        screenPainted = true;
    }

    public static final void readClock()
    {
        appClock.update();
    }

    public static final void updateStage()
    {
        if (paintTime >= periodEnd)
        {
            handleAction(47);
            return;
        }
        runActionHandler(getTableValue(0, screenId, 6));
        int firstHandler = getTableValue(0, screenId, 0);
        if (screenPainted && !entryActionRun && firstHandler != 0)
        {
            entryActionRun = true;
            runActionHandler(firstHandler);
        }
        int firstTask = getTableValue(0, screenId, 1);
        if (screenPainted && !entryTaskStarted && firstTask != 0)
        {
            entryTaskStarted = true;
            startTaskForAction(firstTask);
        }
        if (activePager != null)
        {
            activePager.scroll();
            syncActiveSlot();
        }
    }

    private static void syncActiveSlot()
    {
        if (activePager != null)
        {
            int slot = activePager.getMoreItem();
            if (activeSlot != slot)
            {
                dequeue(slots[0]);
                dequeue(slots[5]);
                if (slot != -128)
                {
                    activeSlot = slot;
                    enqueue(slot);
                }
                else
                {
                    activeSlot = -128;
                    restartStage();
                }
                markLayoutDirty(true);
            }
        }
    }

    public static final void restartStage()
    {
        if (!switching)
        {
            if (!hasPending())
            {
                return;
            }
            clearQueue();
            applyStageFlags();
            markLayoutDirty(true);
        }
    }

    private static final void enterStage()
    {
        entryActionRun = false;
        entryTaskStarted = false;
        screenPainted = false;
        runActionHandler(getTableValue(0, screenId, 5));
        int kind;
        if ((kind = getTableValue(0, screenId, 4)) == 1)
        {
            activePager = loadPager();
        }
        else if (kind == 2)
        {
            valueCount = getValueCount();
            valueCursor = getValueCursor();
            if (valueCursor >= valueCount)
            {
                valueCursor = valueCount - 1;
                setValueCursor(valueCursor);
            }
        }
        applyStageFlags();
        startStageTimer();
    }

    private static final void leaveStage()
    {
        int firstHandler = getTableValue(0, screenId, 0);
        if (!entryActionRun && firstHandler != 0)
        {
            runActionHandler(firstHandler);
            entryActionRun = true;
        }
        runActionHandler(getTableValue(0, screenId, 7));
        if (activePager != null)
        {
            TextPager.clearText();
        }
        activePager = null;
        valueCount = 0;
        valueCursor = 0;
        clearQueue();
    }

    private static final int indexOfStageEvent(int stageEvent)
    {
        int count = getTableRowCount(4);
        for (int index = 0; index < count; ++index)
        {
            if (getTableValue(4, index, 0) == screenId && getTableValue(4, index, 1) == stageEvent)
            {
                return index;
            }
        }
        return -1;
    }

    private static final int getEventTarget(int stageEvent)
    {
        int index;
        if ((index = indexOfStageEvent(stageEvent)) == -1)
        {
            return 0;
        }
        return getTableValue(4, index, 2);
    }

    private static final int getEventHandler(int stageEvent)
    {
        int index;
        if ((index = indexOfStageEvent(stageEvent)) == -1)
        {
            return 0;
        }
        return getTableValue(4, index, 3);
    }

    private static final int getEventCondition(int stageEvent)
    {
        int index;
        if ((index = indexOfStageEvent(stageEvent)) == -1)
        {
            return 0;
        }
        return getTableValue(4, index, 4);
    }

    public static void resetState()
    {
        clearQueue();
        for (int i = 0; i < 100; ++i)
        {
            parentScreens[i] = 0;
        }
        stageFlags[1] = 0;
        stageFlags[2] = 0;
        stageFlags[3] = 0;
        stageFlags[4] = 0;
        stageFlags[5] = 0;
        stageFlags[6] = 0;
        stageFlags[7] = 0;
        stageFlags[8] = 0;
        stageFlags[9] = 0;
        stageFlags[10] = 622703149072L;
        stageFlags[11] = 64;
        stageFlags[12] = 64 + 16;
        stageFlags[13] = 12;
        stageFlags[14] = 576;
        stageFlags[15] = 12;
        stageFlags[16] = 64 + 16;
        stageFlags[17] = 12;
        stageFlags[18] = 576;
        stageFlags[19] = 12;
        stageFlags[20] = 12;
        stageFlags[21] = 3710851743824L;
        stageFlags[22] = 1095216660560L;
        stageFlags[23] = 6291536;
        stageFlags[24] = 12;
        stageFlags[25] = 0;
        stageFlags[26] = 1;
        stageFlags[27] = 0;
        stageFlags[28] = 0;
        stageFlags[29] = 0;
        stageFlags[30] = 0;
        stageFlags[31] = 8194;
        stageFlags[32] = 1;
        stageFlags[33] = 1;
        stageFlags[34] = 1;
        stageFlags[35] = 1;
        stageFlags[36] = 1;
        stageFlags[37] = 0;
        stageFlags[38] = 1;
        stageFlags[39] = 12;
        stageFlags[40] = 1;
        stageFlags[41] = 1;
        stageFlags[42] = 12;
        stageFlags[43] = 1;
        stageFlags[44] = 64 + 16;
        stageFlags[45] = 0;
        stageFlags[46] = 128;
        stageFlags[47] = 4398047002640L;
        stageFlags[48] = 64 + 16;
        stageFlags[49] = 1572944;
        stageFlags[50] = 0;
        stageFlags[51] = 0;
        stageFlags[52] = 16448;
        stageFlags[53] = 64;
        stageFlags[54] = 12;
        stageFlags[55] = 12;
        stageFlags[56] = 0;
        stageFlags[57] = 1;
        stageFlags[58] = 0;
        stageFlags[59] = 12;
        stageFlags[60] = 12;
        stageFlags[61] = 0;
        stageFlags[62] = 1;
        stageFlags[63] = 3072;
        stageFlags[64] = 25165904;
        stageFlags[65] = 1;
        stageFlags[66] = 1;
        stageFlags[67] = 1;
        stageFlags[68] = 1;
        stageFlags[69] = 0;
        stageFlags[70] = 1;
        stageFlags[71] = 0;
        stageFlags[72] = 12;
        stageFlags[73] = 0;
        stageFlags[74] = 0;
        stageFlags[75] = 0;
        stageFlags[76] = 0;
        stageFlags[77] = 1;
        stageFlags[78] = 0;
        stageFlags[79] = 1;
        stageFlags[80] = 0;
        stageFlags[81] = 0;
        stageFlags[82] = 0;
        stageFlags[83] = 384;
        stageFlags[84] = 0;
        stageFlags[85] = 384;
        stageFlags[86] = 0;
        stageFlags[87] = 128;
        stageFlags[88] = 12;
        stageFlags[89] = 0;
        stageFlags[90] = 0;
        stageFlags[91] = 0;
        stageFlags[92] = 0;
        stageFlags[93] = 0;
        stageFlags[94] = 0;
        stageFlags[95] = 4096 + 32;
        stageFlags[96] = 0;
        stageFlags[97] = 0;
        stageFlags[98] = 0;
        stageFlags[99] = 64 + 16;
        resetSelections();
    }

    private static final void applyStageFlags()
    {
        int index = 0;
        long flags = stageFlags[screenId];
        while (flags != 0)
        {
            int condition;
            if (flags % 2 != 0 && ((condition = getEventCondition(index)) == 0 || checkCondition(condition)))
            {
                enqueue(index);
            }
            ++index;
            flags >>= 1;
        }
        int selection;
        if ((selection = selectionByScreen[screenId]) > 0 && selection > menuItemCount - 1)
        {
            selectionByScreen[screenId] = menuItemCount - 1;
        }
        activeSlot = -128;
        syncActiveSlot();
    }

    public static final void enqueue(int index)
    {
        int slot;
        int[] queue;
        int pos;
        if ((slot = getTableValue(1, index, 0)) == 2)
        {
            queue = menuItemIds;
            pos = menuItemCount;
            menuItemCount = pos + 1;
        }
        else
        {
            queue = slots;
            pos = slot;
        }
        queue[pos] = index;
    }

    public static final void dequeue(int index)
    {
        if (index == -128)
        {
            return;
        }
        int slot;
        if ((slot = getTableValue(1, index, 0)) == 2)
        {
            for (int pos = 0; pos < menuItemCount; ++pos)
            {
                if (menuItemIds[pos] == index)
                {
                    System.arraycopy(menuItemIds, pos + 1, menuItemIds, pos, menuItemIds.length - (pos + 1));
                    --menuItemCount;
                    return;
                }
            }
        }
        else
        {
            slots[slot] = -128;
        }
    }

    private static final boolean hasPending()
    {
        int index = 0;
        long flags = stageFlags[screenId];
        while (flags != 0)
        {
            int condition;
            if (flags % 2 != 0)
            {
                if ((condition = getEventCondition(index)) != 0 && !checkCondition(condition))
                {
                    if (isQueued(index))
                    {
                        return true;
                    }
                }
                else if (!isQueued(index))
                {
                    return true;
                }
            }
            ++index;
            flags >>= 1;
        }
        return false;
    }

    private static final boolean isQueued(int index)
    {
        int slot;
        if ((slot = getTableValue(1, index, 0)) == 2)
        {
            int found = 0;
            for (int pos = 0; pos < menuItemCount; ++pos)
            {
                if (menuItemIds[pos] == index)
                {
                    found = 1;
                    break;
                }
            }
            if (found == 0)
            {
                return false;
            }
            return true;
        }
        if (slots[slot] == index)
        {
            return true;
        }
        return false;
    }

    private static final void startStageTimer()
    {
        appClock.update();
        stageStartTime = getTime();
        int condition;
        if ((condition = getEventCondition(47)) == 0 || checkCondition(condition))
        {
            int timeout;
            periodEnd = (timeout = getTableValue(0, screenId, 2)) > 0 ? stageStartTime + timeout : Integer.MAX_VALUE;
        }
    }

    private static final void clearQueue()
    {
        menuItemCount = 0;
        for (int i = 0; i < slots.length; ++i)
        {
            slots[i] = -128;
        }
    }

    public static final int toFixed(int value)
    {
        return value << 12;
    }

    public static final int fromFixed(int value)
    {
        return value >> 12;
    }

    public static final MapObject getHead()
    {
        return headNode;
    }

    public static final void updateNodes()
    {
        stopNodeUpdate = false;
        MapObject node = headNode;
        while (node != null)
        {
            node.tick();
            if (stopNodeUpdate)
            {
                return;
            }
            node = node.findNextActive();
        }
    }

    public static final void drainNodes()
    {
        while (headNode != null)
        {
            headNode.removeFromMap();
        }
    }

    public static final void addNode(MapObject node)
    {
        registerNode(node);
        linkNode(node, null, headNode);
        node.activate();
    }

    public static final void removeNode(MapObject node)
    {
        unregisterNode(node);
        unlinkNode(node);
        node.deactivate();
    }

    public static final void linkNode(MapObject node, MapObject prev, MapObject next)
    {
        int layer = node.getLayer();
        while (next != null && next.getLayer() < layer)
        {
            prev = next;
            next = next.findNextActive();
        }
        while (prev != null && prev.getLayer() > layer)
        {
            next = prev;
            prev = prev.findPrevActive();
        }
        MapObject.link(prev, node);
        MapObject.link(node, next);
        if (prev == null)
        {
            headNode = node;
        }
    }

    public static final void unlinkNode(MapObject node)
    {
        if (node == headNode)
        {
            headNode = node.findNextActive();
        }
        MapObject.link(node.findPrevActive(), node.findNextActive());
    }

    // Negative cell values are object handles: handle -(n + 1) refers to boxes[n].
    public static final MapObject nodeFromHandle(byte handle)
    {
        return boxes[-(handle + 1)];
    }

    public static final void registerNode(MapObject node)
    {
        recycleNodes();
        allocHandle(node);
        ++nodeCount;
        storeNodeCell(node);
    }

    public static final void unregisterNode(MapObject node)
    {
        detachNode(node, node.getTileX(), node.getTileY());
        freeHandle(node);
        --nodeCount;
    }

    public static final void moveNode(MapObject node, long oldPos)
    {
        int fromX = worldToCell((int) (oldPos >> 32));
        int toX = node.getTileX();
        int fromY = worldToCell((int) oldPos);
        int toY = node.getTileY();
        if (toX != fromX || toY != fromY)
        {
            detachNode(node, fromX, fromY);
            storeNodeCell(node);
        }
    }

    private static final void recycleNodes()
    {
        // the handles are 0 to 126 (allocHandle): with 127 objects on the map, a new one makes room
        if (nodeCount < 127)
        {
            return;
        }
        MapObject node = getHead();
        while (node != null)
        {
            if (node.isSolid())
            {
                node.removeFromMap();
                return;
            }
            node = node.findNextActive();
        }
    }

    private static final void storeNodeCell(MapObject node)
    {
        int tileX = node.getTileX();
        int tileY = node.getTileY();
        node.anchorIndex = readCell(tileX, tileY);
        writeCell(tileX, tileY, node.tag);
    }

    private static final void detachNode(MapObject node, int x, int y)
    {
        MapObject current = findNode(x, y);
        MapObject prev = null;
        while (current != node)
        {
            current = (prev = current).getAnchor();
        }
        if (prev == null)
        {
            writeCell(x, y, node.anchorIndex);
        }
        else
        {
            prev.anchorIndex = node.anchorIndex;
        }
        node.anchorIndex = 0;
    }

    public static final int cellToWorld(int cell)
    {
        return cell * (24 << 11) + 24 * (1 << 10);
    }

    public static final long packPosition(int x, int y)
    {
        return (long) cellToWorld(x) << 32 | cellToWorld(y) & 0xFFFFFFFFL;
    }

    public static final int worldToCell(int world)
    {
        if (world < 0)
        {
            return (world - (24 << 11)) / (24 << 11);
        }
        return world / (24 << 11);
    }

    public static final boolean isInside(long pos)
    {
        int x = worldToCell((int) (pos >> 32));
        int y = worldToCell((int) pos);
        return x >= 0 && x < Main.mapWidth && y >= 0 && y < gridHeight;
    }

    public static final void setCell(int x, int y, byte value)
    {
        MapObject node;
        if ((node = findNode(x, y)) == null)
        {
            gridCells[y * Main.mapWidth + x] = value;
        }
        else
        {
            byte handle;
            while ((handle = node.anchorIndex) < 0)
            {
                node = nodeFromHandle(handle);
            }
            node.anchorIndex = value;
        }
        markTileDirty(x, y);
    }

    public static final MapObject findNode(int x, int y)
    {
        if (!(x >= 0 && x < Main.mapWidth && y >= 0 && y < gridHeight))
        {
            return null;
        }
        byte handle;
        if ((handle = gridCells[y * Main.mapWidth + x]) >= 0)
        {
            return null;
        }
        return nodeFromHandle(handle);
    }

    public static final byte getCellValue(int x, int y)
    {
        if (x >= 0 && x < Main.mapWidth && y >= 0 && y < gridHeight)
        {
            byte cell;
            if ((cell = gridCells[y * Main.mapWidth + x]) < 0)
            {
                return nodeFromHandle(cell).getAnchorSlot();
            }
            return cell;
        }
        return 0;
    }

    public static final byte getRawCell(int x, int y)
    {
        byte cell;
        if ((cell = gridCells[y * Main.mapWidth + x]) < 0)
        {
            return nodeFromHandle(cell).getAnchorSlot();
        }
        return cell;
    }

    private static final byte readCell(int x, int y)
    {
        if (x >= 0 && x < Main.mapWidth && y >= 0 && y < Main.gridHeight)
        {
            return gridCells[y * Main.mapWidth + x];
        }
        return 0;
    }

    private static final void writeCell(int x, int y, byte value)
    {
        Main.gridCells[y * Main.mapWidth + x] = value;
    }

    private static final void allocHandle(MapObject node)
    {
        while (boxes[nextHandle] != null)
        {
            ++nextHandle;
            if (nextHandle == 127)
            {
                nextHandle = 0;
            }
        }
        boxes[nextHandle] = node;
        node.tag = (byte) -(nextHandle + 1);
    }

    private static final void freeHandle(MapObject node)
    {
        boxes[-(node.tag + 1)] = null;
    }

    public static final void ensureBackBuffer()
    {
        if (backBuffer == null)
        {
            backBuffer = Image.createImage(144, 120);
            Main.backGraphics = backBuffer.getGraphics();
        }
    }

    public static final Graphics getBackGraphics()
    {
        return Main.backGraphics;
    }
    public static final void markAllDirty()
    {
        allDirty = true;
        markViewDirty();
    }

    public static final void markTileDirty(int x, int y)
    {
        if (isTileHidden(x, y))
        {
            return;
        }
        dirtyTiles[y % 10 * 12 + x % 12] = true;
        markViewDirty();
    }

    public static final void markViewDirty()
    {
        viewDirty = true;
    }

    public static final void drawView()
    {
        Graphics screen = Main.graphics;
        long pos = getViewCentre();
        int x = fromFixed((int) (pos >> 32)) - 64;
        int y = fromFixed((int) (pos & 0xFFFFFFFFL)) - 52;
        if (viewDirty)
        {
            paintDirtyTiles(x, y);
        }
        // The back buffer wraps around, so the view is drawn in up to four pieces.
        int bufferWidth = 144;
        int bufferHeight = 120;
        int tx = x % bufferWidth;
        int ty = y % bufferHeight;
        int rightSpan = bufferWidth - tx;
        int bottomSpan = bufferHeight - ty;
        drawPacked(281530819674216L);

        int w1 = 128 < rightSpan ? 128 : rightSpan;
        int h1 = 104 < bottomSpan ? 104 : bottomSpan;
        setClip(screen, 0, 0, w1, h1);
        screen.drawImage(Main.backBuffer, -tx, -ty, 20);
        if (bottomSpan < 104)
        {
            setClip(screen, 0, bottomSpan, w1, 104 - bottomSpan);
            screen.drawImage(Main.backBuffer, -tx, bottomSpan, 20);
        }
        if (rightSpan < 128)
        {
            setClip(screen, rightSpan, 0, 128 - rightSpan, h1);
            screen.drawImage(Main.backBuffer, rightSpan, -ty, 20);
        }
        if (rightSpan < 128 && bottomSpan < 104)
        {
            setClip(screen, rightSpan, bottomSpan, 128 - rightSpan, 104 - bottomSpan);
            screen.drawImage(Main.backBuffer, rightSpan, bottomSpan, 20);
        }
        popTransform();
    }

    private static final boolean needsTileDraw(int x, int y)
    {
        if (allDirty)
        {
            return true;
        }
        if (y >= bufferFirstRow && x >= bufferFirstCol && y < bufferFirstRow + 10 && x < bufferFirstCol + 12)
        {
            return dirtyTiles[y % 10 * 12 + x % 12];
        }
        return true;
    }

    private static final boolean isTileHidden(int x, int y)
    {
        if (y >= bufferFirstRow &&
                x >= bufferFirstCol && y < bufferFirstRow + 10 &&
                x < bufferFirstCol + 12)
        {
            return false;
        }
        return true;
    }

    private static int[] intBuffer = new int[72];
    private static final int[] chunkValues = new int[11];
    private static final byte[] chunkBytes = new byte[11];
    private static boolean pending;
    private static int chunkEnd = fourCC("IEND");
    private static int chunkPalette = fourCC("PLTE");
    private static int decodeWidth;
    private static int decodeHeight;
    private static int decodeOffset;
    private static int decodeStride;
    private static int decodeDepth;
    private static byte[][] dataBlocks = new byte[4][];
    private static int currentBlock = -1;
    private static int timerState;
    private int runState;
    private static byte[] emptyBytes = toBytes("");
    public static int ownedCursor;
    public static int freeCursor;
    public static int chosenColor;
    public static int chosenUpgrade;
    public static int menuCursor;
    private static volatile int threadTicks;
    private static int currentTrack;
    private static int trackVolume;
    private static int trackLoops;
    private static int nextTrack;
    private static int fadeStep;
    private static int shownScore;
    public static Drone player;
    private static byte[] recordData;
    private static byte[] recordHeader;
    private static byte[] settings;
    public static int settingsVersion;
    private static boolean[] modelOwned;
    private static boolean[] levelUnlocked;
    public static Drone[] menuActors;
    public static int[] menuActorX;
    public static int[] menuActorY;
    public static boolean menuActorsShown;
    public static int selectedActor;
    public static String[] menuActorLabels;
    public static int[] menuLabelOffsets;
    private static int lastActionTime;
    public static int[] lowPricePercent;
    public static final int[] maxPricePercent;
    public static int[] highPricePercent;
    public static int offerAmount;
    public static int dealScore;
    public static int offerUnit;
    public static byte offerColor;
    public static int raiseCount;
    public static byte[] priceTrend;
    public static int[] prices;
    public static int currentUnit;
    // Each unit takes 8 bytes; byte 6 is its ownership flag.
    private static byte[] unitData;
    public static int[] demandLimit;
    public static Drone[] team;
    public static int teamSize;
    public static MapObject[] levelObjects;
    public static int levelObjectCount;
    public static int levelMap;
    public static int stageCount;
    public static int stage;
    public static int phase;
    public static byte[] clubRounds;
    public static byte[] dealerVisits;
    public static int dealProgress;
    public static int dealResult;
    public static int stageScore;
    public static int hostDealer;
    public static boolean levelRunning;
    public static int levelRecord;
    private static byte[] replayData;
    private static byte[] ghostData;
    private static int replayLength;

    public static int countOwnedModels() {
        int count = 0;
        for (int i = 0; i < 12; i++) {
            if (modelOwned[i] && canonicalModel(i) == i) {
                count++;
            }
        }
        return count;
    }

    public static String ownedModelName(int index) {
        return getString(182 + ownedModelAt(index));
    }

    public static final int ownedModelAt(int index) {
        int found = -1;
        for (int i = 0; i < 12; i++) {
            if (modelOwned[i] && canonicalModel(i) == i && ++found == index) {
                return i;
            }
        }
        return 0;
    }

    public static int countUnlockedLevels() {
        int count = 0;
        for (int i = 0; i < 12; i++) {
            if (levelUnlocked[i]) {
                count++;
            }
        }
        return count;
    }

    public static String levelMapName(int index) {
        return getString(166 + getTableValue(14, unlockedLevelAt(index), 0));
    }

    public static final int unlockedLevelAt(int index) {
        int found = -1;
        for (int i = 0; i < 12; i++) {
            if (levelUnlocked[i] && ++found == index) {
                return i;
            }
        }
        return 0;
    }

    public static final void createMenuActors() {
        for (int i = 0; i <= 4; i++) {
            int model = canonicalModel(getTableValue(12, i, 2));
            menuActors[i] = new Drone(instance, 1, 3, i, canonicalClass(getTableValue(16, model, 0)));
            menuActors[i].assign(model, getTableValue(16, model, 7), 0);
        }
        for (int i = 5; i <= 7; i++) {
            menuActors[i] = new Drone(instance, 3, 3, i, canonicalClass(getTableValue(13, i - 5, 0)));
        }
        menuActors[8] = new Drone(instance, 4, 2, 8, -1);
    }

    public static final boolean isMenuActor(Drone vehicle) {
        for (int i = 0; i < 9; i++) {
            if (menuActors[i] == vehicle) {
                return true;
            }
        }
        return false;
    }

    public static final void showMenuActors() {
        if (!menuActorsShown) {
            if (menuActorLabels == null) {
                menuActorLabels = new String[9];
                menuLabelOffsets = new int[9];
                for (int i = 0; i < 9; i++) {
                    int textId;
                    if (i <= 4) {
                        menuLabelOffsets[i] -= getSpriteHeight(61 + 5 * getTableValue(16, canonicalModel(getTableValue(12, i, 2)), 0)) >> 1;
                        textId = 199 + i;
                    } else if (i >= 5 && i <= 7) {
                        menuLabelOffsets[i] -= getSpriteHeight(61 + 5 * canonicalClass(getTableValue(13, i - 5, 0))) >> 1;
                        textId = 204;
                    } else {
                        menuLabelOffsets[i] -= getSpriteHeight(143) >> 1;
                        textId = 205;
                    }
                    setTextBuffer(getString(147));
                    replacePlaceholder(textBuffer, 0, getString(textId));
                    menuActorLabels[i] = textBuffer.toString();
                }
            }
            for (int i = 0; i < menuActors.length; i++) {
                if (i >= 0 && i <= 4) {
                    int model = canonicalModel(getTableValue(12, i, 2));
                    menuActors[i].assign(model, getTableValue(16, model, 7), 0);
                    menuActors[i].setup(1, 3, i, canonicalClass(getTableValue(16, model, 0)));
                }
                menuActors[i].setTilePosition(menuActorX[i], menuActorY[i]);
                if (i <= 8) {
                    int dir = i <= 4 ? getTableValue(12, i, 3) : i <= 7 ? getTableValue(13, i - 5, 2) : 0;
                    menuActors[i].setTargetCell(menuActorX[i], menuActorY[i], dir);
                    menuActors[i].reset(getRotation(dir));
                }
            }
            menuActorsShown = true;
        }
    }

    public static final void hideMenuActors() {
        if (menuActorsShown) {
            for (int i = 0; i < menuActors.length; i++) {
                menuActors[i].removeFromMap();
            }
            menuActorsShown = false;
            selectedActor = -1;
        }
    }

    public static final boolean isNearPlayer(MapObject sprite) {
        return areNear(player, sprite);
    }

    public static final boolean areNear(MapObject first, MapObject second) {
        int dx = first.getTileX() - second.getTileX();
        if ((dx < 0 ? -dx : dx) <= 2) {
            int dy = first.getTileY() - second.getTileY();
            if ((dy < 0 ? -dy : dy) <= 2) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isInteractionReady() {
        if (menuActorsShown && clock.time > lastActionTime + 1500) {
            return true;
        }
        return false;
    }

    public static final void updateSelection() {
        if (isInteractionReady()) {
            selectedActor = -1;
            for (int i = 0; i < 9; i++) {
                if (isNearPlayer(menuActors[i])) {
                    selectedActor = i;
                    return;
                }
            }
        }
    }

    public static void onActionKey() {
        activateActor();
    }

    public static final boolean activateActor() {
        if (selectedActor != -1) {
            if (selectedActor >= 0 && selectedActor <= 4) {
                lastActionTime = clock.time;
                handleAction(56);
                return true;
            }
            if (selectedActor >= 5 && selectedActor <= 7) {
                lastActionTime = clock.time;
                handleAction(55);
                return true;
            }
            if (selectedActor == 8) {
                handleAction(54);
                return true;
            }
        }
        return false;
    }

    public static final void updatePriceTrends() {
        for (int i = 0; i < 5; i++) {
            priceTrend[i] = 0;
            if (dealerVisits[i] >= dealerVisitLimit[i]) {
                priceTrend[i] = 1;
            } else if (getScoreValue() > prices[i] * trendUpPercent[i] / 100) {
                priceTrend[i] = 1;
            } else if (getScoreValue() < prices[i] * trendDownPercent[i] / 100) {
                priceTrend[i] = -1;
            }
        }
    }

    public static final void randomizePrices() {
        if (isPriceLocked()) {
            return;
        }
        for (int i = 0; i < 5; i++) {
            prices[i] = getTableValue(12, i, 0) - 20 + randomBelow(40) + 1;
        }
        updatePriceTrends();
    }

    public static boolean canSellUnit() {
        if (countUnits(true) > 1) {
            return true;
        }
        return false;
    }

    public static boolean isPriceStable() {
        if (priceTrend[selectedActor] == 0) {
            return true;
        }
        return false;
    }

    public static boolean canRaiseOffer() {
        if (getMoney() > offerAmount << 1 && offerUnit == -1) {
            return true;
        }
        return false;
    }

    public static boolean canAffordOffer() {
        if (getMoney() >= offerAmount) {
            return true;
        }
        return false;
    }

    // Scales the amount by the dealer's price ratio (damped to a third) and rounds it down to the step.
    private static final int priceAdjusted(int amount, int step) {
        int price = prices[selectedActor];
        int ratio = maxPricePercent[selectedActor];
        if (getScoreValue() > 0) {
            ratio = 100 * price / getScoreValue();
        }
        if (ratio > maxPricePercent[selectedActor]) {
            ratio = maxPricePercent[selectedActor];
        }
        int result = amount * (ratio > 100 ? (ratio - 100) / 3 + 100 : 100 - (100 - ratio) / 3) / 100;
        return result - result % step;
    }

    public static void rememberOfferUnit() {
        currentUnit = offerUnit;
    }

    public static void startDeal() {
        rewardMoney = 0;
        rewardScore = 0;
        raiseCount = 0;
        offerUnit = -1;
        offerUnitColor = -1;
        dealScore = priceAdjusted(45, 10);
        if (selectedActor == 4) {
            dealScore = dealScore * 3 >> 1;
        }
        offerAmount = priceAdjusted(getTableValue(12, selectedActor, 1), 100);
    }

    public static boolean wonCarBet() {
        if (raceResult == 1 && offerUnit != -1) {
            return true;
        }
        return false;
    }

    public static void offerUnitTrade() {
        int model = getTableValue(12, selectedActor, 2);
        offerUnitColor = (byte) getTableValue(16, model, 7);
        offerUnit = getTableValue(16, canonicalModel(model), 0);
        offerAmount = 0;
        dealScore += 15;
    }

    public static void raiseOffer() {
        raiseCount++;
        offerAmount <<= 1;
    }

    public static boolean lostCarBet() {
        if (raceResult == 2 && offerUnit != -1) {
            return true;
        }
        return false;
    }

    public static boolean canRaiseAgain() {
        int limit = prices[selectedActor] > getScoreValue() ? 2 : 1;
        if (raiseCount < limit) {
            return true;
        }
        return false;
    }

    public static boolean isTradeWorthwhile() {
        if (isTradeUnitOwned()) {
            return false;
        }
        if (modelValue(canonicalModel(getTableValue(12, selectedActor, 2))) << 1 < currentUnitValue() * 3) {
            return false;
        }
        if (prices[selectedActor] * 9 > getScoreValue() * 10) {
            return true;
        }
        return false;
    }

    public static String offerText() {
        String amount = formatNumber(offerAmount);
        setTextBuffer(getString(98 + selectedActor));
        replacePlaceholder(textBuffer, 0, amount);
        return textBuffer.toString();
    }

    public static String dealerText() {
        return getString(93 + selectedActor);
    }

    public static String dealerReplyText() {
        return getString(113 + selectedActor);
    }

    public static String priceTrendText() {
        if (priceTrend[selectedActor] < 0) {
            return getString(103 + selectedActor);
        }
        return getString(108 + selectedActor);
    }

    public static boolean isTradeUnitOwned() {
        return isUnitOwned(getTableValue(16, canonicalModel(getTableValue(12, selectedActor, 2)), 0));
    }

    public static void payForDeal() {
        if (offerUnit != -1) {
            setUnitOwned(currentUnit, false);
            return;
        }
        setMoney(getMoney() - offerAmount);
    }

    public static final int writeUnits(byte[] data, int offset) {
        data[offset++] = (byte) currentUnit;
        System.arraycopy(unitData, 0, data, offset, 32);
        offset += 32;
        return offset;
    }

    public static final int readUnits(byte[] data, int offset) {
        currentUnit = data[offset++];
        System.arraycopy(data, offset, unitData, 0, 32);
        offset += 32;
        return offset;
    }

    public static final void resetUnits() {
        for (int i = 0; i < unitData.length; i++) {
            unitData[i] = 0;
        }
        unitData[22] = 2;
        unitData[30] = 2;
        for (int i = 0; i < 4; i++) {
            if (unitData[(i << 3) + 6] != 2) {
                unitData[(i << 3) + 6] = 1;
                break;
            }
        }
        selectFirstOwnedUnit();
    }

    public static final boolean isUnitOwned(int unit) {
        if (unitData[(unit << 3) + 6] == 1) {
            return true;
        }
        return false;
    }

    public static final void setUnitOwned(int unit, boolean owned) {
        unitData[(unit << 3) + 6] = (byte) (owned ? 1 : 0);
    }

    public static void selectOwnedUnit() {
        selectFirstOwnedUnit();
    }

    public static final void selectFirstOwnedUnit() {
        for (int i = 0; i < 4; i++) {
            currentUnit = i;
            if (currentUnitByte(6) == 1) {
                return;
            }
        }
    }

    public static final byte currentUnitByte(int index) {
        return unitData[(currentUnit << 3) + index];
    }

    public static final void setCurrentUnitByte(int index, byte value) {
        unitData[(currentUnit << 3) + index] = value;
    }

    public static final void setUnitByte(int unit, int index, byte value) {
        unitData[(unit << 3) + index] = value;
    }

    public static boolean canBuyColor() {
        if (colorPrice() > getMoney()) {
            return false;
        }
        return isNewColor();
    }

    public static final boolean isNewColor() {
        if (colorCursor != currentUnitByte(7)) {
            return true;
        }
        return false;
    }

    public static void selectOwnedByCursor() {
        currentUnit = ownedUnitAt(ownedUnitCursor);
    }

    public static boolean canBuyUpgrade() {
        if (upgradePrice() > getMoney()) {
            return false;
        }
        return isUpgradeAvailable();
    }

    public static final boolean isUpgradeAvailable() {
        byte level = currentUnitByte(chosenUpgrade);
        if (chosenUpgrade != 3 && chosenUpgrade != 4 && chosenUpgrade != 5) {
            if (level < 4) {
                return true;
            }
            return false;
        }
        if (level < 1) {
            return true;
        }
        return false;
    }

    public static boolean canBuyUnit() {
        if (unitPrice() <= getMoney()) {
            return true;
        }
        return false;
    }

    public static final int countUnits(boolean owned) {
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if (unitData[(i << 3) + 6] == (owned ? 1 : 0)) {
                count++;
            }
        }
        return count;
    }

    public static boolean ownsSeveralUnits() {
        if (countUnits(true) > 1) {
            return true;
        }
        return false;
    }

    public static boolean ownsFewUnits() {
        if (countUnits(true) < 2) {
            return true;
        }
        return false;
    }

    public static void sellUnit() {
        setMoney(getMoney() + currentUnitValue());
        for (int i = 0; i < 8; i++) {
            unitData[(currentUnit << 3) + i] = 0;
        }
        selectFirstOwnedUnit();
    }

    public static void buyUnit() {
        setMoney(getMoney() - unitPrice());
        currentUnit = freeUnitAt(freeCursor);
        for (int i = 0; i < 8; i++) {
            unitData[(currentUnit << 3) + i] = 0;
        }
        setCurrentUnitByte(6, (byte) 1);
    }

    public static void buyColor() {
        setCurrentUnitByte(7, (byte) colorCursor);
        setMoney(getMoney() - colorPrice());
    }

    public static void buyUpgrade() {
        setCurrentUnitByte(chosenUpgrade, (byte) (currentUnitByte(chosenUpgrade) + 1));
        setMoney(getMoney() - upgradePrice());
    }

    public static final int unitPrice() {
        return getTableValue(10, freeUnitAt(freeCursor), 0);
    }

    public static final int currentUnitValue() {
        int value = getTableValue(10, currentUnit, 0);
        for (int i = 0; i < 6; i++) {
            value += currentUnitByte(i) * getTableValue(11, i, 0) * getTableValue(10, currentUnit, 1) / 100;
        }
        return value * 60 / 100;
    }

    public static final int modelValue(int model) {
        int unitClass = canonicalClass(getTableValue(16, model, 0));
        int value = getTableValue(10, unitClass, 0);
        for (int i = 0; i < 6; i++) {
            value += getTableValue(16, model, 1 + i) * getTableValue(11, i, 0) * getTableValue(10, unitClass, 1) / 100;
        }
        return value * 60 / 100;
    }

    public static final int currentUnitModel() {
        int value = currentUnitValue();
        int first = currentUnit * 3;
        int last = currentUnit * 3 + 2;
        for (int model = first; model <= last; model++) {
            if (modelValue(model) > value) {
                return maxInt(model - 1, first);
            }
        }
        return last;
    }

    public static final int colorPrice() {
        return getTableValue(10, currentUnit, 2);
    }

    public static final int upgradePrice() {
        return getTableValue(11, chosenUpgrade, 0) * getTableValue(10, currentUnit, 1) / 100;
    }

    public static String unitPriceText() {
        String amount = formatNumber(unitPrice());
        setTextBuffer(getString(126 + freeUnitAt(freeCursor)));
        replacePlaceholder(textBuffer, 1, amount);
        return textBuffer.toString();
    }

    public static String colorPriceText() {
        String amount = formatNumber(colorPrice());
        setTextBuffer(getString(141));
        replacePlaceholder(textBuffer, 0, amount);
        return textBuffer.toString();
    }

    public static String sellPriceText() {
        String amount = formatNumber(currentUnitValue());
        setTextBuffer(getString(130 + currentUnit));
        replacePlaceholder(textBuffer, 1, amount);
        return textBuffer.toString();
    }

    public static String upgradePriceText() {
        String amount = formatNumber(upgradePrice());
        setTextBuffer(getString(134 + chosenUpgrade));
        replacePlaceholder(textBuffer, 1, amount);
        return textBuffer.toString();
    }

    public static void leaveShop() {
        closeShop();
        returnToTown();
    }

    // Maps classes 2 and 3 onto class 1.
    public static final int canonicalClass(int unitClass) {
        if (unitClass < 0) {
            unitClass = 0;
        }
        if (unitClass == 2) {
            unitClass++;
        }
        if (unitClass == 3) {
            unitClass--;
        }
        if (unitClass == 2) {
            unitClass--;
        }
        return unitClass;
    }

    // Maps models 6 to 11 onto models 3 to 5.
    public static final int canonicalModel(int model) {
        if (model < 0) {
            model = 0;
        }
        if (model >= 6 && model <= 8) {
            model += 3;
        }
        if (model >= 9 && model <= 11) {
            model -= 3;
        }
        if (model >= 6 && model <= 8) {
            model -= 3;
        }
        return model;
    }

    public static int ownedUnitCount() {
        return countUnits(true);
    }

    public static String ownedUnitName(int index) {
        return unitName(ownedUnitAt(index));
    }

    private static final int ownedUnitAt(int index) {
        int found = -1;
        for (int i = 0; i < 4; i++) {
            if (unitData[(i << 3) + 6] == 1 && ++found == index) {
                return i;
            }
        }
        return 0;
    }

    public static int freeUnitCount() {
        return countUnits(false);
    }

    public static String freeUnitName(int index) {
        return unitName(freeUnitAt(index));
    }

    private static final int freeUnitAt(int index) {
        int found = -1;
        for (int i = 0; i < 4; i++) {
            if (unitData[(i << 3) + 6] == 0 && ++found == index) {
                return i;
            }
        }
        return 0;
    }

    public static int upgradeSlotCount() {
        return 6;
    }

    public static int upgradeLevelInfo(int slot) {
        if (slot != 3 && slot != 4 && slot != 5) {
            return packBarInfo(1073741824, currentUnitByte(slot), 11658501);
        }
        return packBarInfo(268435456, currentUnitByte(slot), 11658501);
    }

    public static String upgradeName(int slot) {
        return getString(160 + slot);
    }

    public static int colorCount() {
        return 5;
    }

    public static int colorInfo(int index) {
        return packBarInfo(Integer.MIN_VALUE, 1, getTableValue(15, index, 0));
    }

    public static String colorName(int index) {
        return getString(194 + index);
    }

    public static final int writeBonuses(byte[] data, int offset) {
        for (int i = 0; i < 3; i++) {
            data[offset++] = clubRounds[i];
        }
        for (int i = 0; i < 5; i++) {
            data[offset++] = dealerVisits[i];
        }
        return offset;
    }

    public static final int readBonuses(byte[] data, int offset) {
        for (int i = 0; i < 3; i++) {
            clubRounds[i] = data[offset++];
        }
        for (int i = 0; i < 5; i++) {
            dealerVisits[i] = data[offset++];
        }
        return offset;
    }

    public static final void resetBonuses() {
        for (int i = 0; i < 3; i++) {
            clubRounds[i] = (byte) randomBelow(4);
        }
        for (int i = 0; i < 5; i++) {
            dealerVisits[i] = 0;
        }
    }

    public static final void clearLevel() {
        if (activeLevel != -1) {
            for (int i = 0; i < checkpointCount; i++) {
                if (checkpoints[i].active) {
                    checkpoints[i].removeFromMap();
                }
            }
            for (int i = 1; i < actorCount; i++) {
                racers[i].removeFromMap();
            }
            activeLevel = -1;
            selectedActor = -1;
        }
    }

    public static final void createTeam() {
        racers = new Drone[3];
    }

    public static final int lapCountFor(int type) {
        switch (type) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 2;
            default:
                return 1;
        }
    }

    public static final void startLevel(int level, int dealer, int model, boolean solo, int lane) {
        currentLevel = level;
        tier = dealer;
        // The place that set the race (dealers 0-4, clubs 5-7, -1 for none): recordWin/recordLoss
        // settle the deal or the club's prize by it.
        levelSlot = dealer;
        setMessage(null);
        actorCount = solo ? 1 : getTableValue(14, level, 1) + 1;
        if (actorCount > 3) {
            actorCount = 3;
        }
        trackIndex = getTableValue(14, level, 0);
        activeLevel = getTableValue(14, level, 2);
        checkpointCount = objectCountFor(trackIndex);
        raceResult = 0;
        activeCount = 1;
        preparedLevel = 0;
        lapCount = lapCountFor(activeLevel);
        if (racers[0] == null) {
            racers[0] = player;
            for (int i = 1; i < 3; i++) {
                racers[i] = menuActors[i];
            }
        }
        for (int i = 1; i < 3; i++) {
            racers[i].setup(2, 1, -1, 0);
        }
        int horizontal = levelSpawnDir(trackIndex, 0) != 0 && levelSpawnDir(trackIndex, 0) != 2 ? 0 : 1;
        int shift = (actorCount & 3) == 0 ? 60 : 0;
        player.prepare();
        player.loadStats();
        placePlayer(levelSpawnX(trackIndex, 0), levelSpawnY(trackIndex, 0), levelSpawnDir(trackIndex, 0),
                horizontal == 0 ? -shift : 0, horizontal != 0 ? -shift : 0);
        for (int member = 1; member < actorCount; member++) {
            int memberModel = canonicalModel(model);
            int color = tier > 4 ? (currentUnitByte(7) + member) % 5
                    : getTableValue(16, canonicalModel(getTableValue(12, tier, 2)), 7);
            if (member == 2) {
                memberModel = maxInt(model - 3, 0);
            } else if (member == 3) {
                memberModel = minInt((model + 2) / 3 * 3, 11);
            }
            racers[member].assign(memberModel, color, member == 0 ? lane : member == 2 ? lane - 1 : lane + 1);
            racers[member].prepare();
            int offsetX = 0;
            int offsetY = 0;
            if (horizontal != 0) {
                if (member == 1) {
                    offsetX = -(120 + shift);
                }
                if (member == 2) {
                    offsetX = 120 - shift;
                }
                if (member == 3) {
                    offsetX = 180;
                }
            } else {
                if (member == 1) {
                    offsetY = -(120 + shift);
                }
                if (member == 2) {
                    offsetY = 120 - shift;
                }
                if (member == 3) {
                    offsetY = 180;
                }
            }
            placeVehicle(racers[member], levelSpawnX(trackIndex, 0), levelSpawnY(trackIndex, 0), levelSpawnDir(trackIndex, 0), offsetX, offsetY);
        }
    }

    private static final int[] slotInts = new int[11];
    private static boolean dirtyFlag;
    private static int subMode = 0;
    private static int lastSelection = -1;
    private static boolean pendingFlag;
    public static int gameState;
    private static int iconCount;
    private static int imageHeight;
    private static long now;
    private static int labelCount;
    private static byte[] hintBytes = toBytes("");
    private static byte[] workBuffer = new byte[772];
    public static int pageIndex;
    private static int scrollX;
    private static int scrollY;
    private static int cellCount;
    private static int missCount;
    private static int scoreStep;
    public static boolean fullScreen;
    public static int selectedIndex;
    private static int rating;
    public static int[] levelValues;
    public static int earnedMoney;
    public static int earnedScore;
    public static int activeIndex;
    public static int[] colorInts;
    public static int lastIndex;
    public static int[] actionCodes;
    public static Drone[] racers;
    public static int actorCount;
    public static MapObject[] checkpoints;
    public static int checkpointSlots;
    public static int checkpointCount;
    public static int activeLevel;
    public static int currentLevel;
    public static int trackIndex;
    public static int activeCount;
    public static int raceResult;
    public static byte[] levelVariants;
    public static int rewardMoney;
    public static int rewardScore;
    public static int tier;
    public static int laps;
    public static int levelSlot;
    public static int lapStartTime;
    public static int clubWins;
    public static boolean gameInProgress;
    public static boolean thresholdNotified;
    private static int scoreValue;
    private static int money;
    private static String moneyText;
    private static String scoreText;
    public static boolean autoGas;
    private static int loadMask;
    private static int loadRequests;
    private static int loadStart;
    private static int loadCount;
    private static int frameDelay;
    private static byte[] stateBytes;
    private static int boxX;
    private static int boxY;
    private static int boxWidth;
    private static int boxHeight;
    private static int boxColor;

    public static final void resetCheckpoints(Drone racer, boolean initial) {
        for (int i = 0; i < checkpointSlots; i++) {
            int inRange = i < checkpointCount ? 1 : 0;
            racer.checkpointsPassed[i] = inRange == 0;
            if (inRange != 0 && racer.isPlayer() && initial) {
                checkpoints[i] = MapObject.createCheckpoint(instance, 8 + getCheckpointType(trackIndex, i), i);
                checkpoints[i].setTilePosition(getCheckpointX(trackIndex, i), getCheckpointY(trackIndex, i));
                checkpoints[i].setEnabled(false);
            }
        }
        if (initial) {
            racer.checkpointsPassed[0] = true;
        }
        if (racer.isPlayer()) {
            checkpoints[initial ? 1 : 0].setEnabled(true);
        }
        racer.checkpointsLeft = initial ? checkpointCount - 1 : checkpointCount;
    }

    public static final boolean isFinalCheckpoint(int index) {
        if (player.lapsLeft == 0 && player.checkpointsLeft == 1 && index == checkpointCount - 1) {
            return true;
        }
        return false;
    }

    public static final void checkCheckpoint(MapObject checkpoint) {
        for (int i = 0; i < actorCount; i++) {
            if (checkpoint.checkpointIndex == checkpointCount - racers[i].checkpointsLeft && collidesWith(checkpoint, racers[i])) {
                passCheckpoint(racers[i], checkpoint.checkpointIndex);
            }
        }
    }

    public static final void passCheckpoint(Drone racer, int index) {
        if (racer.checkpointsPassed[index]) {
            return;
        }
        // Checkpoints must be passed in order
        if (index != 0 && !racer.checkpointsPassed[index - 1]) {
            return;
        }
        int effectType = 20 + checkpoints[index].type - 8;
        racer.setTargetCell(getCheckpointX(trackIndex, index), getCheckpointY(trackIndex, index), getCheckpointType(trackIndex, index));
        racer.checkpointsPassed[index] = true;
        racer.checkpointsLeft--;
        if (racer.isPlayer() && index + 1 < checkpointCount && !racer.checkpointsPassed[index + 1]) {
            checkpoints[index + 1].setEnabled(true);
        }
        if (racer.checkpointsLeft == 0) {
            if (racer.lapsLeft == 0) {
                finishRace(racer);
                effectType = 25;
            } else {
                racer.lapsLeft--;
                resetCheckpoints(racer, false);
                if (racer.isPlayer()) {
                    if (racer.lapsLeft >= 0) {
                        String lapTime = getTimeText(clock.time - lapStartTime);
                        setTextBuffer(getString(151));
                        replacePlaceholder(textBuffer, 0, lapTime);
                        setMessage(textBuffer.toString());
                    }
                    lapStartTime = clock.time;
                }
                if (activeLevel == 4) {
                    checkElimination(racer.lapsLeft + 1);
                }
            }
        } else {
            racer.updateCheckpointDistance();
        }
        if (racer.isPlayer()) {
            checkpoints[index].setEnabled(false);
            MapObject.createAt(instance, effectType, checkpoints[index].position);
        }
    }

    public static final void checkElimination(int lapsLeft) {
        int found = -1;
        for (int i = 0; i < actorCount; i++) {
            if (racers[i].lapsLeft >= lapsLeft) {
                if (found != -1) {
                    found = -1;
                    break;
                }
                found = i;
            }
        }
        if (found >= 0) {
            if (racers[found] == player) {
                raceResult = 2;
                finishRace(player);
                return;
            }
            racers[found].advanceMode();
        }
    }

    public static final void removeRacer(Drone racer, int reason) {
        int position = 0;
        for (int i = 0; i < actorCount; i++) {
            if (racers[i] == racer) {
                position = i;
                break;
            }
        }
        Drone removed = racers[position];
        for (int i = position; i <= actorCount - 2; i++) {
            racers[i] = racers[i + 1];
        }
        racers[actorCount - 1] = removed;
        actorCount--;
        removed.deactivate();
        setMessage(getString(223 + reason));
    }

    public static final Drone findWinner() {
        int bestTime = Integer.MAX_VALUE;
        Drone winner = null;
        for (int i = 0; i < actorCount; i++) {
            if (racers[i].finishTime != 0 && racers[i].finishTime < bestTime) {
                bestTime = racers[i].finishTime;
                winner = racers[i];
            }
        }
        return winner;
    }

    public static final void finishRace(Drone racer) {
        racer.finishTime = clock.time;
        for (int i = 0; i < checkpointCount; i++) {
            checkpoints[i].setEnabled(false);
        }
        for (int i = 0; i < actorCount; i++) {
            racers[i].startCoasting();
        }
        if (inGame && raceResult == 0) {
            if (racer.isPlayer()) {
                recordWin();
            } else {
                recordLoss();
            }
        } else if (!inGame) {
            // A time trial, driven alone, ends when the player finishes: its time is a record.
            raceResult = 1;
            saveRecords();
        }
        int messageId = !inGame ? 153 : raceResult == 1 ? 152 : 150;
        String raceTime = getTimeText(findWinner().finishTime - statTime);
        setTextBuffer(getString(messageId));
        replacePlaceholder(textBuffer, 0, raceTime);
        setMessage(textBuffer.toString());
        handleAction(51);
    }

    public static void loseRace() {
        recordLoss();
    }

    private static final void recordLoss() {
        raceResult = 2;
        if (levelSlot < 0 || levelSlot > 4) {
            awardLoss(levelSlot);
        }
        saveRecords();
    }

    private static final void recordWin() {
        raceResult = 1;
        if (levelSlot >= 0 && levelSlot <= 4) {
            dealerVisits[levelSlot] = (byte) (dealerVisits[levelSlot] + 1);
            applyEarnings();
        } else {
            awardWin(levelSlot);
        }
        saveRecords();
    }

    public static final boolean isActive() {
        if (inGame && activeLevel != -1) {
            return true;
        }
        return false;
    }

    public static boolean checkActiveLevel() {
        return canPlay();
    }

    public static final boolean canPlay() {
        if (inGame && !isActive()) {
            return false;
        }
        return true;
    }

    public static void updatePlayer() {
        player.resetState();
    }

    public static final void awardWin(int slot) {
        clubWins++;
        setMoney(getMoney() + rewardMoney);
        setScoreValue(getScoreValue() + rewardScore);
        cycleVariant(slot);
    }

    public static final void awardLoss(int slot) {
        cycleVariant(slot);
    }

    private static final void cycleVariant(int slot) {
        if (slot >= 5 && slot <= 7) {
            int variant = slot - 5;
            clubRounds[variant] = (byte) (clubRounds[variant] + 1 & 3);
        }
    }

    public static void applyEarnings() {
        if (offerUnit != -1) {
            setUnitOwned(currentUnit, true);
            setUnitOwned(offerUnit, true);
            setUnitByte(offerUnit, 7, offerUnitColor);
        } else {
            setMoney(getMoney() + (offerAmount << 1));
        }
        setScoreValue(getScoreValue() + dealScore);
    }

    public static void countActiveActors() {
        activeCount = 1;
        for (int i = 1; i < actorCount; i++) {
            if (racers[i].outranks()) {
                activeCount++;
            }
        }
    }

    public static void freeMemory() {
        resetRepeat();
        clearCaches();
        System.gc();
    }

    public static final int writeState(byte[] bs, int pos) {
        bs[pos++] = (byte) (gameInProgress ? 1 : 0);
        int offset = writeLittleEndianInt(bs, writeLittleEndianInt(bs, pos, getMoney()), getScoreValue());
        bs[offset++] = (byte) (thresholdNotified ? 1 : 0);
        int next = writeRecords(bs, writeProgress(bs, offset));
        for (int slot = 0; slot < 5; slot++) {
            next = writeLittleEndianInt(bs, next, prices[slot]);
        }
        for (int slot = 0; slot < 5; slot++) {
            bs[next++] = priceTrend[slot];
        }
        return writeSettings(bs, writeLittleEndianInt(bs, next, clubWins));
    }

    public static final int readState(byte[] bs, int pos) {
        gameInProgress = bs[pos++] == 1;
        setMoney(bs[pos++] & 0xff | bs[pos++] << 8 & 0xff00 | bs[pos++] << 16 & 0xff0000 | bs[pos++] << 24 & ~0xffffff);
        setScoreValue(bs[pos++] & 0xff | bs[pos++] << 8 & 0xff00 | bs[pos++] << 16 & 0xff0000 | bs[pos++] << 24 & ~0xffffff);
        thresholdNotified = bs[pos++] == 1;
        int next = readRecords(bs, readProgress(bs, pos));
        for (int slot = 0; slot < 5; slot++) {
            prices[slot] = bs[next++] & 0xff | bs[next++] << 8 & 0xff00 | bs[next++] << 16 & 0xff0000 | bs[next++] << 24 & ~0xffffff;
        }
        for (int slot = 0; slot < 5; slot++) {
            priceTrend[slot] = bs[next++];
        }
        clubWins = bs[next++] & 0xff | bs[next++] << 8 & 0xff00 | bs[next++] << 16 & 0xff0000 | bs[next++] << 24 & ~0xffffff;
        return readSettings(bs, next);
    }

    public static final void resetSavedState() {
        gameInProgress = false;
        setMoney(10000);
        setScoreValue(0);
        thresholdNotified = false;
        resetItems();
        resetRecords();
        saveRecords();
        resetSettings();
        clubWins = 0;
    }

    public static boolean isLocked() {
        return false;
    }

    public static final int getScoreValue() {
        return scoreValue;
    }

    public static final String getScoreText() {
        if (scoreText == null) {
            scoreText = formatNumber(scoreValue);
        }
        return scoreText;
    }

    public static final void setScoreValue(int scoreValue) {
        Main.scoreValue = scoreValue;
        scoreText = null;
    }

    public static final int getMoney() {
        return money;
    }

    public static final String getMoneyText() {
        if (moneyText == null) {
            moneyText = formatNumber(money);
        }
        return moneyText;
    }

    public static final void setMoney(int money) {
        Main.money = money;
        moneyText = null;
    }

    // A win opens the level and the car model named in columns 3 and 4 of the row of table 14 of
    // the race just driven (currentLevel).
    public static boolean hasPendingUnlock() {
        if (raceResult != 1) {
            return false;
        }
        int item = getTableValue(14, currentLevel, 3);
        int reward = getTableValue(14, currentLevel, 4);
        if (isItemUnlocked(item) && (canonicalModel(reward) != reward || isRewardUnlocked(reward))) {
            return false;
        }
        return true;
    }

    public static final boolean isAboveThreshold() {
        if (getScoreValue() > prices[4]) {
            return true;
        }
        return false;
    }

    public static boolean shouldNotifyThreshold() {
        if (!thresholdNotified && isAboveThreshold()) {
            return true;
        }
        return false;
    }

    public static void markThresholdNotified() {
        thresholdNotified = true;
    }

    public static boolean isGameInProgress() {
        return gameInProgress;
    }

    public static boolean isInGame() {
        return inGame;
    }

    public static boolean isLevelMissing() {
        if (inGame && !canPlay()) {
            return true;
        }
        return false;
    }

    public static void prepareLevel() {
        offerAmount = 0;
        dealScore = 0;
        offerUnit = -1;
        offerUnitColor = -1;
        raiseCount = 0;
        int variant = selectedActor - 5;
        int levelId;
        preparedLevel = levelId = 12 + (variant << 2) + clubRounds[variant];
        tier = getTableValue(14, levelId, 2);
        laps = getTableValue(14, levelId, 1);
        if (laps + 1 > 3) {
            laps = 2;
        }
        int distance = getDistance();
        rewardMoney = 2000 + distance / 15 + (distance % 100 << 1) / 10;
        rewardMoney -= rewardMoney % 50;
        int base;
        int extra;
        if (tier == 1) {
            base = rewardMoney;
            extra = 250;
            rewardMoney = base + extra;
        } else if (tier == 2) {
            base = rewardMoney;
            extra = 350;
            rewardMoney = base + extra;
        } else if (tier == 3) {
            base = rewardMoney;
            extra = 550;
            rewardMoney = base + extra;
        } else if (tier >= 4) {
            base = rewardMoney;
            extra = 750;
            rewardMoney = base + extra;
        }
        rewardScore = 15 + 5 * (selectedActor - 5);
    }

    public static String getLevelDescription() {
        String reward = formatNumber(rewardMoney);
        setTextBuffer(getString(140));
        replacePlaceholder(textBuffer, 0, getString(206 + tier));
        replacePlaceholder(textBuffer, 1, String.valueOf(laps));
        replacePlaceholder(textBuffer, 2, reward);
        return textBuffer.toString();
    }

    public static String getUnlockDescription() {
        int item = getTableValue(14, currentLevel, 3);
        int reward = getTableValue(14, currentLevel, 4);
        if (item != 0 && !isItemUnlocked(item)) {
            textBuffer.setLength(0);
            textBuffer.append(getString(142));
            replacePlaceholder(textBuffer, 0, getString(166 + getTableValue(14, item, 0)));
            return textBuffer.toString();
        }
        textBuffer.setLength(0);
        textBuffer.append(getString(143));
        replacePlaceholder(textBuffer, 0, getString(182 + reward));
        return textBuffer.toString();
    }

    public static void applyUnlocks() {
        unlockItem(getTableValue(14, currentLevel, 3));
        unlockReward(getTableValue(14, currentLevel, 4));
    }

    public static void openLevelSelect() {
        showLevelMenu();
    }

    // Maps a flat index onto the auxiliary units, then the other racers, then the player
    public static final Drone racerAt(int index, int offset, int auxCount, int rivalCount) {
        if (index < offset + auxCount) {
            return menuActors[index - offset];
        }
        if (index < rivalCount + offset + auxCount) {
            return racers[index - offset - auxCount + 1];
        }
        return player;
    }

    public static final void resolveCollisions() {
        int auxCount = menuActorsShown ? 8 : 0;
        int rivalCount = activeLevel == -1 ? 0 : actorCount - 1;
        int total = 0 + auxCount + rivalCount + 0 + extraCount + 1;
        int changed = 1;
        restart: while (true) {
            int pending = changed;
            while (pending != 0) {
                pending = 0;
                for (int i = 0; i < total; i++) {
                    Drone first;
                    if ((first = racerAt(i, 0, auxCount, rivalCount)).enabled) {
                        int j = i + 1;
                        while (j < total) {
                            Drone second;
                            if (!(second = racerAt(j, 0, auxCount, rivalCount)).enabled || !collidesWith(first, second)) {
                                j++;
                                continue;
                            }
                            if (!first.collided) {
                                first.onCollision();
                            }
                            if (!second.collided) {
                                second.onCollision();
                            }
                            changed = 1;
                            continue restart;
                        }
                    }
                }
            }
            for (int i = 0; i < total; i++) {
                Drone unit;
                if ((unit = racerAt(i, 0, auxCount, rivalCount)).enabled && !unit.collided) {
                    unit.applyMove();
                }
            }
            return;
        }
    }

    public static final boolean isTileFree(int tileX, int tileY, Drone self, boolean withMargin) {
        int auxCount = menuActorsShown ? 8 : 0;
        int rivalCount = activeLevel == -1 ? 0 : actorCount - 1;
        int total = 0 + auxCount + rivalCount + 0 + extraCount + 1;
        for (int i = 0; i < total; i++) {
            MapObject other;
            if ((other = racerAt(i, 0, auxCount, rivalCount)) != self && other.enabled) {
                int margin = withMargin ? 1 : 0;
                int otherX = other.getTileX();
                int otherY = other.getTileY();
                if (other.enabled && otherX >= tileX - margin && otherX <= tileX + margin && otherY >= tileY - margin && otherY <= tileY + margin) {
                    return false;
                }
            }
        }
        return true;
    }

    // Coarse distance check on the packed position before the precise test
    public static final boolean collidesWith(Drone first, Drone second) {
        int dx = (int) (first.position >> 32) - (int) (second.position >> 32);
        int absDx = dx < 0 ? -dx : dx;
        int dy = (int) first.position - (int) second.position;
        if (absDx <= 82000 && (dy < 0 ? -dy : dy) <= 82000) {
            if (!first.collideWith(second) && !second.collideWith(first)) {
                return false;
            }
            return true;
        }
        return false;
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void toggleSound() {
        setVolume(getVolume() == 0 ? 1 : 0);
        markLayoutDirty(false);
    }

    public static void toggleAutoGas() {
        autoGas = !autoGas;
        Drone.cruising = false;
    }

    public static void resetRepeat() {
        loadRequests = 0;
    }

    public final void showInfo() {
        showInfoState();
    }

    public static void showInfoState() {
        inGame = true;
        resetDefaults();
        holdLoadingScreen(true);
    }

    public final void resumeGame() {
        resumeGameState();
    }

    public static void resumeGameState() {
        inGame = true;
        holdLoadingScreen(true);
    }

    public final void continueLoaded() {
        resumeGameCore();
    }

    public static void resumeGameCore() {
        gameInProgress = true;
        saveGameData();
        holdLoadingScreen(true);
    }

    public final void openMenu() {
        openMenuState();
    }

    public static void openMenuState() {
        markStartTime();
        saveGameData();
        holdLoadingScreen(true);
    }

    public final void openHelp() {
        openHelpState();
    }

    public final void openHelpState() {
        resetFlags();
        saveGameData();
        holdLoadingScreen(true);
    }

    public final void resetGameHandler() {
        resetGameState();
    }

    public static void resetGameState() {
        initFlags();
        resetSavedState();
        saveGameData();
        holdLoadingScreen(true);
    }

    public static void runTickLoop() {
        int loading = 1;
        tickLoopMask |= 1;
        if ((tickLoopMask & 0x20) != 32) {
            loadMask |= tickLoopMask;
            tickLoopMask = loadMask;
            loadStart = 148;
            loadCount = 140;
        }
        long started = System.currentTimeMillis();
        while (loading != 0) {
            try {
                if (loadCount == 0) {
                    if (ensureLoaded(tickLoopMask, -1, -1, true, true)) {
                        loading = !waitRemaining((int) (System.currentTimeMillis() - started)) ? 1 : 0;
                    }
                    continue;
                }
                if (ensureLoaded(tickLoopMask, loadStart, loadStart + loadCount - 1, true, true)) {
                    loading = !waitRemaining((int) (System.currentTimeMillis() - started)) ? 1 : 0;
                }
            } catch (Throwable t) {
                System.gc();
            }
        }
    }

    public static void resetLoading() {
        clearCaches();
        loadRequests = 0;
    }

    // Ignores the first request after a reset; otherwise loads the requested range
    private static final boolean runAction(int action, int start, int count) {
        loadRequests++;
        if (loadRequests <= 1) {
            return false;
        }
        int mask;
        if (((mask = action | 1) & 0x20) != 32) {
            loadMask |= mask;
            mask = loadMask;
            start = 148;
            count = 140;
        }
        try {
            if (count == 0) {
                if (ensureLoaded(mask, -1, -1, true, true)) {
                    return waitBrief(true);
                }
                return false;
            }
            if (!ensureLoaded(mask, start, start + count - 1, true, true)) {
                return false;
            }
            return waitBrief(true);
        } catch (Throwable t) {
            System.gc();
            return false;
        }
    }

    public final void resetOnStop() {
        resetRepeat();
        clearCaches();
    }

    public final void resetOnExit() {
        resetRepeat();
        clearCaches();
    }

    private static final int buildFlagMask() {
        return 0x6fc0 | 0x8000 | 0x1000 | 0x40 | 0x80 | 0x100 | 0x200 | 0x400 | 0x800 | 0x2000 | 0x4000;
    }

    public static void runActionDefault() {
        runAction(0, 0, 0);
    }

    public final void onResetRepeat() {
        resetRepeat();
    }

    public static void runActionBit32() {
        runAction(32, 0, 0);
    }

    public static void runActionSpecial() {
        runAction(-33, 148, 287);
    }

    public final void pauseGame() {
        pauseGameState();
    }

    public final void pauseGameState() {
        if (!active) {
            loadLevel(false);
        }
        if (inGame) {
            gameInProgress = true;
            saveGameData();
        }
        inGame = false;
        stopPlayer();
        holdLoadingScreen(false);
    }

    public final void onFlush() {
        onFlushState();
    }

    public static void onFlushState() {
        holdLoadingScreen(false);
    }

    public static void runActionMasked() {
        runAction(67108882, chooseHint(), 1);
    }

    public static void runFlaggedAction() {
        runAction(0xa | buildFlagMask(), 0, 0);
    }

    public final void clearMessage() {
        setMessage(null);
        closeAndReset();
    }

    public static void closeAndReset() {
        stopPlayer();
        loadLevel(true);
        restartStage();
        holdLoadingScreen(false);
    }

    public static void repeatFlaggedAction() {
        runAction(0xa | buildFlagMask(), 0, 0);
    }

    public final void onPlayTurn() {
        playTurn();
    }

    public static void playTurn() {
        if (inGame) {
            gameInProgress = true;
            saveGameData();
            int index = Main.selectedActor;
            loadLevel(false);
            if (index >= 0 && index <= 4) {
                int skill = minInt(2, minInt(1, dealerVisits[index - 0]) + raiseCount);
                skill += 0;
                int level = index - 0;
                if (dealerVisits[index - 0] != 0) {
                    level += 5;
                }
                startLevel(level, index, canonicalModel(getTableValue(12, index, 2)), false, skill);
            } else {
                int skill = 0;
                if (clubWins == 0) {
                    skill -= 2;
                } else if (clubWins <= 5) {
                    skill--;
                }
                startLevel(preparedLevel, index, canonicalModel(currentUnitModel()), false, skill);
            }
        } else {
            loadLevel(false);
            openSelection();
        }
        holdLoadingScreen(false);
    }

    // Keeps a loading screen up for at least 500 ms before handing over
    private static final void holdLoadingScreen(boolean wait) {
        if (wait && getElapsedTicks() < 500) {
            try {
                Thread.sleep(500 - getElapsedTicks());
            } catch (Throwable ignored) {}
        }
        System.gc();
        synchronized (lock) {
            handleAction(50);
        }
    }

    private static final boolean waitRemaining(int elapsed) {
        if (elapsed < 500) {
            try {
                Thread.sleep(500 - elapsed);
            } catch (Throwable ignored) {}
            return false;
        }
        System.gc();
        synchronized (lock) {
            handleAction(50);
        }
        return true;
    }

    private static final boolean waitBrief(boolean sync) {
        if (sync && getElapsedTicks() < 500) {
            try {
                Thread.sleep(200L);
            } catch (Throwable ignored) {}
            return false;
        }
        System.gc();
        synchronized (lock) {
            handleAction(50);
        }
        return true;
    }

    private static final void openSelection() {
        startLevel(unlockedLevelAt(menuChoice), -1, -1, true, -1);
    }

    private static final void resetDefaults() {
        resetSavedState();
    }

    public static int getBaseOffset() {
        return 0;
    }

    public static boolean isAvailable() {
        return true;
    }

	private static int stateCounter;
	private static boolean firstStart = true;
	private static int progressCounter = 0;
	private static Image[] imageCache;
	private static boolean suspended;
	public static boolean gameStarted;
	public static int cycleIndex;
	public static boolean debugMode;
	public static Timer timer;
	public static Drone[] actors;
	public static Drone[] secondaryActors;
	public static int cycleCount;
	public static int playState;
	public static boolean ImageState;
	public static int firstCol;
	public static int lastCol;
	public static int firstRow;
	public static int lastRow;
	public static int halfCell;
	public static int particleCount;
	public static int prevParticleCount;
	private static int extraCounter;

	public static void handleEvent(int eventId){
		switch(eventId){
		case 550:
			cycleIndex = (actorCount == 0) ? 0 : ((cycleIndex + 1) % actorCount);
			markAllDirty();
			return;
		case 26679:
			if(inGame){
				return;
			}
			raceResult = 0;
			finishRace(player);
			return;
		case 22131:
			if(!inGame){
				return;
			}
			if(racers[1] != null){
				raceResult = 0;
				finishRace(racers[1]);
				return;
			}
			break;
		case 2374:
			if(!inGame){
				return;
			}
			raceResult = 0;
			finishRace(player);
			return;
		case 14131:
			unlockAll();
			return;
		case 8820:
			setMoney(getMoney() + 100000);
			return;
		case 12899:
			setScoreValue(getScoreValue() + 100);
			restartStage();
			return;
		case 157299:
			showTileCoords = !showTileCoords;
			break;
		default:
			break;
		}
	}

	// The options' sound and vibration (vibrationOn), kept at the end of the saved game's record
	// (writeState / readState).
	public static int readSettings(byte[] buf, int offset){
		Main.setSoundOn((buf[offset++] != 0));
		Main.setVolume(buf[offset++]);
		vibrationOn = (buf[offset++] == 1);
		return offset;
	}
	public static int writeSettings(byte[] buf, int offset){
		buf[offset++] = (byte)(Main.isSoundOn() ? 1 : 0);
		buf[offset++] = (byte)Main.getVolume();
		buf[offset++] = (byte)(vibrationOn ? 1 : 0);
		return offset;
	}

	public static void resetSettings(){
		Main.setSoundOn(true);
		Main.setVolume(1);
		vibrationOn = false;
	}

	public static final void drawGradient(boolean isVertical, int startRGB, int endRGB){
		int length = isVertical ? screenHeight : Main.screenWidth;

		int startR = redOf(startRGB);
		int startG = greenOf(startRGB);
		int startB = blueOf(startRGB);
		// Only the end colour is masked per channel before extraction; the start colour is passed
		// whole to the same helpers.
		int endR = redOf(endRGB & 0xFF0000);
		int endG = greenOf(endRGB & 0xFF00);
		int endB = blueOf(endRGB & 0xFF);
		int diffR = endR - startR;
		int diffG = endG - startG;
		int diffB = endB - startB;
		int step_count = (length == 1) ? 5 : 10;
		// The step count never exceeds the length, so each band is at least one pixel; with 10
		// steps across 128 pixels bands alternate 12 and 13 wide.
		step_count = minInt(step_count, length);
		for(int i = 0; i < step_count; i++){
			// The step i never reaches step_count, so the end colour itself is never painted; the
			// last band stops one step short of it.
			int r = startR + (diffR * i / step_count);
			int g = startG + (diffG * i / step_count);
			int b = startB + (diffB * i / step_count);
			int color = packRgb(r, g, b);
			graphics.setColor(color);
			// one band per step, spanning the whole screen across the gradient direction
			if(isVertical){
				// Band edges are computed from i and i+1 separately so the bands tile the full
				// height with no gap or overlap despite integer division.
				graphics.fillRect(0, (screenHeight*i/step_count), Main.screenWidth, ((screenHeight*(i+1)/step_count) - (screenHeight*i/step_count)));
			}else{
				graphics.fillRect((Main.screenWidth*i/step_count), 0, ((Main.screenWidth*(i+1)/step_count) - (Main.screenWidth*i/step_count)), screenHeight);
			}
		}
	}

	public static final int blendColors(int a, int b){
		int startR = redOf(a);
		int startG = greenOf(a);
		int startB = blueOf(a);
		// Each channel moves half way toward b; the arithmetic shift rounds toward negative
		// infinity, so 10 toward 13 gives 11 but 13 toward 10 gives 11 as well.
		return packRgb(startR + ((redOf(b & 0xFF0000) - startR) >> 1), startG + ((greenOf(b & 0xFF00) - startG) >> 1), startB + ((blueOf(b & 0xFF) - startB) >> 1));
	}

	public static final int lerpColor(int stepCount, int interpolator, int startRGB, int endRGB){
		int startR = redOf(startRGB);
		int startG = greenOf(startRGB);
		int startB = blueOf(startRGB);
		int endR = redOf(endRGB & 0xFF0000);
		int endG = greenOf(endRGB & 0xFF00);
		int endB = blueOf(endRGB & 0xFF);
		int diffR = endR - startR;
		int diffG = endG - startG;
		int diffB = endB - startB;
		// The interpolator is expected in 0..stepCount; stepCount of zero throws
		// ArithmeticException.
		return packRgb(startR + (diffR*interpolator/stepCount), startG + (diffG*interpolator/stepCount), startB + (diffB*interpolator/stepCount));
	}

	public static final void drawColoredLine(int x1, int y1, int x2, int y2, int a, int b){
		graphics.setColor(blendColors(a, b));
		Main.drawLine(graphics, x1, y1, x2, y2);
	}

	public static final void drawTitleBar(boolean isPaused, boolean drawButtons){
		Graphics g = graphics;
		if(!isPaused){
			Main.drawPacked(193282048011L);
			Main.fillScreen(0);
			Main.popTransform();
			Main.drawPacked(193278115843L);
			Main.drawGradient(false, 0, 14191889);
			Main.popTransform();
			Main.drawPacked(16888691880755203L);
			Main.drawGradient(false, 14191889, 0);
			Main.popTransform();
			Main.drawPacked(219047919619L);
			Main.drawGradient(false, 0, 14191889);
			Main.popTransform();
			Main.drawPacked(16888717650558979L);
			Main.drawGradient(false, 14191889, 0);
			Main.popTransform();
			Main.drawPacked(193282048011L);
			g.setColor(5584904);
			g.fillRect(0, 9, screenWidth, 1);
			g.setColor(4073993);
			g.fillRect(0, 10, screenWidth, 1);
			Main.popTransform();
		}else{
			Main.drawPacked(193282048011L);
			g.setColor(0x000000);
			g.fillRect(0, 3, screenWidth, 3);
		}
		// a highlight sweeps across the bar once per 1000 ticks
		int progress = MapObject.currentTick() % 1000;
		// The highlight starts 22 pixels left of the screen and ends at its right edge, so its
		// whole width is off screen at both ends of the sweep.
		int x = -22 + (screenWidth + 11 + 11) * progress / 1000;
		Main.drawPackedAt(206159151107L, x, 0);
		Main.drawGradient(false, 0x000000, 0xFFFFFF);
		Main.popTransform();
		Main.drawPackedAt(3096430902968323L, x, 0);
		Main.drawGradient(false, 0xFFFFFF, 0x000000);
		Main.popTransform();
		if(drawButtons){
			Main.drawPacked(244821655560L);
			drawString(1, getString(213), 33);
			Main.popTransform();
		}
	}
	public static final int packBarInfo(int kind, int filled, int color){
		// The filled count takes bits 24 to 27; the kind (the top four bits) and the colour (the low
		// 24 bits) are ORed in unshifted, so they must not overlap those bits or each other.
		return (kind | (filled << 24) | color);
	}

	public static final void updateLayout(){
		long cached;

		// The cursor position is packed as two fixed-point halves, x in the high 32 bits and y in
		// the low 32 bits.
		cameraX = fromFixed((int)((cached = getViewCentre()) >> 32));
		cameraY = fromFixed((int)cached);
		// the view is centred on the camera; cells are 12 pixels wide
		viewLeft = (cameraX - 64);
		viewTop = (cameraY - 52);
		// Integer division truncates toward zero, so for a negative viewTop the first row rounds
		// up rather than down.
		firstRow = (viewTop/12);
		lastRow = cellsCovered(firstRow, viewTop, 104);
		firstCol = (viewLeft/12);
		lastCol = cellsCovered(firstCol, viewLeft, 128);
	}
	public static final void drawBoard(boolean isVisible){
		// The previous frame's count is kept so drawDebris can throttle using whichever of the two
		// frames is busier.
		prevParticleCount = particleCount;
		particleCount = 0;
		updateLayout();
		drawView();
		drawPacked(281530819674216L);
		// Board drawing below works in world pixels; this translate is undone, in reverse order,
		// before popTransform.
		graphics.translate(-viewLeft, -viewTop);
		if(isVisible){
			drawMapObjects();
		}
		computeLayout();
		drawSelectedActorLabel();
		drawIndicators();
		graphics.translate(viewLeft, viewTop);
		popTransform();
		graphics.setColor(0);
		// The frame is drawn after the transform is popped so it stays fixed on screen at the
		// view's 128 by 104 area plus one pixel.
		graphics.drawRect(0, 12, 129, 105);
	}
	private static final void computeLayout(){
		cellSize = 12;
		halfCell = cellSize >> 1;
		// With cellSize fixed at 12 both scroll offsets are always zero; they only matter if the
		// cell size differs from 12.
		scrollY = cameraY * cellSize/12 - cameraY;
		scrollX = cameraX * cellSize/12 - cameraX;
		drawCells(true);
	}
	private static final void drawMapObjects(){
		MapObject target = getHead();
		while(target != null){
			if(target.visible){
				target.draw();
			}
			target = target.findNextActive();
		}
	}

	public static final void drawDebris(int density, int centerX, int centerY, int range){
		particleCount += density;
		int maxCount = maxInt(prevParticleCount, particleCount);
		// fewer pieces per call when many are drawn in a frame
		if(maxCount > 3){
			// Example: with 3 requested and a busiest count of 9, only 1 piece is drawn; the
			// result is never below 1.
			density = maxInt(1, density * 3 / maxCount);
		}
		for(int i = 0; i < density; i++){
			// Offsets fall in -range/2 up to range - 1 - range/2, centred on the given point.
			int randX = randomBelow(range) - (range >> 1);
			int randY = randomBelow(range) - (range >> 1);
			drawLine(graphics, (centerX + randX), (centerY + randY), (centerX + randX + 2), (centerY + randY + 2));
		}
	}
	private static final void drawIcon(int x, int y, boolean active){
		int index = (active ? 141 : 142);
		drawSpriteMode(graphics, index, x, y, randomBelow(2));
	}
	private static final void drawHorizontalEdge(int x, int y, int length, boolean direction, boolean bright){
		int actualLength = length;
		if(!direction){
			actualLength = -actualLength;
		}
		graphics.setColor(bright ? 0x222222 : 0x111111);
		drawLine(graphics, x, y, (x + actualLength), y);
		graphics.setColor(bright ? 0x555555 : 0x444444);
		drawLine(graphics, x, (y + 1), (x + actualLength), (y + 1));
	}
	private static final void drawVerticalEdge(int x, int y, int length, boolean direction, boolean bright){
		int actualLength = length;
		if(!direction){
			actualLength = -actualLength;
		}
		graphics.setColor(bright ? 0x222222 : 0x111111);
		drawLine(graphics, x, y, x, (y + actualLength));
		graphics.setColor(bright ? 0x555555 : 0x444444);
		drawLine(graphics, (x + 1), y, (x + 1), (y + actualLength));
	}
	private static final boolean isBlockingTile(int tile){
		// Tiles 20 to 41 and tiles 1 and 8 count as blocking; every other value, including 0, does
		// not.
		if(((tile >= 20) && (tile <= 41))){
			return true;
		}else if(((tile == 1) || (tile == 8))){
			return true;
		}
		return false;
	}
	private static final void drawCornerEdges(int xt, int yt, int xc, int yc, boolean bright){
		// bit 0: right, bit 1: left, bit 2: up, bit 3: down
		int corner = 0;
		// Each neighbour is tested only when it lies inside the map on the left, right and top.
		if((xc + 1) < mapWidth){
			if(isBlockingTile(getCellValue((xc + 1), yc))){
				corner |= 1;
			}
		}
		if((xc - 1) >= 0){
			if(isBlockingTile(getCellValue((xc - 1), yc))){
				corner |= 2;
			}
		}
		if((yc - 1) >= 0){
			if(isBlockingTile(getCellValue(xc, (yc - 1)))){
				corner |= 4;
			}
		}
		// The downward test allows yc + 1 equal to mapHeight, one row beyond the right and left
		// bounds checks.
		if((yc + 1) <= gridHeight){
			if(isBlockingTile(getCellValue(xc, (yc + 1)))){
				corner |= 8;
			}
		}
		// With blocking neighbours on both sides a full-cell edge is drawn through the centre;
		// with one side only, a half edge runs toward it.
		if((corner & 3) == 3){
			drawHorizontalEdge((xt - halfCell), yt, cellSize, true, bright);
		}else if((corner & 1) != 0){
			drawHorizontalEdge(xt, yt, halfCell, true, bright);
		}else if((corner & 2) != 0){
			drawHorizontalEdge(xt, yt, halfCell, false, bright);
		}
		if((corner & 12) == 12){
			drawVerticalEdge(xt, (yt - halfCell), cellSize, true, bright);
		}else if((corner & 4) != 0){
			drawVerticalEdge(xt, yt, halfCell, false, bright);
		}else if((corner & 8) != 0){
			drawVerticalEdge(xt, yt, halfCell, true, bright);
		}
	}
	private static final void drawCornerTick(int type, int xt, int yt, int xc, int yc){
		int tickOffsetX = 0;
		int tickOffsetY = 0;
		if(type == 9){
			tickOffsetY = -1;
		}else if(type == 10){
			tickOffsetY = -1;
		}else if(type == 11){
			tickOffsetX = 1;
		}else if(type == 12){
			tickOffsetX = -1;
		}
		// three quarters of the way from (xt, yt) to (xc, yc)
		int xOffset = xt + ((xc - xt) * 3 >> 2) + tickOffsetX;
		int yOffset = yt + ((yc - yt) * 3 >> 2) + tickOffsetY;
		drawSpriteMode(graphics, 140, xOffset, yOffset, randomBelow(2));
	}

	private static final void drawIconAt(int x, int y, boolean active){
		drawIcon(x, y, active);
	}
	private static final void drawBlinkingTick(int x, int y, int xt, int yt, boolean blink, int type){
		if(blink){
			drawCornerTick(type, x, y, xt, yt);
		}
	}
	private static final void drawBevel(int xp, int yp, boolean bright, int mode){
		Graphics g = graphics;
		int rect1X = xp;
		int rect1Y = yp - 4;
		int rect1Length = 1;
		int rect1Width = 7;
		if(mode != 3){
			if(mode != 4){
				g.setColor((bright ? 7816209 : 5579264));
			}else{
				g.setColor((bright ? 2250137 : 13175));
			}
		}else{
			g.setColor((bright ? 2250137 : 13175));
		}
		if(mode != 4){
			if(mode != 6){
				g.fillRect(rect1X, rect1Y, rect1Length, rect1Width);
			}else{
				rect1X = xp - 4;
				rect1Y = yp;
				rect1Length = 7;
				rect1Width = 1;
				g.fillRect(rect1X, rect1Y, rect1Length, rect1Width);
			}
		}else{
			rect1X = xp - 4;
			rect1Y = yp;
			rect1Length = 7;
			rect1Width = 1;
			g.fillRect(rect1X, rect1Y, rect1Length, rect1Width);
		}
		int rect2X = xp - 1;
		int rect2Y = yp - 3;
		int rect2Length = 1;
		int rect2Width = 7;
		if(mode != 3){
			if(mode != 4){
				g.setColor((bright ? 16750882 : 14513920));
			}else{
				g.setColor((bright ? 5605597 : 3368635));
			}
		}else{
			g.setColor((bright ? 5605597 : 3368635));
		}
		if(mode != 4){
			if(mode != 6){
				g.fillRect(rect2X, rect2Y, rect2Length, rect2Width);
			}else{
				rect2X = xp - 3;
				rect2Y = yp + 1;
				rect2Length = 7;
				rect2Width = 1;
				g.fillRect(rect2X, rect2Y, rect2Length, rect2Width);
			}
		}else{
			rect2X = xp - 3;
			rect2Y = yp + 1;
			rect2Length = 7;
			rect2Width = 1;
			g.fillRect(rect2X, rect2Y, rect2Length, rect2Width);
		}
	}
	private static void drawTileBody(int xp, int yp, boolean bright, boolean blink, int tile, int xt, int yt){
		Graphics g = graphics;
		int entityDir = tile & 3;
		// Tile 20 is always vertical, 21 always horizontal; others follow the low two bits, where
		// 2 and 3 mean horizontal.
		boolean horizontal = (tile != 20) && ((tile == 21) || (entityDir == 2) || (entityDir == 3));
		if(horizontal){
			drawHorizontalEdge((xp - halfCell), yp, cellSize, true, bright);
		}else{
			drawVerticalEdge(xp, (yp - halfCell), cellSize, true, bright);
		}
		if((tile >= 22) && (tile <= 41)){
			int highlight;
			int shadow;
			if((tile >= 22) && (tile <= 25)){
				highlight = (bright ? 11180407 : 7762252);
				shadow = (bright ? 7829316 : 5788729);
			}else if((tile >= 26) && (tile <= 29)){
				highlight = (bright ? 7833634 : 5135638);
				shadow = (bright ? 5596689 : 2962957);
			}else if((tile >= 30) && (tile <= 33)){
				highlight = (bright ? 16750882 : 10641686);
				shadow = (bright ? 7816209 : 5517835);
			}else if((tile >= 34) && (tile <= 37)){
				highlight = (bright ? 2271982 : 1270154);
				shadow = (bright ? 1144746 : 1003633);
			}else{
				highlight = (bright ? 11180407 : 8943445);
				shadow = (bright ? 7829316 : 555522);
			}
			// m centres an 8-pixel stripe in the cell; with a 12-pixel cell it is 2, so the stripe
			// covers the half cell from start to base plus 4.
			int m = (cellSize - 8) >> 1;
			int start;
			int base;
			if(horizontal){
				start = (xp - halfCell) + m;
				base = xp;
			}else{
				start = (yp - halfCell) + m;
				base = yp;
			}
			int end = base + halfCell - m;
			// The one-pixel shift swaps which side gets the highlight and which the shadow,
			// depending on direction.
			int shiftX = (!horizontal && (entityDir == 0)) ? 1 : 0;
			int shiftY = (horizontal && (entityDir != 2)) ? 1 : 0;
			g.setColor(highlight);
			if(horizontal){
				drawLine(g, start, (yp + shiftY), end, (yp + shiftY));
			}else{
				drawLine(g, (xp + shiftX), start, (xp + shiftX), end);
			}
			g.setColor(shadow);
			if(horizontal){
				drawLine(g, start, (yp + 1 - shiftY), end, (yp + 1 - shiftY));
			}else{
				drawLine(g, (xp + 1 - shiftX), start, (xp + 1 - shiftX), end);
			}
			if((tile >= 38) && (tile <= 41) && blink){
				int maskX = 0;
				int maskY = 0;
				if(tile == 39){
					maskY = 1;
				}
				if(tile == 41){
					maskX = 1;
				}
				drawSpriteMode(g, 140, (xp + 1 - maskX), (yp + maskY), randomBelow(2));
			}
		}
	}

	private static final void drawCellContents(int mode, int cx, int cy, int screenX, int screenY, boolean blink, int wx, int wy, int px, int py){
		Graphics g = graphics;
		if(mode == 2){
			drawIconAt(px, py, true);
			return;
		}
		// Modes are tested in this order; values 9 to 12 are handled before the wider 20 to 41
		// range and before 8.
		if((mode >= 9) && (mode <= 12)){
			drawBlinkingTick(wx, wy, px, py, blink, mode);
			return;
		}
		if(mode == 8){
			drawCornerEdges(px, py, cx, cy, true);
			return;
		}
		// Modes 3, 4, 5 and 6 fall through to drawBevel; unlisted values outside the ranges draw
		// nothing.
		if((mode != 3) && (mode != 5) && (mode != 4) && (mode != 6)){
			if(mode == 1){
				g.setColor(10070715);
				drawDebris(3, wx, wy, 12);
				drawIcon(px, py, true);
				drawCornerEdges(px, py, cx, cy, true);
				return;
			}
			if((mode >= 20) && (mode <= 41)){
				drawTileBody(px, py, true, blink, mode, cx, cy);
				return;
			}
			if((mode >= 13) && (mode <= 19)){
				switch(mode){
				case 14:
					break;
				case 15:
					break;
				case 16:
					break;
				case 18:
					break;
				default:
					// Of modes 13 to 19 only 13, 17 and 19 draw a sprite, using ids 92, 96 and 98.
					drawSprite(g, (92 + mode - 13), wx, wy);
				}
			}
			return;
		}
		drawBevel(px, py, true, mode);
	}
	private static final void drawCells(boolean shouldDraw){
		// animated parts blink with bit 9 of the timer
		boolean blink = ((clock.time >> 9) & 1) == 0;
		int py = cellSize * firstRow - scrollY;
		int centerY = 0;
		for(int cy = firstRow; cy <= lastRow; ++cy){
			int px = cellSize * firstCol - scrollX;
			if(shouldDraw){
				// centerY is reset per row and filled at the first non-empty cell, since it
				// depends only on cy.
				centerY = -1;
			}
			for(int cx = firstCol; cx <= lastCol; ++cx){
				byte cell;
				// Cell value 0 is empty and is skipped without any drawing.
				if(shouldDraw && (cell = getCellValue(cx, cy)) != 0x00){
					if(centerY == -1){
						centerY = (cy * 12) + 6;
					}
					int centerX = (cx * 12) + 6;
					// The world centre is passed for both the centre and pixel arguments; px and
					// py are advanced but only the centres are used for drawing.
					drawCellContents(cell, cx, cy, px, py, blink, centerX, centerY, centerX, centerY);
				}
				px += cellSize;
			}
			py += cellSize;
		}
	}
	private static void drawCellFace(Graphics g, int cx, int cy, int kind, int px, int py, int size, int defaultTile){
		int neighbors = neighbourMask(cx, cy, kind, false);
		// Kinds 3 to 7 have their own fill colour; every other kind shares entry 6.
		if((kind >= 3) && (kind < 8)){
			g.setColor(wallColors[kind - 3]);
		}else{
			g.setColor(wallColors[6]);
		}
		g.fillRect(px, py, size, size);

		// If any two adjacent neighbour bits are both clear, the cell is drawn as a sprite, with
		// the mask passed as the fourth argument.
		if(((neighbors & 3) == 0) || ((neighbors & 6) == 0) || ((neighbors & 9) == 0) || ((neighbors & 12) == 0)){
			drawSpriteMode(g, defaultTile, px, py, neighbors);
			return;
		}
		if(((neighbors & 14) != 0) && ((neighbors & 1) == 0)){
			g.setColor(0x000000);
			g.fillRect(px, py, size, 2);
			g.setColor(0x333333);
			g.fillRect(px, (py + 2), size, 1);
			return;
		}
		if(((neighbors & 11) != 0) && ((neighbors & 4) == 0)){
			int edge = size - 2;
			g.setColor(0x000000);
			g.fillRect(px, (py + edge), size, 2);
			g.setColor(0x333333);
			g.fillRect(px, (py + edge - 1), size, 1);
			return;
		}
		if(((neighbors & 7) != 0) && ((neighbors & 8) == 0)){
			g.setColor(0x000000);
			g.fillRect(px, py, 2, size);
			g.setColor(0x333333);
			g.fillRect((px + 2), py, 1, size);
			return;
		}
		if(((neighbors & 13) != 0) && ((neighbors & 2) == 0)){
			int edge = size - 2;
			g.setColor(0x000000);
			g.fillRect((px + edge), py, 2, size);
			g.setColor(0x333333);
			g.fillRect((px + edge - 1), py, 1, size);
			return;
		}
		// Only a cell with all four neighbours set reaches the corner test.
		if(neighbors != 15){
			return;
		}

		// Corners 1 to 4 go clockwise from top left; any other value adds nothing to the plain
		// fill.
		int corner = firstOpenCorner(cx, cy, kind);
		if(corner == 1){
			g.setColor(0x333333);
			g.fillRect(px, py, 3, 3);
			g.setColor(0x000000);
			g.fillRect(px, py, 2, 2);
		}else if(corner == 2){
			int edge = size - 2;
			g.setColor(0x333333);
			g.fillRect((px + edge - 1), py, 3, 3);
			g.setColor(0x000000);
			g.fillRect((px + edge), py, 2, 2);
		}else if(corner == 3){
			int edge = size - 2;
			g.setColor(0x333333);
			g.fillRect((px + edge - 1), (py + edge - 1), 3, 3);
			g.setColor(0x000000);
			g.fillRect((px + edge), (py + edge), 2, 2);
		}else if(corner == 4){
			int edge = size - 2;
			g.setColor(0x333333);
			g.fillRect(px, (py + edge - 1), 3, 3);
			g.setColor(0x000000);
			g.fillRect(px, (py + edge), 2, 2);
		}
	}

    public static Graphics canvasGraphics;
    private static final byte[] byteSlots = new byte[11];
    private static final int[] intSlots = new int[11];
    private static boolean dirty;
    public static int state;
    private static long timestamp;
    private static boolean stopped;
    public static Drone currentActor;
    public static boolean menuShown;
    public static String statusMessage;
    private static boolean[] flags;
    public static boolean showIndicators;
    public static String[] actorLabels;
    public static int[] labelOffsets;
    public static byte[] actorStates;
    public static int[] highScores;
    public static int hintCategory;
    public static MapObject[] targets;
    public static int targetBase;
    public static int targetMode;
    private static int menuScroll;
    private static int hintGroup;
    private static int hintIndex;
    private static String[] scoreLines;

    // Each 4-bit group of mask selects which of the four rotated corner points get sprite frame 137 + layer.
    public static final void drawRotatedMarkers(int mask, int x, int y, int angle, int spread, int radius) {
        int angleA = 90 + angle + spread;
        int angleB = 90 + angle - spread;
        int scaledRadius = radius << 7;
        int dyB = sinScaled(angleB + 90, scaledRadius) >> 7;
        int dyA = sinScaled(angleA + 90, scaledRadius) >> 7;
        int dxB = sinScaled(angleB, scaledRadius) >> 7;
        int dxA = sinScaled(angleA, scaledRadius) >> 7;
        for (int layer = 0; layer <= 2; layer++) {
            int bits = mask >> (layer << 2);
            int frame = 137 + layer;
            if ((bits & 1) != 0) {
                drawSpriteMode(graphics, frame, x + dxA, y - dyA, randomBelow(2));
            }
            if ((bits & 2) != 0) {
                drawSpriteMode(graphics, frame, x + dxB, y - dyB, randomBelow(2));
            }
            if ((bits & 4) != 0) {
                drawSpriteMode(graphics, frame, x - dxB, y + dyB, randomBelow(2));
            }
            if ((bits & 8) != 0) {
                drawSpriteMode(graphics, frame, x - dxA, y + dyA, randomBelow(2));
            }
        }
    }

    public static final void drawActorOverlay(Drone actor, int x, int y, int heading, boolean showMarkers) {
        int angle = -(Drone.normalizeAngle(actor.heading) >> 2);
        int spread = actor.spread;
        int radius = actor.radius;
        if (showMarkers) {
            drawRotatedMarkers(3, x, y, angle, spread, radius);
            int markerX = x + sinScaled(heading + 90, 24);
            int markerY = y - sinScaled(heading, 24);
            graphics.setColor(10070715);
            if (actor.isHighlighted()) {
                drawDebris(3, markerX, markerY, 12);
            }
        }
    }

    public static final void drawActor(Drone actor, int transform, int kind, int frame, int heading, boolean showMarkers) {
        int x = fromFixed(actor.getXRaw());
        int y = fromFixed(actor.getYRaw());
        drawSpriteMode(graphics, 61 + kind * 5 + frame, x, y, transform);
        if (showMarkers) {
            drawActorOverlay(actor, x, y, heading, true);
        }
    }

    public static final void drawEntityWithRing(MapObject entity, int sprite, int transform, int color, int extraSize, int arcLength) {
        int x = fromFixed(entity.getXRaw());
        int y = fromFixed(entity.getYRaw());
        int rotation = clock.ticks % 1300 * 360 / 1300;
        graphics.setColor(color);
        int size = 12 + extraSize;
        for (int i = 0; i < 3; i++) {
            graphics.fillArc(x - (size >> 1), y - (size >> 1), size, size, (rotation + i * 120 + (120 - arcLength >> 1)) % 360, arcLength);
        }
        graphics.setColor(3355443);
        graphics.fillArc(x - 6, y - 6, 12, 12, 0, 360);
        drawSpriteMode(graphics, sprite, x, y, transform);
    }

    public static final void drawEntitySprite(MapObject entity, int sprite, int transform) {
        int x = fromFixed(entity.getXRaw());
        int y = fromFixed(entity.getYRaw());
        drawSpriteMode(graphics, sprite, x, y, transform);
    }

    public static final void drawActorSmoke(Drone actor) {
        if (actor.fireTimer == 0) {
            return;
        }
        int elapsed;
        int size = (elapsed = minInt(1000, maxInt(0, MapObject.currentTick() - actor.fireTimer))) * 1 >> 6;
        int x = fromFixed((int) (actor.position >> 32));
        int y = fromFixed((int) actor.position);
        for (int puff = 0; puff < 3 + elapsed / 300; puff++) {
            graphics.setColor(17527);
            graphics.fillArc(x - 6 - (size >> 1) + randomBelow(12), y - 6 - (size >> 1) + randomBelow(12), size, size, 0, 360);
        }
    }

    public static final void drawTile(Graphics graphics, int col, int row, int x, int y) {
        int type = getCellValue(col, row) & 0x3f;
        int frame = 0;
        int sprite = -1;
        switch (type) {
            case 1:
            case 55:
            case 56:
            case 57:
            case 58:
                sprite = 18;
                break;
            case 2:
            case 51:
            case 52:
            case 53:
            case 54:
                drawConnectedTile(graphics, col, row, x, y, 2, 17, false);
                return;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                drawCellFace(graphics, col, row, type, x, y, 12, 58);
                return;
            case 9:
                sprite = 22;
                break;
            case 10:
                sprite = 24;
                frame = tileTypeAt(col - 1, row) == 1 ? 1 : 0;
                break;
            case 11:
                drawConnectedTile(graphics, col, row, x, y, type, 21, false);
                return;
            case 12:
                drawConnectedTile(graphics, col, row, x, y, 2, 17, false);
                return;
            case 13:
                {
                    sprite = 28;
                    int left = tileTypeAt(col - 1, row);
                    int right = tileTypeAt(col + 1, row);
                    frame = left != 1 && left != 13 && left != 21 && left != 20 || right != 1 && right != 13 && right != 21 && right != 20 ? 0 : 1;
                    break;
                }
            case 14:
                sprite = 30;
                break;
            case 15:
                sprite = 30;
                frame = 1;
                break;
            case 16:
                sprite = 32;
                break;
            case 17:
                sprite = 32;
                frame = 1;
                break;
            case 18:
                sprite = 34;
                break;
            case 19:
                sprite = 34;
                frame = 1;
                break;
            case 20:
                sprite = 36;
                break;
            case 21:
                sprite = 36;
                frame = 1;
                break;
            case 22:
                {
                    byte variant;
                    if (((variant = tileVariantAt(col, row)) & ~0x7f) != 0) {
                        variant = -1;
                    }
                    drawConnectedTile(graphics, col, row, x, y, type, variant == 2 ? 39 : 17, false);
                    return;
                }
            case 23:
            case 24:
            case 25:
                drawConnectedTile(graphics, col, row, x, y, 2, 17, false);
                return;
            case 26:
                sprite = 18;
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                sprite = 18;
                break;
            case 35:
            case 36:
                sprite = 50;
                frame = type - 35;
                break;
            case 37:
            case 38:
                sprite = 52;
                frame = type - 37;
                break;
            case 39:
            case 40:
                sprite = 54;
                frame = type - 39;
                break;
            case 41:
                sprite = 56;
                break;
            case 42:
                sprite = 28;
                break;
            case 43:
            case 44:
            case 45:
            case 46:
                drawConnectedTile(graphics, col, row, x, y, 2, 17, false);
                return;
            case 47:
            case 48:
            case 49:
            case 50:
                drawSpriteMode(graphics, 19, x, y, 0);
                return;
            case 59:
                drawConnectedTile(graphics, col, row, x, y, 2, 17, false);
                return;
            default:
                break;
        }
        if (sprite != -1) {
            drawSpriteMode(graphics, sprite + 1, x, y, frame);
        }
        drawTileShadow(graphics, x, y, col, row, true);
    }

    // Shades the left/top edges where the neighbouring tile is a wall (types 3..8).
    private static final void drawTileShadow(Graphics graphics, int x, int y, int col, int row, boolean lighter) {
        int left = tileTypeAt(col - 1, row);
        int above = tileTypeAt(col, row - 1);
        int aboveLeft = tileTypeAt(col - 1, row - 1);
        graphics.setColor(lighter ? 2236962 : 1118481);
        if (left >= 3 && left <= 8) {
            graphics.fillRect(x, y, 3, 12);
        }
        if (above >= 3 && above <= 8) {
            graphics.fillRect(x, y, 12, 3);
        }
        if (aboveLeft >= 3 && aboveLeft <= 8) {
            graphics.fillRect(x, y, 3, 3);
        }
    }

    private static final void drawConnectedTile(Graphics graphics, int col, int row, int x, int y, int type, int sprite, boolean ignoreSameType) {
        int shape;
        if ((shape = neighbourMask(col, row, type, ignoreSameType)) == 15) {
            shape = 15 + cornerGap(col, row, type);
        }
        boolean lighter = (sprite & 1) != 0;
        drawSpriteMode(graphics, sprite, x, y, shape);
        drawTileShadow(graphics, x, y, col, row, lighter);
    }

    // Bit mask of connecting neighbours: 1 up, 2 right, 4 down, 8 left.
    private static final int neighbourMask(int col, int row, int type, boolean ignoreSameType) {
        int mask = 0;
        if (connects(col, row - 1, type, ignoreSameType)) {
            mask = 1;
        }
        if (connects(col + 1, row, type, ignoreSameType)) {
            mask |= 2;
        }
        if (connects(col - 1, row, type, ignoreSameType)) {
            mask |= 8;
        }
        if (connects(col, row + 1, type, ignoreSameType)) {
            mask |= 4;
        }
        return mask;
    }

    private static final int cornerGap(int col, int row, int type) {
        return firstOpenCorner(col, row, type);
    }

    private static final int firstOpenCorner(int col, int row, int type) {
        if (!connects(col - 1, row - 1, type, false)) {
            return 1;
        }
        if (!connects(col + 1, row - 1, type, false)) {
            return 2;
        }
        if (!connects(col + 1, row + 1, type, false)) {
            return 3;
        }
        if (!connects(col - 1, row + 1, type, false)) {
            return 4;
        }
        return 0;
    }

    private static final boolean connects(int col, int row, int type, boolean ignoreSameType) {
        int neighbour = tileTypeAt(col, row);
        if (!ignoreSameType && type == neighbour) {
            return true;
        }
        if (neighbour == 0) {
            return true;
        }
        switch (type) {
            case 2:
            case 22:
            case 23:
            case 24:
            case 25:
            case 43:
            case 44:
            case 45:
            case 46:
            case 51:
            case 52:
            case 53:
            case 54:
                if (neighbour >= 2 && neighbour <= 8 || neighbour >= 22 && neighbour <= 25 || neighbour >= 42 && neighbour <= 46 || neighbour >= 51 && neighbour <= 54 || neighbour == 39
                        || neighbour == 40 || neighbour == 35 || neighbour == 36 || neighbour == 11 || neighbour == 10 || neighbour == 59 || neighbour == 12) {
                    return true;
                }
                break;
            case 11:
                if (neighbour != 1 && (neighbour < 47 || neighbour > 58) && (neighbour < 3 || neighbour > 9) && neighbour != 35 && neighbour != 36) {
                    break;
                }
                return true;
            case 42:
                if (neighbour == 59) {
                    return true;
                }
                break;
            case 59:
                if (neighbour != 4 && neighbour != 42) {
                    break;
                }
                return true;
            default:
                break;
        }
        return false;
    }

    private static final void drawSelectedActorLabel() {
        if (isInteractionReady() && selectedActor >= 0) {
            int x = fromFixed(menuActors[selectedActor].getXRaw());
            int y = fromFixed(menuActors[selectedActor].getYRaw());
            drawString(1, menuActorLabels[selectedActor], x, y + menuLabelOffsets[selectedActor], 33);
        }
    }

    // Index of the last 12-pixel cell reached when extending length pixels from offset.
    private static int cellsCovered(int base, int offset, int length) {
        int rest;
        int cells = (rest = length - (12 - offset % 12)) / 12;
        if (rest % 12 != 0) {
            cells++;
        }
        return base + cells;
    }

    private static void drawIndicators() {
        if (menuActorsShown) {
            for (int i = 0; i < 9; i++) {
                Drone actor = menuActors[i];
                int indicatorColor = 0;
                if (i <= 4) {
                    indicatorColor = 16711680;
                } else if (i <= 7) {
                    indicatorColor = 255;
                } else if (i == 8) {
                    indicatorColor = 65280;
                }
                if (i >= 5 || priceTrend[i] == 0) {
                    drawEdgeIndicator(actor, indicatorColor, false);
                }
            }
        }
        if (activeLevel != -1) {
            for (int i = 1; i < actorCount; i++) {
                drawEdgeIndicator(racers[i], 16711680, false);
            }
            if (player.checkpointsLeft != 0) {
                drawEdgeIndicator(checkpoints[checkpointCount - player.checkpointsLeft], 65280, true);
            }
        }
    }

    // Marks an off-screen entity at the view border; the square shrinks with distance.
    private static void drawEdgeIndicator(MapObject entity, int color, boolean blink) {
        int x = fromFixed((int) (entity.position >> 32));
        int y = fromFixed((int) entity.position);
        int ownX = fromFixed((int) (player.position >> 32));
        int ownY = fromFixed((int) player.position);
        int distanceSq;
        int size = (distanceSq = (x - ownX) * (x - ownX) + (y - ownY) * (y - ownY)) >= 90000 ? 2 : distanceSq >= 32400 ? 4 : 6;
        int margin = 6 - size >> 1;
        int drawX = x;
        int drawY = y;
        int edges = 0;
        if (x < viewLeft + margin) {
            edges = 8;
            drawX = viewLeft + margin;
        }
        if (x > viewLeft + 128 - 0 - size - margin) {
            edges |= 2;
            drawX = viewLeft + 128 - 0 - 6 + margin;
        }
        if (y < viewTop + margin) {
            edges |= 1;
            drawY = viewTop + margin;
        }
        if (y > viewTop + 104 - 0 - size - margin) {
            edges |= 4;
            drawY = viewTop + 104 - 0 - 6 + margin;
        }
        if (edges != 0 && (!blink || distanceSq >= 32400 || distanceSq < 32400 && (getTime() >> 7 & 1) == 0)) {
            graphics.setColor(color);
            graphics.fillRect(drawX, drawY, size, size);
        }
    }

    // Draws a jittered spark between two packed positions, or in place when they are not in the same cell.
    public static final void drawSpark(int color, long from, long to) {
        int fromX = fromFixed((int) (from >> 32)) % 144;
        int fromY = fromFixed((int) from) % 120;
        int toX = fromFixed((int) (to >> 32)) % 144;
        int toY = fromFixed((int) to) % 120;
        int dx = fromX - toX;
        if ((dx < 0 ? -dx : dx) <= 12) {
            int dy = fromY - toY;
            if ((dy < 0 ? -dy : dy) <= 12) {
                if (fromX / 12 != toX / 12 || fromY / 12 != toY / 12) {
                    to = 0L;
                }
            } else {
                to = 0L;
            }
        } else {
            to = 0L;
        }
        Graphics graphics;
        if ((graphics = getBackGraphics()) != null) {
            graphics.setColor(color);
            for (int strand = 0; strand < 3; strand++) {
                int jitterX = randomBelow(2);
                int jitterY = randomBelow(2);
                int startX;
                int startY;
                int endX;
                int endY;
                if (to != 0L) {
                    startX = fromX + jitterX;
                    startY = fromY + jitterY;
                    endX = toX;
                    endY = toY;
                } else {
                    int endJitterX = randomBelow(2);
                    int endJitterY = randomBelow(2);
                    startX = fromX + jitterX;
                    startY = fromY + jitterY;
                    endX = fromX + endJitterX;
                    endY = fromY + endJitterY;
                }
                drawLine(graphics, startX, startY, endX, endY);
            }
        }
    }

    public static final void drawMenu(boolean selectedOnly) {
        drawPacked(377965641757L);
        int selected = getValueCursor();
        int count = getValueCount();
        if (selected < menuScroll) {
            menuScroll = selected;
        }
        if (selected >= menuScroll + 3) {
            menuScroll = selected - 3 + 1;
        }
        if (menuScroll + 3 > count) {
            menuScroll = maxInt(0, count - 3);
        }
        int visibleRows = minInt(3, getValueCount());
        for (int row = 0; row < visibleRows; row++) {
            drawMenuItem(row + menuScroll, row, selectedOnly);
        }
        if (menuScroll > 0) {
            drawScrollUp();
        }
        if (menuScroll < getValueCount() - 3) {
            drawScrollDown();
        }
        popTransform();
    }

    private static final void drawMenuHighlight() {
        fillScreen(382252417027L, 14894336);
        drawPacked(1407757135839238L);
        graphics.setColor(14894336);
        for (int i = 0; i < 4; i++) {
            drawLine(graphics, 0, i, screenWidth, screenHeight - (3 - i));
        }
        popTransform();
        drawPacked(2252194958671875L);
        drawGradient(false, 14894336, 14894336);
        popTransform();
    }

    private static final void drawMenuItem(int index, int row, boolean selectedOnly) {
        drawPackedAt(382260609033L, 0, row * 9);
        int isSelected = index == getValueCursor() ? 1 : 0;
        if (!selectedOnly || isSelected != 0) {
            int info;
            int kind = (info = getIndexedValue(index)) & 0xf0000000;
            if (isSelected != 0) {
                drawMenuHighlight();
            }
            if (kind != 0) {
                drawItemBar(info);
            }
            drawPacked(3659552660848650L);
            drawString(0, getValueLabel(index), 36);
            popTransform();
        }
        popTransform();
    }

    public static final void drawScrollArrow(boolean up) {
        Graphics g = Main.graphics;
        for (int i = 0; i < screenHeight; i++) {
            int left = (screenWidth >> 1) - i;
            int width = 1 + (i << 1);
            g.setColor(0);
            g.fillRect(left, up ? i : screenHeight - 1 - i, width, 1);
            if (i != screenHeight - 1 && 1 + (i - 2 << 1) > 0) {
                int innerLeft = (screenWidth >> 1) - (i - 2);
                int innerWidth = 1 + (i - 2 << 1);
                g.setColor(11658501);
                g.fillRect(innerLeft, up ? i : screenHeight - 1 - i, innerWidth, 1);
            }
        }
    }

    private static final void drawScrollUp() {
        drawPacked(33495908776214534L);
        drawScrollArrow(true);
        popTransform();
    }

    private static final void drawScrollDown() {
        drawPacked(33495990380593158L);
        drawScrollArrow(false);
        popTransform();
    }

    // Top nibble of info: bar kind / segment count, next nibble: filled segments, low 24 bits: colour.
    private static final void drawItemBar(int info) {
        int kind;
        int segments = (kind = info & 0xf0000000) >> 28;
        int filled = (info & 0xf000000) >> 24;
        int color = info & 0xffffff;
        if (kind == 536870912) {
            segments = 1;
            color = 2576797;
        }
        Graphics g = Main.graphics;
        drawPacked(26177567972196355L);
        g.setColor(1249810);
        if (kind == Integer.MIN_VALUE) {
            g.fillRect(0, 0, 17, screenHeight);
            g.setColor(color);
            g.fillRect(1, 0, 15, screenHeight);
        } else {
            g.fillRect(0, 0, 1 + (segments << 2), screenHeight);
            for (int i = 0; i < segments; i++) {
                if (i >= filled && kind != 536870912) {
                    color = 2576797;
                }
                g.setColor(color);
                g.fillRect(1 + (i << 2), 0, 3, screenHeight);
            }
        }
        popTransform();
        if (kind == 536870912 && filled != 0) {
            drawPacked(26459034358251525L);
            drawSprite(Main.graphics, 9, 0, screenHeight);
            popTransform();
        }
    }

    public static final void resetHint() {
        hintGroup = -1;
        hintIndex = -1;
    }

    public static final void drawHint() {
        int graphicId = 148 + hintGroup * 35 + hintIndex * 7;
        int x = screenWidth - getSpriteWidth(graphicId) >> 1;
        int y = (screenHeight - getSpriteHeight(graphicId)) * 9 / 10;
        drawSprite(graphics, graphicId, x, y);
    }

    private static final int hintGraphicId(int group, int index) {
        return 148 + group * 7 * 5 + 7 * index;
    }

    public static final int chooseHint() {
        hintGroup = currentUnit;
        // five hints a unit, 7 sprite ids apart: 148 + 3 * 35 + 4 * 7 = 281 stays below 288
        hintIndex = randomBelow(5);
        return hintGraphicId(hintGroup, hintIndex);
    }

    public static String getHighScoreText() {
        return buildHighScoreText();
    }

    public static String getHighScoreSummary() {
        return buildHighScoreText();
    }

    public static String getHighScoreMessage() {
        return buildHighScoreText();
    }

    // Builds the six-line score table with the current score inserted at its rank.
    private static final String buildHighScoreText() {
        int rank = 0;
        for (int i = 0; i < 5 && prices[i] < getScoreValue(); i++) {
            rank++;
        }
        for (int line = 0; line < 6; line++) {
            setTextBuffer(getString(146));
            int value;
            if (rank == line) {
                replacePlaceholder(Main.textBuffer, 0, getString(218));
                value = getScoreValue();
            } else {
                int scoreIndex = line;
                if (rank < line) {
                    scoreIndex--;
                }
                replacePlaceholder(Main.textBuffer, 0, getString(199 + scoreIndex));
                value = prices[scoreIndex];
            }
            replacePlaceholder(Main.textBuffer, 1, String.valueOf(value));
            scoreLines[line] = Main.textBuffer.toString();
        }
        setTextBuffer(getString(145));
        for (int line = 0; line < 6; line++) {
            replacePlaceholder(Main.textBuffer, line, scoreLines[5 - line]);
        }
        return Main.textBuffer.toString();
    }

    public static final void drawBackground() {
        drawPacked(8519706L);
        drawGradient(true, 0, 3158064);
        popTransform();
        drawTitleBand();
    }

    public static final void drawPanelBackground() {
        drawPacked(111677669427L);
        drawGradient(true, 3158064, 5395026);
        popTransform();
        drawPacked(330721001482L);
        drawGradient(true, 5395026, 5131854);
        popTransform();
    }

    public static final void drawHeaderFrame() {
        drawPacked(111677669437L);
        drawFrame(0);
        popTransform();
    }

    public static final void drawFooterFrame() {
        drawPacked(373670674463L);
        drawFrame(0);
        popTransform();
    }

    public static final void drawFooter(boolean notched) {
        drawPacked(373670674463L);
        drawGradient(true, 5131854, 0);
        popTransform();
        if (notched) {
            drawPacked(373670674463L);
            graphics.setColor(0);
            for (int i = 0; i < 5; i++) {
                drawLine(graphics, 0, i, 9 - i, i);
            }
            popTransform();
        }
    }

    public static final void drawFooterPanel() {
        drawPacked(330721001482L);
        drawGradient(true, 5131854, 5395026);
        popTransform();
        drawPacked(373670674463L);
        drawGradient(true, 5131854, 0);
        popTransform();
    }

    public static final void drawStatusMessage() {
        if (statusMessage != null) {
            drawPacked(1970384974118978L);
            drawWrappedText(graphics, 0, 0, screenWidth, screenHeight, statusMessage, 0, 1, 17);
            popTransform();
        }
    }

    public static boolean showTileCoords;
    private static byte[] costBytes;
    public boolean dirty2;
    public static int[] itemIds;
    public static int extraScore;
    public static int[] colorInts2;
    public static int cursor;
    public static int lapCount;
    public static boolean buttonPressed;
    public static boolean vibrationOn;
    private static byte[] bufferA;
    private static byte[] aboutBytes;
    private static int shownBoostsUsed;
    private static int shownPlace;
    private static int shownMoney;
    public static int shownListCursor;

    public static final void drawScrollingBars() {
        drawPacked(111677669401L);
        drawGradient(true, 3158064, 5395026);
        popTransform();

        drawPacked(111677669401L);
        drawBars(storeNameBytes, 3355443, getElapsedTicks() / 13);
        drawBars(storeBytes, 0, getElapsedTicks() / 5);
        popTransform();
    }

    // Bars scroll horizontally and wrap around at the right screen edge.
    private static final void drawBars(byte[] data, int color, int offset) {
        Graphics g = graphics;
        g.setColor(color);
        int x = screenWidth * (256 - offset % 255) >> 8;
        int pos = 0;

        for (int i = 0; i < 10; i++) {
            int barWidth = screenWidth * data[pos++] >> 8;
            int barHeight = screenWidth * data[pos++] >> 8;
            int y = screenHeight - barHeight;

            if (x < screenWidth) {
                g.fillRect(x, y, barWidth, barHeight);
            }

            if (x + barWidth > screenWidth) {
                g.fillRect(x - screenWidth, y, barWidth, barHeight);
            }

            x += barWidth;
        }

    }

    public static final void drawSeparator() {
        drawPacked(25778323549L);
        drawSprite(graphics, 15, screenWidth >> 1, 0);
        popTransform();
    }

    public static final void drawHintBox() {
        setClipRect(0, 7, 130, 80);
        drawHint();
        popTransform();
    }

    public static final void showMessage(String text) {
        drawPacked(844429233356811L);
        drawString(3, text, 36);
        popTransform();
    }

    // Redraws only the HUD parts whose values changed, or all of them when forced.
    public static final void updateHud(boolean force) {
        if (lapCount > 1 && (force || player.lapsLeft != shownLapsLeft)) {
            drawPacked(844429227261961L);

            if (!force) {
                fillScreen(0);
            }

            charBuffer[0] = (char) (lapCount - player.lapsLeft + '0');

            if (charBuffer[1] == '\0') {
                charBuffer[1] = getString(216).charAt(0);
            }

            charBuffer[2] = (char) (lapCount + '0');
            drawText(0, graphics, charBuffer, 0, 3, 0, screenHeight, 36);
            shownLapsLeft = player.lapsLeft;
            popTransform();
        }

        if (force || player.boostsUsed != shownBoostsUsed) {
            drawPacked(15199665923751941L);

            if (!force) {
                fillScreen(0);
            }

            for (int i = 0; i < player.maxBoosts; i++) {
                int spriteId = 7;

                if (i >= player.maxBoosts - player.boostsUsed) {
                    spriteId = 8;
                }

                drawSprite(graphics, spriteId, i * 5 + (i - 1), 0);
            }

            shownBoostsUsed = player.boostsUsed;
            popTransform();
        }

        countActiveActors();
        if (checkpointSlots > 1 && (force || activeCount != shownPlace)) {
            drawPacked(26458652107997193L);

            if (!force) {
                fillScreen(0);
            }

            drawString(0, new StringBuffer().append(getString(219 + activeCount - 1)).append("").toString(), 40);
            shownPlace = activeCount;
            popTransform();
        }

    }

    public static final void updateStatus(boolean compact, boolean force) {
        if (compact && gameInProgress) {
            if (force) {
                drawString(0, getString(214), 33);
                return;
            }

        } else {
            if (force || getScoreValue() != shownScore) {
                drawPacked(844429228834825L);

                if (!force) {
                    fillScreen(0);
                }

                drawString(0, getScoreText(), 36);
                shownScore = getScoreValue();
                popTransform();
            }

            if (force || getMoney() != shownMoney) {
                drawPacked(19703252668514313L);

                if (!force) {
                    fillScreen(0);
                }

                drawString(0, getMoneyText(), 40);
                shownMoney = getMoney();
                popTransform();
            }

        }
    }

    public static final void refreshScreen(boolean compact) {
        boolean full = isFullRepaint();
        drawPacked(8519693L);

        if (full) {
            fillScreen(0);
        }

        drawPacked(844429233356811L);

        if (activeLevel != -1) {
            updateHud(full);
        } else if (inGame && activeLevel == -1) {
            updateStatus(compact, full);
        }

        popTransform();
        popTransform();
    }

    public static final void drawCurrentScreen(boolean staticOnly) {
        TextPager pager = currentPager();
        drawPacked(2533390761656408L);

        if (pager != null) {
            pager.draw(graphics);
        }

        popTransform();

        if (staticOnly) {
            drawStatic();
            return;
        }

        if (pager != null && TextPager.hasPreviousPage()) {
            drawPacked(33495633898307590L);
            drawScrollArrow(true);
            popTransform();
        }

        if (pager != null && TextPager.hasNextPage()) {
            drawPacked(33495990380593158L);
            drawScrollArrow(false);
            popTransform();
        }

    }

    public static final void redrawScreen() {
        TextPager pager;
        if ((pager = currentPager()) != null) {
            drawPacked(3096607002918939L);
            pager.draw(graphics);
            popTransform();
            drawStatic();
        }

    }

    public static final void fillScreen(long layout, int color) {
        drawPacked(layout);
        fillScreen(color);
        popTransform();
    }

    private static final void drawDiagonalUp(long layout, int color) {
        drawPacked(layout);
        graphics.setColor(color);
        drawLine(graphics, 0, screenHeight - 1, screenWidth - 1, 0);
        popTransform();
    }

    private static final void drawDiagonalDown(long layout, int color) {
        drawPacked(layout);
        graphics.setColor(color);
        drawLine(graphics, 0, 0, screenWidth, screenHeight);
        popTransform();
    }

    private static final void drawGradientRect(long layout, int color, int shadeColor) {
        drawPacked(layout);
        drawGradient(false, color, shadeColor);
        popTransform();
    }

    public static final void drawMenuBackdrop(boolean simple) {
        fillScreen(399432220673L, 9226794);
        drawDiagonalUp(1126277864292357L, 9226794);
        drawGradientRect(2533648460480513L, 9226794, 4221986);
        if (!simple) {
            fillScreen(1126299346075649L, 2576797);
            drawDiagonalUp(32370008868978691L, 2576797);
            fillScreen(33214429504733185L, 2576797);
            drawDiagonalUp(32088572546973699L, 1519709);
            drawDiagonalDown(32088589726842883L, 1519709);
            fillScreen(32932993182990337L, 1519709);
            fillScreen(32933027542728705L, 1519709);
            fillScreen(438095183873L, 2576797);
            fillScreen(1126376655486977L, 2114433);
            drawDiagonalDown(32370103358259203L, 2114433);
            fillScreen(33214541173882881L, 2114433);
        }

        fillScreen(476741632001L, 1137629);
        drawDiagonalDown(1126380943507461L, 1137629);
        drawGradientRect(2533777309499393L, 1137629, 1325171);
    }

    public static final void drawTitleBand() {
        drawPacked(30073290771L);
        drawPacked(3096246219112455L);
        drawGradientBand(0, 0, screenWidth, screenHeight, 1978652, 3510315);
        popTransform();
        drawGradientRect(5066601127739393L, 3510315, 1978908);
        fillScreen(30065360897L, 1388123);
        drawDiagonalDown(2533309150658568L, 1388123);
        drawDiagonalUp(73014706180L, 1387344);
        drawGradientRect(1125968634576897L, 1387344, 1075199);
        fillScreen(107374510081L, 1059154);
        drawDiagonalUp(1407465078128644L, 1059154);
        drawGradientRect(2533360697671681L, 1059154, 873423);
        popTransform();
    }

    public static final void drawMenuWithBackdrop(boolean unchanged) {
        if (!unchanged) {
            drawMenuBackdrop(false);
        }

        drawMenu(unchanged);
    }

    public static final void drawControls() {
        drawPacked(506814660620L);
        fillScreen(0);
        drawPacked(844936039432202L);
        drawString(0, getLeftSoftLabel(), 36);
        drawString(0, getRightSoftLabel(), 40);
        popTransform();
        popTransform();
    }

    public static final void showTitle(String text) {
        if (text == null) {
            return;
        }

        drawPacked(3659505416470538L);
        drawString(3, text, 36);
        popTransform();
    }

    public static final void drawStatic() {
        TextPager pager;
        if ((pager = currentPager()) != null && (!TextPager.isReady() || TextPager.hasNextPage())) {
            drawPacked(16607521842855939L);
            // Pulse the color back and forth over a 4 second cycle.
            int phase;
            if ((phase = getElapsedTicks() % 4000) > 2000) {
                phase = 4000 - phase;
            }

            graphics.setColor(lerpColor(2000, phase, 16777215, 7829367));
            graphics.fillRect(0, 0, screenHeight, screenHeight);
            graphics.fillRect(screenHeight + 1, 0, screenHeight, screenHeight);
            graphics.fillRect((screenHeight << 1) + 2, 0, screenHeight, screenHeight);
            popTransform();
        }
    }

    public static final void drawCaption(String text) {
        drawPacked(562954249175053L);
        drawSprite(graphics, 6, 6, 6);
        popTransform();
        drawPacked(4222128949297161L);
        drawString(3, text, 36);
        popTransform();
        drawPacked(20266202621870089L);
        drawString(0, getMoneyText(), 40);
        popTransform();
    }

    public static final void drawPlayField() {
        if (isFullRepaint()) {
            clearOverlay();
            drawControls();
        }

        refreshScreen(true);
        drawBoard(true);
        drawStatusMessage();
        if (showTileCoords) {
            drawPacked(281530819674216L);
            drawString(1, new StringBuffer().append(player.getTileY()).append("").append(player.getTileX()).toString(), 0);
            popTransform();
        }

    }

    public static final void clearOverlay() {
        drawPacked(8519810L);
        fillScreen(0);
        popTransform();
    }

    public static final void clearPrompt() {
        drawPacked(326426034177L);
        fillScreen(0);
        popTransform();
    }

    public static final void showPrompt(String text, boolean framed) {
        if (isFullRepaint()) {
            clearOverlay();
            refreshScreen(false);
            drawBoard(framed);
            drawControls();
        }

        boolean unchanged;
        if (!isFullRepaint() && getValueCursor() == shownListCursor) {
            unchanged = true;
        } else {
            shownListCursor = getValueCursor();
            drawFooterPanel();
            clearPrompt();
            showTitle(text);
            unchanged = false;
        }

        drawMenuWithBackdrop(unchanged);
    }

    public static final void showStatus(String text) {
        if (isFullRepaint()) {
            refreshScreen(false);
            drawBoard(true);
            drawControls();
        }

        drawFooterPanel();
        clearPrompt();
        showTitle(text);
        drawMenuBackdrop(true);
        drawPacked(3096607002918939L);
        int slot;
        String value;
        // raceResult 2: the race was lost.
        if (offerUnit != -1) {
            int scoreBase = getScoreValue() + (raceResult == 2 ? 0 : -(rewardScore + dealScore));
            String scoreText = formatValueText(scoreBase + sinScaled(90 * (maxInt(300, minInt(1800, getRemainingTicks())) - 300) / 1500, getScoreValue() - scoreBase));
            setTextBuffer(getString(raceResult == 2 ? 159 : 156));
            slot = 1;
            value = scoreText;
        } else {
            int moneyBase = getMoney() + rewardMoney * (raceResult == 2 ? 0 : -1) + offerAmount * (raceResult == 2 ? 1 : -2);
            int scoreBase = getScoreValue() + (raceResult == 2 ? 0 : -(rewardScore + dealScore));
            int scoreStep = sinScaled(90 * (maxInt(1950, minInt(3450, getRemainingTicks())) - 1950) / 1500, getScoreValue() - scoreBase);
            int moneyStep = sinScaled(90 * (maxInt(300, minInt(1800, getRemainingTicks())) - 300) / 1500, getMoney() - moneyBase);
            String scoreText = formatValueText(scoreBase + scoreStep);
            String moneyCounted = formatNumber(moneyBase + moneyStep);
            setTextBuffer(getString(155));
            replacePlaceholder(textBuffer, 1, scoreText);
            slot = 0;
            value = moneyCounted;
        }

        replacePlaceholder(textBuffer, slot, value);
        drawWrappedText(graphics, 0, 0, screenWidth, screenHeight, textBuffer.toString(), 0, 1, 20);
        popTransform();
    }

    public static final void showFlash(int textId, boolean framed) {
        showFlash(getString(textId), framed);
    }

    public static final void showFlash(String text, boolean framed) {
        if (isFullRepaint()) {
            clearOverlay();
            refreshScreen(false);
            drawBoard(framed);
            drawFooterPanel();
            clearPrompt();
            showTitle(text);
            drawMenuBackdrop(true);
            drawControls();
        }

        redrawScreen();
    }

    public static final void showLocalizedTitle(int textId, boolean thresholdNotified) {
        showTitleText(getString(textId), thresholdNotified);
    }

    public static final void showTitleText(String text, boolean thresholdNotified) {
        if (isFullRepaint()) {
            drawBackground();
            drawControls();
            drawPanelBackground();
            drawScrollingBars();
            drawSeparator();
        }

        showTitle(text);
        boolean unchanged;
        if (!isFullRepaint() && getValueCursor() == shownListCursor) {
            unchanged = true;
        } else {
            shownListCursor = getValueCursor();
            drawFooter(true);
            unchanged = false;
        }

        drawMenuWithBackdrop(unchanged);
    }

    public static final void flushScreen() {
        if (isFullRepaint()) {
            drawBackground();
            drawControls();
            drawPanelBackground();
            drawFooter(true);
            drawMenuBackdrop(true);
            drawControls();
            drawScrollingBars();
            drawSeparator();
        }

        redrawScreen();
    }

    public static final void showResult(String text) {
        if (isFullRepaint()) {
            drawBackground();
            drawCaption(text);
        }

        drawHeaderFrame();
        drawHintBox();
        if (!isFullRepaint() && getValueCursor() == shownListCursor) {
            drawMenuWithBackdrop(true);
            return;
        }

        shownListCursor = getValueCursor();
        drawFooter(false);
        drawMenuWithBackdrop(false);
        drawControls();
    }

    public static final void showPair(String caption, String title) {
        if (isFullRepaint()) {
            drawBackground();
            drawCaption(caption);
            drawHeaderFrame();
            drawHintBox();
            showTitle(title);
            drawFooter(false);
            drawMenuBackdrop(true);
            drawControls();
        }

        redrawScreen();
    }

    public static final void showLabel(String text) {
        if (isFullRepaint()) {
            drawBackground();
            drawHeaderFrame();
            drawFooter(false);
            showMessage(text);
            drawCurrentScreen(false);
            drawControls();
        }

    }

    public static final void drawHelp() {
        if (isFullRepaint()) {
            clearOverlay();
            drawBackground();
            drawPanelBackground();
            drawFooterFrame();
            drawControls();
            drawScrollingBars();
            drawSeparator();
        }

        drawCurrentScreen(true);
    }

    public static final void drawLoading() {
        drawPacked(8519810L);
        if (isFullRepaint()) {
            fillScreen(0);
        }

        drawTitleBar(!isFullRepaint(), true);
        popTransform();
    }

    public static int getOptionValue(int index) {
        String name;
        if ((name = getTextFor(index)).equals(getString(37))) {
            return packBarInfo(536870912, getVolume(), 11658501);
        }
        if (name.equals(getString(38))) {
            return packBarInfo(536870912, vibrationOn ? 1 : 0, 11658501);
        }
        return 0;
    }

    public static void drawTitleScreen() {
        drawPacked(8519810L);
        if (isFullRepaint()) {
            fillScreen(0);
        }

        drawTitleBar(!isFullRepaint(), false);
        popTransform();
    }

    public static void drawLoadingAgain() {
        drawLoading();
    }

    public static void drawLogo() {
        clearOverlay();
        drawControls();
        drawPacked(8519810L);
        drawSprite(graphics, 14, 65, 65);
        drawWrappedText(graphics, 0, 5, 130, 130, getString(217), 1, 1, 3);
        popTransform();
    }

    public static void showMainMenu() {
        showTitleText(null, true);
    }

    public static void drawLoadingScreen() {
        drawLoading();
    }

    public final void loadingTick() {
        drawLoadingScreen();
    }

    public static void showSettings() {
        showLocalizedTitle(47, true);
    }

    public static void showSettingsIfFlag() {
        if (isFullRepaint()) {
            showLocalizedTitle(47, true);
        }

        drawControls();
    }

    public static void showModelList() {
        showLocalizedTitle(48, true);
    }

    public final void showCurrentName() {
        showLabel(currentModelName());
    }

    public final void runCredits() {
        showHelpScreen();
    }

    public static void showHelpScreen() {
        drawHelp();
    }

    public final void showUnlocks() {
        showLabel(currentModelName());
    }

    public static void showIntro() {
        showLabel(getString(49));
    }

    public static void showHelpKeys() {
        showLabel(getString(49));
    }

    public static void showRules() {
        showLabel(getString(49));
    }

    public static void showHowTo() {
        showLabel(getString(49));
    }

    public static void showScores() {
        showLabel(getString(49));
    }

    public static void showAbout() {
        showLabel(getString(49));
    }

    public static void showQuitQuestion() {
        flushScreen();
    }

    public static void showExit() {
        flushScreen();
    }

    public static void showQuit() {
        flushScreen();
    }

    public static void resetScreen() {
        drawLoading();
    }

    public static void showRestart() {
        flushScreen();
    }

    public static void showPause() {
        flushScreen();
    }

    public static void pauseScreen() {
        drawLoading();
    }

    public static void showResume() {
        flushScreen();
    }

    public static void showScore() {
        showLabel(getString(50));
    }

    public static void showHighScoreTable() {
        showLabel(getString(50));
    }

    public static void closeScreen() {
        drawLoading();
    }

    public final void closeScreenNow() {
        closeScreen();
    }

    public static void showLeaveQuestion() {
        showFlash(null, true);
    }

    public static void showPlayMenu() {
        showLocalizedTitle(51, true);
    }

    public final void showTrackList() {
        boolean changed;
        if (isFullRepaint() || getValueCursor() != shownListCursor) {
            changed = true;
        } else {
            changed = false;
        }

        showTitleText(null, false);
        if (changed) {
            drawBestTime();
        }

    }

    public final void showDealerPrices() {
        boolean changed;
        if (isFullRepaint() || getValueCursor() != shownListCursor) {
            changed = true;
        } else {
            changed = false;
        }

        showTitleText(null, false);
        if (changed) {
            drawBestTime();
        }

    }

    private static void drawBestTime() {
        drawPacked(2533493840936995L);
        fillScreen(0);
        int page = unlockedLevelAt(menuChoice);
        // The level's best time (saveRecords).
        String timeText = getTimeText(raceRecords[page]);
        setTextBuffer(getString(149));
        replacePlaceholder(textBuffer, 0, getString(206 + getTableValue(14, page, 2)));
        replacePlaceholder(textBuffer, 1, timeText);
        drawWrappedText(graphics, 0, 0, screenWidth, screenHeight, textBuffer.toString(), 0, 1, 20);
        popTransform();
    }

    public static void showRecordsMenu() {
        showLocalizedTitle(53, true);
    }

    public static void showHelpLink() {
        drawHelp();
    }

    public static void showNewGameIntro() {
        drawHelp();
    }

    public static void showResetQuestion() {
        flushScreen();
    }

    public static void showBusy() {
        drawLoading();
    }

    public static void showWaiting() {
        drawLoading();
    }

    public static void showSpinner() {
        drawLoading();
    }

    public final void spinnerTick() {
        showSpinner();
    }

    public static void hideOverlay() {
        drawLoading();
    }

    public static void showLoadingTown() {
        drawLoading();
    }

    public final void showLoadingNewGame() {
        showLoadingTown();
    }

    public static void showLoadingLeave() {
        drawLoading();
    }

    public final void hideBadge() {
        showLoadingTown();
    }

    public static void showLoadingRace() {
        drawLoading();
    }

    public final void showLoadingSaved() {
        showLoadingTown();
    }

    public static void showGarageMenu() {
        showResult(getString(54));
    }

    public static void showColorList() {
        showResult(getString(55));
        if (isNewColor()) {
            showTitle(formatNumber(colorPrice()));
        }

    }

    public static void showColorQuestion() {
        showPair(getString(55), formatNumber(colorPrice()));
    }

    public static void showMyCars() {
        showResult(getString(56));
    }

    public static void showUpgradeList() {
        showResult(getString(57));
        if (isUpgradeAvailable()) {
            showTitle(formatNumber(upgradePrice()));
        }

    }

    public static void showUpgradeQuestion() {
        showPair(getString(57), formatNumber(upgradePrice()));
    }

    public static void showCarsForSale() {
        showResult(getString(58));
        showTitle(formatNumber(unitPrice()));
    }

    public static void showBuyCarQuestion() {
        showPair(getString(58), formatNumber(unitPrice()));
    }

    public static void showSellQuestion() {
        showPair(getString(54), null);
    }

    public static void showAlertAgain() {
        showPair(getString(54), null);
    }

    public static void showPlayField() {
        drawPlayField();
        if (activeLevel != -1 && getRemainingTicks() < 500 && (tier == 0 || clock.now - tier < 1000)) {
            drawPacked(281530819674216L);
            drawTextShadow("");
            popTransform();
        }

    }

    public final void tickTimerNow() {
        showPlayField();
    }

    public static void showRaceFinish() {
        drawPlayField();
    }

    public static void showTimeTrialRecords() {
        showFlash(59, true);
    }

    public static void showTimeTrialFinish() {
        drawPlayField();
    }

    public static String dealerRatingText(int index) {
        String valueText = formatValueText(prices[index]);
        setTextBuffer(getString(157));
        replacePlaceholder(textBuffer, 0, getString(199 + index));
        replacePlaceholder(textBuffer, 1, valueText);
        return textBuffer.toString();
    }

    public final void showDealerWaiting() {
        showFlash(dealerRatingText(selectedActor), true);
    }

    // Screen 65, a race club's job: the club has no rating (prices[] holds the five dealers'), so
    // its title is the club's name, as on the map (showMenuActors).
    public final void showShopJob() {
        showFlash(getString(204), true);
    }

    public final void showFirstPage() {
        showFlash(dealerRatingText(selectedActor), true);
    }

    public final void showNoHigherStake() {
        showFlash(dealerRatingText(selectedActor), true);
    }

    public final void showNoMoney() {
        showFlash(dealerRatingText(selectedActor), true);
    }

    public final void showDealerMenu() {
        showPrompt(dealerRatingText(selectedActor), true);
    }

    public final void showDealerStake() {
        showFlash(dealerRatingText(selectedActor), true);
    }

    // Draws the text with a black outline, then the yellow text on top.
    private static final void drawTextShadow(String text) {
        graphics.setFont(Font.getFont(0, 1, 16));
        graphics.setColor(0);
        graphics.drawString(text, 126, 0, 24);
        graphics.drawString(text, 128, 0, 24);
        graphics.drawString(text, 126, 2, 24);
        graphics.drawString(text, 128, 2, 24);
        graphics.setColor(16776960);
        graphics.drawString(text, 127, 1, 24);
    }

    public static void showCountdown() {
        drawPlayField();
        drawPacked(281530819674216L);
        drawTextShadow(String.valueOf(maxInt(0, minInt(getRemainingTicks() / 1000 + 1, 9))));
        popTransform();
    }

    public static void updateScreen() {
        drawPlayField();
    }

    public static void showRaceResult() {
        showStatus(getString(60));
    }

    public static void showLostCarResult() {
        showStatus(getString(61));
    }

    public static void showPriceTrend() {
        showFlash(null, true);
    }

    public static void showExitConfirm() {
        showFlash(null, true);
    }

    public static void showBanner() {
        showFlash(getString(62), true);
    }

    public static void showDealerGreeting() {
        showLabel(getString(63));
    }

    public static void restartGame3() {
        drawLoading();
    }

    public static void restartLevel() {
        drawLoading();
    }

    public final void restartLevelNow() {
        restartLevel();
    }

    public static void pauseGame2() {
        drawLoading();
    }

    public static void resumeGame2() {
        drawLoading();
    }

    public static void quitGame() {
        drawLoading();
    }

    public static void showScoreNotice() {
        showFlash(null, true);
    }

    public static void showCarWon() {
        showFlash(null, true);
    }

    public static void exitGame() {
        drawLoading();
    }

    public static void showGameMenu() {
        showPrompt(getString(64), true);
    }

    public static void showSaveErrorIfFlag() {
        if (isFullRepaint()) {
            showPrompt(getString(64), true);
        }

        drawControls();
    }

    public static void showNewGameQuestion() {
        showFlash(null, true);
    }

    public static void showJobQuestion() {
        showFlash(null, true);
    }

    public static void showRaiseQuestion() {
        showFlash(null, true);
    }

    public static void showCarBetQuestion() {
        showFlash(null, true);
    }

    public static void showHintE() {
        showFlash(null, true);
    }

    // The game loop runs as thread 14 while the MIDlet is active; clearing the slot ends it.
    private static final void startGameLoop() {
        startThread(14);
    }

    private static final void stopGameLoop() {
        clearThread(14);
    }

    // Moves the cursor of the current menu down, wrapping at the end.
    private static final void selectNextItem() {
        int count = getMenuItemCount();
        if (count > 0) {
            setSelection((getSelection() + 1) % count);
        }
    }

    private static final void selectPreviousItem() {
        int count = getMenuItemCount();
        if (count > 0) {
            setSelection((getSelection() + count - 1) % count);
        }
    }

    private static final void resetSelection() {
        setSelection(0);
    }

    // Steps the value of the current value screen (getValueCursor) through its getValueCount choices;
    // valueCursor, the cursor that up and down step (handleAction), follows.
    private static final void nextOption() {
        int count = getValueCount();
        if (count > 0) {
            setValueCursor(valueCursor = (getValueCursor() + 1) % count);
        }
    }

    private static final void previousOption() {
        int count = getValueCount();
        if (count > 0) {
            setValueCursor(valueCursor = (getValueCursor() + count - 1) % count);
        }
    }

    // Turns the shown text page; the pager's slot follows the page.
    private static final void turnPage() {
        if (activePager != null) {
            activePager.advance();
            syncActiveSlot();
        }
    }

    // Lays the shown text out again from its first page.
    private static final void firstPage() {
        if (activePager != null && TextPager.text != null) {
            activePager.setText(TextPager.text);
            markLayoutDirty(true);
        }
    }

    // The volume is 0 or 1 (the options' check box); setSoundOn keeps the volume to restore.
    private static final void increaseVolume() {
        setSoundOn(true);
        markLayoutDirty(false);
    }

    private static final void decreaseVolume() {
        setSoundOn(false);
        markLayoutDirty(false);
    }

    // The options' second check box (getOptionValue) shows this flag; it is a setting of its own,
    // apart from thresholdNotified (the score notice shown once a game).
    private static final void toggleVibration() {
        vibrationOn = !vibrationOn;
        markLayoutDirty(false);
    }

    // Selects the next (step 1) or previous (step 3) owned car of the four.
    private static final void stepOwnedUnit(int step) {
        for (int i = 1; i <= 4; i++) {
            int unit = currentUnit + i * step & 3;
            if (isUnitOwned(unit)) {
                currentUnit = unit;
                markLayoutDirty(false);
                return;
            }
        }
    }

    private static final void nextUnit() {
        stepOwnedUnit(1);
    }

    private static final void previousUnit() {
        stepOwnedUnit(3);
    }

    // Cursor of the list of car models won (screen 44, countOwnedModels / ownedModelName).
    public static int modelCursor;

    // The records list (screen 99) has one row per entry of the score table, named by dealerRatingText.
    public static final int dealerCount() {
        return prices.length;
    }

    // The map resource "/maps" is made of sections (readResourceSection: a two-byte big-endian
    // length, then that many bytes; a length of 0 ends the file). Section 0 is the town, the one map
    // the game drives on: the races run through its streets. All values are unsigned bytes,
    // coordinates are map cells (a cell is 12 pixels):
    //   width, height                          the grid, at most 90 x 90 (gridCells, 8100 bytes)
    //   start x, start y, start dir            where the player's car stands in the town
    //   width * height cells                   row by row, each cell's byte 0..127
    //   place count, then x, y per place       places 0-4 the dealers, 5-7 the shops, 8 the garage
    //   course count, then per course:
    //     spawn count, then x, y, dir per spawn          dir: 0 up, 1 right, 2 down, 3 left
    //     checkpoint count, then x, y, type per checkpoint   type 0..4 (object type 8 + type)
    //     node count, then x, y, n, next 0, next 1, next 2 per node: the path of the computer
    //       drivers, n (1..3) of the next-node indices counting
    // A level row of table 14 names its course in column 0 (trackIndex in a race).
    // The town's section of "/maps", read once, and where each course starts in it.
    private static byte[] mapData;
    private static int[] courseStart;
    private static int placeStart;
    // Best race time (ms) per level row of table 14, 0 for none.
    private static final int[] raceRecords = new int[24];

    // Reads the town's section of "/maps" and notes where its places and courses start.
    private static final byte[] mapData() {
        if (mapData == null) {
            int length = readResourceSection("/maps", 0, false);
            byte[] data = new byte[length];
            System.arraycopy(blob, 0, data, 0, length);
            int offset = 5 + (data[0] & 0xff) * (data[1] & 0xff);
            placeStart = offset;
            offset += 1 + 2 * (data[offset] & 0xff);
            int courses = data[offset++] & 0xff;
            courseStart = new int[courses];
            int most = 1;
            for (int c = 0; c < courses; c++) {
                courseStart[c] = offset;
                offset += 1 + 3 * (data[offset] & 0xff);
                int count = data[offset] & 0xff;
                most = maxInt(most, count);
                offset += 1 + 3 * count;
                offset += 1 + 6 * (data[offset] & 0xff);
            }
            checkpoints = new MapObject[most];
            checkpointSlots = most;
            mapData = data;
        }
        return mapData;
    }

    private static final int mapByte(int offset) {
        return mapData()[offset] & 0xff;
    }

    // Byte k of spawn number index (or of checkpoint number index) of a course; the checkpoints
    // follow the spawns.
    private static final int courseByte(int course, boolean checkpoint, int index, int k) {
        int offset = courseStart(course);
        if (checkpoint) {
            offset += 1 + 3 * mapByte(offset);
        }
        return mapByte(offset + 1 + 3 * index + k);
    }

    private static final int courseStart(int course) {
        mapData();
        return courseStart[course];
    }

    public static final int levelSpawnX(int course, int index) {
        return courseByte(course, false, index, 0);
    }

    public static final int levelSpawnY(int course, int index) {
        return courseByte(course, false, index, 1);
    }

    public static final int levelSpawnDir(int course, int index) {
        return courseByte(course, false, index, 2);
    }

    // The number of checkpoints of a course.
    public static final int objectCountFor(int course) {
        int offset = courseStart(course);
        return mapByte(offset + 1 + 3 * mapByte(offset));
    }

    public static final int getCheckpointX(int course, int index) {
        return courseByte(course, true, index, 0);
    }

    public static final int getCheckpointY(int course, int index) {
        return courseByte(course, true, index, 1);
    }

    public static final int getCheckpointType(int course, int index) {
        return courseByte(course, true, index, 2);
    }

    // Enters the town (true) or leaves it for a race or the menus (false): the race's checkpoints
    // and other cars and the town's dealers, shops and garage are taken off the map; the grid is
    // read from the map the first time. Entering puts the player's car at the town's start and the
    // places back on the map.
    public static final void loadLevel(boolean town) {
        if (racers == null) {
            createTeam();
        }
        if (menuActors[0] == null) {
            createMenuActors();
        }
        if (player == null) {
            player = new Drone(instance, 0, 0, -1, 0);
        }
        hideMenuActors();
        clearLevel();
        if (mapWidth == 0) {
            byte[] map = mapData();
            mapWidth = map[0] & 0xff;
            gridHeight = map[1] & 0xff;
            System.arraycopy(map, 5, gridCells, 0, mapWidth * gridHeight);
            for (int i = 0; i < 9; i++) {
                menuActorX[i] = mapByte(placeStart + 1 + 2 * i);
                menuActorY[i] = mapByte(placeStart + 2 + 2 * i);
            }
            markAllDirty();
        }
        if (town) {
            placePlayer(mapByte(2), mapByte(3), mapByte(4), 0, 0);
            showMenuActors();
        }
    }

    public static final void placePlayer(int x, int y, int dir, int offsetX, int offsetY) {
        placeVehicle(player, x, y, dir, offsetX, offsetY);
    }

    // Puts a car on the middle of cell (x, y), moved by the offsets (a cell is 120 of their units),
    // facing dir: 0 up, 1 right, 2 down, 3 left. A car not on the map yet is added to it. The cell
    // is where the car is put back when it is stuck (Drone.findOpening), until it passes a checkpoint.
    public static final void placeVehicle(Drone car, int x, int y, int dir, int offsetX, int offsetY) {
        car.setTargetCell(x, y, dir);
        long cell = packPosition(x, y);
        int worldX = (int) (cell >> 32) + (offsetX << 12) / 10;
        int worldY = (int) cell + (offsetY << 12) / 10;
        long position = (long) worldX << 32 | worldY & 0xFFFFFFFFL;
        if (car.active) {
            car.updatePosition(position);
        } else {
            car.setPosition(position);
        }
        car.reset(90 - 90 * dir);
    }

    // True when the car is within a cell and a half of the checkpoint, across a road three cells wide.
    public static final boolean collidesWith(MapObject checkpoint, Drone car) {
        int dx = (int) (checkpoint.position >> 32) - (int) (car.position >> 32);
        int dy = (int) checkpoint.position - (int) car.position;
        return (dx < 0 ? -dx : dx) <= 73728 && (dy < 0 ? -dy : dy) <= 73728;
    }

    // The length in pixels of one lap of the course of the level that prepareLevel sets up: from the
    // spawn through each checkpoint, along the streets.
    public static final int getDistance() {
        int course = getTableValue(14, preparedLevel, 0);
        int x = levelSpawnX(course, 0);
        int y = levelSpawnY(course, 0);
        int cells = 0;
        for (int i = 0; i < objectCountFor(course); i++) {
            int nextX = getCheckpointX(course, i);
            int nextY = getCheckpointY(course, i);
            cells += (nextX < x ? x - nextX : nextX - x) + (nextY < y ? y - nextY : nextY - y);
            x = nextX;
            y = nextY;
        }
        return cells * 12;
    }

    // The race's clock starts: the race time and the lap time are taken from here.
    public static final void markStartTime() {
        statTime = clock.time;
        lapStartTime = clock.time;
    }

    // Shows the message of the race (a lap time, the result), or none for null.
    public static final void setMessage(String text) {
        statusMessage = text;
        markLayoutDirty(false);
    }

    // Prices stay as they are while a race is on.
    public static final boolean isPriceLocked() {
        return activeLevel != -1;
    }

    // A car class is named by its first model.
    public static final String unitName(int unit) {
        return getString(182 + 3 * unit);
    }

    // After the shop: the car in use may have changed, and the shop opens again only after a pause.
    public static final void closeShop() {
        lastActionTime = clock.time;
        player.loadStats();
        saveGameData();
    }

    // Back to the town, which opens the garage (a purchase leads from its question to the garage).
    public static final void returnToTown() {
        switchScreen(95, true);
    }

    // The list of the levels that can be driven (screen 48: countUnlockedLevels, levelMapName).
    public static final void showLevelMenu() {
        switchScreen(48, false);
    }

    // The loader counts again on its next call, dropping what that load does not need.
    public static final void clearCaches() {
        currentLoadMask = -1;
    }

    // No game to continue.
    public static final void resetFlags() {
        gameInProgress = false;
    }

    // A new game: only the first level can be driven and no car model is won yet.
    public static final void initFlags() {
        for (int i = 0; i < 12; i++) {
            levelUnlocked[i] = i == 0;
            modelOwned[i] = false;
        }
    }

    // Items are levels (rows of table 14), rewards are car models (rows of table 16).
    public static final boolean isItemUnlocked(int level) {
        return levelUnlocked[level];
    }

    public static final void unlockItem(int level) {
        levelUnlocked[level] = true;
    }

    public static final boolean isRewardUnlocked(int model) {
        return modelOwned[model];
    }

    public static final void unlockReward(int model) {
        modelOwned[model] = true;
    }

    // The cars, the bonuses and dealer visits, then the won models and the open levels.
    public static final int writeProgress(byte[] data, int offset) {
        offset = writeBonuses(data, writeUnits(data, offset));
        for (int i = 0; i < 12; i++) {
            data[offset++] = (byte) (modelOwned[i] ? 1 : 0);
        }
        for (int i = 0; i < 12; i++) {
            data[offset++] = (byte) (levelUnlocked[i] ? 1 : 0);
        }
        return offset;
    }

    public static final int readProgress(byte[] data, int offset) {
        offset = readBonuses(data, readUnits(data, offset));
        for (int i = 0; i < 12; i++) {
            modelOwned[i] = data[offset++] == 1;
        }
        for (int i = 0; i < 12; i++) {
            levelUnlocked[i] = data[offset++] == 1;
        }
        return offset;
    }

    // The cars, bonuses, prices and unlocks of a new game.
    public static final void resetItems() {
        resetUnits();
        resetBonuses();
        initFlags();
        randomizePrices();
    }

    public static final int writeRecords(byte[] data, int offset) {
        for (int i = 0; i < raceRecords.length; i++) {
            offset = writeLittleEndianInt(data, offset, raceRecords[i]);
        }
        return offset;
    }

    public static final int readRecords(byte[] data, int offset) {
        for (int i = 0; i < raceRecords.length; i++) {
            raceRecords[i] = data[offset++] & 0xff | data[offset++] << 8 & 0xff00 | data[offset++] << 16 & 0xff0000 | data[offset++] << 24 & ~0xffffff;
        }
        return offset;
    }

    public static final void resetRecords() {
        for (int i = 0; i < raceRecords.length; i++) {
            raceRecords[i] = 0;
        }
    }

    // Keeps the time of a race the player has just won when it beats the level's record, then saves
    // the game.
    public static final void saveRecords() {
        if (raceResult == 1 && player.finishTime > statTime) {
            int time = player.finishTime - statTime;
            if (raceRecords[currentLevel] == 0 || time < raceRecords[currentLevel]) {
                raceRecords[currentLevel] = time;
            }
        }
        saveGameData();
    }

    // The low six bits of a map cell are its tile type.
    public static final int tileTypeAt(int col, int row) {
        return getCellValue(col, row) & 0x3f;
    }

    // The bits above the tile type pick a variant of the tile.
    public static final byte tileVariantAt(int col, int row) {
        return (byte) (getCellValue(col, row) >> 6);
    }

    // Fills the current clip with the colour and edges it with a one-pixel frame.
    public static final void drawFrame(int color) {
        Graphics g = graphics;
        g.setColor(color);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(5131854);
        g.drawRect(0, 0, screenWidth - 1, screenHeight - 1);
    }

    // Fills the rectangle row by row, going from the first colour at the top to the second at the bottom.
    public static final void drawGradientBand(int x, int y, int w, int h, int fromColor, int toColor) {
        Graphics g = graphics;
        for (int i = 0; i < h; i++) {
            g.setColor(lerpColor(h, i, fromColor, toColor));
            g.fillRect(x, y + i, w, 1);
        }
    }

    // Puts the text in textBuffer, where replacePlaceholder fills its {n} places.
    public static final void setTextBuffer(String text) {
        textBuffer.setLength(0);
        textBuffer.append(text);
    }

    // Digits in groups of three, the groups split by commas.
    public static final String formatNumber(int value) {
        String digits = String.valueOf(value < 0 ? -(long) value : value);
        StringBuffer out = new StringBuffer();
        if (value < 0) {
            out.append('-');
        }
        int len = digits.length();
        for (int i = 0; i < len; i++) {
            if (i > 0 && (len - i) % 3 == 0) {
                out.append(',');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    // The text of a score; the last one made is kept, as the screens ask for it every frame.
    public static final String formatValueText(int value) {
        if (cachedValueKey != value || cachedValueText == null) {
            cachedValueText = formatNumber(value);
            cachedValueKey = value;
        }
        return cachedValueText;
    }

    // A time in milliseconds as minutes, seconds and hundredths (m:ss.hh); the last one is kept.
    public static final String getTimeText(int millis) {
        if (cachedTimeKey != millis || cachedTimeText == null) {
            int t = millis < 0 ? 0 : millis;
            int minutes = t / 60000;
            int seconds = t / 1000 % 60;
            int hundredths = t / 10 % 100;
            StringBuffer out = new StringBuffer();
            out.append(minutes).append(':');
            if (seconds < 10) {
                out.append('0');
            }
            out.append(seconds).append('.');
            if (hundredths < 10) {
                out.append('0');
            }
            out.append(hundredths);
            cachedTimeText = out.toString();
            cachedTimeKey = millis;
        }
        return cachedTimeText;
    }

    // The model name of the car in use, which its upgrades raise to the model of its value.
    public static final String currentModelName() {
        return getString(182 + currentUnitModel());
    }

    // Fill colours of the wall cells (drawCellFace): kinds 3 to 7 in order, then two more, of
    // which entry 6 serves every other kind. Plain colours of our own.
    private static final int[] wallColors = {0x777777, 0x996644, 0x557755, 0x555577, 0x775555, 0x666666, 0x666666};

    // One frame of the game loop (runGameLoop), under the lock that key events hold: the frame
    // count that releaseKey compares with and, unless the MIDlet is paused, the objects on the map.
    // The screen's own update and the latched keys follow in paint, on the repaint that ends the frame.
    private static final void tick() {
        synchronized (lock) {
            incrementFrame();
            // The map stands still on a screen that is not redrawn every frame (table 0 'anim'),
            // such as the game menu over a race, and the race clock (clock.time) with it; the cars
            // also stand on the start line through the countdown (69), so the race time runs from its end.
            boolean live = getTableValue(0, screenId, 3) != 0 && screenId != 69;
            if (live) {
                clock.resume();
            } else {
                clock.pause();
            }
            if (!isAppPaused() && live) {
                updateNodes();
                // The cars have worked out their next positions (Drone.nextPos); bumps between
                // them are settled and the moves made.
                if (player != null && player.active) {
                    resolveCollisions();
                }
            }
        }
    }

    // The centre of the map view, packed like a position (x in the high word, y in the low word,
    // 12 fraction bits): the racer the camera follows (cycleIndex, 0 being the player), else the
    // player's car, else where the view last was; held so that the 128 x 104 view stays on the
    // map. A move marks the view for drawing (drawView paints the back buffer only then).
    public static final long getViewCentre() {
        Drone target = player;
        if (racers != null && cycleIndex < actorCount && racers[cycleIndex] != null) {
            target = racers[cycleIndex];
        }
        long pos = target != null ? target.position : lastViewCentre;
        int x = maxInt((int) (pos >> 32), toFixed(64));
        int y = maxInt((int) pos, toFixed(52));
        if (mapWidth * 12 >= 128) {
            x = minInt(x, toFixed(mapWidth * 12 - 64));
        }
        if (gridHeight * 12 >= 104) {
            y = minInt(y, toFixed(gridHeight * 12 - 52));
        }
        pos = (long) x << 32 | y & 0xFFFFFFFFL;
        if (pos != lastViewCentre || allDirty) {
            lastViewCentre = pos;
            markViewDirty();
        }
        return pos;
    }

    // Brings the back buffer up to the view whose top left is at world pixel (x, y). The buffer
    // holds a window of 12 x 10 cells, cell (col, row) at (col % 12 * 12, row % 10 * 12); a cell
    // is drawn again where it is marked dirty or has just come into the window (needsTileDraw).
    private static final void paintDirtyTiles(int x, int y) {
        ensureBackBuffer();
        Graphics g = getBackGraphics();
        int firstCol = x / 12;
        int firstRow = y / 12;
        for (int row = firstRow; row < firstRow + 10; ++row) {
            for (int col = firstCol; col < firstCol + 12; ++col) {
                if (needsTileDraw(col, row)) {
                    int px = col % 12 * 12;
                    int py = row % 10 * 12;
                    setClip(g, px, py, 12, 12);
                    g.setColor(0);
                    g.fillRect(px, py, 12, 12);
                    drawTile(g, col, row, px, py);
                }
            }
        }
        bufferFirstCol = firstCol;
        bufferFirstRow = firstRow;
        for (int i = 0; i < dirtyTiles.length; ++i) {
            dirtyTiles[i] = false;
        }
        allDirty = false;
        viewDirty = false;
    }

    // Screen 56 (enterExitScreen; destroyApp does not save from it) shows a black screen.
    public final void drawBlankScreen() {
        fillScreen(0);
    }

    // Every screen's selection goes back to its first item (resetState resets the rest of the
    // screens' state).
    private static final void resetSelections() {
        for (int i = 0; i < selectionByScreen.length; ++i) {
            selectionByScreen[i] = 0;
        }
    }

    // The code "FREE" (*3733# on the keypad, handleEvent 14131): every track and every car model
    // is unlocked.
    private static final void unlockAll() {
        for (int i = 0; i < 12; ++i) {
            levelUnlocked[i] = true;
            modelOwned[i] = true;
        }
        markLayoutDirty(true);
    }

    // The squared length of a packed vector (x in the high, y in the low 32 bits) in 4.12 fixed
    // point, as fixedMultiply(x, x) + fixedMultiply(y, y); a length past what an int holds gives
    // Integer.MAX_VALUE. The cars compare speeds and distances as such squares.
    public static final int squaredLength(long vector) {
        long x = (int) (vector >> 32);
        long y = (int) vector;
        long square = x * x + y * y >> 12;
        return square > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) square;
    }

    // The path of the computer drivers of a course (trackIndex in a race, as for the checkpoints):
    // byte k of node number node, which follows the course's checkpoints in the map.
    private static final int nodeByte(int course, int node, int k) {
        int offset = courseStart(course);
        offset += 1 + 3 * mapByte(offset);
        offset += 1 + 3 * mapByte(offset);
        return mapByte(offset + 1 + 6 * node + k);
    }

    public static final int getNodeX(int course, int node) {
        return nodeByte(course, node, 0);
    }

    public static final int getNodeY(int course, int node) {
        return nodeByte(course, node, 1);
    }

    // How many nodes may follow the node (1 to 3).
    public static final int getNodeLinkCount(int course, int node) {
        return nodeByte(course, node, 2);
    }

    public static final int getNodeLink(int course, int node, int choice) {
        return nodeByte(course, node, 3 + choice);
    }

    // A direction of the map data (0 up, 1 right, 2 down, 3 left) as the angle in degrees that
    // Drone.reset takes: counter-clockwise from the x axis, so up is 90 (as placeVehicle turns it).
    public static final int getRotation(int dir) {
        return addAngles(90, -90 * (dir & 3));
    }

    // The car driven outside a game (the quick race) is the model picked in the list of the models
    // won (screen 44, modelCursor): its row of table 16 gives the class (column 0), the six
    // upgrade levels (columns 1 to 6) and the colour (column 7), as for the other cars.
    private static final int quickModel() {
        return ownedModelAt(modelCursor);
    }

    public static final int quickModelClass() {
        return canonicalClass(getTableValue(16, quickModel(), 0));
    }

    public static final int quickModelUpgrade(int index) {
        return getTableValue(16, quickModel(), index + 1);
    }

    public static final int quickModelColor() {
        return getTableValue(16, quickModel(), 7);
    }

    // A car has run into cell (x, y) (Drone.hitTile). The things that stand there fall over: 17
    // becomes 16 and 19 becomes 18 (lying, they are not hit again); the other cells stay as they
    // are. A push (a quarter of the car's velocity, given for 19) sends a puff (object type 19)
    // off along it.
    public static final void knockItem(int x, int y, long push) {
        byte cell = getCellValue(x, y);
        if (cell == 17 || cell == 19) {
            setCell(x, y, (byte) (cell - 1));
        }
        if (push != 0L) {
            MapObject.createMoving(instance, 19, packPosition(x, y), push);
        }
    }

    // The game clock advances while holding the lock that key events and frames hold.
    private static Object clockLock() {
        return lock;
    }
}
