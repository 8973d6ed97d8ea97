import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements PlayerListener, Runnable {

    public static final Object lock = new Object();
    public static Graphics graphics;
    public static int screenWidth;
    public static int screenHeight;
    private static int[] cellFlags = new int[72];
    private static boolean ready = true;
    private static final byte[] buffer = new byte[11];
    public static int score;
    private static Image[] images;
    private static long startTime;
    private static byte[] textBytes = toBytes("");
    private static byte[] hintBytes = toBytes("");
    public static int menuChoice;
    private static MapObject currentBox;
    private static byte nextCell;
    private static String cachedValueText;
    private static String cachedTimeText;
    public static Drone player;
    public static boolean inGame;
    public static StringBuffer textBuffer;
    public static boolean soundOn;
    public static final Timer clock;
    private static byte[] costBytes;
    public static int originY;
    public boolean dirty2;
    public static int[] itemIds;
    public static boolean fullScreen;
    public static int selectedIndex;
    public static final int[] valueTable;
    public static int extraScore;
    public static int bonusScore;
    public static int activeIndex;
    public static int[] colorInts2;
    public static int itemCount;
    public static int activeLevel;
    public static int cursor;
    public static int depth;
    public static int activeCount;
    public static int gameState;
    public static byte[] headerBytes;
    public static int keyF;
    public static int bonusBudget;
    public static int bonus;
    public static int cursorX;
    public static boolean buttonPressed;
    public static boolean flag;
    private static char[] charBuffer;
    private static byte[] bufferA;
    private static byte[] aboutBytes;
    private static int lastAction2;
    private static int bitSize;
    private static int fadeLevel;
    private static int fadeTarget;
    private static int fadeSpeed;
    public static int colorN;

    public static final void drawBackground() {
        drawPacked(111677669401L);
        drawPanel(true, 3158064, 5395026);
        popTransform();

        drawPacked(111677669401L);
        drawBars(aboutBytes, 3355443, getFrameTick() / 13);
        drawBars(bufferA, 0, getFrameTick() / 5);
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

    public static final void drawTitle2() {
        setClipRect(0, 7, 130, 80);
        drawSelectionCursor();
        popTransform();
    }

    public static final void showMessage(String text) {
        drawPacked(844429233356811L);
        drawString(3, text, 36);
        popTransform();
    }

    // Redraws only the HUD parts whose values changed, or all of them when forced.
    public static final void updateHud(boolean force) {
        if (depth > 1 && (force || player.timer != lastAction2)) {
            drawPacked(844429227261961L);

            if (!force) {
                fillScreen(0);
            }

            charBuffer[0] = (char) (depth - player.timer + '0');

            if (charBuffer[1] == '\0') {
                charBuffer[1] = getString(216).charAt(0);
            }

            charBuffer[2] = (char) (depth + '0');
            drawText(0, graphics, charBuffer, 0, 3, 0, screenHeight, 36);
            lastAction2 = player.timer;
            popTransform();
        }

        if (force || player.waitTicks != bitSize) {
            drawPacked(15199665923751941L);

            if (!force) {
                fillScreen(0);
            }

            for (int i = 0; i < player.maxBoosts; i++) {
                int spriteId = 7;

                if (i >= player.maxBoosts - player.waitTicks) {
                    spriteId = 8;
                }

                drawSprite(graphics, spriteId, i * 5 + (i - 1), 0);
            }

            bitSize = player.waitTicks;
            popTransform();
        }

        if (itemCount > 1 && (force || activeCount != fadeLevel)) {
            drawPacked(26458652107997193L);

            if (!force) {
                fillScreen(0);
            }

            drawString(0, new StringBuffer().append(getString(219 + activeCount - 1)).append("").toString(), 40);
            fadeLevel = activeCount;
            popTransform();
        }

    }

    public static final void updateStatus(boolean compact, boolean force) {
        if (compact && buttonPressed) {
            if (force) {
                drawString(0, getString(214), 33);
                return;
            }

        } else {
            if (force || getScoreValue() != fadeTarget) {
                drawPacked(844429228834825L);

                if (!force) {
                    fillScreen(0);
                }

                drawString(0, getScoreText(), 36);
                fadeTarget = getScoreValue();
                popTransform();
            }

            if (force || getElapsedValue() != fadeSpeed) {
                drawPacked(19703252668514313L);

                if (!force) {
                    fillScreen(0);
                }

                drawString(0, getElapsedText(), 40);
                fadeSpeed = getElapsedValue();
                popTransform();
            }

        }
    }

    public static final void refreshScreen(boolean compact) {
        boolean full = isFullScreen();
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
        TextPager pager = currentSprite();
        drawPacked(2533390761656408L);

        if (pager != null) {
            pager.draw(graphics);
        }

        popTransform();

        if (staticOnly) {
            drawStatic();
            return;
        }

        if (pager != null && TextPager.hasMore()) {
            drawPacked(33495633898307590L);
            drawShade(true);
            popTransform();
        }

        if (pager != null && TextPager.isActive()) {
            drawPacked(33495990380593158L);
            drawShade(false);
            popTransform();
        }

    }

    public static final void redrawScreen() {
        TextPager pager;
        if ((pager = currentSprite()) != null) {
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

    private static final void drawBottomBorder(long layout, int color) {
        drawPacked(layout);
        graphics.setColor(color);
        drawLine(graphics, 0, screenHeight - 1, screenWidth - 1, 0);
        popTransform();
    }

    private static final void fillFullScreen(long layout, int color) {
        drawPacked(layout);
        graphics.setColor(color);
        drawLine(graphics, 0, 0, screenWidth, screenHeight);
        popTransform();
    }

    private static final void drawSprite(long layout, int color, int shadeColor) {
        drawPacked(layout);
        drawPanel(false, color, shadeColor);
        popTransform();
    }

    public static final void drawMenuBackdrop(boolean simple) {
        fillScreen(399432220673L, 9226794);
        drawBottomBorder(1126277864292357L, 9226794);
        drawSprite(2533648460480513L, 9226794, 4221986);
        if (!simple) {
            fillScreen(1126299346075649L, 2576797);
            drawBottomBorder(32370008868978691L, 2576797);
            fillScreen(33214429504733185L, 2576797);
            drawBottomBorder(32088572546973699L, 1519709);
            fillFullScreen(32088589726842883L, 1519709);
            fillScreen(32932993182990337L, 1519709);
            fillScreen(32933027542728705L, 1519709);
            fillScreen(438095183873L, 2576797);
            fillScreen(1126376655486977L, 2114433);
            fillFullScreen(32370103358259203L, 2114433);
            fillScreen(33214541173882881L, 2114433);
        }

        fillScreen(476741632001L, 1137629);
        fillFullScreen(1126380943507461L, 1137629);
        drawSprite(2533777309499393L, 1137629, 1325171);
    }

    public static final void drawSplash() {
        drawPacked(30073290771L);
        drawPacked(3096246219112455L);
        drawGradientBand(0, 0, screenWidth, screenHeight, 1978652, 3510315);
        popTransform();
        drawSprite(5066601127739393L, 3510315, 1978908);
        fillScreen(30065360897L, 1388123);
        fillFullScreen(2533309150658568L, 1388123);
        drawBottomBorder(73014706180L, 1387344);
        drawSprite(1125968634576897L, 1387344, 1075199);
        fillScreen(107374510081L, 1059154);
        drawBottomBorder(1407465078128644L, 1059154);
        drawSprite(2533360697671681L, 1059154, 873423);
        popTransform();
    }

    public static final void drawMenu(boolean unchanged) {
        if (!unchanged) {
            drawMenuBackdrop(false);
        }

        drawList(unchanged);
    }

    public static final void drawControls() {
        drawPacked(506814660620L);
        fillScreen(0);
        drawPacked(844936039432202L);
        drawString(0, getNextCellText(), 36);
        drawString(0, getHeaderText(), 40);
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
        if ((pager = currentSprite()) != null && (!TextPager.isReady() || TextPager.isActive())) {
            drawPacked(16607521842855939L);
            // Pulse the color back and forth over a 4 second cycle.
            int phase;
            if ((phase = getFrameTick() % 4000) > 2000) {
                phase = 4000 - phase;
            }

            graphics.setColor(blendColor(2000, phase, 16777215, 7829367));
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
        drawString(0, getElapsedText(), 40);
        popTransform();
    }

    public static final void drawPlayField() {
        if (isFullScreen()) {
            clearOverlay();
            drawControls();
        }

        refreshScreen(true);
        drawPanelFrame(true);
        drawMessage();
        if (soundOn) {
            drawPacked(281530819674216L);
            drawString(1, new StringBuffer().append(player.getRow()).append("").append(player.getCol()).toString(), 0);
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
        if (isFullScreen()) {
            clearOverlay();
            refreshScreen(false);
            drawPanelFrame(framed);
            drawControls();
        }

        boolean unchanged;
        if (!isFullScreen() && currentStateKey() == colorN) {
            unchanged = true;
        } else {
            colorN = currentStateKey();
            drawHelpScreen();
            clearPrompt();
            showTitle(text);
            unchanged = false;
        }

        drawMenu(unchanged);
    }

    public static final void showStatus(String text) {
        if (isFullScreen()) {
            refreshScreen(false);
            drawPanelFrame(true);
            drawControls();
        }

        drawHelpScreen();
        clearPrompt();
        showTitle(text);
        drawMenuBackdrop(true);
        drawPacked(3096607002918939L);
        StringBuffer target;
        int slot;
        String value;
        if (activeIndex != -1) {
            int scoreBase = getScoreValue() + (gameState == 2 ? 0 : -(bonusBudget + bonusScore));
            String scoreText = formatValueText(scoreBase + sinScaled(90 * (maxInt(300, minInt(1800, getRemainingTime())) - 300) / 1500, getScoreValue() - scoreBase));
            setTextBuffer(getString(gameState == 2 ? 159 : 156));
            target = textBuffer;
            slot = 1;
            value = scoreText;
        } else {
            int elapsedBase = getElapsedValue() + keyF * (gameState == 2 ? 0 : -1) + extraScore * (gameState == 2 ? 1 : -2);
            int scoreBase = getScoreValue() + (gameState == 2 ? 0 : -(bonusBudget + bonusScore));
            int scoreStep = sinScaled(90 * (maxInt(1950, minInt(3450, getRemainingTime())) - 1950) / 1500, getScoreValue() - scoreBase);
            int elapsedStep = sinScaled(90 * (maxInt(300, minInt(1800, getRemainingTime())) - 300) / 1500, getElapsedValue() - elapsedBase);
            String scoreText = formatValueText(scoreBase + scoreStep);
            String elapsedText = formatNumber(elapsedBase + elapsedStep);
            setTextBuffer(getString(155));
            replacePlaceholder(textBuffer, 1, scoreText);
            target = textBuffer;
            slot = 0;
            value = elapsedText;
        }

        replacePlaceholder(target, slot, value);
        drawWrappedText(graphics, 0, 0, screenWidth, screenHeight, textBuffer.toString(), 0, 1, 20);
        popTransform();
    }

    public static final void showFlash(int textId, boolean framed) {
        showFlash(getString(textId), framed);
    }

    public static final void showFlash(String text, boolean framed) {
        if (isFullScreen()) {
            clearOverlay();
            refreshScreen(false);
            drawPanelFrame(framed);
            drawHelpScreen();
            clearPrompt();
            showTitle(text);
            drawMenuBackdrop(true);
            drawControls();
        }

        redrawScreen();
    }

    public static final void showLocalizedTitle(int textId, boolean flag) {
        showTitleText(getString(textId), flag);
    }

    public static final void showTitleText(String text, boolean flag) {
        if (isFullScreen()) {
            drawTitle();
            drawControls();
            drawPauseScreen();
            drawBackground();
            drawSeparator();
        }

        showTitle(text);
        boolean unchanged;
        if (!isFullScreen() && currentStateKey() == colorN) {
            unchanged = true;
        } else {
            colorN = currentStateKey();
            drawEndScreen(true);
            unchanged = false;
        }

        drawMenu(unchanged);
    }

    public static final void flushScreen() {
        if (isFullScreen()) {
            drawTitle();
            drawControls();
            drawPauseScreen();
            drawEndScreen(true);
            drawMenuBackdrop(true);
            drawControls();
            drawBackground();
            drawSeparator();
        }

        redrawScreen();
    }

    public static final void showResult(String text) {
        if (isFullScreen()) {
            drawTitle();
            drawCaption(text);
        }

        drawIntroScreen();
        drawTitle2();
        if (!isFullScreen() && currentStateKey() == colorN) {
            drawMenu(true);
            return;
        }

        colorN = currentStateKey();
        drawEndScreen(false);
        drawMenu(false);
        drawControls();
    }

    public static final void showPair(String caption, String title) {
        if (isFullScreen()) {
            drawTitle();
            drawCaption(caption);
            drawIntroScreen();
            drawTitle2();
            showTitle(title);
            drawEndScreen(false);
            drawMenuBackdrop(true);
            drawControls();
        }

        redrawScreen();
    }

    public static final void showLabel(String text) {
        if (isFullScreen()) {
            drawTitle();
            drawIntroScreen();
            drawEndScreen(false);
            showMessage(text);
            drawCurrentScreen(false);
            drawControls();
        }

    }

    public static final void drawHelp() {
        if (isFullScreen()) {
            clearOverlay();
            drawTitle();
            drawPauseScreen();
            drawGameOverScreen();
            drawControls();
            drawBackground();
            drawSeparator();
        }

        drawCurrentScreen(true);
    }

    public static final void drawLoading() {
        drawPacked(8519810L);
        if (isFullScreen()) {
            fillScreen(0);
        }

        drawFooter(!isFullScreen(), true);
        popTransform();
    }

    public static int getOptionValue(int index) {
        String name;
        if ((name = getItemName(index)).equals(getString(37))) {
            return encodeFlagValue(536870912, getVolume(), 11658501);
        }
        if (name.equals(getString(38))) {
            return encodeFlagValue(536870912, flag ? 1 : 0, 11658501);
        }
        return 0;
    }

    public static void drawTitleScreen() {
        drawPacked(8519810L);
        if (isFullScreen()) {
            fillScreen(0);
        }

        drawFooter(!isFullScreen(), false);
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

    public static void showBlankTitle() {
        showTitleText((String) null, true);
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
        if (shouldShowError()) {
            showLocalizedTitle(47, true);
        }

        drawControls();
    }

    public static void showCredits() {
        showLocalizedTitle(48, true);
    }

    public final void showCurrentName() {
        showLabel(getHelpText());
    }

    public final void runCredits() {
        showHelpScreen();
    }

    public static void showHelpScreen() {
        drawHelp();
    }

    public final void showNameEntry() {
        showLabel(getHelpText());
    }

    public static void showIntro() {
        showLabel(getString(49));
    }

    public static void showLevelIntro() {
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

    public static void showOptions() {
        flushScreen();
    }

    public static void showExit() {
        int titleId = 47;
        flushScreen();
    }

    public static void showQuit() {
        int titleId = 47;
        flushScreen();
    }

    public static void resetScreen() {
        drawLoading();
    }

    public static void showRestart() {
        int titleId = 47;
        flushScreen();
    }

    public static void showPause() {
        int titleId = 47;
        flushScreen();
    }

    public static void pauseScreen() {
        drawLoading();
    }

    public static void showResume() {
        int titleId = 47;
        flushScreen();
    }

    public static void showTutorial() {
        showLabel(getString(50));
    }

    public static void showTips() {
        showLabel(getString(50));
    }

    public static void closeScreen() {
        drawLoading();
    }

    public final void closeScreenNow() {
        closeScreen();
    }

    public static void showGameOver() {
        showFlash((String) null, true);
    }

    public static void showWinScreen() {
        showLocalizedTitle(51, true);
    }

    public final void onBackPressed() {
        boolean changed;
        if (isFullScreen() || currentStateKey() != colorN) {
            changed = true;
        } else {
            changed = false;
        }

        showTitleText((String) null, false);
        if (changed) {
            drawScore();
        }

    }

    public final void onNextPressed() {
        boolean changed;
        if (isFullScreen() || currentStateKey() != colorN) {
            changed = true;
        } else {
            changed = false;
        }

        showTitleText((String) null, false);
        if (changed) {
            drawScore();
        }

    }

    private static void drawScore() {
        drawPacked(2533493840936995L);
        fillScreen(0);
        int page = findSelectedPage(menuChoice);
        String timeText = getTimeText(getSpriteValue(14, page, 0));
        setTextBuffer(getString(149));
        replacePlaceholder(textBuffer, 0, getString(206 + getSpriteValue(14, page, 2)));
        replacePlaceholder(textBuffer, 1, timeText);
        drawWrappedText(graphics, 0, 0, screenWidth, screenHeight, textBuffer.toString(), 0, 1, 20);
        popTransform();
    }

    public static void showHighScores() {
        showLocalizedTitle(53, true);
    }

    public static void showHelpLink() {
        drawHelp();
    }

    public static void showHelpPage2() {
        drawHelp();
    }

    public static void showPopup() {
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

    public static void hideBanner() {
        drawLoading();
    }

    public final void hideHint() {
        hideBanner();
    }

    public static void hideTimer() {
        drawLoading();
    }

    public final void hideBadge() {
        hideBanner();
    }

    public static void hideCounter() {
        drawLoading();
    }

    public final void hideFrame() {
        hideBanner();
    }

    public static void showConnecting() {
        showResult(getString(54));
    }

    public static void showConnectingDetail() {
        showResult(getString(55));
        if (isNotCurrent()) {
            showTitle(formatNumber(getFee()));
        }

    }

    public static void showConnectingMessage() {
        showPair(getString(55), formatNumber(getFee()));
    }

    public static void showRetry() {
        showResult(getString(56));
    }

    public static void showRetryDetail() {
        showResult(getString(57));
        if (isSafeLevel()) {
            showTitle(formatNumber(getUpkeep()));
        }

    }

    public static void showRetryMessage() {
        showPair(getString(57), formatNumber(getUpkeep()));
    }

    public static void showFailure() {
        showResult(getString(58));
        showTitle(formatNumber(getCost()));
    }

    public static void showFailureMessage() {
        showPair(getString(54), formatNumber(getCost()));
    }

    public static void showAlert() {
        showPair(getString(54), null);
    }

    public static void showAlertAgain() {
        showPair(getString(54), null);
    }

    public static void tickTimer() {
        drawPlayField();
        if (activeLevel != -1 && getRemainingTime() < 500 && (cursorX == 0 || clock.now - cursorX < 1000)) {
            drawPacked(281530819674216L);
            drawTextShadow("");
            popTransform();
        }

    }

    public final void tickTimerNow() {
        tickTimer();
    }

    public static void updateFrame2() {
        drawPlayField();
    }

    public static void showSaveDialog() {
        showFlash(59, true);
    }

    public static void updateFrameAgain() {
        drawPlayField();
    }

    public static String getPageName(int index) {
        String valueText = formatValueText(colorInts2[index]);
        setTextBuffer(getString(157));
        replacePlaceholder(textBuffer, 0, getString(199 + index));
        replacePlaceholder(textBuffer, 1, valueText);
        return textBuffer.toString();
    }

    public final void showNextPage() {
        showFlash(getPageName(selectedIndex), true);
    }

    public final void showPrevPage() {
        showFlash(getPageName(selectedIndex), true);
    }

    public final void showFirstPage() {
        showFlash(getPageName(selectedIndex), true);
    }

    public final void showLastPage() {
        showFlash(getPageName(selectedIndex), true);
    }

    public final void showCurrentPage() {
        showFlash(getPageName(selectedIndex), true);
    }

    public final void showPageAlert() {
        showPrompt(getPageName(selectedIndex), true);
    }

    public final void showPageFooter() {
        showFlash(getPageName(selectedIndex), true);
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

    public static void showScore() {
        drawPlayField();
        drawPacked(281530819674216L);
        int seconds;
        String label;
        drawTextShadow(label = String.valueOf(seconds = maxInt(0, minInt(getRemainingMillis() / 1000 + 1, 9))));
        popTransform();
    }

    public static void updateScreen() {
        drawPlayField();
    }

    public static void showMenuItem() {
        showStatus(getString(60));
    }

    public static void showMenuHint() {
        showStatus(getString(61));
    }

    public static void showExitPrompt() {
        showFlash((String) null, true);
    }

    public static void showExitConfirm() {
        showFlash((String) null, true);
    }

    public static void showBanner() {
        showFlash(getString(62), true);
    }

    public static void showNotice() {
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

    public static void gameOver() {
        showFlash((String) null, true);
    }

    public static void gameWon() {
        showFlash((String) null, true);
    }

    public static void exitGame() {
        drawLoading();
    }

    public static void showSaveError() {
        showPrompt(getString(64), true);
    }

    public static void showSaveErrorIfFlag() {
        if (shouldShowError()) {
            showPrompt(getString(64), true);
        }

        drawControls();
    }

    public static void showHintA() {
        showFlash((String) null, true);
    }

    public static void showHintB() {
        showFlash((String) null, true);
    }

    public static void showHintC() {
        showFlash((String) null, true);
    }

    public static void showHintD() {
        showFlash((String) null, true);
    }

    public static void showHintE() {
        showFlash((String) null, true);
    }
}
