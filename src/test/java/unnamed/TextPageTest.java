/*
 * Opens a text page from the main menu and checks its scroll offset against the page's row height
 * and scroll limit, along with the up and down marker sprites that GameState keeps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fensaro.mengine.menu.ExtraWidget;

public class TextPageTest {
    /** A row a time, stops at both ends, markers only toward more text, holding repeats. */
    @Test
    public void textScrollsRowByRowBetweenItsEnds() throws Exception {
        Game.toMainMenu();
        Game.go(138, Game.DOWN, Game.FIRE);
        Game.go(143, Game.DOWN, Game.DOWN, Game.FIRE);
        ExtraWidget text = (ExtraWidget) Game.menu("listWidget");
        int row = ((Integer) Game.menu("rowHeight")).intValue();
        int end = ((Integer) Game.menu("scrollMax")).intValue();
        Sprite up = GameState.markerSprites[3];
        Sprite down = GameState.markerSprites[2];
        assertFalse(up.enabled);
        assertTrue(down.enabled);
        Game.press(Game.UP);
        // The page is already at the top, so UP leaves the offset at 0.
        assertEquals(0, text.scrollableGetDy());
        Game.press(Game.DOWN);
        assertEquals(row, text.scrollableGetDy());
        assertTrue(up.enabled);

        Game.hold(Game.DOWN, 850);
        int held = text.scrollableGetDy();
        // Holding for 850 ms repeats at least four rows without reaching the end; ten idle frames
        // then show that the repeat has stopped.
        assertTrue(held >= 4 * row && held < end);
        Game.frames(10);
        assertEquals(held, text.scrollableGetDy());

        Game.hold(Game.DOWN, 4000);
        assertEquals(end, text.scrollableGetDy());
        assertFalse(down.enabled);
        Game.press(Game.UP);
        // From the end, one UP moves back exactly one row.
        assertEquals(end - row, text.scrollableGetDy());
    }
}
