/*
 * Builds real PageNavigator, MenuController, Panel and ActionButton widgets without a MIDlet to
 * check how the pager clamps its page, which arrows take the focus, which pages are asked for,
 * focus moving up to a box over the list, and scrolling to the focus. startRuntime reuses
 * WidgetToolkitKeysTest's setup and loads strings.res into AppGlobals only if no other test has
 * done so already.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the list pages rest on, through the real widgets: the pager's page and ends, the
 * focus order of a page and the scrolling to the focus.
 */
public class ListPagingRulesTest {
    /**
     * Key code passed to handleKey to move the focus up.
     */
    private static final int UP = -1;

    @BeforeClass
    public static void startRuntime() throws InterruptedException {
        WidgetToolkitKeysTest.startRuntime();
        if (AppGlobals.strings == null) {
            AppGlobals.strings = new StringBundle("/strings.res");
        }
    }

    /** A pager that records the pages it is asked for. */
    private static PageNavigator pager(int page, int pageCount, final Vector asked) {
        // The subclass only records each page asked for in onPageChanged; the page the pager shows
        // is left as it was.
        return new PageNavigator(176, page, pageCount) {
            protected void onPageChanged(int i) {
                asked.addElement(new Integer(i));
            }
        };
    }

    private static String pageShown(PageNavigator pager) {
        // Child 1 is a Panel whose first child is the page TextItem; children 0 and 2 are the
        // previous and next arrows.
        return ((TextItem) ((Panel) pager.getChild(1)).getChild(0)).getText();
    }

    @Test
    public void thePagerKeepsThePageWithinThePagesThereAre() {
        // Out-of-range pages are clamped: -3 of 4 shows 1, 9 of 4 shows 4, and with no pages the
        // text is 0.
        assertEquals("1", pageShown(pager(-3, 4, new Vector())));
        assertEquals("4", pageShown(pager(9, 4, new Vector())));
        assertEquals("0", pageShown(pager(-1, 0, new Vector())));
    }

    @Test
    public void onlyTheArrowsThatLeadToAPageTakeTheFocus() {
        PageNavigator first = pager(1, 3, new Vector());
        assertFalse(first.getChild(0).isFocusable());
        assertTrue(first.getChild(2).isFocusable());
        PageNavigator last = pager(3, 3, new Vector());
        assertTrue(last.getChild(0).isFocusable());
        assertFalse(last.getChild(2).isFocusable());
        PageNavigator only = pager(1, 1, new Vector());
        assertFalse(only.getChild(0).isFocusable() || only.getChild(2).isFocusable());
    }

    @Test
    public void theFocusedArrowAsksForThePageNextToTheShownOne() {
        Vector asked = new Vector();
        PageNavigator pager = pager(2, 3, asked);
        pager.getChild(2).setFocused(true);
        // handle acts on whichever arrow has the focus: from page 2, next asks for 3; the page
        // stays 2, so previous then asks for 1.
        pager.handle(null);
        pager.getChild(2).setFocused(false);
        pager.getChild(0).setFocused(true);
        pager.handle(null);
        assertEquals(new Integer(3), asked.elementAt(0));
        assertEquals(new Integer(1), asked.elementAt(1));
    }

    @Test
    public void upFromTheTopOfTheListGoesToTheBoxPlacedAboveIt() {
        // As on the list pages: the box is added last, so that it is painted over the list.
        MenuController form = new MenuController();
        form.setLayout(new ScaleLayout(BaseScreen.getScreenWidth(), BaseScreen.getScreenHeight()));
        Panel list = new Panel(new Layout(2));
        ActionButton first = new ActionButton("first", null);
        list.add(first);
        list.add(new ActionButton("second", null));
        // The list starts at y 41 below the box at y 0; the box is added after the list, and Up
        // from the list's first row must still reach it.
        list.setY(41);
        ActionButton box = new ActionButton("box", null);
        box.setY(0);
        form.add(list);
        form.add(box);
        form.prepare();
        assertSame(first, form.getFocused());

        form.handleKey(UP);
        assertSame(box, form.getFocused());
    }

    @Test
    public void theFocusIsScrolledIntoViewAndBackToTheTop() {
        MenuController form = new MenuController();
        form.setLayout(new ScaleLayout(BaseScreen.getScreenWidth(), BaseScreen.getScreenHeight()));
        Panel list = new Panel(new Layout(2));
        ActionButton[] rows = new ActionButton[20];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ActionButton("row " + i, null);
            rows[i].setPreferredSize(new Size(100, 40));
            list.add(rows[i]);
        }
        form.add(list);
        form.prepare();
        Panel view = form.getBody();
        int top = view.getAbsoluteY();
        int bottom = top + view.getHeight();
        // 20 rows of height 40 run past the view, so the last row starts below the view's bottom.
        assertTrue(rows[19].getAbsoluteY() > bottom);

        form.setFocus(rows[19]);
        // Focusing the last row scrolls it so its bottom edge meets the view's bottom; focusing
        // row 0 scrolls back until its top meets the view's top.
        assertEquals(bottom, rows[19].getAbsoluteY() + rows[19].getHeight());
        form.setFocus(rows[0]);
        assertEquals(top, rows[0].getAbsoluteY());
    }
}
