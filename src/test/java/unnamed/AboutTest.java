/*
 * Opens Help from the main menu and moves to the About page. It checks that the last built string
 * is "VERSION " plus a non-empty MIDlet version, that the first text widget shows ABOUT_TEXT, and
 * that the widget after it starts below it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fensaro.mengine.menu.ExtraWidget;

public class AboutTest {
    /** The About text with "VERSION " and the version under it. */
    @Test
    public void aboutShowsItsTextAndTheVersionUnderIt() throws Exception {
        Game.toMainMenu();
        Game.go(138, Game.DOWN, Game.FIRE);
        // The cursor starts at 0 on a newly entered screen, so UP wraps round to the last entry,
        // screen 145.
        Game.go(145, Game.UP, Game.FIRE);
        assertEquals("VERSION " + ScreenManager.versionString(), LayoutWidget.drawFromString);
        assertTrue(ScreenManager.versionString().length() > 0);
        LayoutWidget column = ((ExtraWidget) Game.menu("listWidget")).getFirstChild().getFirstChild();
        LayoutWidget text = column.getFirstChild();
        assertTrue(Game.shows(text, StringIds.ABOUT_TEXT));
        assertTrue(text.getSibling().getY() >= text.getY() + text.getHeight());
    }
}
