package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen the Clock runs: it takes the keys and paints each frame.
 */
public interface GameScreen {
    void onShow();

    void onResume();

    void scroll(int dx, int dy);

    void onKey(int key, boolean pressed);

    /**
     * Returns false once the program is done.
     */
    boolean paint(Graphics g);

    int mapKey(int key);
}
