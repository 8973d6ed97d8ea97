import static org.junit.Assert.*;

import org.junit.Test;

// The town (screen 95). A game puts the player's car on the town map with the places; the
// arrows drive it, throttle and steering held together; a car left alone keeps its speed on the
// road, and down brakes it; driving into a dealer opens his screen, and leaving him puts the car
// back where it stood. The garage opens when its cell is reached, and leaving it lets the car
// drive off.
public class TownTest {
    private static final int MAIN_MENU = 47, PLAY = 49, INTRO = 26, LEAVE_GAME = 72, TOWN = 95;
    /**
     * CELL is the side of one town cell in position units. (cx + 0.5) * CELL is a cell's middle.
     */
    private static final int DEALER = 34, DEALER_MENU = 64, GARAGE = 10, CELL = 49152;
    /**
     * Static, so it is shared by both tests in one run. JUnit fixes no order, so toTown handles
     * either state.
     */
    private static boolean played;

    @Test
    public void theCarDrivesUnderTheKeysAndADealerOpensWhenReached() throws Exception {
        toTown();
        Drone car = Main.player;
        assertTrue(Main.menuActorsShown);
        // Positions pack x in the high 32 bits and y in the low 32 bits.
        long start = car.position;
        hold(600, Emulator.UP);
        Thread.sleep(200);
        assertTrue("up moves the car", x(car.position) > x(start));
        int speed = Main.squaredLength(car.velocity);
        Thread.sleep(600);
        // Exact equality: on the road a car with no key held loses no speed at all.
        assertEquals("a coasting car keeps its speed on the road", speed, Main.squaredLength(car.velocity));
        hold(300, Emulator.DOWN);
        assertTrue("down brakes", Main.squaredLength(car.velocity) < speed);
        int heading = car.heading;
        speed = Main.squaredLength(car.velocity);
        hold(300, Emulator.UP, Emulator.RIGHT);
        assertTrue("right turns the car", car.heading != heading);
        assertTrue("up still pulls while turning", Main.squaredLength(car.velocity) > speed);

        // Along the street to dealer 0's bay, then into it: his greeting opens.
        drive(Main.menuActorX[0], 17);
        drive(Main.menuActorX[0], Main.menuActorY[0]);
        assertEquals(DEALER, Emulator.getInt("screenId"));
        assertEquals(0, Main.selectedActor);

        // His menu, back: the town again, the car where it stood.
        long stood = car.position;
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the dealer's menu", () -> Emulator.getInt("screenId") == DEALER_MENU, 5000);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitFor("the town again", () -> Emulator.getInt("screenId") == TOWN, 5000);
        assertEquals(stood, car.position);
    }

    @Test
    public void aCarStandingInTheGarageCellCanLeaveIt() throws Exception {
        toTown();
        drive(9, 17);
        drive(Main.menuActorX[8], Main.menuActorY[8]);
        Emulator.waitFor("the garage", () -> Emulator.getInt("screenId") == GARAGE, 1000);
        synchronized (Main.lock) {          // it has rolled to a stop in the cell
            Main.player.velocity = 0L;
            Main.player.updatePosition(Main.packPosition(Main.menuActorX[8], Main.menuActorY[8]));
        }
        // Four steps down reach Leave in the garage menu.
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.SELECT);    // Leave
        Thread.sleep(700);
        // After 700 ms the car still stands in the garage cell, yet the garage has not reopened.
        assertEquals("not straight back into the garage", TOWN, Emulator.getInt("screenId"));
    }

    // A new game from the main menu the first time; after that out of the game and back in by
    // Continue. Either way the car stands at the town's start.
    private static void toTown() throws Exception {
        Emulator.start("en");
        if (!played) {
            Emulator.waitFor("the main menu", () -> Emulator.getInt("screenId") == MAIN_MENU, 30000);
            Emulator.press(Emulator.SELECT);
            Emulator.waitFor("the play menu", () -> Emulator.getInt("screenId") == PLAY, 5000);
            Emulator.press(Emulator.DOWN);
            Emulator.press(Emulator.SELECT);
            Emulator.waitFor("the first words", () -> Emulator.getInt("screenId") == INTRO, 10000);
        } else {
            // Game menu, Leave, confirm; then Play on the main menu.
            Emulator.press(Emulator.LEFT_SOFT);
            Emulator.press(Emulator.UP);
            Emulator.press(Emulator.SELECT);
            Emulator.waitFor("leave the game?", () -> Emulator.getInt("screenId") == LEAVE_GAME, 5000);
            Emulator.press(Emulator.SELECT);
            Emulator.waitFor("the main menu", () -> Emulator.getInt("screenId") == MAIN_MENU, 10000);
            Emulator.press(Emulator.SELECT);
            Emulator.waitFor("the play menu", () -> Emulator.getInt("screenId") == PLAY, 5000);
        }
        // On the first route this skips the first words; on the second it is Continue, the play
        // menu's first entry.
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the town", () -> Emulator.getInt("screenId") == TOWN, 20000);
        played = true;
    }

    private static int x(long pos) {
        // The high half is x. drive() takes the low half, (int) pos, as y.
        return (int) (pos >> 32);
    }

    /**
     * All keys go down before the wait and up after it, so they are held together.
     */
    private static void hold(int millis, int... keys) throws Exception {
        for (int k : keys) {
            Main.canvas.keyPressed(k);
        }
        Thread.sleep(millis);
        for (int k : keys) {
            Main.canvas.keyReleased(k);
        }
    }

    // Up, and left or right toward the middle of cell (cx, cy), a tenth of a second at a time,
    // until the car is in that cell or the town has given way to another screen.
    private static void drive(int cx, int cy) throws Exception {
        // At most 150 steps of at least 100 ms each. The loop also stops as soon as another screen
        // replaces the town.
        for (int step = 0; step < 150 && Emulator.getInt("screenId") == TOWN; step++) {
            Drone car = Main.player;
            double tx = (cx + 0.5) * CELL - x(car.position), ty = (cy + 0.5) * CELL - (int) car.position;
            // Within half a cell on both axes means inside the target cell.
            if (Math.abs(tx) < CELL / 2 && Math.abs(ty) < CELL / 2) {
                return;
            }
            // 1440 units a turn is 4 per degree. The sign flips because y grows downward; e.g.
            // heading 360 gives -90°.
            double angle = Math.toRadians(-car.heading / 4.0);     // heading: 1440 a turn, y down
            // The sign of cross picks the turn direction. ahead is the distance along the heading.
            double cross = Math.cos(angle) * ty - Math.sin(angle) * tx;
            double ahead = Math.cos(angle) * tx + Math.sin(angle) * ty;
            // The target counts as straight ahead within atan(0.2), about 11°.
            if (Math.abs(cross) < Math.abs(ahead) * 0.2) {
                hold(100, Emulator.UP);
            } else {
                hold(100, Emulator.UP, cross > 0 ? Emulator.RIGHT : Emulator.LEFT);
            }
        }
    }
}
