import java.util.Random;

// The game's clock. Its own thread advances it every few milliseconds: now is the system time,
// ticks the milliseconds since the clock was made, time the milliseconds counted while it runs
// (pause and resume, stop until reset). When a state object is given, the clock advances only
// while holding it, so that the work done under that object sees one time.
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
        Thread thread = new Thread(this);
        thread.start();
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (state) {
                long current = System.currentTimeMillis();
                int elapsed = (int) (current - last);
                last = current;
                now = (int) current;
                ticks += elapsed;
                if (!paused && !stopped) {
                    time += elapsed;
                }
            }
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void stop() {
        stopped = true;
    }

    public void reset() {
        time = 0;
        stopped = false;
    }

    public static int nextInt() {
        return random.nextInt();
    }
}
