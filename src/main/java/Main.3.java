import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Main extends MIDlet implements PlayerListener, Runnable {

    static public int frameTimeMillis;
    public static GameScreen canvas;
    public static Main instance;
    public static final Object lock;
    public static Graphics graphics;
    private static int[] cellFlags;
    private static boolean ready;
    private static final byte[] buffer;
    private static final int[] cellInts;
    public static int mode2;
    private static final int[] entryOffsets;
    private static boolean imagesLoaded;
    private static boolean dirty3;
    private static boolean active;
    public static int score;
    public static final byte[] blob;
    private static int iendTag;
    private static int plteTag;
    private static byte[][] frames;
    private static byte[] imageBuffer;
    private static boolean loaded;
    private static byte[] backupData;
    private static boolean hasRawPixels;
    private static byte[][] fontData;
    private static Font[] fonts;
    private static int fontIndex;
    private static long heldKeys;
    private static long lastTimeB;
    private static long lastTimeC;
    private static long lastTimeD;
    private static long lastTimeE;
    private static long startTime;
    private static int frameCounter2;
    public static int[][] lookupTables;
    public static int[] rowScores;
    private static final String emptyString;
    public String appName;
    private static short[] lineLengths;
    private static byte[] headerBytes2;
    private static byte[] textBytes;
    public static long[] crcTable;
    public static int scoreC;
    private static Thread[] threads;
    private Image[] images;
    public volatile boolean running;
    private int[] pair = new int[2];
    public static int frameRate;
    private static int[] indexTable;
    private static int[] valueTable;
    private static boolean paused;
    private static boolean muted;
    private static boolean finished;
    private static Assets assets;
    private static Image cachedImage;
    public static boolean gameActive;
    public static int[] menuOptions;
    public static final int[] keyTable;
    public static int currentState;
    public static int offsetX;
    public static int offsetY;
    public static int areaWidth;
    public static int areaHeight;
    public static int levelIndex;
    public static boolean keyConsumed;
    private static int bufferSize;

    static {
        frameTimeMillis = 110;
        lock = new Object();
        cellFlags = new int[72];
        ready = true;
        buffer = new byte[11];
        cellInts = new int[11];
        mode2 = 1;
        entryOffsets = new int[228];
        blob = new byte[19172];
        iendTag = fourCC("IEND");
        plteTag = fourCC("PLTE");
        fontData = new byte[4][];
        fonts = new Font[4];
        fontIndex = -1;
        emptyString = new String();
        lineLengths = new short[20];
        headerBytes2 = toBytes("");
        textBytes = toBytes("");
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
            drawImageAt(g, getSpriteImage(picNum, tile), x, y, tileFlags);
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
        if ((sprite = getSpriteImage(picNum, 0)) == null) {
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
    private static final int writeChunkWithCrc(boolean writeCrcOnly, int headerOffset,
                                               byte[] palette) {

        int dataLength = readBigEndianInt(headerOffset);
        int typeStart = headerOffset + 4;
        int type;
        type = readBigEndianInt(typeStart);
        int dataStart = typeStart + 4;
        int dataEnd;
        if (type == plteTag) {
            if (!writeCrcOnly) {
                backupData = new byte[dataLength + 4];
                System.arraycopy(blob, dataStart, backupData, 0, dataLength + 4);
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
        int nextChunk = dataEnd + 4;
        return nextChunk;
    }

    private static final int fourCC(String s) {
        int word = 0;
        for (int i = 0; i < s.length(); i++) {
            word = (word << 8) | s.charAt(i);
        }
        return word;
    }

    private static final boolean isEndChunk(int offset) {
        int type;
        type = readBigEndianInt(offset + 4);
        return type == iendTag;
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
        return Font.getFont(0, 0, Font.SIZE_MEDIUM);
    }

    public static final int drawString(int fontIdx, String s, int x, int y, int flags) {

        return drawStringAt(fontIdx, graphics, s, x, y, flags);
    }

    public static final int drawText(int fontIdx, Graphics g, Object text, int rectX, int rectY,
                                     int rectW, int rectH, int flags) {
        int fontLoaded;
        if ((fontLoaded = fontLoaded(fontIdx)) != 1) {
            return 0;
        }
        return drawGlyphs(fontIdx, g, text, rectX, rectY, rectW, rectH, flags);
    }

    public static final int drawStringAt(int fontIdx, Graphics g, String text, int x, int y,
                                         int flags) {
        return drawText(fontIdx, g, text, 0, text.length(), x, y, flags);
    }

    public static final int glyphAdvance(int fontIdx, char ch) {
        int fontLoaded;
        if ((fontLoaded = fontLoaded(fontIdx)) != 1) {
            return 0;
        }
        return glyphAdvanceFromBytes(fontData[fontIdx], ch);
    }

    public static final int glyphSpacing(int fontIdx, char ch) {
        int fontLoaded;
        if ((fontLoaded = fontLoaded(fontIdx)) != 1) {
            return 0;
        }
        return glyphSpacingFromBytes(fontData[fontIdx], ch);
    }

    public static final int fontHeight(int fontIdx) {
        int loaded;
        if ((loaded = fontLoaded(fontIdx)) != 1) {
            return 0;
        }
        return glyphHeight(fontIdx);
    }

    public static final int fontWidth(int fontIdx) {
        int fontLoaded;
        if ((fontLoaded = fontLoaded(fontIdx)) != 1) {
            return 0;
        }
        return glyphWidth(fontIdx);
    }

    private static final int drawGlyphs(int fontIdx, Graphics g, Object text, int offset,
                                        int count, int x, int y, int flags) {
        if (count == 0) {
            return 0;
        }
        byte[] fontBytes = fontData[fontIdx];
        boolean isString = text instanceof String;
        int textX = y + fontBytes[3];
        byte glyphPicIdx = fontBytes[7];
        byte spritePicIdx = fontBytes[9];
        boolean hasSprites = fontBytes[8] != 0;
        int glyphHeight = glyphWidth(fontIdx);
        int tileX = frameWidth(glyphPicIdx);
        byte tileY = fontBytes[6];
        if ((flags & 8) > 0) {
            x -= measureText(fontIdx, text, offset, count);
        } else if ((flags & 1) > 0) {
            x -= measureText(fontIdx, text, offset, count) >> 1;
        }

        if ((flags & 32) > 0) {
            textX -= glyphHeight;
        } else if ((flags & 2) > 0) {
            textX -= glyphHeight >> 1;
        } else if ((flags & 64) > 0) {
            textX -= glyphHeight - fontBytes[4];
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
                g.fillRect(currentX, textX, tileX, glyphHeight);
            } else if (glyphIndex != -1) {
                drawSpriteAt(g, glyphPicIdx, currentX, textX, glyphIndex);
                if (hasSprites) {
                    int spriteIndex = glyphOverlayIndex(fontIdx, ch);
                    if (spriteIndex != -1) {
                        drawSpriteAt(g, spritePicIdx, currentX, textX + tileY, spriteIndex);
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
            return fontBytes[10] == 0 ? (frameWidth(fontBytes[7])) : (fontBytes[457 + ch - 33]
                    - fontBytes[1] + frameWidth(fontBytes[7]));
        } else {
            return 0;
        }
    }

    private static final int glyphSpacingFromBytes(byte[] fontBytes, char ch) {
        if (ch < 33 || ch > 255) {
            byte spacing;
            if ((spacing = fontBytes[2]) < 0) {
                return frameWidth(fontBytes[7]);
            } else {
                return fontBytes[2];
            }
        } else {
            return fontBytes[1] - frameWidth(fontBytes[7]);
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

    private static final int glyphWidth(int fontIdx) {
        byte[] fontBytes;
        fontBytes = fontData[fontIdx];
        return frameHeight(fontBytes[7]) + fontBytes[3] + fontBytes[4];
    }

    private static final int glyphHeight(int fontIdx) {
        byte[] fontBytes;
        fontBytes = fontData[fontIdx];
        return frameHeight(fontBytes[7]) + fontBytes[3] + fontData[fontIdx][5];
    }

    public static final int fontLoaded(int fontIdx) {
        return fontData[fontIdx][0];
    }

    private static final Font createFont(int baseIdx) {

        return Font.getFont(baseIdx & 96, baseIdx & 7, baseIdx & 24);
    }

    private static final void loadFontData() {
        readResourceBytes("");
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
            int loaded;
            if ((loaded = fontLoaded(i)) == 0) {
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

    public static final int getHeldActionKey() {
        int mask = 0;
        if (isKeyHeld(1)) {
            mask = 1;
        } else if (isKeyHeld(6)) {
            mask = 4;
        } else if (isKeyHeld(2)) {
            mask = 8;
        } else if (isKeyHeld(5)) {
            mask = 2;
        }
        return mask;
    }

    // Non-negative key codes live in one bit mask, negative ones in another.
    public static final boolean isKeyPressedEdge(int code) {
        if (code >= 0) {
            if ((lastTimeC & 1L << code) > 0L) {
                return true;
            }
        } else if ((lastTimeD & 1L << (-code)) > 0L) {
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
        lastTimeC = 0L;
        lastTimeD = 0L;
    }

    public static final void releaseLatchedKeys() {
        heldKeys &= ~lastTimeB;
        lastTimeB = 0L;
        lastTimeC &= ~lastTimeE;
        lastTimeE = 0L;
        lastTimeD &= ~startTime;
        startTime = 0L;
    }

    public static void pressKey(int code) {
        synchronized (lock) {
            frameCounter2 = frameRate;
            if (code == 0) {
                return;
            }
            Main self = Main.instance;
            if (debugMode()) {
                if (code >= 0 && code <= 63) {
                    lastTimeC |= 1L << code;
                    lastTimeE &= ~(1L << code);
                } else if (code < 0 && code >= -63) {
                    lastTimeD |= 1L << (-code);
                    startTime &= ~(1L << (-code));
                }
            }
            if (handleKey(code)) {
                return;
            }
            if (!self.running && self.handleMenuKey(code)) {
                return;
            }
            if (!debugMode()) {
                return;
            }
            int action = 0;
            if ((action = toGameAction(code)) != 0) {
                heldKeys |= 1L << action;
                lastTimeB &= ~(1L << action);
            }
            handleDigitKey(code);
            if (cycleMenuSelection()) {
                return;
            }
            if (action != 0 && readyFlag(action)) {
                return;
            }
            onUnhandledKey(48);
        }

    }

    // A release within the same frame as the press is latched and cleared later.
    public static void releaseKey(int code) {
        synchronized (lock) {
            if (code == 0) {
                return;
            }
            if (frameRate > frameCounter2) {
                if (code >= 0 && code <= 63) {
                    lastTimeC &= ~(1L << code);
                } else if (code < 0 && code >= -63) {
                    lastTimeD &= ~(1L << (-code));
                }

            } else if (code >= 0 && code <= 63) {
                lastTimeE |= 1L << code;
            } else if (code < 0 && code >= -63) {
                startTime |= 1L << (-code);
            }

            int action = 0;
            if ((action = toGameAction(code)) != 0) {
                if (frameRate > frameCounter2) {
                    heldKeys &= ~(1L << action);

                } else {
                    lastTimeB |= 1L << action;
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
        if (menuItemCount() == 0) {
            return false;

        }
        int prev = selectedMenuItem();
        int next = cycleSelection(selectedMenuItem(), menuItemCount(), true);
        if (next != prev) {
            setSelectedMenuItem(next);

            return true;
        }
        return false;
    }

    public static final int toGameAction(int code) {
        if (code == 0) {
            return 8;
        }
        if (code == -1) {
            return 0;
        }
        if (code == -4) {
            return 0;
        }
        return ((Canvas) canvas).getGameAction(code);
    }

    // '*' starts a code, digits are collected as hex nibbles, '#' submits it.
    private static final void handleDigitKey(int code) {
        int next;
        if (code == 42) {
            next = 0;
        } else if (code == 35) {
            submitCode(fontIndex);
            next = -1;
        } else {
            if (code < 48 || code > 57) {
                return;
            }
            fontIndex <<= 4;
            next = fontIndex | (code - 48);
        }
        fontIndex = next;
    }

    public static final void loadGameData() {
        readRecordStore("gamedata");
    }

    public static final void readRecordStore(String storeName) {
        try {

            RecordStore store;
            if ((store = RecordStore.openRecordStore(storeName, false)) == null) {
                resetSaveData();

                return;
            }
            if (store.getNumRecords() == 0) {
                resetSaveData();

                return;
            }
            store.getRecord(1, blob, 0);

            readSaveData(blob, 0);

            store.closeRecordStore();

            return;
        } catch (Exception e) {
        }

        resetSaveData();
    }

    public static final void saveGameData() {
        writeRecordStore("gamedata");
    }

    public static final void writeRecordStore(String storeName) {
        try {

            int dataSize = writeSaveData(blob, 0);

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

    public static final int getSpriteValue(int lookupIndex, int index, int channel) {

        return lookupTables[lookupIndex][rowScores[lookupIndex] * index + channel];
    }

    public static final int getSpriteRows(int lookupIndex) {

        return lookupTables[lookupIndex].length / rowScores[lookupIndex];
    }

    // Each table: column count, byte width per column, row count, then packed signed values.
    public static final void loadSpriteData() {
        readResourceBytes("");
        int offset = 3;
        offset++;
        byte picCount = blob[3];

        lookupTables = new int[picCount][];
        rowScores = new int[picCount];

        for (int p = 0; p < picCount; p++) {
            byte channels = blob[offset++];
            byte[] maxLengths = new byte[channels];

            for (int c = 0; c < channels; c++) {
                maxLengths[c] = blob[offset++];

            }
            int entryCount = ((blob[offset++] & 0xff) << 8) | ((blob[offset++] & 0xff) << 0);

            int[] values = new int[entryCount * channels];
            int valueIndex = 0;
            for (int row = 0; row < entryCount; row++) {
                for (int column = 0; column < channels; column++) {
                    int value = 0;
                    for (int b = 0; b < maxLengths[column]; b++) {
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

            rowScores[p] = channels;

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
        int hi = emptyArray.length - 1;
        int mid, key = target << 4;
        mid = (lo + hi) >> 1;
        int midValue;
        do {

            midValue = emptyArray[mid];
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
        int sheetWidth = sheet.getWidth();
        int columns = sheetWidth / tileWidth;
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
            while (!isFlagSet(14)) {

                long startedAt = System.currentTimeMillis();

                tick();
                long finishedAt = System.currentTimeMillis();
                int elapsed = (int) (finishedAt - startedAt);

                canvas.repaintView();
                int delay = maxInt(10, frameTimeMillis - elapsed);
                try {
                    Thread.sleep(delay);
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
        }

    }
}
