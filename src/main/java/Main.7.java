import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet implements PlayerListener, Runnable {
    public static Main instance;
    private static int[] intBuffer = new int[72];
    private static final int[] chunkValues = new int[11];
    private static boolean firstRun = true;
    private static final byte[] chunkBytes = new byte[11];
    private static boolean pending;
    private static int loadStep;
    public static int frameCount;
    private static int chunkEnd = chunkType("IEND");
    private static int chunkPalette = chunkType("PLTE");
    private static int chunkLength;
    private static Image[] images;
    private static int decodeX;
    private static int decodeY;
    private static int decodeWidth;
    private static int decodeHeight;
    private static int decodeOffset;
    private static int decodeStride;
    private static int decodeDepth;
    private static byte[][] dataBlocks = new byte[4][];
    private static int currentBlock = -1;
    private static long lastTime;
    private static int timerState;
    private int runState;
    private static byte[] emptyBytes = decodeBytes("");
    private static int keyState;
    public static int ownedCursor;
    public static int freeCursor;
    public static int chosenColor;
    public static int chosenUpgrade;
    public static int menuCursor;
    private int viewWidth;
    private int viewHeight;
    private static volatile int threadTicks;
    public static int menuOffset;
    private static int currentTrack;
    private static int trackVolume;
    private static int trackLoops;
    private static int nextTrack;
    private static int fadeStep;
    private static int fadeTarget;
    private static boolean paused;
    public static int cursorX;
    public static int cursorY;
    private static byte[] saveBuffer;
    private static boolean soundEnabled;
    public static Vehicle player;
    public static int screenWidth;
    public static int screenHeight;
    public static StringBuffer textBuffer;
    public static final Clock clock;
    private static byte[] recordData;
    public static int recordSize;
    private static final byte[] recordHeader;
    private static byte[] settings;
    public static int settingsVersion;
    private static boolean[] modelOwned;
    private static boolean[] levelUnlocked;
    public static Vehicle[] menuActors;
    public static int[] menuActorX;
    public static int[] menuActorY;
    public static boolean menuActorsShown;
    public static int selectedActor;
    public static String[] menuActorLabels;
    public static int[] menuLabelOffsets;
    private static int lastActionTime;
    public static final int[] lowPricePercent;
    public static final int[] maxPricePercent;
    public static final int[] highPricePercent;
    public static int offerAmount;
    public static int dealTimer;
    public static int offerUnit;
    public static byte offerColor;
    public static int raiseCount;
    public static byte[] priceTrend;
    public static int[] prices;
    public static int currentUnit;
    // Each unit takes 8 bytes; byte 6 is its ownership flag.
    private static byte[] unitData;
    public static final int[] demandLimit;
    public static Vehicle[] team;
    public static int teamSize;
    public static Sprite[] levelObjects;
    public static int levelObjectCount;
    public static int levelType;
    public static int levelIndex;
    public static int levelMap;
    public static int stageCount;
    public static int stage;
    public static int phase;
    public static byte[] bonusKinds;
    public static byte[] dealerVisits;
    public static int dealProgress;
    public static int dealResult;
    public static int stageScore;
    public static int hostDealer;
    public static boolean levelRunning;
    public static int levelTime;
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
        return getText(182 + ownedModelAt(index));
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
        return getText(166 + tableValue(14, unlockedLevelAt(index), 0));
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
            int model = canonicalModel(tableValue(12, i, 2));
            menuActors[i] = new Vehicle(instance, 1, 3, i, canonicalClass(tableValue(16, model, 0)));
            menuActors[i].setModel(model, tableValue(16, model, 7), 0);
        }
        for (int i = 5; i <= 7; i++) {
            menuActors[i] = new Vehicle(instance, 3, 3, i, canonicalClass(tableValue(13, i - 5, 0)));
        }
        menuActors[8] = new Vehicle(instance, 4, 2, 8, -1);
    }

    public static final boolean isMenuActor(Vehicle vehicle) {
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
                        menuLabelOffsets[i] -= labelWidth(61 + 5 * tableValue(16, canonicalModel(tableValue(12, i, 2)), 0)) >> 1;
                        textId = 199 + i;
                    } else if (i >= 5 && i <= 7) {
                        menuLabelOffsets[i] -= labelWidth(61 + 5 * canonicalClass(tableValue(13, i - 5, 0))) >> 1;
                        textId = 204;
                    } else {
                        menuLabelOffsets[i] -= labelWidth(143) >> 1;
                        textId = 205;
                    }
                    setTextBuffer(getText(147));
                    insertArg(textBuffer, 0, getText(textId));
                    menuActorLabels[i] = textBuffer.toString();
                }
            }
            for (int i = 0; i < menuActors.length; i++) {
                if (i >= 0 && i <= 4) {
                    int model = canonicalModel(tableValue(12, i, 2));
                    menuActors[i].setModel(model, tableValue(16, model, 7), 0);
                    menuActors[i].setup(1, 3, i, canonicalClass(tableValue(16, model, 0)));
                }
                menuActors[i].setPosition(menuActorX[i], menuActorY[i]);
                if (i <= 8) {
                    int icon = i <= 4 ? tableValue(12, i, 3) : i <= 7 ? tableValue(13, i - 5, 2) : 0;
                    menuActors[i].placeLabel(menuActorX[i], menuActorY[i], icon);
                    menuActors[i].setMarker(markerFor(icon));
                }
            }
            menuActorsShown = true;
        }
    }

    public static final void hideMenuActors() {
        if (menuActorsShown) {
            for (int i = 0; i < menuActors.length; i++) {
                menuActors[i].remove();
            }
            menuActorsShown = false;
            selectedActor = -1;
        }
    }

    public static final boolean isNearPlayer(Sprite sprite) {
        return areNear(player, sprite);
    }

    public static final boolean areNear(Sprite first, Sprite second) {
        int dx = first.getColumn() - second.getColumn();
        if ((dx < 0 ? -dx : dx) <= 2) {
            int dy = first.getRow() - second.getRow();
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
        activateSelection();
    }

    public static final boolean activateSelection() {
        if (selectedActor != -1) {
            if (selectedActor >= 0 && selectedActor <= 4) {
                lastActionTime = clock.time;
                handleCommand(56);
                return true;
            }
            if (selectedActor >= 5 && selectedActor <= 7) {
                lastActionTime = clock.time;
                handleCommand(55);
                return true;
            }
            if (selectedActor == 8) {
                handleCommand(54);
                return true;
            }
        }
        return false;
    }

    public static final void updatePriceTrends() {
        for (int i = 0; i < 5; i++) {
            priceTrend[i] = 0;
            if (dealerVisits[i] >= demandLimit[i]) {
                priceTrend[i] = 1;
            } else if (getMarketValue() > prices[i] * highPricePercent[i] / 100) {
                priceTrend[i] = 1;
            } else if (getMarketValue() < prices[i] * lowPricePercent[i] / 100) {
                priceTrend[i] = -1;
            }
        }
    }

    public static final void randomizePrices() {
        if (isPriceLocked()) {
            return;
        }
        for (int i = 0; i < 5; i++) {
            prices[i] = tableValue(12, i, 0) - 20 + random(40) + 1;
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
        if (getMarketValue() > 0) {
            ratio = 100 * price / getMarketValue();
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
        dealProgress = 0;
        dealResult = 0;
        raiseCount = 0;
        offerUnit = -1;
        offerColor = -1;
        dealTimer = priceAdjusted(45, 10);
        if (selectedActor == 4) {
            dealTimer = dealTimer * 3 >> 1;
        }
        offerAmount = priceAdjusted(tableValue(12, selectedActor, 1), 100);
    }

    public static boolean isPhaseOneWithUnit() {
        if (phase == 1 && offerUnit != -1) {
            return true;
        }
        return false;
    }

    public static void offerUnitTrade() {
        int model = tableValue(12, selectedActor, 2);
        offerColor = (byte) tableValue(16, model, 7);
        offerUnit = tableValue(16, canonicalModel(model), 0);
        offerAmount = 0;
        dealTimer += 15;
    }

    public static void raiseOffer() {
        raiseCount++;
        offerAmount <<= 1;
    }

    public static boolean isPhaseTwoWithUnit() {
        if (phase == 2 && offerUnit != -1) {
            return true;
        }
        return false;
    }

    public static boolean canRaiseAgain() {
        int limit = prices[selectedActor] > getMarketValue() ? 2 : 1;
        if (raiseCount < limit) {
            return true;
        }
        return false;
    }

    public static boolean isTradeWorthwhile() {
        if (isTradeUnitOwned()) {
            return false;
        }
        if (modelValue(canonicalModel(tableValue(12, selectedActor, 2))) << 1 < currentUnitValue() * 3) {
            return false;
        }
        if (prices[selectedActor] * 9 > getMarketValue() * 10) {
            return true;
        }
        return false;
    }

    public static String offerText() {
        String amount = formatNumber(offerAmount);
        setTextBuffer(getText(98 + selectedActor));
        insertArg(textBuffer, 0, amount);
        return textBuffer.toString();
    }

    public static String dealerText() {
        return getText(93 + selectedActor);
    }

    public static String dealerReplyText() {
        return getText(113 + selectedActor);
    }

    public static String priceTrendText() {
        if (priceTrend[selectedActor] < 0) {
            return getText(103 + selectedActor);
        }
        return getText(108 + selectedActor);
    }

    public static boolean isTradeUnitOwned() {
        return isUnitOwned(tableValue(16, canonicalModel(tableValue(12, selectedActor, 2)), 0));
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
        if (chosenColor != currentUnitByte(7)) {
            return true;
        }
        return false;
    }

    public static void selectOwnedByCursor() {
        currentUnit = ownedUnitAt(ownedCursor);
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
        setCurrentUnitByte(7, (byte) chosenColor);
        setMoney(getMoney() - colorPrice());
    }

    public static void buyUpgrade() {
        setCurrentUnitByte(chosenUpgrade, (byte) (currentUnitByte(chosenUpgrade) + 1));
        setMoney(getMoney() - upgradePrice());
    }

    public static final int unitPrice() {
        return tableValue(10, freeUnitAt(freeCursor), 0);
    }

    public static final int currentUnitValue() {
        int value = tableValue(10, currentUnit, 0);
        for (int i = 0; i < 6; i++) {
            value += currentUnitByte(i) * tableValue(11, i, 0) * tableValue(10, currentUnit, 1) / 100;
        }
        return value * 60 / 100;
    }

    public static final int modelValue(int model) {
        int unitClass = canonicalClass(tableValue(16, model, 0));
        int value = tableValue(10, unitClass, 0);
        for (int i = 0; i < 6; i++) {
            value += tableValue(16, model, 1 + i) * tableValue(11, i, 0) * tableValue(10, unitClass, 1) / 100;
        }
        return value * 60 / 100;
    }

    public static final int currentModelTier() {
        int value = currentUnitValue();
        int first = currentUnit * 3;
        int last = currentUnit * 3 + 2;
        for (int model = first; model <= last; model++) {
            if (modelValue(model) > value) {
                return max(model - 1, first);
            }
        }
        return last;
    }

    public static final int colorPrice() {
        return tableValue(10, currentUnit, 2);
    }

    public static final int upgradePrice() {
        return tableValue(11, chosenUpgrade, 0) * tableValue(10, currentUnit, 1) / 100;
    }

    public static String unitPriceText() {
        String amount = formatNumber(unitPrice());
        setTextBuffer(getText(126 + freeUnitAt(freeCursor)));
        insertArg(textBuffer, 1, amount);
        return textBuffer.toString();
    }

    public static String colorPriceText() {
        String amount = formatNumber(colorPrice());
        setTextBuffer(getText(141));
        insertArg(textBuffer, 0, amount);
        return textBuffer.toString();
    }

    public static String sellPriceText() {
        String amount = formatNumber(currentUnitValue());
        setTextBuffer(getText(130 + currentUnit));
        insertArg(textBuffer, 1, amount);
        return textBuffer.toString();
    }

    public static String upgradePriceText() {
        String amount = formatNumber(upgradePrice());
        setTextBuffer(getText(134 + chosenUpgrade));
        insertArg(textBuffer, 1, amount);
        return textBuffer.toString();
    }

    public static void leaveShop() {
        closeShop();
        returnToMenu();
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
            return packInfo(1073741824, currentUnitByte(slot), 11658501);
        }
        return packInfo(268435456, currentUnitByte(slot), 11658501);
    }

    public static String upgradeName(int slot) {
        return getText(160 + slot);
    }

    public static int bonusCount() {
        return 5;
    }

    public static int bonusInfo(int index) {
        return packInfo(Integer.MIN_VALUE, 1, tableValue(15, index, 0));
    }

    public static String bonusName(int index) {
        return getText(194 + index);
    }

    public static final int writeBonuses(byte[] data, int offset) {
        for (int i = 0; i < 3; i++) {
            data[offset++] = bonusKinds[i];
        }
        for (int i = 0; i < 5; i++) {
            data[offset++] = dealerVisits[i];
        }
        return offset;
    }

    public static final int readBonuses(byte[] data, int offset) {
        for (int i = 0; i < 3; i++) {
            bonusKinds[i] = data[offset++];
        }
        for (int i = 0; i < 5; i++) {
            dealerVisits[i] = data[offset++];
        }
        return offset;
    }

    public static final void resetBonuses() {
        for (int i = 0; i < 3; i++) {
            bonusKinds[i] = (byte) random(4);
        }
        for (int i = 0; i < 5; i++) {
            dealerVisits[i] = 0;
        }
    }

    public static final void clearLevel() {
        if (levelType != -1) {
            for (int i = 0; i < levelObjectCount; i++) {
                if (levelObjects[i].active) {
                    levelObjects[i].remove();
                }
            }
            for (int i = 1; i < teamSize; i++) {
                team[i].remove();
            }
            levelType = -1;
            selectedActor = -1;
        }
    }

    public static final void createTeam() {
        team = new Vehicle[3];
    }

    public static final int stageCountFor(int type) {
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
        levelIndex = level;
        hostDealer = dealer;
        setMessage((String) null);
        teamSize = solo ? 1 : tableValue(14, level, 1) + 1;
        if (teamSize > 3) {
            teamSize = 3;
        }
        levelMap = tableValue(14, level, 0);
        levelType = tableValue(14, level, 2);
        levelObjectCount = objectCountFor(levelMap);
        phase = 0;
        stage = 1;
        stageScore = 0;
        stageCount = stageCountFor(levelType);
        if (team[0] == null) {
            team[0] = player;
            for (int i = 1; i < 3; i++) {
                team[i] = menuActors[i];
            }
        }
        for (int i = 1; i < 3; i++) {
            team[i].setup(2, 1, -1, 0);
        }
        int horizontal = levelSpawnDir(levelMap, 0) != 0 && levelSpawnDir(levelMap, 0) != 2 ? 0 : 1;
        int shift = (teamSize & 3) == 0 ? 60 : 0;
        player.reset();
        player.clearPath();
        placePlayer(levelSpawnX(levelMap, 0), levelSpawnY(levelMap, 0), levelSpawnDir(levelMap, 0),
                horizontal == 0 ? -shift : 0, horizontal != 0 ? -shift : 0);
        for (int member = 1; member < teamSize; member++) {
            int memberModel = canonicalModel(model);
            int color = hostDealer > 4 ? (currentUnitByte(7) + member) % 5
                    : tableValue(16, canonicalModel(tableValue(12, hostDealer, 2)), 7);
            if (member == 2) {
                memberModel = max(model - 3, 0);
            } else if (member == 3) {
                memberModel = min((model + 2) / 3 * 3, 11);
            }
            team[member].setModel(memberModel, color, member == 0 ? lane : member == 2 ? lane - 1 : lane + 1);
            team[member].reset();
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
            placeVehicle(team[member], levelSpawnX(levelMap, 0), levelSpawnY(levelMap, 0), levelSpawnDir(levelMap, 0), offsetX, offsetY);
        }
    }
}
