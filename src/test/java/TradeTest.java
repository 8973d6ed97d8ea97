import static org.junit.Assert.*;

import org.junit.Test;

// Trading. In the garage a car for sale is bought by its own keys: the price of the car
// (table 10 column 0) leaves the money, the car is the player's and the one in use, and the car
// that drives off in the town is that car (Drone.loadStats reads the car in use).
public class TradeTest {
    private static final int MAIN_MENU = 47, PLAY = 49, INTRO = 26, TOWN = 95;
    private static final int GARAGE = 10, CARS_FOR_SALE = 18, BUY_CAR = 19, COUPE = 1;

    @Test
    public void buyingACarInTheGarageTakesItsPriceAndGivesTheCar() throws Exception {
        Emulator.start("en");
        Emulator.waitFor("the main menu", () -> Emulator.getInt("screenId") == MAIN_MENU, 30000);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the play menu", () -> Emulator.getInt("screenId") == PLAY, 5000);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.SELECT);                        // New game
        Emulator.waitFor("the first words", () -> Emulator.getInt("screenId") == INTRO, 10000);
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the town", () -> Emulator.getInt("screenId") == TOWN, 20000);
        // A new game starts without the coupé.
        assertFalse(Main.isUnitOwned(COUPE));

        // Money won in races; the car rolls into the garage's cell, and the garage opens.
        synchronized (Main.lock) {
            // Velocity 0 keeps the car in the garage cell, so the garage opens on its own.
            Main.setMoney(20000);
            Main.setCurrentUnitByte(0, (byte) 2);               // the first car's engine upgrade
            Main.player.velocity = 0L;
            Main.player.updatePosition(Main.packPosition(Main.menuActorX[8], Main.menuActorY[8]));
        }
        Emulator.waitFor("the garage", () -> Emulator.getInt("screenId") == GARAGE, 5000);

        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.SELECT);                        // Buy car
        Emulator.waitFor("the cars for sale", () -> Emulator.getInt("screenId") == CARS_FOR_SALE, 5000);
        assertEquals("the coupé is for sale", "Coupé", Main.freeUnitName(0));
        Emulator.press(Emulator.LEFT_SOFT);                     // Buy
        Emulator.waitFor("buy the car?", () -> Emulator.getInt("screenId") == BUY_CAR, 5000);
        Emulator.press(Emulator.LEFT_SOFT);                     // Yes
        Emulator.waitFor("the garage", () -> Emulator.getInt("screenId") == GARAGE, 5000);

        // Table 10, column 0 holds a car's price.
        assertEquals(20000 - Main.getTableValue(10, COUPE, 0), Main.getMoney());
        assertTrue(Main.isUnitOwned(COUPE));
        assertTrue("the first car is kept", Main.isUnitOwned(0));
        assertEquals("the car in use", COUPE, Main.currentUnit);

        // No car is left to buy, and the garage's cursor stands on Sell car: a further left soft
        // key and Yes sell the coupé. Buy car, Buy, Yes then buy the coupé again, not car 0.
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        assertFalse(Main.isUnitOwned(COUPE));
        int money = Main.getMoney();
        Emulator.press(Emulator.SELECT);                        // Buy car
        Emulator.waitFor("the cars for sale", () -> Emulator.getInt("screenId") == CARS_FOR_SALE, 5000);
        Emulator.press(Emulator.LEFT_SOFT);                     // Buy
        Emulator.press(Emulator.LEFT_SOFT);                     // Yes
        Emulator.waitFor("the garage", () -> Emulator.getInt("screenId") == GARAGE, 5000);
        // The second purchase costs the same table price again.
        assertEquals(money - Main.getTableValue(10, COUPE, 0), Main.getMoney());
        assertEquals("the car in use", COUPE, Main.currentUnit);
        // Buying the coupé again leaves car 0's upgrade byte, set to 2 above, untouched.
        assertEquals("the first car's upgrade", 2, ((byte[]) Emulator.get("unitData"))[0]);

        // Leave: the town's car is the coupé (its class's top speed).
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.UP);                        // up past the top: Leave, above Help
        }
        Emulator.press(Emulator.SELECT);
        Emulator.waitFor("the town", () -> Emulator.getInt("screenId") == TOWN, 5000);
        // topSpeed is private and read by reflection. Table 10, column 10 is the class's top speed
        // that Drone.loadStats gives the car in use.
        java.lang.reflect.Field top = Drone.class.getDeclaredField("topSpeed");
        top.setAccessible(true);
        assertEquals(Main.getTableValue(10, COUPE, 10), top.getInt(Main.player));
    }
}
