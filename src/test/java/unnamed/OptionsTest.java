/*
 * Opens Options from the main menu, toggles Vibration with FIRE and checks both GameState and the
 * row label, then leaves with the left soft key.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fensaro.mengine.menu.ExtraWidget;

public class OptionsTest {
    /** Before a stage Options holds Vibration alone; choosing it flips the label at once. */
    @Test
    public void vibrationFlipsWhenChosen() throws Exception {
        Game.toMainMenu();
        Game.go(146, Game.DOWN, Game.DOWN, Game.FIRE);
        LayoutWidget rows = ((ExtraWidget) Game.menu("listWidget")).getFirstChild();
        assertTrue(Game.shows(rows.getFirstChild().getChild(1), StringIds.VIBRATION_ON));
        // There is no second row before any stage has been played.
        assertNull(rows.getChild(1));
        Game.press(Game.FIRE);
        assertFalse(GameState.vibrateOn());
        rows = ((ExtraWidget) Game.menu("listWidget")).getFirstChild();
        assertTrue(Game.shows(rows.getFirstChild().getChild(1), StringIds.VIBRATION_OFF));
        // Leaving by the left soft key turns vibration back on.
        Game.press(Game.LEFT_SOFT);
        assertTrue(GameState.vibrateOn());
    }
}
