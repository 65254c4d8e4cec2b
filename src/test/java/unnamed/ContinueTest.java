package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {
    /** Job 14: Continue goes to the stage of the chosen level, or to the map when none is chosen. */
    @Test
    public void continueFollowsTheChosenLevel() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.press(Game.RIGHT, Game.FIRE);
        Game.waitStage();
        Game.press(Game.RIGHT_SOFT);
        Game.waitScreen(8);
        Game.press(Game.DOWN, Game.FIRE);
        Game.waitScreen(133);
        Game.press(Game.DOWN, Game.FIRE);
        Game.waitStage();
        assertEquals(1, GameState.currentStage);
        Game.press(Game.FIRE);
        Game.waitScreen(9);
        Game.press(Game.FIRE);
        Game.waitScreen(8);
        Game.press(Game.DOWN, Game.FIRE);
        Game.waitScreen(133);
        Game.press(Game.DOWN, Game.FIRE);
        Game.waitScreen(134);
    }
}
