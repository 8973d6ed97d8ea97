import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements PlayerListener, Runnable {
    public static Main instance;
    public static final Object lock = new Object();
    private static int[] cellFlags = new int[72];
    private static final int[] slotInts = new int[11];
    private static boolean ready = true;
    private static final byte[] buffer = new byte[11];
    private static final int[] cellInts = new int[11];
    private static boolean dirtyFlag;
    private static int mode = 1;
    private static int subMode = 0;
    private static int menuIndex = 0;
    private static int lastSelection = -1;
    private static boolean pendingFlag;
    public static int gameState;
    private static int maxValue = decodeInt("");
    private static Image[] images;
    private static int iconCount;
    private static int imageHeight;
    private static boolean loaded;
    private static long now;
    private static int labelCount;
    private static byte[] textBytes = toBytes("");
    private static byte[] hintBytes = toBytes("");
    private static byte[] workBuffer = new byte[772];
    public static int pageIndex;
    public static int menuChoice;
    private static int scrollX;
    private static int scrollY;
    private static boolean paused;
    private static int viewWidth;
    private static int viewHeight;
    private static int viewTop;
    private static Graphics backGraphics;
    private static int offsetX;
    private static int offsetY;
    private static int cellCount;
    private static int cellSize;
    private static String messageText;
    private static int messageTick;
    public static Drone player;
    public static boolean inGame;
    private static int missCount;
    public static StringBuffer textBuffer;
    private static int scoreDelta;
    private static int scoreStep;
    public static final Timer clock;
    private static int frameSkip;
    public static int extraCount;
    public boolean visible;
    public static Drone[] auxUnits;
    public static boolean fullScreen;
    public static int selectedIndex;
    private static int rating;
    public static final int[] levelValues;
    public static int earnedMoney;
    public static int earnedScore;
    public static int activeIndex;
    public static byte activeByte;
    public static int attempts;
    public static byte[] levelFlags;
    public static int[] colorInts;
    public static int lastIndex;
    public static final int[] actionCodes;
    public static Drone[] effects;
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
    public static byte[] footerBytes;
    public static int rewardMoney;
    public static int rewardScore;
    public static int bonus;
    public static int tier;
    public static int laps;
    public static int startTime;
    public static int levelSlot;
    public static int lapStartTime;
    public static int cursorHeight;
    public static boolean buttonHeld;
    public static boolean thresholdNotified;
    private static int scoreValue;
    private static int money;
    private static String moneyText;
    private static String scoreText;
    public static boolean readyFlag;
    private static int introTimer;
    private static int outroTimer;
    private static int bonusTimer;
    private static int pauseTimer;
    private static int countLeft;
    public static int tickCount;
    private static int frameCount;
    private static int frameDelay;
    private static int frameIndex;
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
                checkpoints[i] = MapObject.create(instance, 8 + getCheckpointType(trackIndex, i), i);
                checkpoints[i].setPosition(getCheckpointX(trackIndex, i), getCheckpointY(trackIndex, i));
                checkpoints[i].setVisible(false);
            }
        }
        if (initial) {
            racer.checkpointsPassed[0] = true;
        }
        if (racer.isPlayer()) {
            checkpoints[initial ? 1 : 0].setVisible(true);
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
            if (checkpoint.x == checkpointCount - effects[i].checkpointsLeft && collidesWith(checkpoint, effects[i])) {
                passCheckpoint(effects[i], checkpoint.x);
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
        int effectType = 20 + checkpoints[index].y - 8;
        racer.setRespawn(getCheckpointX(trackIndex, index), getCheckpointY(trackIndex, index), getCheckpointType(trackIndex, index));
        racer.checkpointsPassed[index] = true;
        racer.checkpointsLeft--;
        if (racer.isPlayer() && index + 1 < checkpointCount && !racer.checkpointsPassed[index + 1]) {
            checkpoints[index + 1].setVisible(true);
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
                        String lapTime = formatTime(clock.time - lapStartTime);
                        setTemplate(getString(151));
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
            racer.advanceCheckpoint();
        }
        if (racer.isPlayer()) {
            checkpoints[index].setVisible(false);
            MapObject.create(instance, effectType, checkpoints[index].slot);
        }
    }

    public static final void checkElimination(int lapsLeft) {
        int found = -1;
        for (int i = 0; i < actorCount; i++) {
            if (effects[i].lapsLeft >= lapsLeft) {
                if (found != -1) {
                    found = -1;
                    break;
                }
                found = i;
            }
        }
        if (found >= 0) {
            if (effects[found] == player) {
                raceResult = 2;
                finishRace(player);
                return;
            }
            effects[found].eliminate();
        }
    }

    public static final void removeRacer(Drone racer, int reason) {
        int position = 0;
        for (int i = 0; i < actorCount; i++) {
            if (effects[i] == racer) {
                position = i;
                break;
            }
        }
        Drone removed = effects[position];
        for (int i = position; i <= actorCount - 2; i++) {
            effects[i] = effects[i + 1];
        }
        effects[actorCount - 1] = removed;
        actorCount--;
        removed.deactivate();
        setMessage(getString(223 + reason));
    }

    public static final Drone findWinner() {
        int bestTime = Integer.MAX_VALUE;
        Drone winner = null;
        for (int i = 0; i < actorCount; i++) {
            if (effects[i].finishTime != 0 && effects[i].finishTime < bestTime) {
                bestTime = effects[i].finishTime;
                winner = effects[i];
            }
        }
        return winner;
    }

    public static final void finishRace(Drone racer) {
        racer.finishTime = clock.time;
        for (int i = 0; i < checkpointCount; i++) {
            checkpoints[i].setVisible(false);
        }
        for (int i = 0; i < actorCount; i++) {
            effects[i].stop();
        }
        if (inGame && raceResult == 0) {
            if (racer.isPlayer()) {
                recordWin();
            } else {
                recordLoss();
            }
        }
        int messageId = !inGame ? 153 : raceResult == 1 ? 152 : 150;
        Drone winner;
        String raceTime = formatTime((winner = findWinner()).finishTime - startTime);
        setTemplate(getString(messageId));
        replacePlaceholder(textBuffer, 0, raceTime);
        setMessage(textBuffer.toString());
        pollInput(51);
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
            footerBytes[levelSlot] = (byte) (footerBytes[levelSlot] + 1);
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
        cursorHeight++;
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
            levelVariants[variant] = (byte) (levelVariants[variant] + 1 & 3);
        }
    }

    public static void applyEarnings() {
        if (activeIndex != -1) {
            markUnlocked(lastIndex, true);
            markUnlocked(activeIndex, true);
            storeValue(activeIndex, 7, activeByte);
        } else {
            setMoney(getMoney() + (earnedMoney << 1));
        }
        setScoreValue(getScoreValue() + earnedScore);
    }

    public static void countActiveActors() {
        activeCount = 1;
        for (int i = 1; i < actorCount; i++) {
            if (effects[i].outranks()) {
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
        bs[pos++] = (byte) (buttonHeld ? 1 : 0);
        int offset = writeInt(bs, writeInt(bs, pos, getMoney()), getScoreValue());
        bs[offset++] = (byte) (thresholdNotified ? 1 : 0);
        int next = writeRecords(bs, writeProgress(bs, offset));
        for (int slot = 0; slot < 5; slot++) {
            next = writeInt(bs, next, colorInts[slot]);
        }
        for (int slot = 0; slot < 5; slot++) {
            bs[next++] = levelFlags[slot];
        }
        int end;
        return end = writeInt(bs, next, cursorHeight);
    }

    public static final int readState(byte[] bs, int pos) {
        buttonHeld = bs[pos++] == 1;
        setMoney(bs[pos++] & 0xff | bs[pos++] << 8 & 0xff00 | bs[pos++] << 16 & 0xff0000 | bs[pos++] << 24 & ~0xffffff);
        setScoreValue(bs[pos++] & 0xff | bs[pos++] << 8 & 0xff00 | bs[pos++] << 16 & 0xff0000 | bs[pos++] << 24 & ~0xffffff);
        thresholdNotified = bs[pos++] == 1;
        int next = readRecords(bs, readProgress(bs, pos));
        for (int slot = 0; slot < 5; slot++) {
            colorInts[slot] = bs[next++] & 0xff | bs[next++] << 8 & 0xff00 | bs[next++] << 16 & 0xff0000 | bs[next++] << 24 & ~0xffffff;
        }
        for (int slot = 0; slot < 5; slot++) {
            levelFlags[slot] = bs[next++];
        }
        cursorHeight = bs[next++] & 0xff | bs[next++] << 8 & 0xff00 | bs[next++] << 16 & 0xff0000 | bs[next++] << 24 & ~0xffffff;
        return next;
    }

    public static final void resetState2() {
        buttonHeld = false;
        setMoney(10000);
        setScoreValue(0);
        thresholdNotified = false;
        resetItems();
        resetRecords();
        saveRecords();
        resetSettings();
        cursorHeight = 0;
    }

    public static boolean isLocked() {
        return false;
    }

    public static final int getScoreValue() {
        return scoreValue;
    }

    public static final String getScoreText() {
        if (scoreText == null) {
            scoreText = formatScore(scoreValue);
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
            moneyText = formatMoney(money);
        }
        return moneyText;
    }

    public static final void setMoney(int money) {
        Main.money = money;
        moneyText = null;
    }

    public static boolean hasPendingUnlock() {
        int item = getSpriteValue(14, currentLevel, 3);
        int reward = getSpriteValue(14, currentLevel, 4);
        if (isItemUnlocked(item) && (normalizeIndex(reward) != reward || isRewardUnlocked(reward))) {
            return false;
        }
        return true;
    }

    public static final boolean isAboveThreshold() {
        if (getScoreValue() > colorInts[4]) {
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

    public static boolean isButtonHeld() {
        return buttonHeld;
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
        earnedMoney = 0;
        earnedScore = 0;
        activeIndex = -1;
        activeByte = -1;
        attempts = 0;
        int variant = selectedIndex - 5;
        int levelId;
        bonus = levelId = 12 + (variant << 2) + levelVariants[variant];
        tier = getSpriteValue(14, levelId, 2);
        laps = getSpriteValue(14, levelId, 1);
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
        rewardScore = 15 + 5 * (selectedIndex - 5);
    }

    public static String getLevelDescription() {
        String reward = formatMoney(rewardMoney);
        setTemplate(getString(140));
        replacePlaceholder(textBuffer, 0, getString(206 + tier));
        replacePlaceholder(textBuffer, 1, String.valueOf(laps));
        replacePlaceholder(textBuffer, 2, reward);
        return textBuffer.toString();
    }

    public static String getUnlockDescription() {
        int item = getSpriteValue(14, currentLevel, 3);
        int reward = getSpriteValue(14, currentLevel, 4);
        if (item != 0 && !isItemUnlocked(item)) {
            textBuffer.setLength(0);
            textBuffer.append(getString(142));
            replacePlaceholder(textBuffer, 0, getString(166 + getSpriteValue(14, item, 0)));
            return textBuffer.toString();
        }
        textBuffer.setLength(0);
        textBuffer.append(getString(143));
        replacePlaceholder(textBuffer, 0, getString(182 + reward));
        return textBuffer.toString();
    }

    public static void applyUnlocks() {
        unlockItem(getSpriteValue(14, currentLevel, 3));
        unlockReward(getSpriteValue(14, currentLevel, 4));
    }

    public static void openLevelSelect() {
        showLevelMenu();
    }

    // Maps a flat index onto the auxiliary units, then the other racers, then the player
    public static final Drone drawState(int index, int offset, int auxCount, int effectCount) {
        if (index < offset + auxCount) {
            return auxUnits[index - offset];
        }
        if (index < effectCount + offset + auxCount) {
            return effects[index - offset - auxCount + 1];
        }
        return player;
    }

    public static final void restore() {
        int auxCount = fullScreen ? 8 : 0;
        int effectCount = activeLevel == -1 ? 0 : actorCount - 1;
        int total = 0 + auxCount + effectCount + 0 + extraCount + 1;
        int changed = 1;
        restart: while (true) {
            int pending = changed;
            while (pending != 0) {
                pending = 0;
                for (int i = 0; i < total; i++) {
                    Drone first;
                    if (((MapObject) (first = drawState(i, 0, auxCount, effectCount))).enabled) {
                        int j = i + 1;
                        while (j < total) {
                            Drone second;
                            if (!((MapObject) (second = drawState(j, 0, auxCount, effectCount))).enabled || !collidesWith(first, second)) {
                                j++;
                                continue;
                            }
                            if (!first.retreating) {
                                first.onCollision();
                            }
                            if (!second.retreating) {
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
                if (((MapObject) (unit = drawState(i, 0, auxCount, effectCount))).enabled && !unit.retreating) {
                    unit.restore();
                }
            }
            return;
        }
    }

    public static final boolean isTileFree(int tileX, int tileY, Drone self, boolean withMargin) {
        int auxCount = fullScreen ? 8 : 0;
        int effectCount = activeLevel == -1 ? 0 : actorCount - 1;
        int total = 0 + auxCount + effectCount + 0 + extraCount + 1;
        for (int i = 0; i < total; i++) {
            MapObject other;
            if ((other = drawState(i, 0, auxCount, effectCount)) != self && other.enabled) {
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
        int dx = (int) (first.currentPos >> 32) - (int) (second.currentPos >> 32);
        int absDx = dx < 0 ? -dx : dx;
        int dy = (int) first.currentPos - (int) second.currentPos;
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

    public static void flipLayout() {
        int volume;
        setVolume((volume = getVolume()) == 0 ? 1 : 0);
        renderBackGraphics(false);
    }

    public static void toggleSound() {
        readyFlag = !readyFlag;
        Drone.cruising = false;
    }

    public static void resetRepeat() {
        outroTimer = 0;
    }

    public final void showInfo() {
        showInfoState();
    }

    public static void showInfoState() {
        inGame = true;
        resetDefaults();
        loadTextures(true);
    }

    public final void resumeGame() {
        resumeGameState();
    }

    public static void resumeGameState() {
        inGame = true;
        loadTextures(true);
    }

    public final void continueLoaded() {
        resumeGameCore();
    }

    public static void resumeGameCore() {
        buttonHeld = true;
        saveGameData();
        loadTextures(true);
    }

    public final void openMenu() {
        openMenuState();
    }

    public static void openMenuState() {
        markStartTime();
        saveGameData();
        loadTextures(true);
    }

    public final void openHelp() {
        openHelpState();
    }

    public final void openHelpState() {
        resetFlags();
        saveGameData();
        loadTextures(true);
    }

    public final void resetGameHandler() {
        resetGameState();
    }

    public static void resetGameState() {
        initFlags();
        resetState2();
        saveGameData();
        loadTextures(true);
    }

    public static void runTickLoop() {
        int loading = 1;
        bonusTimer |= 1;
        if ((bonusTimer & 0x20) != 32) {
            introTimer |= bonusTimer;
            bonusTimer = introTimer;
            pauseTimer = 148;
            countLeft = 140;
        }
        long started = System.currentTimeMillis();
        while (loading != 0) {
            try {
                if (countLeft == 0) {
                    if (ensureLoaded(bonusTimer, -1, -1, true, true)) {
                        loading = !waitRemaining((int) (System.currentTimeMillis() - started)) ? 1 : 0;
                    }
                    continue;
                }
                if (ensureLoaded(bonusTimer, pauseTimer, pauseTimer + countLeft - 1, true, true)) {
                    loading = !waitRemaining((int) (System.currentTimeMillis() - started)) ? 1 : 0;
                }
            } catch (Throwable t) {
                System.gc();
            }
        }
    }

    public static void resetLoading() {
        clearCaches();
        outroTimer = 0;
    }

    // Ignores the first request after a reset; otherwise loads the requested range
    private static final boolean runAction(int action, int start, int count) {
        outroTimer++;
        if (outroTimer <= 1) {
            return false;
        }
        int mask;
        if (((mask = action | 1) & 0x20) != 32) {
            introTimer |= mask;
            mask = introTimer;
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
        int zero = 0;
        int base;
        int with1000;
        int with40;
        int with80;
        int with100;
        int with200;
        int with400;
        int with800;
        int with1000Again;
        int with2000;
        int with4000;
        int mask;
        return mask = (with4000 = (with2000 = (with1000Again = (with800 = (with400 = (with200 = (with100 = (with80 = (with40 = (with1000 = (base = 0x6fc0 | 0x8000) | 0x1000)
                | 0x40) | 0x80) | 0x100) | 0x200) | 0x400) | 0x800) | 0x1000) | 0x2000) | 0x4000) | 0x8000;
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
        if (!visible) {
            loadLevel(false);
        }
        if (inGame) {
            buttonHeld = true;
            saveGameData();
        }
        inGame = false;
        stopAll();
        loadTextures(false);
    }

    public final void onFlush() {
        onFlushState();
    }

    public static void onFlushState() {
        loadTextures(false);
    }

    public static void runActionMasked() {
        runAction(67108882, chooseSlot(), 1);
    }

    public static void runFlaggedAction() {
        int zero = 0;
        int mask;
        runAction(mask = 0xa | buildFlagMask(), 0, 0);
    }

    public final void clearMessage() {
        setMessage((String) null);
        closeAndReset();
    }

    public static void closeAndReset() {
        stopAll();
        loadLevel(true);
        refreshSlots();
        loadTextures(false);
    }

    public static void repeatFlaggedAction() {
        int zero = 0;
        int mask;
        runAction(mask = 0xa | buildFlagMask(), 0, 0);
    }

    public final void onPlayTurn() {
        playTurn();
    }

    public static void playTurn() {
        if (inGame) {
            buttonHeld = true;
            saveGameData();
            int index = Main.selectedIndex;
            loadLevel(false);
            if (index >= 0 && index <= 4) {
                int skill = minInt(2, minInt(1, footerBytes[index - 0]) + attempts);
                skill += 0;
                int level = index - 0;
                if (footerBytes[index - 0] != 0) {
                    level += 5;
                }
                startLevel(level, index, normalizeIndex(getSpriteValue(12, index, 2)), false, skill);
            } else {
                int skill = 0;
                if (cursorHeight == 0) {
                    skill -= 2;
                } else if (cursorHeight <= 5) {
                    skill--;
                }
                startLevel(bonus, index, normalizeIndex(findBreakpoint()), false, skill);
            }
        } else {
            loadLevel(false);
            openSelection();
        }
        loadTextures(false);
    }

    // Keeps a loading screen up for at least 500 ms before handing over
    private static final void loadTextures(boolean wait) {
        if (wait && getValue() < 500) {
            try {
                Thread.sleep(500 - getValue());
            } catch (Throwable ignored) {}
        }
        System.gc();
        synchronized (lock) {
            pollInput(50);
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
            pollInput(50);
        }
        return true;
    }

    private static final boolean waitBrief(boolean sync) {
        if (sync && getValue() < 500) {
            try {
                Thread.sleep(200L);
            } catch (Throwable ignored) {}
            return false;
        }
        System.gc();
        synchronized (lock) {
            pollInput(50);
        }
        return true;
    }

    private static final void openSelection() {
        startLevel(findSelectedPage(menuChoice), -1, -1, true, -1);
    }

    private static final void resetDefaults() {
        resetState2();
    }

    public static int getBaseOffset() {
        return 0;
    }

    public static boolean isAvailable() {
        return true;
    }
}
