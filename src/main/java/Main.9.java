import java.io.DataInputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements PlayerListener, Runnable{
	public static final Object lock	= new Object();
	public static Graphics graphics;
	public static int screenWidth;
	public static int screenHeight;
	private static int[] valueTable = new int[72];
	private static int stateCounter;
	private static DataInputStream resourceStream;
	private static boolean firstStart = true;
	private static final byte[] buffer = new byte[11];
	private static final int[] palette = new int[228];
	private static int progressCounter = 0;
	private static int selectedIndex = -1;
	private static Image[] imageCache;
	private static int loadStep;
	private static long startTime;
	public static int mapWidth;
	public static int mapHeight;
	private static boolean suspended;
	private static int pageIndex;
	public static Actor player;
	public static boolean gameStarted;
	public static int cycleIndex;
	public static boolean debugMode;
	public static GameTimer timer;
	public boolean active;
	public static Actor[] actors;
	public static Actor[] secondaryActors;
	public static int cycleCount;
	public static int playState;
	public static boolean ImageState;
	public static int viewLeft;
	public static int viewTop;
	public static int cameraX;
	public static int cameraY;
	public static int firstCol;
	public static int lastCol;
	public static int firstRow;
	public static int lastRow;
	public static int scrollX;
	public static int scrollY;
	public static int cellSize;
	public static int halfCell;
	public static int particleCount;
	public static int prevParticleCount;
	private static int extraCounter;

	public static void handleEvent(int eventId){
		switch(eventId){
		case 550:
			cycleIndex = (cycleCount == 0) ? 0 : ((cycleIndex + 1) % cycleCount);
			refreshSelection();
			return;
		case 26679:
			if(gameStarted){
				return;
			}
			playState = 0;
			startActor(player);
			return;
		case 22131:
			if(!gameStarted){
				return;
			}
			if(secondaryActors[1] != null){
				playState = 0;
				startActor(secondaryActors[1]);
				return;
			}
			break;
		case 2374:
			if(!gameStarted){
				return;
			}
			playState = 0;
			startActor(player);
			return;
		case 14131:
			initCounters();
			return;
		case 8820:
			setElapsedValue(getElapsedValue() + 100000);
			return;
		case 12899:
			setScoreValue(getScoreValue() + 100);
			updatePageStates();
			return;
		case 157299:
			debugMode = !debugMode;
			break;
		default:
			break;
		}
	}

	public static int readSettings(byte[] buf, int offset){
		Main.setMuted((buf[offset++] != 0));
		Main.setVolume(buf[offset++]);
		ImageState = (buf[offset++] == 1);
		return readExtraData(buf, readGameData(buf, offset));
	}
	public static int writeSettings(byte[] buf, int offset){
		buf[offset++] = (byte)(Main.isSoundOn() ? 1 : 0);
		buf[offset++] = (byte)Main.getVolume();
		buf[offset++] = (byte)(ImageState ? 1 : 0);
		return writeExtraData(buf, writeGameData(buf, offset));
	}

	public static void resetSettings(){
		Main.setMuted(true);
		Main.setVolume(1);
		ImageState = false;
		resetProgress();
		resetPages();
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
			Main.clearScreen(0);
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
		int progress = getTicks() % 1000;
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
	public static final int packArgb(int tag, int function, int index){
		// The function id occupies the top byte; tag and index are ORed in unshifted, so they must
		// not overlap those bits or each other.
		return (tag | (function << 24) | index);
	}

	public static final void updateLayout(){
		long cached;

		// The cursor position is packed as two fixed-point halves, x in the high 32 bits and y in
		// the low 32 bits.
		cameraX = fromFixed((int)((cached = getCursorPosition()) >> 32));
		cameraY = fromFixed((int)cached);
		// the view is centred on the camera; cells are 12 pixels wide
		viewLeft = (cameraX - 64);
		viewTop = (cameraY - 52);
		// Integer division truncates toward zero, so for a negative viewTop the first row rounds
		// up rather than down.
		firstRow = (viewTop/12);
		lastRow = ceilAdd(firstRow, viewTop, 104);
		firstCol = (viewLeft/12);
		lastCol = ceilAdd(firstCol, viewLeft, 128);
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
			drawAuxUnits();
		}
		computeLayout();
		drawSelectedLabel();
		drawUnitsAndTargets();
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
	private static final void drawAuxUnits(){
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
			int randX = nextRandom(range) - (range >> 1);
			int randY = nextRandom(range) - (range >> 1);
			drawLine(graphics, (centerX + randX), (centerY + randY), (centerX + randX + 2), (centerY + randY + 2));
		}
	}
	private static final void drawIcon(int x, int y, boolean active){
		int index = (active ? 141 : 142);
		drawSpriteAt(graphics, index, x, y, nextRandom(2));
	}
	private static final void drawHorizontalEdge(int x, int y, int length, boolean direction, boolean status){
		int actualLength = length;
		if(!direction){
			actualLength = -actualLength;
		}
		graphics.setColor(status ? 0x222222 : 0x111111);
		drawLine(graphics, x, y, (x + actualLength), y);
		graphics.setColor(status ? 0x555555 : 0x444444);
		drawLine(graphics, x, (y + 1), (x + actualLength), (y + 1));
	}
	private static final void drawVerticalEdge(int x, int y, int length, boolean direction, boolean status){
		int actualLength = length;
		if(!direction){
			actualLength = -actualLength;
		}
		graphics.setColor(status ? 0x222222 : 0x111111);
		drawLine(graphics, x, y, x, (y + actualLength));
		graphics.setColor(status ? 0x555555 : 0x444444);
		drawLine(graphics, (x + 1), y, (x + 1), (y + actualLength));
	}
	private static final boolean isBlockingTile(int x){
		// Tiles 20 to 41 and tiles 1 and 8 count as blocking; every other value, including 0, does
		// not.
		if(((x >= 20) && (x <= 41))){
			return true;
		}else if(((x == 1) || (x == 8))){
			return true;
		}
		return false;
	}
	private static final void drawCornerEdges(int xt, int yt, int xc, int yc, boolean enabled){
		// bit 0: right, bit 1: left, bit 2: up, bit 3: down
		int corner = 0;
		// Each neighbour is tested only when it lies inside the map on the left, right and top.
		if((xc + 1) < mapWidth){
			if(isBlockingTile(getCell((xc + 1), yc))){
				corner |= 1;
			}
		}
		if((xc - 1) >= 0){
			if(isBlockingTile(getCell((xc - 1), yc))){
				corner |= 2;
			}
		}
		if((yc - 1) >= 0){
			if(isBlockingTile(getCell(xc, (yc - 1)))){
				corner |= 4;
			}
		}
		// The downward test allows yc + 1 equal to mapHeight, one row beyond the right and left
		// bounds checks.
		if((yc + 1) <= mapHeight){
			if(isBlockingTile(getCell(xc, (yc + 1)))){
				corner |= 8;
			}
		}
		// With blocking neighbours on both sides a full-cell edge is drawn through the centre;
		// with one side only, a half edge runs toward it.
		if((corner & 3) == 3){
			drawHorizontalEdge((xt - halfCell), yt, cellSize, true, enabled);
		}else if((corner & 1) != 0){
			drawHorizontalEdge(xt, yt, halfCell, true, enabled);
		}else if((corner & 2) != 0){
			drawHorizontalEdge(xt, yt, halfCell, false, enabled);
		}
		if((corner & 12) == 12){
			drawVerticalEdge(xt, (yt - halfCell), cellSize, true, enabled);
		}else if((corner & 4) != 0){
			drawVerticalEdge(xt, yt, halfCell, false, enabled);
		}else if((corner & 8) != 0){
			drawVerticalEdge(xt, yt, halfCell, true, enabled);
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
		drawSpriteAt(graphics, 140, xOffset, yOffset, nextRandom(2));
	}

	private static final void drawIconAt(int x, int y, boolean frame){
		drawIcon(x, y, frame);
	}
	private static final void drawOptionalIcon(int x, int y, int xt, int yt, boolean status, int type){
		if(status){
			drawCornerTick(type, x, y, xt, yt);
		}
	}
	private static final void drawBevel(int xp, int yp, boolean a, int mode){
		Graphics g = graphics;
		int rect1X = xp;
		int rect1Y = yp - 4;
		int rect1Length = 1;
		int rect1Width = 7;
		if(mode != 3){
			if(mode != 4){
				g.setColor((a ? 7816209 : 5579264));
			}else{
				g.setColor((a ? 2250137 : 13175));
			}
		}else{
			g.setColor((a ? 2250137 : 13175));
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
				g.setColor((a ? 16750882 : 14513920));
			}else{
				g.setColor((a ? 5605597 : 3368635));
			}
		}else{
			g.setColor((a ? 5605597 : 3368635));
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
				drawSpriteAt(g, 140, (xp + 1 - maskX), (yp + maskY), nextRandom(2));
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
			drawOptionalIcon(wx, wy, px, py, blink, mode);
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
		boolean blink = ((timer.time >> 9) & 1) == 0;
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
				if(shouldDraw && (cell = getCell(cx, cy)) != 0x00){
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
			g.setColor(TileColors.values[kind - 3]);
		}else{
			g.setColor(TileColors.values[6]);
		}
		g.fillRect(px, py, size, size);

		// If any two adjacent neighbour bits are both clear, the cell is drawn as a sprite, with
		// the mask passed as the fourth argument.
		if(((neighbors & 3) == 0) || ((neighbors & 6) == 0) || ((neighbors & 9) == 0) || ((neighbors & 12) == 0)){
			drawSpriteAt(g, defaultTile, px, py, neighbors);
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
		int corner = cornerFor(cx, cy, kind);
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
}
