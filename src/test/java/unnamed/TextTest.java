/*
 * Checks ScreenManager's string table and text routines: the byte offsets stringAddr gives for
 * entries, line counts from wrapLines, sizes from measureString, and where drawString puts wrapped
 * lines, found by scanning a rendered image.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextTest {
    /**
     * Scans columns left to right and, within each, rows top to bottom, returning the first x with
     * a non-black pixel once alpha is masked off, or -1 if the band is all black; the width is
     * fixed at 240.
     */
    private static int leftmost(Image image, int top, int bottom) {
        int[] pixels = new int[240];
        for (int x = 0; x < 240; x++) {
            for (int y = top; y < bottom; y++) {
                image.getRGB(pixels, 0, 240, 0, y, 240, 1);
                if ((pixels[x] & 0xFFFFFF) != 0) {
                    return x;
                }
            }
        }
        return -1;
    }

    /** The string table's addresses, word wrapping, measuring, and lines aligned in their box. */
    @Test
    public void stringsAreFoundWrappedMeasuredAndAligned() throws Exception {
        Game.start();
        Game.waitScreen(1);
        byte[] table = ScreenManager.files[StringIds.STRING_TABLE];
        assertEquals(0, ScreenManager.stringAddr(StringIds.STRING_TABLE, 0));
        int select = ScreenManager.stringAddr(StringIds.STRING_TABLE, StringIds.SOFTKEY_SELECT);
        assertEquals(1, select);
        int tips = ScreenManager.stringAddr(StringIds.STRING_TABLE, StringIds.TIPS_TEXT);
        // The tips entry follows a newline byte in the table.
        assertEquals('\n', table[tips - 1]);
        assertEquals('C', table[tips]);

        ScreenManager.setFont(0);
        int height = ScreenManager.fontHeight(0);
        int[] dims = new int[2];
        int lines = ScreenManager.wrapLines(tips, 100);
        ScreenManager.measureString(tips, dims);
        assertTrue(lines > 5 && dims[0] <= 100 && dims[0] > 60);
        // dims holds the width, then the height; the height is the wrapped line count times the
        // font height.
        assertEquals(lines * height, dims[1]);
        ScreenManager.measureString(select, dims);
        assertEquals(height, dims[1]);
        assertEquals(ScreenManager.fonts[0].stringWidth("Select"), dims[0]);
        // a word wider than the width stays whole on its line
        ScreenManager.measureString(select, dims, 5);
        assertEquals(height, dims[1]);
        ScreenManager.measureString(0, dims, 100);
        assertEquals(0, dims[0]);

        int lost = ScreenManager.stringAddr(StringIds.STRING_TABLE, 15);
        Image image = Image.createImage(240, 320);
        Graphics g = image.getGraphics();
        g.setColor(0);
        // Filling with black first means any non-black pixel is ink from drawString.
        g.fillRect(0, 0, 240, 320);
        ScreenManager.drawString(g, lost, 0, 0, Graphics.TOP | Graphics.HCENTER, 120);
        // The same text is drawn in a 120-wide box, centred at y 0 and left-aligned at y 100.
        ScreenManager.drawString(g, lost, 0, 100, Graphics.TOP | Graphics.LEFT, 120);
        // "Stage lost. Have" over "another go!": the shorter line is centred under the longer
        assertTrue(leftmost(image, 0, height) <= 2);
        assertTrue(leftmost(image, height, 2 * height) > 10);
        assertTrue(leftmost(image, 100 + height, 100 + 2 * height) <= 2);
    }
}
