/*
 * Plays one stage from a new game and follows GameState.trackId through the stage track, a jingle
 * and the map track, then opens Options and toggles Sound, reading its labels back from the list
 * widget.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fensaro.mengine.menu.ExtraWidget;

public class MusicTest {
    /** After a stage the stage music, a jingle and the map music play; Sound turns it off. */
    @Test
    public void stageMusicJinglesAndMapMusicPlayOnceAStageIsPlayed() throws Exception {
        Game.toMainMenu();
        Game.newGameToMap();
        Game.press(Game.FIRE);
        Game.waitStage();
        assertEquals(GameState.loadSound("/stage0"), GameState.trackId);
        Game.go(9, Game.FIRE);
        Game.go(8, Game.FIRE);
        int jingle = GameState.trackId;
        // The jingle's track id is the story index, and it has to be positive.
        assertEquals(GameState.storyIndex, jingle);
        assertTrue(jingle > 0);
        Game.go(134, Game.FIRE);
        assertEquals(GameState.loadSound("/StewieBattle"), GameState.trackId);

        Game.go(133, Game.RIGHT_SOFT);
        Game.go(146, Game.UP, Game.UP, Game.FIRE);
        // After a stage, Options lists Sound first with its label at child 1, and Vibration
        // second.
        LayoutWidget rows = ((ExtraWidget) Game.menu("listWidget")).getFirstChild();
        assertTrue(Game.shows(rows.getFirstChild().getChild(1), StringIds.SOUND_ON));
        Game.press(Game.FIRE);
        assertFalse(GameState.soundOn());
        // Fetched again after the toggle, so the labels read are the current ones.
        rows = ((ExtraWidget) Game.menu("listWidget")).getFirstChild();
        assertTrue(Game.shows(rows.getFirstChild().getChild(1), StringIds.SOUND_OFF));
        assertTrue(Game.shows(rows.getChild(1).getChild(1), StringIds.VIBRATION_ON));
    }
}
