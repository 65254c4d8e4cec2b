package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {
    /** Without progress New Game starts at once; with progress it asks, and Yes empties it. */
    @Test
    public void newGameAsksOnlyWhenThereIsProgress() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.clearFromMap();
        Game.go(133, Game.RIGHT_SOFT);
        Game.go(19, Game.UP, Game.UP, Game.UP, Game.UP, Game.UP, Game.FIRE);
        Game.go(133, Game.RIGHT_SOFT);
        assertEquals(1, GameState.countSlots());
        Game.go(19, Game.FIRE);
        Game.go(139, Game.LEFT_SOFT);
        assertEquals(0, GameState.countSlots());
    }
}
