/*
 * Tests the menus of one MIDlet, started once in English, by key presses from the main menu. The
 * tests run in name order and share its state: a leaves sound on and vibration and auto gas
 * switched, c sets the score and a best time, and d ends the MIDlet. choose walks a menu to an
 * item and checks the screen it opens; back returns to the main menu after each test.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

// The menus on one started MIDlet, each test from the main menu by key presses:
// options, text pages, records, exit.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {
    /**
     * Values of Main's screenId, as screen() reads them.
     */
    private static final int MAIN_MENU = 47, OPTIONS = 21, RESET = 24, RECORDS = 23, HIGH_SCORES = 11,
        TRACKS = 48, HELP = 85, KEYS = 83, ABOUT = 87, EXIT = 88, LOGO = 90;
    /**
     * Item ids of the options list, as found in menuItemIds.
     */
    private static final int SOUND = 37, VIBRATION = 38, AUTO_GAS = 40, RESET_GAME = 41;

    @BeforeClass
    public static void start() throws Exception {
        Emulator.start("en");
        Emulator.waitFor("the main menu", () -> screen() == MAIN_MENU, 30000);
    }

    // Back to the main menu, also after a test that failed half way.
    @After
    public void back() throws Exception {
        // At most five presses, so a screen that RIGHT_SOFT does not leave cannot loop for ever;
        // the logo counts as home too.
        for (int i = 0; i < 5 && screen() != MAIN_MENU && screen() != LOGO; i++) {
            Emulator.press(Emulator.RIGHT_SOFT);
        }
    }

    @Test
    public void a_optionsAreSwitchedShownAndKept() throws Exception {
        choose(16, OPTIONS);
        assertEquals(4, Main.getMenuItemCount());
        // hasPending is reached by reflection through Emulator.call, which runs a method of Main
        // that takes no arguments.
        assertFalse("the list is as its conditions want it", (Boolean) Emulator.call("hasPending"));
        choose(SOUND, OPTIONS);
        assertFalse(Main.isSoundOn());
        choose(VIBRATION, OPTIONS);
        assertTrue("vibration on", Main.vibrationOn);
        assertFalse("the score notice is a flag of its own", Main.thresholdNotified);
        choose(AUTO_GAS, OPTIONS);
        assertTrue(Main.autoGas);
        // The reset item opens its own screen; two RIGHT_SOFT presses then climb back through
        // options to the main menu.
        choose(RESET_GAME, RESET);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(OPTIONS, screen());
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(MAIN_MENU, screen());
        // Back in: the check boxes show what was chosen.
        choose(16, OPTIONS);
        // Bits 24 to 27 of an option's value hold its check box: sound was switched off above, so
        // 0, and vibration on, so 1.
        assertEquals(0, Main.getOptionValue(0) >> 24 & 0xf);
        assertEquals(1, Main.getOptionValue(1) >> 24 & 0xf);
        // Switching sound again turns it back on, leaving it on for the tests that follow.
        choose(SOUND, OPTIONS);
        assertEquals(1, Main.getOptionValue(0) >> 24 & 0xf);
    }

    @Test
    public void b_helpPagesTurnScrollAndFitTheirBox() throws Exception {
        choose(18, HELP);
        assertTrue(TextPager.hasNextPage());
        Emulator.press(Emulator.DOWN);
        Emulator.waitFor("the next page", () -> TextPager.firstLine > 0, 2000);
        Emulator.press(Emulator.UP);
        Emulator.waitFor("the first page", () -> TextPager.firstLine == 0, 2000);
        int pages = 1;
        // Each SELECT must move firstLine forward, and pages counts the pages turned until the
        // last one.
        for (; TextPager.hasNextPage(); pages++) {
            int at = TextPager.firstLine;
            Emulator.press(Emulator.SELECT);
            assertTrue(TextPager.firstLine > at);
        }
        assertTrue(pages > 1);
        Emulator.press(Emulator.SELECT);
        assertEquals(KEYS, screen());
        // The keys page, a heading (font 2) and lines (font 1), fits the height of the pager's box.
        TextPager pager = (TextPager) Emulator.get("activePager");
        // One line of font 2 for the heading, then lineItems - 1 lines of font 1.
        int height = Main.lineHeight(2) + (TextPager.lineItems - 1) * Main.lineHeight(1);
        assertTrue(height <= Main.unpackHeight(pager.bounds));
        Emulator.press(Emulator.SELECT);
        assertEquals(ABOUT, screen());
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(HELP, screen());
    }

    @Test
    public void c_recordsShowTheScoreAndTheTracksTheirBestTimes() throws Exception {
        // What a race keeps: the score (ranked among the dealers' prices) and a best time.
        int[] prices = (int[]) Emulator.get("prices");
        // above counts the prices greater than the score, so the score's line is expected at that
        // index.
        int score = prices[2] + 1, above = (int) java.util.Arrays.stream(prices).filter(p -> p > score).count();
        Main.setScoreValue(score);
        ((int[]) Emulator.get("raceRecords"))[0] = 83450;
        boolean[] open = (boolean[]) Emulator.get("levelUnlocked");
        // Opening levels 1 and 2 gives three tracks to step through.
        open[1] = open[2] = true;
        choose(17, RECORDS);
        choose(21, HIGH_SCORES);
        String[] lines = TextPager.text.split("\\|");
        assertEquals(6, lines.length);
        assertEquals(Main.getString(218) + ": " + score, lines[above]);
        Emulator.press(Emulator.RIGHT_SOFT);
        choose(22, TRACKS);
        Emulator.waitFor("the best time", () -> Main.textBuffer.toString().contains("1:23.45"), 2000);
        // Right and left step the three tracks; down steps on from where they left it.
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.RIGHT);
        Emulator.press(Emulator.DOWN);
        assertEquals(0, Main.menuChoice);
    }

    @Test
    public void d_exitAsksAndYesSavesAndEnds() throws Exception {
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(EXIT, screen());
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(MAIN_MENU, screen());
        // The money is set only after the first exit prompt is refused, so the save at the end
        // must carry it.
        Main.setMoney(12345);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("the end", () -> MIDletBridge.getMIDletContext(Main.instance) == null, 5000);
        // With memory storage the saved data stays in this process, so zeroing the money and
        // loading it back shows what destroyApp wrote.
        Main.setMoney(0);
        Main.loadGameData();
        assertEquals("destroyApp saved the game", 12345, Main.getMoney());
    }

    private static int screen() throws Exception {
        return Emulator.getInt("screenId");
    }

    // Moves the highlight down to the item, selects it, and checks the screen it opens.
    private static void choose(int item, int opens) throws Exception {
        int[] items = (int[]) Emulator.get("menuItemIds");
        // The loop stops after one pass over the list, so a missing item fails the assertion
        // below.
        for (int i = 0; i < Main.getMenuItemCount() && items[Main.getSelection()] != item; i++) {
            Emulator.press(Emulator.DOWN);
        }
        assertEquals(item, items[Main.getSelection()]);
        Emulator.press(Emulator.SELECT);
        assertEquals(opens, screen());
    }
}
