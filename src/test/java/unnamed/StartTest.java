package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {
    /** "Please Wait...", then the loop starts on screen 0 with the assets loaded. */
    @Test
    public void startsOnTheMenuWithTheAssetsLoaded() throws Exception {
        Game.start();
        assertEquals(240, Clock.getScreenWidth());
        assertEquals(320, Clock.getScreenHeight());
        assertTrue(ScreenManager.isFlagSet(StringIds.RES_PACKAGE, StringIds.RES_FONTS));
        Game.waitScreen(1);
        assertTrue(ScreenManager.isLoaded(StringIds.STRING_TABLE));
    }
}
