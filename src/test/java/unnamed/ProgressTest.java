package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class ProgressTest {
    /** Cleared levels, the chosen level and the settings are stored and read back at start. */
    @Test
    public void progressAndSettingsSurviveARestart() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.press(Game.RIGHT);
        Game.clearFromMap();
        Game.go(7, Game.FIRE);
        Game.press(Game.FIRE);
        Game.waitStage();
        Game.go(8, Game.RIGHT_SOFT);
        Game.go(133, Game.DOWN, Game.FIRE);
        Game.go(146, Game.UP, Game.UP, Game.FIRE);
        Game.press(Game.DOWN, Game.FIRE);
        assertFalse(GameState.vibrateOn());

        // what the next start reads (MenuScreen's onStart), over a session that says otherwise
        Field vibration = GameState.class.getDeclaredField("vibration");
        vibration.setAccessible(true);
        vibration.setBoolean(null, true);
        GameState.initSlots(true);
        GameState.loadSlots();
        assertTrue(GameState.isSlotFilled(1));
        assertEquals(1, GameState.countSlots());
        assertEquals(0, GameState.selectedLevel);
        assertFalse(GameState.vibrateOn());
        assertTrue(GameState.soundOn());
    }
}
