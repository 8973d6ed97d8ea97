import java.io.DataInputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

// This file shows part of the class Main: the sprite and image page loading, the resource
// entry readers, and the integer, colour and vector helpers.
public class Main extends MIDlet
  implements PlayerListener, Runnable
{
	public static Main instance;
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
	private static int flagMask = 0;
	// next entry whose name is to be read
	private static int namesLoaded = -1;
	private static String mapName;
	// "done" flags of the current load: entry names, images, sounds, the rest
	private static boolean dropTimer;
	private static boolean imgStartTime;
	private static boolean midiInFrames;
	private static boolean idleTime;
	private static int loadLevel;
	// sprites in this id range are loaded whatever their flags
	public static int loadRangeStart;
	public static int loadRangeEnd;
	private static long loadStartTime;
	// [0] items left to load when the load started, [1] items loaded since
	public static int[] loadStats;
	public static final byte[] spriteBuf = new byte[19172];
	// per sprite: header length, header, frame count, image index per frame
	private static byte[][] entityStates = new byte[288][];
	// 5 bytes per image: palette index (2), palette flags (1), data block (2)
	private static byte[][] tileData;
	// RGB palettes, 3 bytes per colour
	private static byte[][] frames;
	private static int imgCellCount;
	private static Image[] images;
	private static DataInputStream imageInput;
	private static int pageMask;
	// 1 where the image is needed by the current load
	private static byte[] imageNeeded;
	private static int imageCount;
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
	private static long lastTimeB;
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
	public static int bonus;
	public static int cellSize;
	public static int motionState;
	public static int cursorY;
	private static int bitTemp;

	public static final void openResourceStream() {
		if (resourceInput == null)
			resourceInput = new DataInputStream(instance.getClass()
				.getResourceAsStream(mapName));
	}

	public static final boolean loadEntryNames() {
		boolean gotOne = false;
		while (namesLoaded < 228 && !gotOne) {
			gotOne = readEntryName();
		}
		if (namesLoaded == 228) {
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
			resourceInput.skipBytes(resourceOffsets[namesLoaded]
				- resourceScan);
			// Entry length, then the name as a UTF string
			int nameLen = resourceInput.readUnsignedShort();
			if (resourceNames[namesLoaded] == null) {
				resourceNames[namesLoaded] = resourceInput.readUTF();
				loadStats[1]++;
				loaded = true;
			} else {
				resourceInput.skipBytes(nameLen);
			}
			// Track how far we've read (for the skip-ahead calculation)
			resourceScan = resourceOffsets[namesLoaded] + 2 + nameLen;
			// Advance to next entry that's in the filter and has data
			advanceEntryIndex();
		} catch (Exception e) {
		}
		return loaded;
	}

	private static void advanceEntryIndex() {
		do {
			namesLoaded++;
		} while (namesLoaded < 228
			&& ((getSpriteValue(5,	namesLoaded, 0) & flagMask) == 0
				|| resourceOffsets[namesLoaded] == 0));
	}

	private static final void readEntryOffsets() {
		try {
			int filePos = 0;
			DataInputStream in = new DataInputStream(
				instance.getClass().getResourceAsStream(mapName));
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
				result = emptyInts[d];
				break;
			case 1 :
				result = emptyInts[180 - d];
				break;
			case 2 :
				result = -emptyInts[d - 180];
				break;
			case 3 :
				result = -emptyInts[360 - d];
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
			char ch;
			if ((ch = sb.charAt(i)) == '{') {
				char digit = sb.charAt(i + 1);
				char close = sb.charAt(i + 2);
				if (digit >= '0' && digit <= '9' && digit == '0' + index
					&& close == '}') {
					// Replace entire {N} with the replacement text
					sb.delete(i, i + 3);
					sb.insert(i, replacement);
					i += replacement.length(); // advance past inserted text
				}
			}
		}
	}

	public static final String getToken(String str, int index, char sep) {
		int len = str.length();
		for (int i = 0; i < len - 1; i++) {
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

	public static final boolean ensureLoaded(int level, int rangeStart,
		int rangeEnd, boolean syncWait, boolean doGC) {
		long now = System.currentTimeMillis();
		if (level != loadLevel || rangeStart != loadRangeStart
			|| rangeEnd != loadRangeEnd) {
			loadLevel = level;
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
					long elapsed = System.currentTimeMillis() - now;
					if (elapsed >= 200L)
						break;
				}
				return false;
			}
		} else {
			// when waiting, report done only after at least one second
			if (syncWait && now - loadStartTime < ((long) 1000)) {
				return false;
			}
			return true;
		}
		return false;
		// more to do, called again next frame
	}

	public static final int readResourceBytes(String mapName) {
		int n = 0;
		try {
			DataInputStream ds = new DataInputStream(instance.getClass()
				.getResourceAsStream(mapName));
			n = ds.read(spriteBuf);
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
	public static final int readResourceSection(String mapName, int index,
		boolean magicByteSet) {
		int len = 0;
		int section = 0;
		try {
			DataInputStream ds = new DataInputStream(instance.getClass()
				.getResourceAsStream(mapName));
			if (magicByteSet)
				ds.skipBytes(3);
			len = ds.readUnsignedShort();
			while (len > 0) {
				if (section == index) {
					ds.readFully(spriteBuf, 0, len);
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
		int pages = markUsedPages(loadLevel);
		imgStartTime = (pages == 0);
		int sounds = filterSounds(loadLevel);
		midiInFrames = (sounds == 0);
		int others = defaultCount();
		idleTime = (others == 0);
		int strings = filterStrings(loadLevel);
		dropTimer = (strings == 0);
		return pages + sounds + others + strings;
	}

	private static boolean allLoaded() {
		return (dropTimer && imgStartTime && midiInFrames && idleTime);
	}

	private static boolean loadNextStep() {
		if (!imgStartTime) {
			openImageStream();
			imgStartTime = loadAllPages();
			return true;
		}
		if (!midiInFrames) {
			openSoundStream();
			midiInFrames = loadNextSound();
			return true;
		}
		if (!dropTimer) {
			openResourceStream();
			dropTimer = loadEntryNames();
			return true;
		}
		if (!idleTime) {
			idleTime = isEnabled();
			return true;
		}
		return false;
	}

	public static final void drawSprite(Graphics g, int id, int x, int y) {
		drawSpriteMode(g, id, x, y, 0);
	}

	public static final void drawSpriteMode(Graphics g, int id, int x, int y, int mode) {
		renderSprite(g, id, entityStates[id], x, y, mode);
	}

	public static final boolean hasSprite(int id) {
		if (entityStates[id] != null) {
			return true;
		}
		return false;
	}

	public static final int getFrameCount(int id) {
		return entityStates[id][8] & 0xFF;
	}

	// the high bit means the delay is given in tens
	public static final int getFrameDelay(int id) {
		byte delay;
		if (((delay = entityStates[id][3]) & 0x80) != 0) {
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
		if ((width = entityStates[id][6] & 0xFF) == 0) {
			return getFrameImage(id, 0).getWidth();
		}
		return width;
	}

	public static final int getSpriteHeight(int id) {
		int height;
		if ((height = entityStates[id][7] & 0xFF) == 0) {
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
					int index = getFrameImageIndex(id, frame);
					imageNeeded[index] = 1;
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
					int size = readBlockSize();
					imageInput.skipBytes(size);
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
		if ((getSpriteValue(6, id, 0) & pageMask) == 0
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
				entityStates[id][8] = (byte) countFrames(entityStates[id], image, count);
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
				entityStates[id] = new byte[2 + headerLen + 2 + (refCount << 1)];
				entityStates[id][0] = (byte) (headerLen >> 8);
				entityStates[id][1] = (byte) headerLen;
				System.arraycopy(header, 0, entityStates[id], 2, headerLen);
				entityStates[id][2 + headerLen] = (byte) (refCount >> 8);
				entityStates[id][2 + headerLen + 1] = (byte) refCount;
				System.arraycopy(refs, 0, entityStates[id], 2 + headerLen + 2, refCount << 1);
			}
			readPalettes(in);
			readImageTable(in);
			in.close();
		} catch (Exception e) {
		}
	}

	private static final void readPalettes(DataInputStream in) throws Exception {
		imgCellCount = in.readUnsignedShort();
		frames = new byte[imgCellCount][];
		for (int i = 0; i < imgCellCount; i++) {
			int colors;
			byte[] palette = new byte[(colors = in.readUnsignedShort()) * 3];
			readFullyInto(in, palette, 0, colors * 3);
			frames[i] = palette;
		}
	}

	private static final void readImageTable(DataInputStream in) throws Exception {
		imageCount = in.readUnsignedShort();
		tileData = new byte[imageCount][];
		imageNeeded = new byte[imageCount];
		images = new Image[imageCount];
		for (int i = 0; i < imageCount; i++) {
			byte[] info = new byte[5];
			readFullyInto(in, info, 0, 5);
			tileData[i] = info;
		}
	}

	private static int getImageBlock(int index) {
		return ((tileData[index][3] & 0xFF) << 8) + (tileData[index][4] & 0xFF);
	}

	private static int getFrameRefCount(int id) {
		int headerLen = ((entityStates[id][0] & 0xFF) << 8) + (entityStates[id][1] & 0xFF);
		return ((entityStates[id][headerLen + 2] & 0xFF) << 8)
			+ (entityStates[id][headerLen + 3] & 0xFF);
	}

	private static int getFrameImageIndex(int id, int frame) {
		int headerLen = ((entityStates[id][0] & 0xFF) << 8) + (entityStates[id][1] & 0xFF);
		int pos = headerLen + 4 + (frame << 1);
		return ((entityStates[id][pos] & 0xFF) << 8) + (entityStates[id][pos + 1] & 0xFF);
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
			int palette = ((tileData[curImg][2] & 0xFF) & 0xF0) >> 4;
			image = palette > 0 && palette <= imgCellCount
				? decodePalettedImage(cached, frames[palette - 1])
				: decodePlainImage(cached);
		}
		loadStats[1]++;
		return image;
	}

	private static final Image decodeRawImage(boolean cached) throws Exception {
		int paletteIndex = ((tileData[curImg][0] & 0xFF) << 8) + (tileData[curImg][1] & 0xFF);
		int flags = tileData[curImg][2] & 0xFF;
		if (!cached) {
			rawWidth = imageInput.readUnsignedShort();
			rawHeight = imageInput.readUnsignedShort();
			rawPixels = new byte[rawWidth * rawHeight];
			blockCached = true;
			readFullyInto(imageInput, rawPixels, 0, rawWidth * rawHeight);
		}
		byte[] palette = frames[paletteIndex];
		if ((flags & 0xF0) != 0) {
			int alternate;
			if ((alternate = (flags & 0xF0) >> 4) > 0 && alternate <= imgCellCount) {
				palette = frames[alternate - 1];
			}
			flags &= ~0xF0;
		}
		int length = buildImageData(spriteBuf, rawPixels, rawWidth, rawHeight, palette, flags, true);
		return createImage(spriteBuf, length);
	}

	private static final Image decodePalettedImage(boolean cached, byte[] palette) throws Exception {
		if (!cached) {
			imageDataLength = imageInput.readUnsignedShort();
			readFullyInto(imageInput, spriteBuf, 0, imageDataLength);
			blockCached = true;
		}
		int chunk = firstPaletteChunk(0);
		while (!isChunkEnd(chunk)) {
			chunk = recolorChunk(cached, chunk, palette);
		}
		return createImage(spriteBuf, imageDataLength);
	}

	private static final Image decodePlainImage(boolean cached) throws Exception {
		if (!cached) {
			imageDataLength = imageInput.readUnsignedShort();
			readFullyInto(imageInput, spriteBuf, 0, imageDataLength);
			blockCached = true;
			rawPixels = null;
		} else if (rawPixels != null) {
			System.arraycopy(rawPixels, 0, spriteBuf, 41, rawPixels.length);
		}
		return createImage(spriteBuf, imageDataLength);
	}
}
