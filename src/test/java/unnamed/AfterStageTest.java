package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fensaro.mengine.menu.ExtraWidget;

public class AfterStageTest {
    private static LayoutWidget results() throws Exception {
        return ((LayoutWidget) Game.menu("screen")).getFirstChild().getFirstChild().getChild(1).getFirstChild()
                .getFirstChild();
    }

    /** Job 13: unlock, results for a cleared and a lost stage, and the story intro after world 01. */
    @Test
    public void resultsFollowTheStageOutcome() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.press(Game.FIRE);
        Game.waitStage();
        Game.press(Game.FIRE);
        Game.waitScreen(9);
        Game.press(Game.FIRE);
        Game.waitScreen(8);
        LayoutWidget column = results();
        assertTrue(Game.shows(column.getFirstChild().getFirstChild(), 14));
        LayoutWidget items = ((ExtraWidget) Game.menu("listWidget")).getFirstChild();
        assertTrue(Game.shows(items.getChild(0).getChild(1), StringIds.MENU_NEXT_STAGE));
        Game.press(Game.FIRE);
        Game.waitScreen(134);

        Game.press(Game.FIRE);
        Game.waitScreen(7);
        Game.press(Game.FIRE);
        Game.waitStage();
        Game.press(Game.RIGHT_SOFT);
        Game.waitScreen(8);
        assertTrue(Game.shows(results().getFirstChild().getFirstChild(), 15));
        items = ((ExtraWidget) Game.menu("listWidget")).getFirstChild();
        assertTrue(Game.shows(items.getChild(0).getChild(1), StringIds.MENU_PLAY_AGAIN));
        Game.press(Game.DOWN, Game.FIRE);
        Game.waitScreen(133);

        Game.code("0131");
        Game.waitStage();
        Game.press(Game.FIRE);
        Game.waitScreen(21);
        Thread.sleep(1300);
        Game.press(Game.FIRE);
        Game.press(Game.FIRE);
        Game.waitScreen(133);
    }
}
