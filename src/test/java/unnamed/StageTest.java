package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageTest {
    /** Loading hands over to the stage screen; FIRE clears it and the menu comes back. */
    @Test
    public void stageIsPaintedAndClearedByFire() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.press(Game.FIRE);
        Game.waitStage();
        assertTrue(GameState.inGame);
        assertEquals(0, GameState.currentStage);
        assertEquals(0x305070, Game.pixel(120, 200));
        assertEquals(0x000000, Game.pixel(2, 2));
        Game.go(9, Game.FIRE);
        assertTrue(GameState.isSlotFilled(0));
        assertEquals(0, GameState.unlockedSlot);
        assertEquals(-1, GameState.selectedLevel);
    }
}
