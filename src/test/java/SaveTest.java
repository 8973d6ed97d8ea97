/*
 * A new game is started and left through the menus, chosen values are written into Main's static
 * fields and arrays under Main.lock, and the options screen is changed and left with Back. The
 * arrays are then copied and overwritten, the scalars reset, and loadGameData called. The final
 * asserts hold only if a save between the writes and the load stored those values.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import org.junit.Test;

// The saved game. A first start without a record begins from the starting state; a game and
// its options, saved through the menus, come back from the record store value by value.
public class SaveTest {
    /**
     * Values of the screenId field that waitScreen polls for, one per screen the menu path passes.
     */
    private static final int MAIN_MENU = 47, PLAY_MENU = 49, FIRST_WORDS = 26, PLAY_FIELD = 95, GAME_MENU = 22,
            LEAVE = 72, OPTIONS = 21;

    @Test
    public void theRecordGivesBackEveryKeptValue() throws Exception {
        Emulator.start("en");
        waitScreen(MAIN_MENU);
        // 10000 is the starting money, read before any game has been played or saved.
        assertEquals(10000, Emulator.getInt("money"));
        assertFalse("no saved game on a first start", (Boolean) Emulator.get("gameInProgress"));

        // A new game, then back to the main menu: the game in progress is saved.
        Emulator.press(Emulator.SELECT);
        waitScreen(PLAY_MENU);
        Emulator.press(Emulator.SELECT);
        waitScreen(FIRST_WORDS);
        Emulator.press(Emulator.SELECT);
        waitScreen(PLAY_FIELD);
        Emulator.press(Emulator.LEFT_SOFT);
        waitScreen(GAME_MENU);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.SELECT);
        waitScreen(LEAVE);
        Emulator.press(Emulator.LEFT_SOFT);
        waitScreen(MAIN_MENU);

        // What a game brings: money, score, cars, colours, upgrades, wins, levels, dealers, records.
        synchronized (Main.lock) {
            set("money", 123456);
            set("scoreValue", 4321);
            set("clubWins", 7);
            set("currentUnit", 3);
            set("thresholdNotified", true);
            // Index i gets i % 5, so elements 0 to 6 become 0, 1, 2, 3, 4, 0, 1.
            byte[] units = (byte[]) Emulator.get("unitData");
            for (int i = 0; i < units.length; i++) {
                units[i] = (byte) (i % 5);
            }
            ((byte[]) Emulator.get("clubRounds"))[2] = 3;
            ((byte[]) Emulator.get("dealerVisits"))[4] = 9;
            ((boolean[]) Emulator.get("modelOwned"))[11] = true;
            ((boolean[]) Emulator.get("levelUnlocked"))[5] = true;
            ((int[]) Emulator.get("raceRecords"))[23] = 98765;
            ((int[]) Emulator.get("prices"))[4] = -70000;
            ((byte[]) Emulator.get("priceTrend"))[0] = 1;
        }
        // Options: sound off, vibration on; Back saves.
        Emulator.press(Emulator.DOWN);
        // Down from the main menu's first entry, then select, opens the options screen.
        Emulator.press(Emulator.SELECT);
        waitScreen(OPTIONS);
        // Select toggles sound off, down moves to vibration, and select toggles it on, as the next
        // two asserts check.
        Emulator.press(Emulator.SELECT);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.SELECT);
        assertFalse(Main.isSoundOn());
        assertTrue(Main.vibrationOn);
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(MAIN_MENU);

        // Everything changed in memory, then read again from the record store.
        synchronized (Main.lock) {
            // The same array objects are compared after the load, so loadGameData must refill
            // these arrays in place rather than replace them.
            Object[] kept = {Emulator.get("unitData"), Emulator.get("modelOwned"), Emulator.get("levelUnlocked"),
                Emulator.get("raceRecords"), Emulator.get("prices"), Emulator.get("priceTrend"),
                Emulator.get("clubRounds"), Emulator.get("dealerVisits")};
            // Each copy is a new array of the same component type and length, holding the values
            // as they stand before the overwrite.
            Object[] copies = new Object[kept.length];
            for (int i = 0; i < kept.length; i++) {
                int n = Array.getLength(kept[i]);
                copies[i] = Array.newInstance(kept[i].getClass().getComponentType(), n);
                System.arraycopy(kept[i], 0, copies[i], 0, n);
                // Every element is changed, so a load that leaves an array alone fails the
                // deepEquals check below.
                for (int k = 0; k < n; k++) {
                    if (kept[i] instanceof boolean[]) {
                        Array.setBoolean(kept[i], k, !Array.getBoolean(kept[i], k));
                    } else {
                        // Element k becomes k + 11, so element 0 is 11 and element 1 is 12;
                        // Array.setByte widens the byte when the array is an int[].
                        Array.setByte(kept[i], k, (byte) (k + 11));
                    }
                }
            }
            set("money", 1);
            set("scoreValue", 2);
            set("clubWins", 0);
            set("currentUnit", 0);
            set("thresholdNotified", false);
            set("gameInProgress", false);
            set("vibrationOn", false);
            Main.setVolume(1);
            // It runs under Main.lock, like the writes above, so the game's own thread does not
            // change these fields in between.
            Emulator.call("loadGameData");
            for (int i = 0; i < kept.length; i++) {
                // deepEquals compares primitive arrays element by element, naming the failing
                // array by its index in kept.
                assertTrue("array " + i, java.util.Objects.deepEquals(copies[i], kept[i]));
            }
        }
        assertEquals(123456, Emulator.getInt("money"));
        assertEquals(4321, Emulator.getInt("scoreValue"));
        assertEquals(7, Emulator.getInt("clubWins"));
        assertEquals(3, Emulator.getInt("currentUnit"));
        assertTrue((Boolean) Emulator.get("thresholdNotified"));
        assertTrue("the game in progress", (Boolean) Emulator.get("gameInProgress"));
        assertFalse("the sound setting", Main.isSoundOn());
        assertTrue("the vibration setting", Main.vibrationOn);
    }

    /**
     * Polls screenId through Emulator.waitFor for up to 30000 ms until it equals the wanted
     * screen.
     */
    private static void waitScreen(int screen) throws Exception {
        Emulator.waitFor("screen " + screen, () -> Emulator.getInt("screenId") == screen, 30000);
    }

    /**
     * Reflection reaches a private static field; a null target is used because the field is
     * static, and a boxed value is unboxed into a primitive field.
     */
    private static void set(String name, Object value) throws Exception {
        Field f = Main.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
