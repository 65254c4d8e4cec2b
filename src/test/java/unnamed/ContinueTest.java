package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ContinueTest {
    /** Continue goes to the stage of the chosen level, or to the map when none is chosen. */
    @Test
    public void continueFollowsTheChosenLevel() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.press(Game.RIGHT, Game.FIRE);
        Game.waitStage();
        Game.go(8, Game.RIGHT_SOFT);
        Game.go(133, Game.DOWN, Game.FIRE);
        Game.press(Game.DOWN, Game.FIRE);
        Game.waitStage();
        assertEquals(1, GameState.currentStage);
        Game.go(9, Game.FIRE);
        Game.go(8, Game.FIRE);
        Game.go(133, Game.DOWN, Game.FIRE);
        Game.go(134, Game.DOWN, Game.FIRE);
    }
}
