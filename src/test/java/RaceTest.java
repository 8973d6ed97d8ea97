import static org.junit.Assert.*;

import org.junit.Test;

// A race. At dealer Max the deal is made; the race (table 14 row 0: three laps of a course
// with two checkpoints, one computer driver) loads, the cars stand on the start line through the
// countdown, the driver follows the course's nodes, the game menu and hiding the game pause the
// race, the player's car passes the checkpoints in order (put on each by placeVehicle, as the
// program places cars), the finish pays twice the stake, the win opens the next level, and the
// town follows.
public class RaceTest {
    private static final int MAIN_MENU = 47, PLAY = 49, INTRO = 26, TOWN = 95, DEALER = 34, DEALER_MENU = 64;
    private static final int RAISE = 59, COUNTDOWN = 69, GAME_MENU = 22, FINISH = 30, RESULT = 32, UNLOCK = 46;

    private static boolean inTown;

    @Test
    public void aWonDealersRaceFinishesPaysTheStakeOpensALevelAndReturnsToTown() throws Exception {
        int money = toMaxsRace();
        assertEquals(0, Main.currentLevel);
        assertEquals(2, Main.actorCount);
        int stake = Emulator.getInt("offerAmount");
        assertEquals(money - stake, Main.getMoney());
        int course = Main.trackIndex, laps = Main.lapCount, cps = Main.checkpointCount;
        Drone driver = Main.racers[1];
        Thread.sleep(1000);
        assertEquals("on the start line", Main.levelSpawnX(course, 0), Main.player.getTileX());
        assertEquals("on the start line", Main.levelSpawnX(course, 0), driver.getTileX());

        Emulator.waitFor("the race", () -> screen() == TOWN, 5000);
        Emulator.waitFor("the driver off along the nodes", () -> driver.getTileX() > Main.levelSpawnX(course, 0) + 2, 5000);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("the game menu", () -> screen() == GAME_MENU, 5000);
        long at = driver.position;
        int time = Main.clock.time;
        Thread.sleep(600);
        assertEquals("the race stands still in the menu", at, driver.position);
        assertEquals("and its clock", time, Main.clock.time);
        Emulator.press(Emulator.SELECT);                                // Resume
        Emulator.waitFor("the race again", () -> screen() == TOWN, 5000);
        Main.canvas.hideNotify();                                       // the phone hides the game
        int hidden = Main.clock.time;
        Thread.sleep(600);
        assertEquals("the race clock stands while hidden", hidden, Main.clock.time);
        Main.canvas.showNotify();

        // A lap is checkpoints 1..n-1 the first time (0 counts as passed at the start), then 0..n-1.
        for (int n = 1; n < laps * cps; n++) {
            pass(Main.player, n % cps);
            if (n == cps - 1) {
                assertEquals(laps - 2, Main.player.lapsLeft);
                assertNotNull("the lap time", Main.statusMessage);
            }
        }
        Emulator.waitFor("the finish", () -> screen() == FINISH, 5000);
        assertEquals(1, Main.raceResult);
        assertEquals("twice the stake", money + stake, Main.getMoney());
        assertTrue(Main.getScoreValue() > 0);
        assertTrue("the time is kept", ((int[]) Emulator.get("raceRecords"))[0] > 0);

        Emulator.waitFor("the result", () -> screen() == RESULT, 5000);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("what the win opened", () -> screen() == UNLOCK, 5000);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the town", () -> screen() == TOWN && Main.activeLevel == -1, 10000);
        assertTrue("level 1 is open", ((boolean[]) Emulator.get("levelUnlocked"))[1]);
        assertNull("the race's message is gone", Main.statusMessage);
    }

    // The player's car put back at the start; the driver passes the checkpoints first: the HUD
    // shows the player second, and a lost race pays nothing back and opens nothing.
    @Test
    public void aLostRaceOpensNothing() throws Exception {
        int money = toMaxsRace(), stake = Emulator.getInt("offerAmount"), opens = Main.getTableValue(14, Main.currentLevel, 3);
        boolean open = ((boolean[]) Emulator.get("levelUnlocked"))[opens];
        Emulator.waitFor("the race", () -> screen() == TOWN, 5000);
        Emulator.press(Emulator.RIGHT_SOFT);                            // Reset car: back to the start
        Thread.sleep(1500);
        assertEquals(Main.levelSpawnY(Main.trackIndex, 0), Main.player.getTileY());
        for (int n = 1; n < Main.lapCount * Main.checkpointCount; n++) {
            pass(Main.racers[1], n % Main.checkpointCount);
        }
        Emulator.waitFor("the result", () -> screen() == RESULT, 5000);
        assertEquals("lost", 2, Main.raceResult);
        assertEquals("second place", 2, Main.activeCount);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("the town", () -> screen() == TOWN && Main.activeLevel == -1, 10000);
        assertEquals(open, ((boolean[]) Emulator.get("levelUnlocked"))[opens]);
    }

