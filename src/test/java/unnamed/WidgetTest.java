/*
 * Builds a screen with each kind of widget the menu code offers, paints it into an offscreen
 * image, and checks the selections, scroll offsets, positions, colours and button labels read back
 * afterwards. It also checks the quote widget's line-count field, an independently placed child,
 * the paint of a single String widget, and label changes on a screen built with a background and a
 * third sprite. All building and reading happens while holding the game object's monitor.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import fensaro.FamilyGuy;
import fensaro.mengine.menu.ExtraWidget;

public class WidgetTest {
    /**
     * Reads one pixel and drops the alpha byte, so the result compares with plain 0xRRGGBB values.
     */
    private static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    /** A screen with every kind of widget lays out and paints; the calls the menus don't use. */
    @Test
    public void everyWidgetBuildsAndPaints() throws Exception {
        Game.toMainMenu();
        // the game's own tree shares the field pools: it waits while this one is used
        synchronized (FamilyGuy.game) {
            // The screen takes two sprites with their soft-key labels and a font; its buttons end
            // up at first child, first child, child 1, child 1.
            ExtraWidget root = (ExtraWidget) ExtraWidget.makeScreen(GameState.stageSprites[0], StringIds.SOFTKEY_SELECT,
                    GameState.stageSprites[1], StringIds.SOFTKEY_BACK, GameState.fontLarge);
            LayoutWidget column = LayoutWidget.makeColumn(root);
            column.setFlex(1);
            ExtraWidget rectangle = (ExtraWidget) ExtraWidget.makeRectangle(column, StringIds.MENU_HELP);
            rectangle.setColor(0x00FF00);
            ExtraWidget list = (ExtraWidget) ExtraWidget.makeList(column);
            ExtraWidget.addListString(list, StringIds.MENU_NEW_GAME);
            ExtraWidget.addListString(list, StringIds.MENU_EXIT);
            list.listSetSelection(1);
            ExtraWidget single = (ExtraWidget) ExtraWidget.makeSingleList(column);
            LayoutWidget.makeString(single, StringIds.LEVEL_NAME_BASE);
            LayoutWidget.makeString(single, StringIds.LEVEL_NAME_BASE + 1);
            single.singleListSetSelection(1);
            ExtraWidget scrollable = (ExtraWidget) ExtraWidget.makeScrollable(column);
            LayoutWidget.makeString(scrollable, StringIds.CREDITS_TEXT, true, 200);
            // An offset of (0, 5) leaves the vertical scroll at 5, which is checked after paint.
            scrollable.scrollableSetOffset(0, 5);
            LayoutWidget row = LayoutWidget.makeRow(column);
            LayoutWidget.makeImage(row, StringIds.IMG_LOGO);
            LayoutWidget named = LayoutWidget.makeStringFromString(row, "text");
            LayoutWidget.makeStringFromString(row, " ");
            ExtraWidget frame = (ExtraWidget) ExtraWidget.makeFrame(column, 40, 20);
            frame.frameSetBorder(2);
            ExtraWidget quote = (ExtraWidget) ExtraWidget.makeQuote(column, StringIds.SOFTKEY_NO, StringIds.SPR_FRAME, 0,
                    false, (byte) GameState.fontSmall);
            quote.quoteSetTextID(StringIds.TIPS_TEXT);
            ExtraWidget loose = (ExtraWidget) ExtraWidget.makeFrame(column, 40, 20);
            loose.getFirstChild().setIndependentPosition(7, 9);
            // Relabels the soft keys of a finished screen; the NO label is then found under child
            // 2 of the buttons row.
            root.screenUpdateButtonStrings(StringIds.SOFTKEY_YES, StringIds.SOFTKEY_NO);

            Image image = Image.createImage(240, 320);
            // Positions, sizes and selections are read only after this paint.
            root.paint(image.getGraphics());
            assertEquals(1, list.listGetSelection());
            assertEquals(1, single.singleListGetSelection());
            assertEquals(5, scrollable.scrollableGetDy());
            // The rectangle's bottom row at x 0 is the green set on it.
            assertEquals(0x00FF00, rgb(image, 0, rectangle.getY() + rectangle.getHeight() - 1));
            assertTrue(frame.getY() > scrollable.getY());
            LayoutWidget buttons = root.getFirstChild().getFirstChild().getChild(1).getChild(1);
            assertTrue(Game.shows(buttons.getChild(2).getChild(1), StringIds.SOFTKEY_NO));
            // tips in the small font beside a 60 x 60 sprite: lines at width 180 less the lines in view
            ScreenManager.setFont(GameState.fontSmall);
            int lines = ScreenManager.wrapLines(ScreenManager.stringAddr(StringIds.STRING_TABLE, StringIds.TIPS_TEXT), 180);
            // For example, with 14 lines and a 12-pixel font, 60 / 12 = 5 lines fit beside the
            // sprite, leaving field 5 at 9.
            assertEquals(lines - 60 / ScreenManager.fontHeight(GameState.fontSmall), quote.getField_I(5));
            assertTrue(lines > 10);
            // an independent first child keeps its place and adds nothing to its widget's size
            assertEquals(7, loose.getFirstChild().getX());
            assertEquals(0, loose.getHeight());
            // each String widget paints its own text, not the last one made
            Image alone = Image.createImage(240, 320);
            Graphics graphics = alone.getGraphics();
            graphics.setColor(0);
            graphics.fillRect(0, 0, 240, 320);
            named.paint(graphics);
            int inked = 0;
            for (int x = 0; x < 240; x++) {
                // Counts the pixels on the row 5 below the widget's top that differ from the black
                // fill.
                inked += rgb(alone, x, named.getY() + 5) != 0 ? 1 : 0;
            }
            assertTrue(inked > 0);

            // a screen with a background and a third sprite has its button labels changed too
            ExtraWidget framed = (ExtraWidget) ExtraWidget.makeScreen(GameState.stageSprites[0], StringIds.SOFTKEY_SELECT,
                    GameState.stageSprites[1], StringIds.SOFTKEY_BACK, GameState.fontLarge, new Sprite(StringIds.SPR_FRAME), true);
            framed.screenUpdateButtonStrings(StringIds.SOFTKEY_YES, StringIds.SOFTKEY_NO);
            // With the background and third sprite, the buttons row sits at child 3 instead of
            // child 1.
            buttons = framed.getFirstChild().getFirstChild().getChild(3).getChild(1);
            assertTrue(Game.shows(buttons.getChild(2).getChild(1), StringIds.SOFTKEY_NO));
        }
    }
}
