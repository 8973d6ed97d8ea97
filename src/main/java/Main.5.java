import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements PlayerListener, Runnable
{
    public static GameScreen canvas;
    public static Display display;
    public static Main instance;
    public static final Object lock = new Object();
    public static Graphics graphics;
    private static int[] stateValues = new int[72];
    private static int stateIndex;
    private static int stateCount;
    private static final int[] keyCodes = new int[11];
    private static int keyCount;
    private static boolean firstRun = true;
    private static final byte[] keyFlags = new byte[11];
    private static final int[] keyTimes = new int[11];
    private static boolean inputLocked;
    private static boolean repeatEnabled;
    private static boolean releasePending;
    private static long lastKeyTime;
    private static int repeatDelay;
    private static int repeatRate;
    private static int lastKey;
    private static int heldKey;
    private static int pendingKey;
    private static boolean keyConsumed;
    private static int softKey = -1;
    private static long startTime;
    private static long lastFrameTime;
    private int loadStep;
    public int language;
    private static short[] shortBuffer = new short[20];
    private static byte[] headerChunk = toBytes("");
    private static byte[] paletteChunk = toBytes("");
    private static byte[] dataChunk = toBytes("");
    private static byte[] endChunk = toBytes("IEND");
    private static byte[] transparencyChunk = toBytes("");
    public static int keyState;
    public static int keyPressed;
    public static int scoreC;
    public static int cursorX3;
    public static int menuOffset;
    public static int menuChoice;
    public static int rowIndexB;
    private static Thread[] threads;
    private Image[] images2;
    private int cursorX2;
    private int cursorY3;
    public volatile boolean running = false;
    private static volatile int threadCounter = 0;
    public static int frameRate = 0;
    private static int[] coords;
    private static final Timer frameCache;
    private static int depth2;
    private static int[] slots;
    private static int[] paletteBuffer2;
    private static int mode;
    private static int periodStart;
    private static int periodEnd;
    private static boolean layoutDirty;
    private static boolean fullRepaint;
    private static boolean forceRepaint;
    private static TextPager currentScreen = null;
    private static int optionCount;
    private static int optionIndex;
    private static boolean soundEnabled;
    private static boolean vibrateEnabled;
    private static boolean exitRequested;
    private static boolean switching;
    private static int activeSlot;
    private static int[] parentScreens;
    public static int mapWidth;
    public static int mapHeight;
    private static byte[] gridCells;
    private static byte nextCell;
    private static Graphics backGraphics;
    private static int textTick;
    private static boolean paused;
    private static String titleText;
    private static String messageText;
    private static int messageLength;
    private static String hintText;
    private static int hintLength;
    public static boolean inGame;
    public static long messageTime;
    public static int messageTick;
    private static int scrollOffset;
    public static StringBuffer textBuffer;
    public static boolean textChanged;
    private static int textWidth;
    public static final Timer clock;
    private static byte[] rowBytes;
    private static int frameSkip;
    public static int maxSectionId;
    public static int sectionCount;
    private static final byte[] rowTemplate;
    private static boolean rowsLoaded;
    private static long cursorPosition;
    public boolean visible = false;
    private static boolean[] counterFlags;
    public static int[] sectionIds;
    public static boolean bonusActive;
    public static int bonusScore;
    private static int bonusTimer;
    public static final int[] levelScores;
    public static final int[] levelTimes;
    public static int attempts;
    public static int bombCount;
    public static int[] bombTimers;
    public static int ammoCount;
    public static final int[] ammoSlots;
    public static int hudColor;
    public static int hudBackground;
    public static int textColor;
    public static int shadowColor;
    public static int highlightColor;
    public static int borderColor;
    public static int selectColor;
    public static int disabledColor;
    public static int titleColor;
    public static byte[] headerBytes;
    public static int chainCount;
    public static int bonusCount;
    public static int cameraX;
    public static boolean levelComplete;
    private static int levelTimer;
    private static String levelName;
    private static String playerName;
    public static boolean newRecord;
    private static int lastAction;
    private static int comboTimer;
    private static int comboCount;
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
    private static int cameraY;
    private static int targetX;
    private static int targetY;
    private static int scrollSpeed;
    private static int shakeTimer;
    public static int hudWidth;

    public static void registerLayers() {
        storeSprite(instance.getBackLayer(), 0, 2533390761656408L, 1, 2, 8);
        storeSprite(instance.getMidLayer(), 1, 3096607002918939L, 1, 2, 8);
        storeSprite(instance.getFrontLayer(), 2, 3096607002918939L, 1, 2, 8);
        storeSprite(instance.getFrontLayer(), 3, 2533498135838783L, 1, 2, 8);
        storeSprite(instance.getMidLayer(), 4, 2533498135838783L, 1, 2, 8);
    }

    public final String getDepthText() {
        switch (getDepth()) {
            case 11:
                return getHighScoreText();
            case 13:
                return getValueText();
            case 15:
                return getFeeText();
            case 17:
                return getUpkeepText();
            case 19:
                return getCostText();
            case 31:
                return buildSummary();
            case 34:
                return getPlayerText();
            case 36:
                return buildStatus();
            case 46:
                return getMenuText();
            case 53:
                return getScoreText2();
            case 62:
                return getStateText();
            case 63:
                return getStatusText2();
            case 65:
                return getNameText();
            case 68:
                return getLabelText();
            case 70:
                return getStatusText();
            default:
                return null;
        }
    }

    public static final int getDepthCount() {
        switch (getDepth()) {
            case 12:
                return keyState;
            case 14:
                return scoreC;
            case 16:
                return cursorX3;
            case 18:
                return keyPressed;
            case 44:
                return menuOffset;
            case 48:
                return menuChoice;
            case 99:
                return rowIndexB;
            default:
                return getSelection();
        }
    }

    public static final void setDepthValue(final int n) {
        final int depthCount = getDepthCount();
        switch (getDepth()) {
            case 12:
                keyState = n;
                break;
            case 14:
                scoreC = n;
                break;
            case 16:
                cursorX3 = n;
                break;
            case 18:
                keyPressed = n;
                break;
            case 44:
                menuOffset = n;
                break;
            case 48:
                menuChoice = n;
                break;
            case 99:
                rowIndexB = n;
                break;
            default:
                setSelection(n);
                break;
        }
        if (n != depthCount) {
            restartStage();
        }
    }

    public static final int getDepthValue() {
        switch (getDepth()) {
            case 12:
                return getSlotCountA();
            case 14:
                return getHintCount();
            case 16:
                return getMenuLabelCount();
            case 18:
                return getSlotCountB();
            case 44:
                return getTextCount();
            case 48:
                return getPageLabelCount();
            case 99:
                return getPageTitleCount();
            default:
                return getMode();
        }
    }

    public static final int getIndexedValue(final int n) {
        switch (getDepth()) {
            case 14:
                return computeDefault(n);
            case 16:
                return computeRating(n);
            default:
                return getOptionValue(n);
        }
    }

    public static final String getDepthLabel(final int n) {
        switch (getDepth()) {
            case 12:
                return getSlotNameA(n);
            case 14:
                return getHintText(n);
            case 16:
                return getMenuLabel(n);
            case 18:
                return getSlotNameB(n);
            case 44:
                return getTextById(n);
            case 48:
                return getPageLabel(n);
            case 99:
                return getPageTitle(n);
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
                this.startLoadedGame();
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
                this.beginNewGame();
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
                this.flushState();
                return;
            }
            case 2: {
                this.showHelpPage();
                return;
            }
            case 14: {
                runGameLoop();
                return;
            }
            case 9: {
                this.closeAndReset();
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
                Main.instance.drawLoadingScreen(Main.graphics, 130, 130);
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
            registerLayers();
            this.loadAudio();
            this.initResourcePath();
            this.loadGameData();
            // keep the splash on screen for about six seconds in total
            final long n2 = 6000 - getElapsedTicks() + start;
            if (n2 >= 100L) {
                try {
                    Thread.sleep(n2);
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
        this.images2 = new Image[2];
        this.images2[0] = loadImageFromResource("/splash.png");
        for (int i = 1; i < 2; ++i) {
            this.images2[i] = loadImageFromResource("/splash.png" + (i + 1));
        }
        resetState();
    }

    private final void drawSplash() {
        if (this.cursorX2 < 2) {
            final int elapsedTicks = getElapsedTicks();
            if (this.images2[this.cursorX2] != null) {
                clearSplashScreen();
                Main.graphics.drawImage(this.images2[this.cursorX2], 65, 65, 3);
                this.images2[this.cursorX2] = null;
                this.cursorY3 = elapsedTicks;
                return;
            }
            if (isActiveOrWaiting()) {
                clearSplashScreen();
            }
            if (elapsedTicks - this.cursorY3 > 3000) {
                ++this.cursorX2;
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
        releaseResources();
        if (getDepth() == 56) {
            return;
        }
        saveGameData();
        stopPlayer();
    }

    @Override
    public void startApp() {
        if (Main.threadCounter == 0) {
            Main.threadCounter = 2;
            setupMidlet(this);
            loadSpriteData();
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
        ++Main.frameRate;
    }

    public static void waitForLock() {
        synchronized (Main.lock) {}
    }

    public static final boolean isEnabledFlag() {
        return Main.threadCounter == 2;
    }

    public static void pauseSynchronized() {
        synchronized (Main.lock) {
            pauseRunning();
        }
    }

    public static final void resumeNow() {
        resumeRunning();
    }

    public final void paintMenu(final Graphics graphics, final int n, final int n2) {
        synchronized (Main.lock) {
            paint(graphics, n, n2);
            if (isEnabledFlag()) {
                paintPausedOverlay(graphics);
            }
        }
    }

    private static final void resumeRunning() {
        clearHeldKeys();
        clearPressedKeys();
        if (Main.threadCounter == 2) {
            Main.threadCounter = 1;
            resumeClock();
            resumeSound();
            initGame();
            markLayoutDirty(true);
            Main.canvas.refresh();
        }
    }

    private static final void pauseRunning() {
        if (Main.threadCounter == 1) {
            Main.threadCounter = 2;
            clearHeldKeys();
            clearPressedKeys();
            suspendGame();
            markLayoutDirty(true);
            pauseClock();
            suspendSound();
            Main.canvas.refresh();
        }
    }

    private static final void paintPausedOverlay(final Graphics graphics) {
        final int calcHeight = maxInt(44, 43);
        graphics.setColor(0);
        graphics.fillRect(0, 130 - calcHeight, 130, calcHeight);
        graphics.setColor(13421772);
        drawLine(graphics, 1, 130 - calcHeight + 2, 128, 130 - calcHeight + 2);
        graphics.setFont(defaultFont());
        graphics.drawString(getToken("Paused,Pausiert,En pausa,Pause,In pausa", Main.instance.language, ','), 65, 130 - calcHeight + 6, 17);
        graphics.drawString(getToken("Resume,Weiter,Seguir,Retour,Riprendi", Main.instance.language, ','), 2, 128, 36);
    }

    public static final int getTime() {
        return frameCache.time;
    }

    public static final int getElapsedTicks() {
        return minInt(getTime() - periodStart, periodEnd - periodStart);
    }

    public static final int getRemainingTicks() {
        return maxInt(periodEnd - getTime(), 0);
    }

    public static final int getDepth() {
        return depth2;
    }

    public static final Timer getFrameCache() {
        return frameCache;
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
        return getText(label);
    }

    public static final String getRightSoftLabel() {
        int label;
        if ((label = slots[1]) == -128) {
            label = slots[3];
        }
        if (label == -128) {
            return null;
        }
        return getText(label);
    }

    public static final boolean triggerSlot(final int n) {
        final int action;
        if ((action = slots[n]) == -128) {
            return false;
        }
        handleAction(action);
        return true;
    }

    public static final int getMode() {
        return mode;
    }

    public static final int getSelection() {
        return coords[depth2];
    }

    public static final void setSelection(final int n) {
        coords[depth2] = n;
        markLayoutDirty(false);
    }

    public static final String getTextFor(final int n) {
        return getText(paletteBuffer2[n]);
    }

    public static final void markLayoutDirty(final boolean full) {
        layoutDirty = true;
        fullRepaint = fullRepaint || full;
    }

    private static final boolean needsRepaint() {
        final boolean tableFlag = getSpriteValue(0, depth2, 3) != 0;
        if (!layoutDirty && !tableFlag && !isEnabledFlag()) {
            return false;
        }
        return true;
    }

    public static final boolean isActiveOrWaiting() {
        if (!forceRepaint && !isEnabledFlag()) {
            return false;
        }
        return true;
    }

    public static final void resumeClock() {
        frameCache.resume();
    }

    public static final void pauseClock() {
        if (!isReady()) {
            return;
        }
        frameCache.pause();
    }

    public static final void stopClock() {
        if (!isReady()) {
            return;
        }
        frameCache.stop();
    }

    private static final void enterExitScreen() {
        switchScreen(56, true);
    }

    private static final void switchScreen(final int screen, final boolean returning) {
        final int previous = depth2;
        if (!returning) {
            parentScreens[screen] = previous;
        }
        switching = true;
        leaveScreen();
        depth2 = screen;
        enterScreen();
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

    public static final boolean handleKey(final int key) {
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
        if (optionCount > 0) {
            final int previous = optionIndex;
            optionIndex = cycleSelection(optionIndex, optionCount, true);
            if (optionIndex != previous) {
                markLayoutDirty(false);
                setDepthValue(optionIndex);
            }
        }
        if (currentScreen != null && currentScreen.getActionId() == action) {
            currentScreen.dismiss();
            onScreenDismissed();
            return true;
        }
        final int screen = depth2;
        final int condition;
        if ((condition = getActionCondition(action)) != 0 && !checkCondition(condition)) {
            return false;
        }
        final int handler;
        if ((handler = getActionHandler(action)) != 0) {
            runActionHandler(handler);
        }
        // only follow the target when the handler did not switch screens itself
        if (screen == depth2) {
            return applyTarget(getActionTarget(action));
        }
        return false;
    }

    private static final void runActionHandler(final int handler) {
        switch (handler) {
            case 1:
                openMainMenu();
                return;
            case 2:
                openOptionsMenu();
                return;
            case 3:
                openHelpMenu();
                return;
            case 4:
                openAboutScreen();
                return;
            case 5:
                openHighScores();
                return;
            case 6:
                openLanguageMenu();
                return;
            case 7:
                return;
            case 8:
                toggleSound();
                return;
            case 9:
                toggleVibration();
                return;
            case 10:
                confirmExit();
                return;
            case 11:
                selectNextItem();
                return;
            case 12:
                selectPreviousItem();
                return;
            case 13:
                applySelection();
                return;
            case 14:
                cancelSelection();
                return;
            case 15:
                resetSelection();
                return;
            case 16:
                showNextPage();
                return;
            case 17:
                instance.startLevel();
                return;
            case 18:
                instance.restartLevel();
                return;
            case 19:
                instance.quitLevel();
                return;
            case 20:
                instance.saveProgress();
                return;
            case 21:
                loadProgress();
                return;
            case 22:
                instance.clearProgress();
                return;
            case 23:
                confirmClear();
                return;
            case 24:
                instance.unlockAll();
                return;
            case 25:
                showPreviousPage();
                return;
            case 26:
                increaseVolume();
                return;
            case 27:
                decreaseVolume();
                return;
            case 28:
                toggleMusic();
                return;
            case 29:
                selectDifficulty();
                return;
            case 30:
                selectLevel();
                return;
            case 31:
                selectCharacter();
                return;
            case 32:
                openPauseMenu();
                return;
            case 33:
                startLoader();
                return;
            case 34:
                showCredits();
                return;
            case 35:
                instance.openShop();
                return;
            case 36:
                buyItem();
                return;
            case 37:
                sellItem();
                return;
            case 38:
                return;
            case 39:
                equipItem();
                return;
            case 40:
                useItem();
                return;
            case 41:
                nextCharacter();
                return;
            case 42:
                previousCharacter();
                return;
            case 43:
                confirmCharacter();
                return;
            case 44:
                instance.startTutorial();
                return;
            case 45:
                instance.skipTutorial();
                return;
            case 46:
                showStatistics();
                return;
            case 47:
                instance.resetStatistics();
                return;
            case 48:
                instance.submitScore();
                return;
            case 49:
                instance.finishLoading();
                return;
            case 50:
                instance.showIntro();
                return;
            case 51:
                instance.skipIntro();
                return;
            case 52:
                nextOption();
                return;
            case 53:
                previousOption();
                return;
            case 54:
                toggleOption();
                return;
            case 55:
                saveOptions();
                return;
            case 56:
                restoreDefaults();
                return;
            case 57:
                openExtras();
                return;
            case 58:
                closeExtras();
                return;
            case 59:
                showTips();
                return;
            case 60:
                instance.hideTips();
                return;
            case 61:
                scrollUp();
                return;
            case 62:
                scrollDown();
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
        final int selection = coords[depth2];
        handleAction(paletteBuffer2[selection]);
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
                screen = parentScreens[depth2];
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
        depth2 = 0;
        resetScreenStack();
        resetAll();
    }

    private static final void runActionSequence(final int target) {
        int entry;
        int condition;
        for (entry = getSpriteValue(2, target - 100, 0); (condition = getSpriteValue(3, entry, 1)) != 0 && !checkCondition(condition); entry++) {}
        runActionHandler(getSpriteValue(3, entry, 2));
        applyTarget(getSpriteValue(3, entry, 0));
    }

    // negative ids test the negated condition
    private static final boolean checkCondition(final int condition) {
        switch (condition) {
            case -24:
                return !isInGame();
            case -23:
                return !isScoreSubmitted();
            case -22:
                return !hasTips();
            case -21:
                return !isDemo();
            case -20:
                return !hasExtras();
            case -19:
                return !isIntroSeen();
            case -18:
                return !hasStatistics();
            case -17:
                return !isItemEquipped();
            case -16:
                return !canAfford();
            case -15:
                return !hasItems();
            case -14:
                return !isLastLevel();
            case -13:
                return !hasHighScore();
            case -12:
                return !isMusicOn();
            case -11:
                return !hasPreviousPage();
            case -10:
                return !hasNextPage();
            case -9:
                return !isLevelComplete();
            case -8:
                return !isGameOver();
            case -7:
                return !isTutorialDone();
            case -6:
                return !isLevelUnlocked();
            case -5:
                return !isFirstLaunch();
            case -4:
                return !hasSavedGame();
            case -3:
                return !isVibrationOn();
            case -2:
                return !isSoundOn();
            case -1:
                return !instance.visible;
            case 1:
                return instance.visible;
            case 2:
                return isSoundOn();
            case 3:
                return isVibrationOn();
            case 4:
                return hasSavedGame();
            case 5:
                return isFirstLaunch();
            case 6:
                return isLevelUnlocked();
            case 7:
                return isTutorialDone();
            case 8:
                return isGameOver();
            case 9:
                return isLevelComplete();
            case 10:
                return hasNextPage();
            case 11:
                return hasPreviousPage();
            case 12:
                return isMusicOn();
            case 13:
                return hasHighScore();
            case 14:
                return isLastLevel();
            case 15:
                return hasItems();
            case 16:
                return canAfford();
            case 17:
                return isItemEquipped();
            case 18:
                return hasStatistics();
            case 19:
                return isIntroSeen();
            case 20:
                return hasExtras();
            case 21:
                return isDemo();
            case 22:
                return hasTips();
            case 23:
                return isScoreSubmitted();
            case 24:
                return isInGame();
            default:
                return false;
        }
    }
}