    // Ivan's race (level 4, the elimination kind: two laps of three checkpoints, two drivers): a
    // checkpoint reached before the one due is not counted; when a lap ends for all but one, that
    // last one drops out.
    @Test
    public void aCheckpointOutOfOrderIsNotCountedAndALapsLastDriverDropsOut() throws Exception {
        toDealersRace(4, 47);
        assertEquals(3, Main.actorCount);
        Emulator.waitFor("the race", () -> screen() == TOWN, 5000);
        Drone first = Main.racers[1], last = Main.racers[2];
        park(Main.getCheckpointX(Main.trackIndex, 2), Main.getCheckpointY(Main.trackIndex, 2));  // 2 before 1
        Thread.sleep(800);
        assertEquals("not counted", Main.checkpointCount - 1, Main.player.checkpointsLeft);
        assertFalse("not counted", Main.player.checkpointsPassed[2]);
        pass(Main.player, 1);
        pass(Main.player, 2);
        park(47, 32);                                                   // off the course, out of the way
        pass(first, 1);                                                 // a driver ends lap 1 too
        pass(first, 2);
        Emulator.waitFor("the last driver out", () -> Main.actorCount == 2, 5000);
        assertSame(last, Main.racers[2]);
        synchronized (Main.lock) {                                      // walks back past the car that is out
            for (MapObject o = Main.getHead(), before = null; o != null; before = o, o = o.findNextActive()) {
                assertSame(before, o.findPrevActive());
            }
        }
        assertEquals(0, Main.raceResult);
        for (int n = 0; n < Main.checkpointCount; n++) {               // the driver wins the last lap
            pass(first, n);
        }
        Emulator.waitFor("the result", () -> screen() == RESULT, 5000);
        assertEquals("lost", 2, Main.raceResult);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("the town", () -> screen() == TOWN && Main.activeLevel == -1, 10000);
    }

    // Puts the player's car on cell (x, y). A car put right on another never comes apart from it
    // (Main.resolveCollisions undoes both moves and tries again), so the player leaves the checkpoints first.
    private static void park(int x, int y) {
        synchronized (Main.lock) {
            Main.placePlayer(x, y, 0, 0, 0);
        }
    }

    private static int toMaxsRace() throws Exception {
        return toDealersRace(0, 17);
    }

    // From the start (a new game) or the town, to a dealer's race (Max's by his bay on street y 17):
    // the deal is made (Race, no raise, accept) and the countdown begins. Returns the money before
    // the stake.
    private static int toDealersRace(int dealer, int street) throws Exception {
        Emulator.start("en");
        if (!inTown) {
            Emulator.waitFor("the main menu", () -> screen() == MAIN_MENU, 30000);
            Emulator.press(Emulator.SELECT);
            Emulator.waitFor("the play menu", () -> screen() == PLAY, 5000);
            Emulator.press(Emulator.DOWN);
            Emulator.press(Emulator.SELECT);                            // New game
            Emulator.waitFor("the first words", () -> screen() == INTRO, 10000);
            Emulator.press(Emulator.SELECT);
            inTown = true;
        }
        Emulator.waitFor("the town", () -> screen() == TOWN && Main.menuActorsShown, 20000);
        int money = Main.getMoney();
        synchronized (Main.lock) {                                      // on the street by Max's bay
            Main.placePlayer(Main.menuActorX[dealer], street, 1, 0, 0);
        }
        Emulator.waitFor("the dealer in reach", () -> Main.selectedActor == dealer, 5000);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the dealer's greeting", () -> screen() == DEALER, 5000);
        long end = System.currentTimeMillis() + 20000;
        while (screen() != COUNTDOWN && System.currentTimeMillis() < end) {
            int s = screen();
            Emulator.press(s == DEALER_MENU ? Emulator.SELECT : s == RAISE ? Emulator.RIGHT_SOFT : Emulator.LEFT_SOFT);
            Thread.sleep(200);
        }
        Emulator.waitFor("the countdown", () -> screen() == COUNTDOWN, 10000);
        return money;
    }

    // Puts a racer's car on checkpoint i, facing its way, and waits for the race to count it.
    private static void pass(Drone car, int i) throws Exception {
        int left = car.checkpointsLeft, lapsLeft = car.lapsLeft;
        synchronized (Main.lock) {
            Main.placeVehicle(car, Main.getCheckpointX(Main.trackIndex, i), Main.getCheckpointY(Main.trackIndex, i),
                    Main.getCheckpointType(Main.trackIndex, i), 0, 0);
        }
        Emulator.waitFor("checkpoint " + i, () -> car.checkpointsLeft != left || car.lapsLeft != lapsLeft || car.finishTime != 0, 3000);
    }

    private static int screen() throws Exception {
        return Emulator.getInt("screenId");
    }
}
