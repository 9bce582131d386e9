/*
 * Builds real panels with border, flow and grid layouts, fills them with empty-text items of known
 * preferred sizes, calls relayout once after all adds and checks the resulting bounds against
 * hand-computed numbers. The last test pushes an edit through AppRuntime.saveText and checks both
 * the stored text and the event the handler receives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * The toolkit's layouts and text entry, through the real widgets.
 */
public class WidgetToolkitTest {

    /**
     * Empty text leaves only the preferred size, w by h, for the layout tests to reason from.
     */
    private static TextItem item(int w, int h) {
        TextItem item = new TextItem("");
        item.setPreferredSize(new Size(w, h));
        return item;
    }

    /**
     * Fixes the panel's width and height before any child is added, so each layout divides a known
     * area.
     */
    private static Panel container(LayoutManager layout, int w, int h) {
        Panel c = new Panel(layout);
        c.setWidth(w);
        c.setHeight(h);
        return c;
    }

    @Test
    public void borderLayoutGivesCenterWhatNorthSouthWestAndEastLeave() {
        // Worked numbers: north and south take the full width 240, so south starts at 320 − 30 =
        // 290; east starts at 240 − 60 = 180; center gets what is left: x 40, y 20, width 240 − 40
        // − 60 = 140 and height 320 − 20 − 30 = 270, whatever its preferred 10 by 10.
        Panel c = container(new BorderLayout(), 240, 320);
        TextItem north = item(50, 20);
        TextItem south = item(50, 30);
        TextItem west = item(40, 10);
        TextItem east = item(60, 10);
        TextItem center = item(10, 10);
        c.add("North", north);
        c.add("South", south);
        c.add("West", west);
        c.add("East", east);
        c.add("Center", center);
        c.relayout();

        assertEquals(0, north.getY());
        assertEquals(240, north.getWidth());
        assertEquals(20, north.getHeight());
        assertEquals(290, south.getY());
        assertEquals(0, west.getX());
        assertEquals(180, east.getX());
        assertEquals(40, center.getX());
        assertEquals(20, center.getY());
        assertEquals(140, center.getWidth());
        assertEquals(270, center.getHeight());
    }

    @Test
    public void flowLayoutWrapsToTheNextRowWhenTheWidthIsUsedUp() {
        // After a's 60, only 40 of the 100 is left, too little for b's 60, so b is expected to
        // start a second row at x 0 and y 20, a's height.
        Panel c = container(new FlowLayout(), 100, 100);
        TextItem a = item(60, 20);
        TextItem b = item(60, 10);
        c.add(a);
        c.add(b);
        c.relayout();

        assertEquals(0, a.getX());
        assertEquals(0, a.getY());
        assertEquals(0, b.getX());
        assertEquals(20, b.getY());
    }

    @Test
    public void flowLayoutPlacesAnItemOnceAfterTheLeftPaddingAndItsLeftMargin() {
        // The expected 8 is the 5 given to setPadding plus the 3 given to setMargin; 13 would mean
        // the padding was added twice, and 11 that the margin was.
        Panel c = container(new FlowLayout(), 100, 100);
        c.getStyle().setPadding(1, 5);
        TextItem a = item(20, 10);
        a.getStyle().setMargin(1, 3);
        c.add(a);
        c.relayout();

        assertEquals(8, a.getX());
    }

    @Test
    public void gridLayoutSplitsTheAreaIntoEqualCellsRowByRow() {
        // Two columns and two rows over 200 by 100 give cells of 100 by 50, filled left to right
        // and then top to bottom, so items[1] is at (100, 0) and items[2] at (0, 50).
        Panel c = container(new GridLayout(2, 2), 200, 100);
        TextItem[] items = new TextItem[4];
        for (int i = 0; i < 4; i++) {
            items[i] = item(10, 10);
            c.add(items[i]);
        }
        c.relayout();

        assertEquals(100, items[1].getX());
        assertEquals(0, items[1].getY());
        assertEquals(0, items[2].getX());
        assertEquals(50, items[2].getY());
        assertEquals(100, items[3].getWidth());
        assertEquals(50, items[3].getHeight());
    }

    @Test
    public void anAcceptedEditSetsTheTextAndReachesTheHandler() {
        TextArea area = new TextArea("old");
        // A one-slot array lets the anonymous handler store the event, because the captured local
        // cannot be reassigned.
        final CommandEvent[] got = new CommandEvent[1];
        area.setHandler(new ActionHandler() {
            public void handle(CommandEvent e) {
                got[0] = e;
            }
        });

        // got[0] is read right after this call with no waiting, so the handler must already have
        // run before saveText returns.
        AppRuntime.saveText(area, "new text");

        assertEquals("new text", area.getText());
        assertSame(area, got[0].getSource());
        assertEquals(-1, got[0].getType());
    }
}
