/*
 * Walks the main menu's list widget: checks the row labels, moves the cursor with UP and DOWN, and
 * checks which row's arrow child is visible.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fensaro.mengine.menu.ExtraWidget;

public class MainMenuTest {
    /** The entries without progress, up/down wrap, the chosen line's arrows, Select opens. */
    @Test
    public void cursorWrapsAndSelectOpensTheEntry() throws Exception {
        Game.toMainMenu();
        ExtraWidget list = (ExtraWidget) Game.menu("listWidget");
        // Each row keeps its label at child 1 and its arrows at child 0.
        LayoutWidget rows = list.getFirstChild();
        assertTrue(Game.shows(rows.getChild(1).getChild(1), StringIds.MENU_HELP));
        assertTrue(Game.shows(rows.getChild(3).getChild(1), StringIds.MENU_EXIT));
        assertNull(rows.getChild(4));
        Game.press(Game.UP);
        // Three is the last row, so UP wraps round to it; the two DOWNs then go 3, 0, 1.
        assertEquals(3, list.listGetSelection());
        assertTrue(rows.getChild(3).getFirstChild().isVisible());
        assertFalse(rows.getChild(0).getFirstChild().isVisible());
        Game.press(Game.DOWN, Game.DOWN);
        assertEquals(1, list.listGetSelection());
        Game.go(138, Game.LEFT_SOFT);
    }
}
