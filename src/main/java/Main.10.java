import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements PlayerListener, Runnable {
    public static Graphics canvasGraphics;
    public static int screenWidth;
    public static int screenHeight;
    private static int[] slotValues = new int[72];
    private static boolean active = true;
    private static final byte[] byteSlots = new byte[11];
    private static final int[] intSlots = new int[11];
    private static boolean dirty;
    public static int state;
    private static Image[] images;
    private static long timestamp;
    private static byte[] resourceData = loadData("");
    private static boolean suspended;
    private static boolean stopped;
    public static Actor currentActor;
    public static boolean menuShown;
    public static String statusMessage;
    public static StringBuffer textBuffer;
    public static final Clock clock;
    public boolean visible;
    private static boolean[] flags;
    public static Actor[] actors;
    public static boolean showIndicators;
    public static int selectedActor;
    public static String[] actorLabels;
    public static int[] labelOffsets;
    public static byte[] actorStates;
    public static int[] highScores;
    public static int hintCategory;
    public static Actor[] enemies;
    public static int enemyCount;
    public static Entity[] targets;
    public static int targetBase;
    public static int targetMode;
    public static int viewX;
    public static int viewY;
    private static int menuScroll;
    private static int hintGroup;
    private static int hintIndex;
    private static String[] scoreLines;
    private static char[] charBuffer;

    // Each 4-bit group of mask selects which of the four rotated corner points get sprite frame 137 + layer.
    public static final void drawRotatedMarkers(int mask, int x, int y, int angle, int spread, int radius) {
        int angleA = 90 + angle + spread;
        int angleB = 90 + angle - spread;
        int scaledRadius = radius << 7;
        int dyB = scaledSin(angleB + 90, scaledRadius) >> 7;
        int dyA = scaledSin(angleA + 90, scaledRadius) >> 7;
        int dxB = scaledSin(angleB, scaledRadius) >> 7;
        int dxA = scaledSin(angleA, scaledRadius) >> 7;
        for (int layer = 0; layer <= 2; layer++) {
            int bits = mask >> (layer << 2);
            int frame = 137 + layer;
            if ((bits & 1) != 0) {
                drawSprite(canvasGraphics, frame, x + dxA, y - dyA, randomInt(2));
            }
            if ((bits & 2) != 0) {
                drawSprite(canvasGraphics, frame, x + dxB, y - dyB, randomInt(2));
            }
            if ((bits & 4) != 0) {
                drawSprite(canvasGraphics, frame, x - dxB, y + dyB, randomInt(2));
            }
            if ((bits & 8) != 0) {
                drawSprite(canvasGraphics, frame, x - dxA, y + dyA, randomInt(2));
            }
        }
    }

    public static final void drawActorOverlay(Actor actor, int x, int y, int heading, boolean showMarkers) {
        int angle = -(Actor.directionAngle(actor.direction) >> 2);
        int spread = actor.spread;
        int radius = actor.radius;
        if (showMarkers) {
            drawRotatedMarkers(3, x, y, angle, spread, radius);
            int markerX = x + scaledSin(heading + 90, 24);
            int markerY = y - scaledSin(heading, 24);
            canvasGraphics.setColor(10070715);
            if (actor.isHighlighted()) {
                drawMarker(3, markerX, markerY, 12);
            }
        }
    }

    public static final void drawActor(Actor actor, int transform, int kind, int frame, int heading, boolean showMarkers) {
        int x = toScreen(actor.getX());
        int y = toScreen(actor.getY());
        drawSprite(canvasGraphics, 61 + kind * 5 + frame, x, y, transform);
        if (showMarkers) {
            drawActorOverlay(actor, x, y, heading, true);
        }
    }

    public static final void drawEntityWithRing(Entity entity, int sprite, int transform, int color, int extraSize, int arcLength) {
        int x = toScreen(entity.getX());
        int y = toScreen(entity.getY());
        int rotation = clock.ticks % 1300 * 360 / 1300;
        canvasGraphics.setColor(color);
        int size = 12 + extraSize;
        for (int i = 0; i < 3; i++) {
            canvasGraphics.fillArc(x - (size >> 1), y - (size >> 1), size, size, (rotation + i * 120 + (120 - arcLength >> 1)) % 360, arcLength);
        }
        canvasGraphics.setColor(3355443);
        canvasGraphics.fillArc(x - 6, y - 6, 12, 12, 0, 360);
        drawSprite(canvasGraphics, sprite, x, y, transform);
    }

    public static final void drawEntitySprite(Entity entity, int sprite, int transform) {
        int x = toScreen(entity.getX());
        int y = toScreen(entity.getY());
        drawSprite(canvasGraphics, sprite, x, y, transform);
    }

    public static final void drawActorSmoke(Actor actor) {
        if (actor.hitTime == 0) {
            return;
        }
        int elapsed;
        int size = (elapsed = min(1000, max(0, Entity.now() - actor.hitTime))) * 1 >> 6;
        int x = toScreen((int) (actor.position >> 32));
        int y = toScreen((int) actor.position);
        for (int puff = 0; puff < 3 + elapsed / 300; puff++) {
            canvasGraphics.setColor(17527);
            canvasGraphics.fillArc(x - 6 - (size >> 1) + randomInt(12), y - 6 - (size >> 1) + randomInt(12), size, size, 0, 360);
        }
    }

    public static final void drawTile(Graphics graphics, int col, int row, int x, int y) {
        byte tile;
        int type = (tile = tileAt(col, row)) & 0x3f;
        int frame = 0;
        int sprite = -1;
        int chosen;
        switch (type) {
            case 1:
            case 55:
            case 56:
            case 57:
            case 58:
                chosen = 18;
                sprite = chosen;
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
                drawWallTile(graphics, col, row, type, x, y, 12, 58);
                return;
            case 9:
                chosen = 22;
                sprite = chosen;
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
                chosen = 30;
                sprite = chosen;
                break;
            case 15:
                sprite = 30;
                frame = 1;
                break;
            case 16:
                chosen = 32;
                sprite = chosen;
                break;
            case 17:
                sprite = 32;
                frame = 1;
                break;
            case 18:
                chosen = 34;
                sprite = chosen;
                break;
            case 19:
                sprite = 34;
                frame = 1;
                break;
            case 20:
                chosen = 36;
                sprite = chosen;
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
                    Graphics target;
                    int tileCol;
                    int tileRow;
                    int tileX;
                    int tileY;
                    int tileType;
                    int tileSprite;
                    if (variant == 2) {
                        target = graphics;
                        tileCol = col;
                        tileRow = row;
                        tileX = x;
                        tileY = y;
                        tileType = type;
                        tileSprite = 39;
                    } else {
                        target = graphics;
                        tileCol = col;
                        tileRow = row;
                        tileX = x;
                        tileY = y;
                        tileType = type;
                        tileSprite = 17;
                    }
                    drawConnectedTile(target, tileCol, tileRow, tileX, tileY, tileType, tileSprite, false);
                    return;
                }
            case 23:
            case 24:
            case 25:
                drawConnectedTile(graphics, col, row, x, y, 2, 17, false);
                return;
            case 26:
                chosen = 18;
                sprite = chosen;
                break;
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                chosen = 18;
                sprite = chosen;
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
                chosen = 56;
                sprite = chosen;
                break;
            case 42:
                chosen = 28;
                sprite = chosen;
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
                drawSprite(graphics, 19, x, y, 0);
                return;
            case 59:
                drawConnectedTile(graphics, col, row, x, y, 2, 17, false);
                return;
            default:
                break;
        }
        if (sprite != -1) {
            drawSprite(graphics, sprite + 1, x, y, frame);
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
        drawSprite(graphics, sprite, x, y, shape);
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
        if (labelsVisible() && selectedActor >= 0) {
            int x = toScreen(actors[selectedActor].getX());
            int y = toScreen(actors[selectedActor].getY());
            drawTextAt(1, actorLabels[selectedActor], x, y + labelOffsets[selectedActor], 33);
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
        if (showIndicators) {
            for (int i = 0; i < 9; i++) {
                Actor actor = actors[i];
                int indicatorColor = 0;
                int picked;
                if (i <= 4) {
                    picked = 16711680;
                    indicatorColor = picked;
                } else if (i <= 7) {
                    picked = 255;
                    indicatorColor = picked;
                } else if (i == 8) {
                    picked = 65280;
                    indicatorColor = picked;
                }
                if (i >= 5 || actorStates[i] == 0) {
                    drawEdgeIndicator(actor, indicatorColor, false);
                }
            }
        }
        if (targetMode != -1) {
            for (int i = 1; i < enemyCount; i++) {
                drawEdgeIndicator(enemies[i], 16711680, false);
            }
            if (currentActor.targetIndex != 0) {
                drawEdgeIndicator(targets[targetBase - currentActor.targetIndex], 65280, true);
            }
        }
    }

    // Marks an off-screen entity at the view border; the square shrinks with distance.
    private static void drawEdgeIndicator(Entity entity, int color, boolean blink) {
        int x = toScreen((int) (entity.position >> 32));
        int y = toScreen((int) entity.position);
        int ownX = toScreen((int) (currentActor.position >> 32));
        int ownY = toScreen((int) currentActor.position);
        int distanceSq;
        int size = (distanceSq = (x - ownX) * (x - ownX) + (y - ownY) * (y - ownY)) >= 90000 ? 2 : distanceSq >= 32400 ? 4 : 6;
        int margin = 6 - size >> 1;
        int drawX = x;
        int drawY = y;
        int edges = 0;
        if (x < viewX + margin) {
            edges = 8;
            drawX = viewX + margin;
        }
        if (x > viewX + 128 - 0 - size - margin) {
            edges |= 2;
            drawX = viewX + 128 - 0 - 6 + margin;
        }
        if (y < viewY + margin) {
            edges |= 1;
            drawY = viewY + margin;
        }
        if (y > viewY + 104 - 0 - size - margin) {
            edges |= 4;
            drawY = viewY + 104 - 0 - 6 + margin;
        }
        if (edges != 0 && (!blink || distanceSq >= 32400 || distanceSq < 32400 && (frameCounter() >> 7 & 1) == 0)) {
            canvasGraphics.setColor(color);
            canvasGraphics.fillRect(drawX, drawY, size, size);
        }
    }

    // Draws a jittered spark between two packed positions, or in place when they are not in the same cell.
    public static final void drawSpark(int color, long from, long to) {
        int fromX = toScreen((int) (from >> 32)) % 144;
        int fromY = toScreen((int) from) % 120;
        int toX = toScreen((int) (to >> 32)) % 144;
        int toY = toScreen((int) to) % 120;
        int dx = fromX - toX;
        long cleared;
        if ((dx < 0 ? -dx : dx) <= 12) {
            int dy = fromY - toY;
            if ((dy < 0 ? -dy : dy) <= 12) {
                if (fromX / 12 != toX / 12 || fromY / 12 != toY / 12) {
                    cleared = 0L;
                    to = cleared;
                }
            } else {
                cleared = 0L;
                to = cleared;
            }
        } else {
            cleared = 0L;
            to = cleared;
        }
        Graphics graphics;
        if ((graphics = getOverlayGraphics()) != null) {
            graphics.setColor(color);
            for (int strand = 0; strand < 3; strand++) {
                int jitterX = randomInt(2);
                int jitterY = randomInt(2);
                Graphics target;
                int startX;
                int startY;
                int endX;
                int endY;
                if (to != 0L) {
                    target = graphics;
                    startX = fromX + jitterX;
                    startY = fromY + jitterY;
                    endX = toX;
                    endY = toY;
                } else {
                    int endJitterX = randomInt(2);
                    int endJitterY = randomInt(2);
                    target = graphics;
                    startX = fromX + jitterX;
                    startY = fromY + jitterY;
                    endX = fromX + endJitterX;
                    endY = fromY + endJitterY;
                }
                drawLine(target, startX, startY, endX, endY);
            }
        }
    }

    public static final void drawMenu(boolean selectedOnly) {
        pushClip(377965641757L);
        int selected = selectedIndex();
        int count = itemCount();
        if (selected < menuScroll) {
            menuScroll = selected;
        }
        if (selected >= menuScroll + 3) {
            menuScroll = selected - 3 + 1;
        }
        if (menuScroll + 3 > count) {
            menuScroll = max(0, count - 3);
        }
        int visibleRows = min(3, itemCount());
        for (int row = 0; row < visibleRows; row++) {
            drawMenuItem(row + menuScroll, row, selectedOnly);
        }
        if (menuScroll > 0) {
            drawScrollUp();
        }
        if (menuScroll < itemCount() - 3) {
            drawScrollDown();
        }
        popClip();
    }

    private static final void drawMenuHighlight() {
        pushFilledClip(382252417027L, 14894336);
        pushClip(1407757135839238L);
        canvasGraphics.setColor(14894336);
        for (int i = 0; i < 4; i++) {
            drawLine(canvasGraphics, 0, i, screenWidth, screenHeight - (3 - i));
        }
        popClip();
        pushClip(2252194958671875L);
        fillGradient(false, 14894336, 14894336);
        popClip();
    }

    private static final void drawMenuItem(int index, int row, boolean selectedOnly) {
        pushClipAt(382260609033L, 0, row * 9);
        int isSelected = index == selectedIndex() ? 1 : 0;
        if (!selectedOnly || isSelected != 0) {
            int info;
            int kind = (info = itemInfo(index)) & 0xf0000000;
            if (isSelected != 0) {
                drawMenuHighlight();
            }
            if (kind != 0) {
                drawItemBar(info);
            }
            pushClip(3659552660848650L);
            drawLabel(0, menuItemLabel(index), 36);
            popClip();
        }
        popClip();
    }

    public static final void drawScrollArrow(boolean up) {
        Graphics g = Main.canvasGraphics;
        for (int i = 0; i < screenHeight; i++) {
            int left = (screenWidth >> 1) - i;
            int width = 1 + (i << 1);
            g.setColor(0);
            g.fillRect(left, up ? i : screenHeight - i, width, 1);
            if (i != screenHeight - 1 && 1 + (i - 2 << 1) > 0) {
                int innerLeft = (screenWidth >> 1) - (i - 2);
                int innerWidth = 1 + (i - 2 << 1);
                g.setColor(11658501);
                g.fillRect(innerLeft, up ? i : screenHeight - i, innerWidth, 1);
            }
        }
    }

    private static final void drawScrollUp() {
        pushClip(33495908776214534L);
        drawScrollArrow(true);
        popClip();
    }

    private static final void drawScrollDown() {
        pushClip(33495990380593158L);
        drawScrollArrow(false);
        popClip();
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
        Graphics g = Main.canvasGraphics;
        pushClip(26177567972196355L);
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
        popClip();
        if (kind == 536870912 && filled != 0) {
            pushClip(26459034358251525L);
            drawGraphic(Main.canvasGraphics, 9, 0, screenHeight);
            popClip();
        }
    }

    public static final void resetHint() {
        hintGroup = -1;
        hintIndex = -1;
    }

    public static final void drawHint() {
        int graphicId = 148 + hintGroup * 35 + hintIndex * 7;
        int x = screenWidth - graphicWidth(graphicId) >> 1;
        int y = (screenHeight - graphicHeight(graphicId)) * 9 / 10;
        drawGraphic(canvasGraphics, graphicId, x, y);
    }

    private static final int hintGraphicId(int group, int index) {
        return 148 + group * 7 * 5 + 7 * index;
    }

    public static final int chooseHint() {
        hintGroup = hintCategory;
        hintIndex = randomIndex(7);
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
        for (int i = 0; i < 5 && highScores[i] < currentScore(); i++) {
            rank++;
        }
        for (int line = 0; line < 6; line++) {
            setText(getText(146));
            StringBuffer buffer;
            int argIndex;
            int value;
            if (rank == line) {
                replaceArg(Main.textBuffer, 0, getText(218));
                buffer = Main.textBuffer;
                argIndex = 1;
                value = currentScore();
            } else {
                int scoreIndex = line;
                if (rank < line) {
                    scoreIndex--;
                }
                replaceArg(Main.textBuffer, 0, getText(199 + scoreIndex));
                buffer = Main.textBuffer;
                argIndex = 1;
                value = highScores[scoreIndex];
            }
            replaceArg(buffer, argIndex, String.valueOf(value));
            scoreLines[line] = Main.textBuffer.toString();
        }
        setText(getText(145));
        for (int line = 0; line < 6; line++) {
            replaceArg(Main.textBuffer, line, scoreLines[5 - line]);
        }
        return Main.textBuffer.toString();
    }

    public static final void drawBackground() {
        pushClip(8519706L);
        fillGradient(true, 0, 3158064);
        popClip();
        drawOverlay();
    }

    public static final void drawPanelBackground() {
        pushClip(111677669427L);
        fillGradient(true, 3158064, 5395026);
        popClip();
        pushClip(330721001482L);
        fillGradient(true, 5395026, 5131854);
        popClip();
    }

    public static final void drawHeaderFrame() {
        pushClip(111677669437L);
        drawFrame(0);
        popClip();
    }

    public static final void drawFooterFrame() {
        pushClip(373670674463L);
        drawFrame(0);
        popClip();
    }

    public static final void drawFooter(boolean notched) {
        pushClip(373670674463L);
        fillGradient(true, 5131854, 0);
        popClip();
        if (notched) {
            pushClip(373670674463L);
            canvasGraphics.setColor(0);
            for (int i = 0; i < 5; i++) {
                drawLine(canvasGraphics, 0, i, 9 - i, i);
            }
            popClip();
        }
    }

    public static final void drawFooterPanel() {
        pushClip(330721001482L);
        fillGradient(true, 5131854, 5395026);
        popClip();
        pushClip(373670674463L);
        fillGradient(true, 5131854, 0);
        popClip();
    }

    public static final void drawStatusMessage() {
        if (statusMessage != null) {
            pushClip(1970384974118978L);
            drawTextBox(canvasGraphics, 0, 0, screenWidth, screenHeight, statusMessage, 0, 1, 17);
            popClip();
        }
    }
}
