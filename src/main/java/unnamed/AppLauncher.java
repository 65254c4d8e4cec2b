package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Keeps the running MIDlet, through which the program closes itself.
 */
public final class AppLauncher {
    public static MIDlet midlet;

    public static void launch(MIDlet m) {
        midlet = m;
    }
}
