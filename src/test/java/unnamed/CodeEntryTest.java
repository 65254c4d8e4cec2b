/*
 * Enters codes by the star key, four digits and star. 6253 switches the cheat on and then off.
 * 9911, 0171 and an empty code leave the main menu and the chosen level untouched, and 0131 starts
 * world 0, stage 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CodeEntryTest {
    /** *, four digits, *: the cheat, out-of-range and empty codes, then a valid one. */
    @Test
    public void codesToggleTheCheatOrStartTheChosenStage() throws Exception {
        Game.toMainMenu();
        Game.code("6253");
        assertTrue(GameState.cheatOn);
        // The closing star ends code mode whatever the digits were.
        assertFalse(GameState.codeMode);
        Game.code("6253");
        assertFalse(GameState.cheatOn);

        Game.code("9911");
        Game.code("0171");
        Game.code("");
        assertFalse(GameState.codeMode);
        assertEquals(133, ScreenManager.currentScreen());
        // nothing chosen: Continue stays off the menu
        assertEquals(-1, GameState.selectedLevel);
        assertTrue(GameState.nothingToContinue());

        Game.code("0131");
        Game.waitStage();
        assertEquals(0, GameState.worldIndex);
        assertEquals(2, GameState.currentStage);
    }
}
