import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The game's rules, on one started MIDlet with a new game in the town, one area a test.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RulesTest {
    private static final int MAIN_MENU = 47, PLAY = 49, INTRO = 26, TOWN = 95, GARAGE = 10;
    private static final int CARS_FOR_SALE = 18, BUY_CAR = 19;

    @BeforeClass
    public static void newGameInTheTown() throws Exception {
        Emulator.start("en");
        Emulator.waitFor("the main menu", () -> screen() == MAIN_MENU, 30000);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the play menu", () -> screen() == PLAY, 5000);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the first words", () -> screen() == INTRO, 10000);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the town", () -> screen() == TOWN, 20000);
    }

    @Test
    public void a_fixedPointAndAngles() {
        assertEquals(-2441407, Main.fixedMultiply(-100000, 100000));          // a 64-bit product
        assertEquals(-2500 << 12, Main.fixedDivide(-10000 << 12, 4 << 12));   // a 64-bit numerator
        assertTrue(Main.fixedSqrt(0) <= 1);
        // the square root of a squared length (squaredLength) is the length, as the cars use it
        assertEquals(20000, Main.fixedSqrt(Main.squaredLength(Main.makeRotationVector(30, 20000))), 2);
        // sinScaled all round, and vectorAngle undoing makeRotationVector (whose y points down)
        for (int a = -360; a < 720; a++) {
            assertEquals("sin " + a, 4096 * Math.sin(Math.toRadians(a)), Main.sinScaled(a, 4096), 1);
            int back = Main.addAngles(0, -Main.vectorAngle(Main.makeRotationVector(a, 10000)));
            assertTrue(a + " came back as " + back, Math.abs(Main.addAngles(back - a, 180) - 180) <= 1);
        }
        assertEquals(350, Main.addAngles(-10, -720));
        assertEquals(0, Main.addAngles(350, 10));
        assertEquals(1439, Drone.normalizeAngle(-1));
        assertEquals(0, Drone.normalizeAngle(1440));
    }

    @Test
    public void b_keyLatching() {
        synchronized (Main.lock) {          // no frame passes while the lock is held
            Main.pressKey(Emulator.UP);
            Main.releaseKey(Emulator.UP);
            assertEquals("a press released in its own frame still counts", 1, Main.getHeldActionKey() & 1);
            Main.releaseLatchedKeys();      // the frame ends
            assertEquals(0, Main.getHeldActionKey() & 1);
            Main.pressKey('5');
            Main.releaseKey('5');
            assertTrue(Main.isKeyPressedEdge('5'));
            Main.releaseLatchedKeys();
            assertFalse(Main.isKeyPressedEdge('5'));
            Main.pressKey(Emulator.UP);
            Main.incrementFrame();
            Main.releaseKey(Emulator.UP);
            assertEquals("released in a later frame: at once", 0, Main.getHeldActionKey() & 1);
        }
    }

    @Test
    public void c_textLayout() throws Exception {
        synchronized (Main.lock) {
            // A line ends after the spaces where the width runs out; the next word starts the next.
            String text = "one two  three   four";
            for (int width = 30; width < 100; width++) {          // each word fits a line
                int n = Main.measureLine(1, width, text, 0);
                assertTrue(width + ": " + text.substring(0, n) + "|",
                    n == text.length() || text.charAt(n - 1) == ' ' && text.charAt(n) != ' ');
            }
            assertEquals("'|' ends a line", 3, Main.measureLine(1, 100, "ab|cd", 0));
            assertEquals("a number stays whole", 2, Main.measureLine(1, 30, "x 12 345", 0));
            assertEquals("a last token of one letter", "c", Main.getToken("ab,c", 1, ','));
            // Pages: a line with {p} ends one, however much room is left; back from the third page
            // stops after the {p} that ended the first.
            TextPager pager = new TextPager();
            pager.init(Main.packRect(0, 0, 100, 60), 1, 2, 8);
            pager.setText("one{p}|two{p}|three four");
            assertEquals(1, TextPager.lineItems);
            pager.advance();
            pager.advance();
            assertEquals("three four", TextPager.text.substring(TextPager.pageOffset));
            assertFalse("the last page", TextPager.hasNextPage());
            assertEquals(-128, pager.getMoreItem());
            Method rewind = TextPager.class.getDeclaredMethod("rewind");
            rewind.setAccessible(true);
            rewind.invoke(pager);
            assertEquals(1, TextPager.firstLine);
            TextPager.clearText();
        }
    }

    @Test
    public void d_loadersOnShortOrMissingFiles() throws Exception {
        assertEquals(0, Main.readResourceBytes("/missing"));
        assertEquals(0, Main.readResourceSection("/missing", 0, false));
        assertEquals("no section past the end mark", 0, Main.readResourceSection("/maps", 1, false));
        Method sprites = Main.class.getDeclaredMethod("readSpriteTable", String.class);
        sprites.setAccessible(true);
        sprites.invoke(null, "/missing");
        assertNull(Main.loadImageFromResource("/missing"));
    }

    @Test
    public void e_carPhysicsOnTheMap() throws Exception {
        Drone car = Main.player;
        synchronized (Main.lock) {
            // Friction (100) on a car slower than that stops it: neither component turns round.
            assertEquals(0L, move(car, Main.packPosition(40, 17), 0, 30L << 32 | -5 & 0xFFFFFFFFL));
            // Straight into the town's top wall (row 0): the car bounces back, slower, stays put.
            long v = move(car, Main.packPosition(40, 1), 0, -30000 & 0xFFFFFFFFL);
            assertTrue(car.collided && car.nextPos == car.position);
            assertTrue("reflected and slowed: " + v, (int) (v >> 32) == 0 && (int) v > 0 && (int) v < 30000);
            // Along the wall, 10 degrees into it: the part into the wall turns, the rest goes on.
            v = move(car, Main.packPosition(40, 1) - 8000, 40, Main.makeRotationVector(10, 30000));
            assertTrue("glanced off: " + v, (int) (v >> 32) > 20000 && (int) v > 0);
            // Grip pulls a sliding car toward its heading: half of it on grass (11),
            // three quarters on sand (12); friction is the same on all three.
            long slide = Main.makeRotationVector(60, 10000);
            int road = (int) move(car, Main.packPosition(40, 17), 0, slide);
            int grass = (int) move(car, Main.packPosition(40, 6), 0, slide);
            int sand = (int) move(car, Main.packPosition(25, 25), 0, slide);
            Field grip = Drone.class.getDeclaredField("grip");
            grip.setAccessible(true);
            assertEquals(grip.getInt(car) / 2, road - grass);
            assertEquals(grip.getInt(car) / 4, road - sand);
            car.velocity = 0L;
        }
    }

    @Test
    public void f_pricesAndOffersAtBounds() throws Exception {
        synchronized (Main.lock) {
            int score = Main.getScoreValue(), money = Main.getMoney(), stake = Main.getTableValue(12, 0, 1);
            Main.selectedActor = 0;
            // No score, or one far below his rating: the ratio is capped (150 %), damped to a third;
            // far above it, the ratio falls to nothing and the stake to two thirds.
            assertEquals(stake * 116 / 100 / 100 * 100, offer(0));
            assertEquals(stake * 116 / 100 / 100 * 100, offer(1));
            assertEquals(stake * 67 / 100 / 100 * 100, offer(Main.prices[0] * 1000));
            // His prices hold at a score of 110 % of his rating and rise above it, or on a third visit.
            assertEquals(0, trend(Main.prices[0] * 110 / 100));
            assertEquals(1, trend(Main.prices[0] * 110 / 100 + 1));
            Main.dealerVisits[0] = 3;
            assertEquals(1, trend(0));
            Main.dealerVisits[0] = 0;
            // An upgrade the money just covers, and none past the fourth step.
            Main.chosenUpgrade = 0;
            Main.setMoney(Main.upgradePrice());
            assertTrue(Main.canBuyUpgrade());
            Main.setCurrentUnitByte(0, (byte) 4);
            assertFalse(Main.canBuyUpgrade());
            Main.setCurrentUnitByte(0, (byte) 0);
            // A stake the money just covers, and one it does not.
            Main.setMoney(Main.offerAmount);
            assertTrue(Main.canAffordOffer());
            Main.setMoney(Main.offerAmount - 1);
            assertFalse(Main.canAffordOffer());
            Main.setScoreValue(score);
            Main.setMoney(money);
        }
    }

    @Test
    public void g_purchasesTheMoneyDoesNotCover() throws Exception {
        synchronized (Main.lock) {
            Main.player.velocity = 0L;
            Main.player.updatePosition(Main.packPosition(Main.menuActorX[8], Main.menuActorY[8]));
        }
        Emulator.waitFor("the garage", () -> screen() == GARAGE, 5000);
        int price = Main.unitPrice();
        Main.setMoney(price - 1);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.SELECT);                        // Buy car
        Emulator.waitFor("the cars for sale", () -> screen() == CARS_FOR_SALE, 5000);
        Emulator.press(Emulator.LEFT_SOFT);                     // Buy
        assertEquals(CARS_FOR_SALE, screen());
        assertEquals(price - 1, Main.getMoney());
        Emulator.press(Emulator.RIGHT_SOFT);
        Main.setMoney(price);
        Emulator.press(Emulator.SELECT);
        Emulator.press(Emulator.LEFT_SOFT);
        assertEquals("the money just covers it", BUY_CAR, screen());
        Emulator.press(Emulator.RIGHT_SOFT);                    // No
        assertEquals(price, Main.getMoney());
    }

    // Last: a full handle table that makes no room hangs with the lock held.
    @Test(timeout = 30000)
    public void h_mapObjectList() throws Exception {
        synchronized (Main.lock) {
            byte tile = Main.getCellValue(40, 3);
            MapObject spark = MapObject.createAt(Main.instance, 13, Main.packPosition(40, 3));
            MapObject glow = MapObject.createAt(Main.instance, 20, Main.packPosition(40, 3));
            // The cell holds the newest object's handle, the older one is anchored under it, and
            // the ground still reads through both, also when the older one has moved on.
            assertSame(glow, Main.findNode(40, 3));
            assertSame(spark, glow.getAnchor());
            assertEquals(tile, Main.getCellValue(40, 3));
            assertLayersInOrder();
            spark.updatePosition(Main.packPosition(41, 3));
            assertSame(spark, Main.findNode(41, 3));
            assertEquals(tile, Main.getCellValue(40, 3));
            spark.type = 21;                // now an effect of layer 0: relink puts it before the cars
            spark.relink();
            assertLayersInOrder();
            spark.removeFromMap();
            glow.removeFromMap();
            assertNull(Main.findNode(40, 3));
            assertNull(Main.findNode(41, 3));
            // More objects than handles: the oldest sparks make room, the cars stay.
            int others = count(-1) - count(13);
            for (int i = 0; i < 140; i++) {
                MapObject.createAt(Main.instance, 13, Main.packPosition(40, 3));
            }
            assertEquals("127 handles", 127, count(-1));
            assertEquals(others, count(-1) - count(13));
        }
    }

    private static int screen() throws Exception {
        return Emulator.getInt("screenId");
    }

    // One update of the car standing at pos, heading as given (1440 a turn), with no thrust
    // (thrust and extraFriction 0, as before its keys are first read): friction slows it.
    private static long move(Drone car, long pos, int heading, long velocity) throws Exception {
        car.updatePosition(pos);
        car.heading = car.headingTarget = heading;
        car.collided = false;
        car.bumpCount = car.steerStep = car.turnVel = car.steerOffset = 0;
        for (String name : new String[] {"thrust", "extraFriction"}) {
            Field f = Drone.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(car, 0);
        }
        car.velocity = velocity;
        if (velocity != 0L) {
            car.updateMotion();
        }
        return car.velocity;
    }

    private static int offer(int score) {
        Main.setScoreValue(score);
        Main.startDeal();
        return Main.offerAmount;
    }

    private static int trend(int score) {
        Main.setScoreValue(score);
        Main.updatePriceTrends();
        return Main.priceTrend[0];
    }

    // The objects on the map's list, of one type or (-1) all.
    private static int count(int type) {
        int n = 0;
        for (MapObject o = Main.getHead(); o != null; o = o.findNextActive()) {
            n += type < 0 || o.type == type ? 1 : 0;
        }
        return n;
    }

    private static void assertLayersInOrder() {
        for (MapObject o = Main.getHead(); o != null && o.findNextActive() != null; o = o.findNextActive()) {
            assertTrue(o.getLayer() <= o.findNextActive().getLayer());
        }
    }
}
