/*
 * Lays out a column and a row inside a 240 by 320 root. It checks sizes and positions computed
 * from fixed sizes, margins, flexible boxes and anchors, then checks that freed widgets are handed
 * out again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LayoutTest {
    /** Flexible boxes share the free space, anchors and margins place the others, freed widgets return. */
    @Test
    public void columnsAndRowsShareFreeSpaceAndPlaceByAnchor() {
        LayoutWidget root = LayoutWidget.makeRootArea(0, 0, 240, 320);
        LayoutWidget column = LayoutWidget.makeColumn(root);
        column.setFlex(1);
        LayoutWidget top = LayoutWidget.makeChildArea(column, 100, 20);
        // Anchor 8 places the 100 px area flush right, at x 240 - 100 = 140.
        top.setAnchor(8);
        LayoutWidget first = LayoutWidget.makeBox(column);
        first.setMargin(0, 0, 3, 2);
        LayoutWidget second = LayoutWidget.makeBox(column);
        LayoutWidget row = LayoutWidget.makeRow(column);
        LayoutWidget left = LayoutWidget.makeChildArea(row, 40, 10);
        LayoutWidget gap = LayoutWidget.makeBox(row);
        LayoutWidget right = LayoutWidget.makeChildArea(row, 50, 10);
        right.setMargin(0, 4, 0, 0);
        root.updateScreen();

        // 320 less the 20, 5 (margins) and 10 measured, over two boxes; 240 less 90 in the row
        assertEquals(142 + 5, first.getHeight());
        assertEquals(142, second.getHeight());
        assertEquals(20 + 147, second.getY());
        // The row's fixed children take 40 + 50 px, so the flexible gap gets 150 and right starts
        // at 190.
        assertEquals(240 - 90, gap.getWidth());
        assertEquals(240 - 100, top.getX());
        assertEquals(0, left.getX());
        assertEquals(20 + 147 + 142, left.getY());
        assertEquals(240 - 50, right.getX());

        LayoutWidget.free(left);
        LayoutWidget reused = LayoutWidget.makeBox(null);
        // After left is freed, the next makeBox hands back the right widget object, with its
        // margin reset to 0.
        assertSame(right, reused);
        assertEquals(0, reused.getRightMargin());
    }
}
