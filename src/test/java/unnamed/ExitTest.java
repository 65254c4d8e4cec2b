/*
 * From the main menu, opens the exit question, answers No, reopens it and answers Yes, which leads
 * to the goodbye screen. It then waits up to 8 s for the game's MIDlet to stop being current and
 * expects exactly one record store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import fensaro.FamilyGuy;

public class ExitTest {
    /** The exit question, No goes back, Yes says goodbye and the program closes itself. */
    @Test
    public void yesSaysGoodbyeAndClosesTheMidlet() throws Exception {
        Game.toMainMenu();
        Game.go(20, Game.RIGHT_SOFT);
        Game.go(133, Game.RIGHT_SOFT);
        Game.go(20, Game.UP, Game.LEFT_SOFT);
        Game.go(23, Game.LEFT_SOFT);
        // The MIDlet closes itself after the goodbye screen, so the test polls for that instead of
        // acting.
        long deadline = System.currentTimeMillis() + 8000;
        while (MIDletBridge.getCurrentMIDlet() instanceof FamilyGuy && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertTrue(!(MIDletBridge.getCurrentMIDlet() instanceof FamilyGuy));
        assertEquals(1, RecordStore.listRecordStores().length);
    }
}
