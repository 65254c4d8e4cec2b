/*
 * Plays a new game from the main menu to the level map, clears levels through the Game helpers and
 * checks the stored slots, a map pixel and the level-name list that GameState and the map widgets
 * show after each clear.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fensaro.FamilyGuy;
import fensaro.mengine.menu.ExtraWidget;

public class LevelMapTest {
    /** Flags on cleared levels, left/right through the others, then the final level. */
    @Test
    public void mapGoesThroughTheLevelsNotYetCleared() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.press(Game.RIGHT);
        Game.clearFromMap();
        assertTrue(GameState.isSlotFilled(1));
        assertEquals(0xE02020, Game.pixel(40, 210));
        // Only slot 1 is cleared, so index 1 of this column names level 2 and there is nothing at
        // index 4.
        LayoutWidget names = ((ExtraWidget) Game.menu("secondList")).getFirstChild().getChild(1);
        assertTrue(Game.shows(names.getChild(1), StringIds.LEVEL_NAME_BASE + 2));
        assertNull(names.getChild(4));
        Game.press(Game.LEFT);
        assertEquals(3, ((ExtraWidget) Game.menu("secondList")).singleListGetSelection());

        // cursor 3 is the fourth level not cleared: level 4
        Game.clearFromMap();
        assertTrue(GameState.isSlotFilled(4));
        // Each clear has to fill a new slot, or this loop never ends.
        while (GameState.countSlots() < 5) {
            Game.clearFromMap();
        }
        names = ((ExtraWidget) Game.menu("secondList")).getFirstChild().getChild(1);
        assertTrue(Game.shows(names.getFirstChild(), StringIds.ALL_COMPLETE_TEXT));
        Game.go(7, Game.FIRE);
        Game.press(Game.FIRE);
        Game.waitStage();
        assertEquals(5, GameState.currentStage);
    }
}
