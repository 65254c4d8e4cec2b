package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import fensaro.mengine.menu.ExtraWidget;

public class BackTest {
    /** Job 15: Back returns to the remembered screen with its cursor, and the next screen starts at 0. */
    @Test
    public void backRestoresTheCursorOfTheScreenBefore() throws Exception {
        Game.toMainMenu();
        Game.press(Game.DOWN, Game.FIRE);
        Game.waitScreen(138);
        Game.press(Game.DOWN, Game.DOWN, Game.DOWN, Game.FIRE);
        Game.waitScreen(144);
        Game.press(Game.RIGHT_SOFT);
        Game.waitScreen(138);
        assertEquals(3, ((ExtraWidget) Game.menu("listWidget")).listGetSelection());
        Game.press(Game.RIGHT_SOFT);
        Game.waitScreen(133);
        Game.press(Game.DOWN, Game.DOWN, Game.FIRE);
        Game.waitScreen(146);
        assertEquals(0, ((ExtraWidget) Game.menu("listWidget")).listGetSelection());
        Game.press(Game.FIRE);
        assertFalse(GameState.vibrateOn());
    }
}
