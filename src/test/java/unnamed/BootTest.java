/*
 * Reads the version from the built descriptor and starts the emulator. It times the first splash
 * left alone, skips the rest with FIRE, and checks the title's version text, both its string and a
 * yellow pixel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

public class BootTest {
    /** Three splashes (a key or 3.5 s each), the title with the version, the main menu. */
    @Test
    public void splashesThenTitleWithVersionThenMainMenu() throws Exception {
        Properties jad = new Properties();
        jad.load(new FileInputStream("target/game.jad"));
        Game.start();
        Game.waitScreen(1);
        long shown = System.currentTimeMillis();
        Game.waitScreen(2);
        // No key is pressed here, so the first splash must stay up more than 3 seconds by itself.
        assertTrue(System.currentTimeMillis() - shown > 3000);
        Game.go(3, Game.FIRE);
        Game.go(4, Game.FIRE);
        assertEquals("Version: " + jad.getProperty("MIDlet-Version"), LayoutWidget.drawFromString);
        boolean versionDrawn = false;
        // Searches the top-left 120 by 14 pixels for 0xFFFF66, the colour ScreenManager gives
        // fonts 3 and 4.
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 14; y++) {
                versionDrawn |= Game.pixel(x, y) == 0xFFFF66;
            }
        }
        assertTrue(versionDrawn);
        Game.go(133, Game.FIRE);
    }
}
