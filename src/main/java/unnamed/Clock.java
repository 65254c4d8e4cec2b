/*
 * Runs the game loop and turns key events into bits for the current screen. Each pass of run
 * stamps now, repaints, waits in serviceRepaints for the paint and sleeps 30 ms. It goes on until
 * the screen's paint returns false, and then the MIDlet is destroyed. keyBit gives each key a bit,
 * which passes through the screen's mapKey and goes to scroll or onKey. currentScreen must be set
 * before the canvas is shown, and AppLauncher.launch must have run. paint and key are synchronized
 * on the canvas, so input handling never overlaps a frame's paint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas and the game loop: each frame paints the current screen, which gets the
 * keys as bits.
 */
public class Clock extends Canvas implements Runnable {
    public GameScreen currentScreen;
    /** Milliseconds, set each frame. */
    public static long now;
    private static int screenWidth;
    private static int screenHeight;
    private boolean running = true;

    public Clock() {
        this.setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        // GameState draws its loading box and status bar from these copies.
        GameState.screenWidth = screenWidth;
        GameState.screenHeight = screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public void run() {
        while (this.running) {
            now = System.currentTimeMillis();
            this.repaint();
            // serviceRepaints blocks until paint has run, so a frame takes 30 ms plus the paint
            // time.
            this.serviceRepaints();
            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
            }
        }
        // Reached only after paint has set running to false.
        AppLauncher.midlet.notifyDestroyed();
    }

    /** The screen is not cleared between frames. */
    protected synchronized void paint(Graphics g) {
        // Once running is false, later paints do nothing, so the screen's paint is not called
        // again.
        if (this.running && !this.currentScreen.paint(g)) {
            this.running = false;
        }
    }

    protected void showNotify() {
        this.currentScreen.onShow();
    }

    /** A second start of the MIDlet: the canvas comes back. */
    public void restore(boolean paused, boolean shown) {
        Display.getDisplay(AppLauncher.midlet).setCurrent(this);
        this.currentScreen.onResume();
    }

    protected void keyPressed(int keyCode) {
        this.key(keyCode, true);
    }

    protected void keyReleased(int keyCode) {
        this.key(keyCode, false);
    }

    /** A direction becomes scroll (its release scroll(0, 0)), any other bit onKey. */
    private synchronized void key(int keyCode, boolean pressed) {
        int bit = this.currentScreen.mapKey(this.keyBit(keyCode));
        // The test uses the mapped bit, so mapKey can turn a key into a direction. Example: bit 4
        // (KEY_LEFT) gives dx -1 and dy 0.
        int dx = bit == KeyCodes.KEY_LEFT ? -1 : bit == KeyCodes.KEY_RIGHT ? 1 : 0;
        int dy = bit == KeyCodes.KEY_UP ? -1 : bit == KeyCodes.KEY_DOWN ? 1 : 0;
        if (dx != 0 || dy != 0) {
            this.currentScreen.scroll(pressed ? dx : 0, pressed ? dy : 0);
        } else if (bit != 0) {
            this.currentScreen.onKey(bit, pressed);
        }
    }

    /** Number keys are 16 << digit, * is 16384, the soft keys SELECT and BACK. */
    private int keyBit(int keyCode) {
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            // Example: KEY_NUM3 gives 16 << 3 = 128. The digits span 16 to 8192, between the
            // direction bits and 16384.
            return 16 << (keyCode - KEY_NUM0);
        }
        if (keyCode == KEY_STAR) {
            return 16384;
        }
        if (keyCode == -6) {
            return KeyCodes.KEY_SELECT;
        }
        if (keyCode == -7) {
            return KeyCodes.KEY_BACK;
        }
        // getGameAction throws IllegalArgumentException for a code it does not know; that key then
        // maps to 0 and is dropped in key.
        try {
            switch (this.getGameAction(keyCode)) {
                case UP:
                    return KeyCodes.KEY_UP;
                case DOWN:
                    return KeyCodes.KEY_DOWN;
                case LEFT:
                    return KeyCodes.KEY_LEFT;
                case RIGHT:
                    return KeyCodes.KEY_RIGHT;
                case FIRE:
                    return KeyCodes.KEY_FIRE;
                default:
                    return 0;
            }
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
