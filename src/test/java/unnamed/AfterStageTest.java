/*
 * Plays one stage to a clear and one to a loss, then starts a stage by code, reading the results
 * screen each time.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fensaro.mengine.menu.ExtraWidget;

public class AfterStageTest {
    /**
     * Walks a fixed path of child widgets under the menu's private "screen" field down to the
     * results column.
     */
    private static LayoutWidget results() throws Exception {
        return ((LayoutWidget) Game.menu("screen")).getFirstChild().getFirstChild().getChild(1).getFirstChild()
                .getFirstChild();
    }

    /** Unlock, results for a cleared and a lost stage, and the story intro after world 01. */
    @Test
    public void resultsFollowTheStageOutcome() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.press(Game.FIRE);
        Game.waitStage();
        Game.go(9, Game.FIRE);
        Game.go(8, Game.FIRE);
        LayoutWidget column = results();
        assertTrue(Game.shows(column.getFirstChild().getFirstChild(), 14));
        LayoutWidget items = ((ExtraWidget) Game.menu("listWidget")).getFirstChild();
        assertTrue(Game.shows(items.getChild(0).getChild(1), StringIds.MENU_NEXT_STAGE));
        Game.go(134, Game.FIRE);

        Game.go(7, Game.FIRE);
        Game.press(Game.FIRE);
        Game.waitStage();
        Game.go(8, Game.RIGHT_SOFT);
        assertTrue(Game.shows(results().getFirstChild().getFirstChild(), 15));
        items = ((ExtraWidget) Game.menu("listWidget")).getFirstChild();
        assertTrue(Game.shows(items.getChild(0).getChild(1), StringIds.MENU_PLAY_AGAIN));
        Game.go(133, Game.DOWN, Game.FIRE);

        // The same code CodeEntryTest checks, which starts world 0, stage 2; after it, screen 21
        // and a 1.3 s wait come before the key that ends on the main menu.
        Game.code("0131");
        Game.waitStage();
        Game.go(21, Game.FIRE);
        Thread.sleep(1300);
        Game.press(Game.FIRE);
        Game.go(133, Game.FIRE);
    }
}
