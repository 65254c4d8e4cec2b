package unnamed;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import fensaro.FamilyGuy;

/**
 * Runs the MIDlet in MicroEmulator without a window, at 240x320, and plays it by its keys.
 */
final class Game {
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int FIRE = -5;
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int STAR = 42;

    static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--propertiesjad", "target/game.jad",
                "--appclassloader", "system", "fensaro.FamilyGuy"});
        long deadline = System.currentTimeMillis() + 20000;
        while (FamilyGuy.game == null || Clock.now == 0) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the game loop did not start");
            }
            Thread.sleep(20);
        }
    }

    /** Starts the game and goes through the splashes and the title to the main menu. */
    static void toMainMenu() throws Exception {
        start();
        for (int screen = 1; screen <= 4; screen++) {
            waitScreen(screen);
            press(FIRE);
        }
        waitScreen(133);
    }

    static void press(int... keys) throws Exception {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            frames(2);
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
            frames(2);
        }
    }

    /** Holds a key down for ms milliseconds. */
    static void hold(int key, long ms) throws Exception {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        Thread.sleep(ms);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        frames(3);
    }

    /** From the main menu without progress: New Game, through the story pages, to the level map. */
    static void newGameToMap() throws Exception {
        press(FIRE);
        for (int screen : new int[] {139, 140, 13}) {
            waitScreen(screen);
            press(FIRE);
        }
        waitScreen(134);
    }

    /** Waits until the stage screen runs. */
    static void waitStage() throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!(FamilyGuy.game.currentScreen instanceof MenuState)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the stage did not start, screen " + ScreenManager.currentScreen());
            }
            Thread.sleep(10);
        }
        frames(3);
    }

    /** From the level map: the chosen level (with no character) is played and cleared, back to the map. */
    static void clearFromMap() throws Exception {
        press(FIRE);
        if (GameState.hasUnlockedCharacter()) {
            waitScreen(7);
            press(FIRE);
        }
        waitStage();
        go(9, FIRE);
        go(8, FIRE);
        go(134, FIRE);
    }

    /** Presses the keys, then waits for the screen. */
    static void go(int screen, int... keys) throws Exception {
        press(keys);
        waitScreen(screen);
    }

    static void frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            long frame = Clock.now;
            long deadline = System.currentTimeMillis() + 5000;
            while (Clock.now == frame && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
            }
        }
    }

    static void waitScreen(int screen) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (ScreenManager.currentScreen() != screen) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("screen " + screen + " expected, " + ScreenManager.currentScreen() + " shown");
            }
            Thread.sleep(10);
        }
        frames(3);
    }

    /** The colour at (x, y) of the last painted frame. */
    static int pixel(int x, int y) {
        J2SEMutableImage image = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        return ((BufferedImage) image.getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    /** Types * digits * on the number keys. */
    static void code(String digits) throws Exception {
        press(STAR);
        for (int i = 0; i < digits.length(); i++) {
            press(digits.charAt(i));
        }
        press(STAR);
    }

    /** The string widget's text is string id. */
    static boolean shows(LayoutWidget string, int id) {
        return string.stringGetAddr() == ScreenManager.stringAddr(StringIds.STRING_TABLE, id);
    }

    /** A private field of the menu. */
    static Object menu(String name) throws Exception {
        Field field = MenuScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(GameState.menu);
    }
}
