import java.lang.reflect.Field;
import javax.microedition.lcdui.Canvas;

// Starts the MIDlet Main the way the README's start does, in MicroEmulator with the project's
// device but without a window (Headless), with the test's own classes (--usesystemclassloader) so
// that a test reads Main's state; and drives it by key presses.
final class Emulator {
    static final int LEFT_SOFT = -1, RIGHT_SOFT = -4, UP = -21, DOWN = -22, LEFT = -23, RIGHT = -24, SELECT = -25;
    private static boolean started;

    static synchronized void start(String locale) throws Exception {
        if (started) {
            return;
        }
        started = true;
        if (locale != null) {
            System.setProperty("microedition.locale", locale);
        }
        new Thread(() -> org.microemu.app.Headless.main(new String[] {
            "--device", "device/device.xml", "--usesystemclassloader", "--rms", "memory", "Main"})).start();
        waitFor("the game canvas", () -> Main.canvas != null && ((Canvas) Main.canvas).isShown(), 20000);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    // A press and a release a little later, as a person's key press.
    static void press(int code) throws Exception {
        Main.canvas.keyPressed(code);
        Thread.sleep(150);
        Main.canvas.keyReleased(code);
        Thread.sleep(150);
    }

    static Object get(String field) throws Exception {
        Field f = Main.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null : Main.instance);
    }

    // A method of Main without arguments.
    static Object call(String method) throws Exception {
        java.lang.reflect.Method m = Main.class.getDeclaredMethod(method);
        m.setAccessible(true);
        return m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : Main.instance);
    }

    static int getInt(String field) throws Exception {
        return ((Number) get(field)).intValue();
    }
}
