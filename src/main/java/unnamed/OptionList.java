/*
 * Horizontal tab strip for OptionPanel. It shows up to three titles at a time and scrolls through
 * the rest with the left and right keys. Each new selection is reported to the owning panel, which
 * swaps the shown component. dividers holds the x of each tab border, and first is the index of
 * the leftmost shown title.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public final class OptionList extends Panel {

    private int first = 0;
    private int selected;
    private OptionPanel owner;

    private int visible = 3;
    private String[] items;
    private int[] dividers;

    private static Font2 font = Font2.createFont(32, 0, 8);

    public OptionList(Size size, String[] items, OptionPanel owner) {
        if (size != null) {
            setPreferredSize(new Size(size.getWidth(), font.getHeight() + 10));
        }
        this.items = items;
        this.owner = owner;
        // Fewer than three items shrink the strip to that many tabs across the same width.
        this.visible = Math.min(items.length, 3);
        this.dividers = new int[visible + 1];
        this.dividers[0] = -1;

        for (int i = 1; i < dividers.length; i++) {
            // Spreads the tabs evenly: with width 239 and 3 tabs, dividers are -1, 79, 159 and
            // 239, and each tab's inside runs from divider + 1 to the next divider - 1.
            dividers[i] = (getPreferredWidth() + 1) * i / visible - 1;
        }
    }

    public final void keyPressed(int key) {
        int act;
        if ((act = AppRuntime.getInstance().getGameAction(key)) == Canvas.LEFT) {
            selected--;
            selected = selected < 0 ? 0 : selected;

            // Selection clamps at 0, and the window scrolls left only when the selection passes
            // its left edge. Pressing left on the first tab still reports index 0.
            if (first > selected) {
                first = selected;
            }
            owner.setSelectedIndex(selected);
        } else if (act == Canvas.RIGHT) {
            selected++;
            selected = selected >= items.length ? items.length - 1 : selected;

            // With visible 3 and first 0, moving to index 3 sets first to 1, so titles 1 to 3
            // show.
            if (first + visible <= selected) {
                first = selected - visible + 1;
            }
            owner.setSelectedIndex(selected);
        }
    }

    public final void paint(DrawContext gc) {
        boolean selected;
        for (int i = 0; i < visible; i++) {
            selected = (first + i) == this.selected;
            gc.setColor(selected ? 0xefefef : 0xd3d3d3);
            gc.fillRect(
                    dividers[i] + 1,
                    getY() + 1,
                    dividers[i + 1] - dividers[i] - 1,
                    getHeight() - 1);
        }

        gc.setColor(0);
        gc.drawLine(0, getY(), getWidth(), getY());

        for (int i = 0; i < dividers.length; i++) {
            gc.setColor(0x000000);
            gc.drawLine(dividers[i], getY(), dividers[i], getHeight() - 1);

            if (dividers.length - 1 != i) {
                gc.setColor(0xffffff);
                gc.drawLine(dividers[i] + 1, getY() + 1,
                        dividers[i] + 1, getHeight() - 2);
                gc.drawLine(dividers[i] + 1, getY() + 1,
                        dividers[i + 1] - 1, getY() + 1);
            }
        }

        // bottom line, left open under the selected tab
        int y = getY() + getHeight() - 1;
        // selected - first is the selected tab's slot in the window. The line runs from 0 to the
        // tab's left divider unless it is the leftmost slot, and from its right divider to the
        // edge unless it is the rightmost slot.
        if (first != this.selected) {
            gc.drawLine(0, y, dividers[this.selected - first], y);
        }
        if ((first + visible - 1) != this.selected) {
            gc.drawLine(dividers[this.selected - first + 1], y, getWidth(), y);
        }

        for (int i = 0; i < visible; i++) {
            gc.setColor(0x000000);
            // Centers each title: x is the midpoint of its two dividers less half the string
            // width, and y centers the font height in the strip.
            gc.drawString(items[first + i],
                    (dividers[i] + dividers[i + 1] -
                    font.measureString(items[first + i])) >> 1,
                    getY() + (getHeight() - font.getHeight() >> 1));
        }
    }
}
