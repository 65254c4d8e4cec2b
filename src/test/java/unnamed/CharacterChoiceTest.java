/*
 * Clears two levels to unlock characters and checks the choice list: None, then NAME_BASE and
 * NAME_BASE + 2, with no fourth entry. It then starts stages with slot 2 and with slot 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fensaro.mengine.menu.ExtraWidget;

public class CharacterChoiceTest {
    /** None and each unlocked character with its text; the one in use can't be chosen again. */
    @Test
    public void choiceListsUnlockedCharactersAndSkipsTheOneInUse() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.clearFromMap();
        Game.press(Game.RIGHT);
        Game.clearFromMap();
        Game.go(7, Game.FIRE);
        LayoutWidget names = ((ExtraWidget) Game.menu("listWidget")).getFirstChild().getChild(1);
        assertTrue(Game.shows(names.getChild(0), StringIds.CHARACTER_NONE));
        assertTrue(Game.shows(names.getChild(1), StringIds.CHARACTER_NAME_BASE));
        assertTrue(Game.shows(names.getChild(2), StringIds.CHARACTER_NAME_BASE + 2));
        assertNull(names.getChild(3));
        Game.press(Game.LEFT);
        // LEFT moves the choice, and the cursor sprite shows frame 3.
        assertEquals(3, ((Sprite) Game.menu("cursorSprite")).frame);
        Game.press(Game.FIRE);
        Game.waitStage();
        assertEquals(2, GameState.selectedSlot);

        Game.go(8, Game.RIGHT_SOFT);
        Game.go(7, Game.FIRE);
        LayoutWidget texts = ((ExtraWidget) Game.menu("secondList")).getFirstChild().getChild(1);
        // The character in use shows CHARACTER_CURRENT_DESC in place of its description.
        assertTrue(Game.shows(texts.getChild(2), StringIds.CHARACTER_CURRENT_DESC));
        Game.press(Game.LEFT, Game.FIRE);
        Game.frames(5);
        // Choosing the character in use does nothing, so five frames later screen 7 is still
        // shown.
        assertEquals(7, ScreenManager.currentScreen());
        Game.press(Game.LEFT, Game.FIRE);
        Game.waitStage();
        assertEquals(0, GameState.selectedSlot);
    }
}
