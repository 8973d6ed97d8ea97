/*
 * The app is started with the locale xx-YY, and the test waits for the language list. The second
 * entry is chosen, and the test checks that the main menu is reached in German with strings,
 * soft-key labels and menu items. Then hideNotify must pause the app and stop getTime from
 * advancing, and showNotify must resume it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

// The start, from the splash through the language list and loading to the main menu;
// and the pause when the screen is hidden.
public class StartTest {
    private static final int MAIN_MENU = 47;

    @Test
    public void aPhoneInAnotherLanguageChoosesFromTheListAndReachesTheMainMenu() throws Exception {
        Emulator.start("xx-YY");
        // Main.instance is checked first because the poll can run before the instance exists.
        Emulator.waitFor("the language list", () -> Main.instance != null && Main.instance.languageListShown, 10000);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the main menu", () -> Emulator.getInt("screenId") == MAIN_MENU, 30000);
        assertEquals("de", Main.instance.language);
        assertNotNull(Main.getString(42));
        assertNotNull(Emulator.call("getLeftSoftLabel"));
        assertNotNull(Emulator.call("getRightSoftLabel"));
        assertTrue((Integer) Emulator.call("getMenuItemCount") > 1);

        Main.canvas.hideNotify();
        assertTrue((Boolean) Emulator.call("isAppPaused"));
        // Two readings 300 ms apart must match while the app is paused.
        int time = (Integer) Emulator.call("getTime");
        Thread.sleep(300);
        assertEquals(time, ((Integer) Emulator.call("getTime")).intValue());
        Main.canvas.showNotify();
        assertFalse((Boolean) Emulator.call("isAppPaused"));
    }
}
