package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The full-screen canvas shown while the assets load.
 */
public abstract class LoadingCanvas extends Canvas {
    public LoadingCanvas() {
        this.setFullScreenMode(true);
    }
}
