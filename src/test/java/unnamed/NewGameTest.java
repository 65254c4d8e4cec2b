package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {
    /** Job 5: without progress New Game starts at once; with progress it asks, and Yes empties it. */
    @Test
    public void newGameAsksOnlyWhenThereIsProgress() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.clearFromMap();
        Game.press(Game.RIGHT_SOFT);
        Game.waitScreen(133);
        Game.press(Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.FIRE);
        Game.waitScreen(19);
        Game.press(Game.RIGHT_SOFT);
        Game.waitScreen(133);
        assertEquals(1, GameState.countSlots());
        Game.press(Game.FIRE);
        Game.waitScreen(19);
        Game.press(Game.LEFT_SOFT);
        Game.waitScreen(139);
        assertEquals(0, GameState.countSlots());
    }
}
