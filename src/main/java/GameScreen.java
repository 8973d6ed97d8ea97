/*
 * Full-screen MIDP canvas that forwards painting (with 130, 130 to the owner's paintScreen), show
 * and hide notifications, and key presses and releases to Main; repaintView queues a repaint.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas {
    private final Main owner;

    public GameScreen(Main owner) {
        // Passing false leaves key events unsuppressed, so keyPressed and keyReleased receive
        // them.
        super(false);
        this.owner = owner;
        setFullScreenMode(true);
    }

    public final void paint(Graphics g) {
        owner.paintScreen(g, 130, 130);
    }

    public final void showNotify() {
        Main.resumeNow();
    }

    public final void hideNotify() {
        Main.pauseSynchronized();
    }

    public final void keyPressed(int key) {
        Main.pressKey(key);
    }

    public final void keyReleased(int key) {
        Main.releaseKey(key);
    }

    public final void repaintView() {
        repaint();
    }
}
