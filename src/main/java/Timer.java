import java.util.Random;

// The game's clock, in milliseconds: ticks counts from the clock's making, time the same less the
// spells between pause() and resume(), now is the system time of the last reading. Its own thread
// takes a reading every few milliseconds, while holding the state object when one is given, so
// that the work done under that object sees one time; update() takes one at once (a screen's timer
// starts from it). stop() ends the thread.
public final class Timer implements Runnable {
    private static final Random random = new Random();
    public int time;
    public int ticks;
    public int now;
    private final Object state;
    private long last = System.currentTimeMillis();
    private boolean paused;
    private boolean stopped;

    public Timer(Object state) {
        this.state = state == null ? this : state;
        new Thread(this).start();
    }

    public void run() {
        while (!stopped) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            update();
        }
    }

    public void update() {
        synchronized (state) {
            long current = System.currentTimeMillis();
            int elapsed = (int) (current - last);
            last = current;
            now = (int) current;
            ticks += elapsed;
            if (!paused) {
                time += elapsed;
            }
        }
    }

    public void pause() {
        update();
        paused = true;
    }

    public void resume() {
        update();
        paused = false;
    }

    public void stop() {
        stopped = true;
    }

    public static int nextInt() {
        return random.nextInt();
    }
}
