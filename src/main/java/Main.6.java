import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements PlayerListener, Runnable
{
    public static Display display;
    public static Main instance;
    public static Graphics graphics;
    private static boolean loopDynamic = true;
    private static final byte[] buffer = new byte[14 - 3];
    private static boolean paused;
    private static final int[] entryOffsets = new int[227 + 1];
    public static int status;
    private static long lastTimeE;
    private static long startTime;
    private static byte[] resourceData = loadBytes("");
    public volatile boolean running;
    private static long[] stageFlags;
    private static int[] coords;
    private static Timer frameCache;
    private static int depth2;
    private static int[] slots;
    private static int[] paletteBuffer2;
    private static int mode;
    private static int pageLeft;
    private static int animStep;
    private static int maxValue;
    private static boolean audioEnabled;
    private static boolean flagV;
    private static boolean flagW;
    private static TextPager currentScreen;
    private static int lastTick;
    private static int bonusPoints;
    private static boolean centerKeyDown;
    private static boolean centerKeyUp;
    private static boolean firstUpdate;
    private static boolean flagA;
    private static int activeSlot;
    private static int[] counters;
    private static MapObject currentBox;
    private static boolean flagB;
    public static int gridWidth;
    public static int gridHeight;
    private static byte[] gridCells;
    private static MapObject[] boxes;
    private static byte nextCell;
    private static int cellCount2;
    private static Image backBuffer;
    private static Graphics backGraphics;
    private static int offsetX;
    private static int comboCount;
    private static boolean flagC;
    private static boolean allDirty;
    private static boolean[] dirtyTiles;
    private static String cachedEntry;
    public static boolean flagDone;
    public static String message;
    public static boolean active;
    public static int extraCount;
    private static int[] frameX;
    public static int originX;
    public boolean shown;
    private static int[] frameTimes;
    private static boolean[] keyDown;
    public static Drone[] auxUnits;
    public static String[] labels;
    public static byte activeByte;
    public static byte[] byteBuffer;
    public static int[] valueTable;
    public static Drone[] menuItems;
    public static MapObject[] mapObjects;
    public static byte[] footerBytes;
    public static int cursorX;
    public static int baseTick;
    public static int colorC;
    public static int base2TX;
    public static int originY;
    public static int game2Level;
    public static int coinCount;
    public static int bombCount;
    private static String[] menuLines;
    private static char[] charBuffer;

    public static final void paint2(Graphics graphics)
    {
        maxValue = currentTime();
        if (!canPaint())
        {
            return;
        }
        if (!isSceneValid())
        {
            return;
        }
        audioEnabled = false;
        flagW = flagV;
        flagV = false;
        paint(graphics);
        switch (depth2)
        {
            case 1:
                showSpinner();
                break;
            case 2:
                instance.updateSpinner();
                break;
            case 3:
                hideBanner();
                break;
            case 4:
                instance.updateBanner();
                break;
            case 5:
                hideTimer();
                break;
            case 6:
                instance.updateTimer();
                break;
            case 7:
                hideCounter();
                break;
            case 8:
                instance.updateCounter();
                break;
            case 9:
                pauseGame2();
                break;
            case 10:
                showConnecting();
                break;
            case 11:
                showTips();
                break;
            case 12:
                showRetry();
                break;
            case 13:
                showAlert();
                break;
            case 14:
                showConnectingDetail();
                break;
            case 15:
                showConnectingMessage();
                break;
            case 16:
                showRetryDetail();
                break;
            case 17:
                showRetryMessage();
                break;
            case 18:
                showFailure();
                break;
            case 19:
                showFailureMessage();
                break;
            case 20:
                showAlertAgain();
                break;
            case 21:
                showSettings();
                break;
            case 22:
                showSaveError();
                break;
            case 23:
                showHighScores();
                break;
            case 24:
                showPopup();
                break;
            case 25:
                showHelpLink();
                break;
            case 26:
                showHelpPage2();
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
                updateFrame2();
                break;
            case 31:
                showSaveDialog();
                break;
            case 32:
                showMenuItem();
                break;
            case 33:
                showBanner();
                break;
            case 34:
                showNotice();
                break;
            case 35:
                showExitConfirm();
                break;
            case 36:
                showExitPrompt();
                break;
            case 37:
                restartGame3();
                break;
            case 38:
                showMenuHint();
                break;
            case 39:
                showPause();
                break;
            case 40:
                showResume();
                break;
            case 41:
                gameWon();
                break;
            case 42:
                showQuit();
                break;
            case 43:
                showRestart();
                break;
            case 44:
                showCredits();
                break;
            case 45:
                instance.showCurrentName();
                break;
            case 46:
                instance.showNameEntry();
                break;
            case 47:
                showBlankTitle();
                break;
            case 48:
                instance.onBackPressed();
                break;
            case 49:
                showWinScreen();
                break;
            case 50:
                updateScreen();
                break;
            case 53:
                showTutorial();
                break;
            case 54:
                showHintA();
                break;
            case 55:
                showHintB();
                break;
            case 56:
                instance.actorCount();
                break;
            case 57:
                showHintE();
                break;
            case 58:
                showSaveErrorIfFlag();
                break;
            case 59:
                showHintC();
                break;
            case 60:
                showHintD();
                break;
            case 61:
                updateFrameAgain();
                break;
            case 62:
                instance.showPageFooter();
                break;
            case 63:
                instance.showNextPage();
                break;
            case 64:
                instance.showPageAlert();
                break;
            case 65:
                instance.showPrevPage();
                break;
            case 66:
                instance.showLastPage();
                break;
            case 67:
                instance.showCurrentPage();
                break;
            case 68:
                instance.showFirstPage();
                break;
            case 69:
                showScore();
                break;
            case 70:
                gameOver();
                break;
            case 71:
                exitGame();
                break;
            case 72:
                showGameOver();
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
                showLevelIntro();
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
                showOptions();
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
                tickTimer();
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
                instance.onNextPressed();
                break;
        }
        clearGraphics();
        flagW = false;
        firstUpdate = true;
    }

    public static final void refreshRenderer()
    {
        frameCache.reset();
    }

    public static final void updateStage()
    {
        if (maxValue >= animStep)
        {
            queueAction(47);
            return;
        }
        runEventA(getSpriteValue(0, depth2, 6));
        int sprite1 = getSpriteValue(0, depth2, 0);
        if (firstUpdate && !centerKeyDown && sprite1 != 0)
        {
            centerKeyDown = true;
            runEventA(sprite1);
        }
        int sprite2 = getSpriteValue(0, depth2, 1);
        if (firstUpdate && !centerKeyUp && sprite2 != 0)
        {
            centerKeyUp = true;
            runEventB(sprite2);
        }
        if (currentScreen != null)
        {
            currentScreen.scroll();
            syncActiveSlot();
        }
    }

    private static void syncActiveSlot()
    {
        if (currentScreen != null)
        {
            int slot = currentScreen.getAlphaLevel();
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
                refreshStatus(true);
            }
        }
    }

    public static final void restartStage()
    {
        if (!flagA)
        {
            if (!hasPending())
            {
                return;
            }
            clearQueue();
            applyStageFlags();
            refreshStatus(true);
        }
    }

    private static final void enterStage()
    {
        centerKeyDown = false;
        firstUpdate = false;
        runEventA(getSpriteValue(0, depth2, 5));
        int sprite1;
        if ((sprite1 = getSpriteValue(0, depth2, 4)) == 1)
        {
            currentScreen = loadSprite();
        }
        else if (sprite1 == 2)
        {
            lastTick = readLastTick();
            bonusPoints = readBonusPoints();
            if (bonusPoints >= lastTick)
            {
                bonusPoints = lastTick - 1;
                setBonusIndex(bonusPoints);
            }
        }
        applyStageFlags();
        startStageTimer();
    }

    private static final void leaveStage()
    {
        int sprite1 = getSpriteValue(0, depth2, 0);
        if (!centerKeyDown && sprite1 != 0)
        {
            runEventA(sprite1);
            centerKeyDown = true;
        }
        runEventA(getSpriteValue(0, depth2, 7));
        if (currentScreen != null)
        {
            TextPager.clearText();
        }
        currentScreen = null;
        lastTick = 0;
        bonusPoints = 0;
        clearQueue();
    }

    private static final int indexOfStageEvent(int stageEvent)
    {
        int count = getSpriteRows(4);
        for (int index = 0; index < count; ++index)
        {
            if (getSpriteValue(4, index, 0) == depth2 && getSpriteValue(4, index, 1) == stageEvent)
            {
                return index;
            }
        }
        return -1;
    }

    private static final int getEventValue(int stageEvent)
    {
        int index;
        if ((index = indexOfStageEvent(stageEvent)) == -1)
        {
            return 0;
        }
        return getSpriteValue(4, index, 2);
    }

    private static final int getEventFlag(int stageEvent)
    {
        int index;
        if ((index = indexOfStageEvent(stageEvent)) == -1)
        {
            return 0;
        }
        return getSpriteValue(4, index, 3);
    }

    private static final int getEventCount(int stageEvent)
    {
        int index;
        if ((index = indexOfStageEvent(stageEvent)) == -1)
        {
            return 0;
        }
        return getSpriteValue(4, index, 4);
    }

    public static void resetState()
    {
        clearQueue();
        for (int i = 0; i < 100; ++i)
        {
            counters[i] = 0;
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
        applyDefaults();
    }

    private static final void applyStageFlags()
    {
        int index = 0;
        long flags = stageFlags[depth2];
        while (flags != 0)
        {
            int value;
            long remaining = flags;
            if (flags % 2 != 0 && ((value = getEventCount(index)) == 0 || isExtraFlag(value)))
            {
                enqueue(index);
            }
            ++index;
            flags = remaining >> 1;
        }
        int count;
        if ((count = coords[depth2]) > 0 && count > mode - 1)
        {
            coords[depth2] = mode - 1;
        }
        activeSlot = -128;
        syncActiveSlot();
    }

    public static final void enqueue(int index)
    {
        int sprite;
        int[] queue;
        int pos;
        if ((sprite = getSpriteValue(1, index, 0)) == 2)
        {
            queue = paletteBuffer2;
            pos = mode;
            mode = pos + 1;
        }
        else
        {
            queue = slots;
            pos = sprite;
        }
        queue[pos] = index;
    }

    public static final void dequeue(int index)
    {
        if (index == -128)
        {
            return;
        }
        int sprite;
        if ((sprite = getSpriteValue(1, index, 0)) == 2)
        {
            for (int pos = 0; pos < mode; ++pos)
            {
                if (paletteBuffer2[pos] == index)
                {
                    System.arraycopy(paletteBuffer2, pos + 1, paletteBuffer2, pos, paletteBuffer2.length - (pos + 1));
                    --mode;
                    return;
                }
            }
        }
        else
        {
            slots[sprite] = -128;
        }
    }

    private static final boolean hasPending()
    {
        int index = 0;
        long flags = stageFlags[depth2];
        while (flags != 0)
        {
            int value;
            long remaining = flags;
            if (flags % 2 != 0)
            {
                if ((value = getEventCount(index)) != 0 && !isExtraFlag(value))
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
            flags = remaining >> 1;
        }
        return false;
    }

    private static final boolean isQueued(int index)
    {
        int sprite;
        if ((sprite = getSpriteValue(1, index, 0)) == 2)
        {
            int found = 0;
            for (int pos = 0; pos < mode; ++pos)
            {
                if (paletteBuffer2[pos] == index)
                {
                    found = 1;
                    break;
                }
            }
            if (found == 0)
            {
                return true;
            }
            return false;
        }
        if (slots[sprite] == index)
        {
            return true;
        }
        return false;
    }

    private static final void startStageTimer()
    {
        frameCache.reset();
        pageLeft = currentTime();
        int value;
        if ((value = getEventCount(47)) == 0 || isExtraFlag(value))
        {
            int sprite;
            animStep = (sprite = getSpriteValue(0, depth2, 2)) > 0 ? pageLeft + sprite : Integer.MAX_VALUE;
        }
    }

    private static final void clearQueue()
    {
        mode = 0;
        for (int i = 0; i < slots.length; ++i)
        {
            slots[i] = -128;
        }
    }

    public static final int toFixed2(int value)
    {
        return value << 12;
    }

    public static final int fromFixed(int value)
    {
        return value >> 12;
    }

    public static final MapObject getHead()
    {
        return currentBox;
    }

    public static final void updateNodes()
    {
        flagB = false;
        MapObject node = currentBox;
        while (node != null)
        {
            MapObject current;
            node.tick();
            if (flagB)
            {
                return;
            }
            node = (current = node).findNextActive();
        }
    }

    public static final void drainNodes()
    {
        while (currentBox != null)
        {
            currentBox.removeFromMap();
        }
    }

    public static final void addNode(MapObject node)
    {
        registerNode(node);
        linkNode(node, null, currentBox);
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
            currentBox = node;
        }
    }

    public static final void unlinkNode(MapObject node)
    {
        if (node == currentBox)
        {
            currentBox = node.findNextActive();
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
        ++cellCount2;
        storeNodeCell(node);
    }

    public static final void unregisterNode(MapObject node)
    {
        detachNode(node, node.getTileX(), node.getTileY());
        freeHandle(node);
        --cellCount2;
    }

    public static final void moveNode(MapObject node, long pos)
    {
        int newX = worldToCell((int) (pos >> 32));
        int oldX = node.getTileX();
        int newY = worldToCell((int) pos);
        int oldY = node.getTileY();
        if (oldX != newX || oldY != newY)
        {
            detachNode(node, newX, newY);
            storeNodeCell(node);
        }
    }

    private static final void recycleNodes()
    {
        if (cellCount2 < 128)
        {
            return;
        }
        MapObject node = getHead();
        while (node != null)
        {
            MapObject current;
            if ((current = node).isSolid())
            {
                current.removeFromMap();
                return;
            }
            node = current.findNextActive();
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
        int cellX = x;
        return cellX >= 0 && cellX < Main.gridWidth && y >= 0 && y < gridHeight;
    }

    public static final void setCell(int x, int y, byte value)
    {
        MapObject node;
        if ((node = findNode(x, y)) == null)
        {
            gridCells[y * Main.gridWidth + x] = value;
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
        int cy = y;
        int cx = x;
        if (!(cx >= 0 && cx < Main.gridWidth && cy >= 0 && cy < gridHeight))
        {
            return null;
        }
        byte handle;
        if ((handle = gridCells[y * Main.gridWidth + x]) >= 0)
        {
            return null;
        }
        return nodeFromHandle(handle);
    }

    public static final byte getCellValue(int x, int y)
    {
        if (x >= 0 && x < Main.gridWidth && y >= 0 && y < gridHeight)
        {
            byte cell;
            if ((cell = gridCells[y * Main.gridWidth + x]) < 0)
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
        if ((cell = gridCells[y * Main.gridWidth + x]) < 0)
        {
            return nodeFromHandle(cell).getAnchorSlot();
        }
        return cell;
    }

    private static final byte readCell(int x, int y)
    {
        if (x >= 0 && x < Main.gridWidth && y >= 0 && y < Main.gridHeight)
        {
            return gridCells[y * Main.gridWidth + x];
        }
        return 0;
    }

    private static final void writeCell(int x, int y, byte value)
    {
        Main.gridCells[y * Main.gridWidth + x] = value;
    }

    private static final void allocHandle(MapObject node)
    {
        while (boxes[nextCell] != null)
        {
            ++nextCell;
            if (nextCell == 127)
            {
                nextCell = 0;
            }
        }
        boxes[nextCell] = node;
        node.tag = (byte) -(nextCell + 1);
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
        flagC = true;
    }

    public static final void drawView()
    {
        Graphics screen = Main.graphics;
        long pos = getCursorPosition();
        int x = fromFixed((int) (pos >> 32)) - 64;
        int y = fromFixed((int) (pos & 0xFFFFFFFFL)) - 52;
        if (flagC)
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

    private static final boolean isTileVisible(int x, int y)
    {
        if (allDirty)
        {
            return true;
        }
        if (y >= comboCount && x >= offsetX && y < comboCount + 10 && x < offsetX + 12)
        {
            return dirtyTiles[y % 10 * 12 + x % 12];
        }
        return true;
    }

    private static final boolean isTileHidden(int x, int y)
    {
        if (y >= comboCount &&
                x >= offsetX && y < comboCount + 10 &&
                x < offsetX + 12)
        {
            return false;
        }
        return true;
    }
}
