/*
 * Checks that Back restores the cursor of the screen it returns to, while a newly entered screen
 * starts at 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import fensaro.mengine.menu.ExtraWidget;

public class BackTest {
    /** Back returns to the remembered screen with its cursor, and the next screen starts at 0. */
    @Test
    public void backRestoresTheCursorOfTheScreenBefore() throws Exception {
        Game.toMainMenu();
        Game.go(138, Game.DOWN, Game.FIRE);
        Game.go(144, Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE);
        // Three DOWN presses put the Help cursor on 3, and Back to Help keeps that value.
        Game.go(138, Game.RIGHT_SOFT);
        assertEquals(3, ((ExtraWidget) Game.menu("listWidget")).listGetSelection());
        Game.go(133, Game.RIGHT_SOFT);
        Game.go(146, Game.DOWN, Game.DOWN, Game.FIRE);
        assertEquals(0, ((ExtraWidget) Game.menu("listWidget")).listGetSelection());
        // FIRE on entry 0 of screen 146 must leave vibration off.
        Game.press(Game.FIRE);
        assertFalse(GameState.vibrateOn());
    }
}
