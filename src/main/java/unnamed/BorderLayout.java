/*
 * Places a Panel's children by constraint string: addWithArgs records each child in one of five
 * slots, layout then trims the container's padded area from the edges in a fixed order (north,
 * south, west, east) and gives the centre what is left, and preferredSize adds the slots up the
 * same way. Padding and margin index 0 is top, 1 left, 2 bottom, 3 right throughout.
 */
package unnamed;

/**
 * Places up to five children: "North" and "South" span the width at their preferred height,
 * "West" and "East" take their preferred width between them, and "Center" fills the rest.
 */
public final class BorderLayout extends LayoutManager {
    private Component north;
    private Component south;
    private Component east;
    private Component west;
    private Component center;

    /**
     * A second child for the same constraint replaces the first in its slot; a constraint that is
     * none of the five, null included, throws.
     */
    public final void addWithArgs(Object params, Component child, Panel container) {
        if ("North".equals(params)) {
            this.north = child;
        } else if ("South".equals(params)) {
            this.south = child;
        } else if ("East".equals(params)) {
            this.east = child;
        } else if ("West".equals(params)) {
            this.west = child;
        } else if ("Center".equals(params)) {
            this.center = child;
        } else {
            throw new IllegalArgumentException("Unknown constraint " + params);
        }
    }

    /**
     * Matches by identity, so a child that was never added, or was replaced in its slot, gets
     * null.
     */
    public final Object getChildConstraints(Component item) {
        if (item == this.north) return "North";
        if (item == this.south) return "South";
        if (item == this.east) return "East";
        if (item == this.west) return "West";
        if (item == this.center) return "Center";
        return null;
    }

    public final void layout(Panel container) {
        ComponentStyle s = container.getStyle();
        int top = s.getPadding(0);
        // The usable area is the container's area less its reserved space and padding; top and
        // bottom then close in as the slots take their rows.
        int bottom = container.getAreaHeight() - container.getReservedHeight() - s.getPadding(2);
        int left = s.getPadding(1);
        int right = container.getAreaWidth() - container.getReservedWidth() - s.getPadding(3);

        if (this.north != null) {
            ComponentStyle m = this.north.getStyle();
            this.north.setX(left + m.getMargin(1));
            this.north.setY(top + m.getMargin(0));
            this.north.setWidth(right - left - m.getMargin(1) - m.getMargin(3));
            // Capped at the space still free; top then moves down past the child and both its
            // vertical margins.
            this.north.setHeight(Math.min(this.north.getPreferredHeight(), bottom - top));
            top += this.north.getHeight() + m.getMargin(0) + m.getMargin(2);
        }
        if (this.south != null) {
            ComponentStyle m = this.south.getStyle();
            int h = Math.min(this.south.getPreferredHeight(), bottom - top);
            this.south.setX(left + m.getMargin(1));
            // Laid out from the bottom edge up. Example: area height 320, no padding or margins,
            // north preferring 30 and south 20: top becomes 30, bottom 300, so south sits at y 300
            // and the centre gets y 30 and height 270.
            this.south.setY(bottom - h - m.getMargin(2));
            this.south.setWidth(right - left - m.getMargin(1) - m.getMargin(3));
            this.south.setHeight(h);
            bottom -= h + m.getMargin(0) + m.getMargin(2);
        }
        if (this.west != null) {
            ComponentStyle m = this.west.getStyle();
            this.west.setX(left + m.getMargin(1));
            this.west.setY(top + m.getMargin(0));
            // West and east take the full height between north and south, and narrow left and
            // right for the centre.
            this.west.setWidth(Math.min(this.west.getPreferredWidth(), right - left));
            this.west.setHeight(bottom - top - m.getMargin(0) - m.getMargin(2));
            left += this.west.getWidth() + m.getMargin(1) + m.getMargin(3);
        }
        if (this.east != null) {
            ComponentStyle m = this.east.getStyle();
            int w = Math.min(this.east.getPreferredWidth(), right - left);
            this.east.setX(right - w - m.getMargin(3));
            this.east.setY(top + m.getMargin(0));
            this.east.setWidth(w);
            this.east.setHeight(bottom - top - m.getMargin(0) - m.getMargin(2));
            right -= w + m.getMargin(1) + m.getMargin(3);
        }
        // The centre gets whatever left, right, top and bottom enclose after the edge slots.
        if (this.center != null) {
            ComponentStyle m = this.center.getStyle();
            this.center.setX(left + m.getMargin(1));
            this.center.setY(top + m.getMargin(0));
            this.center.setWidth(right - left - m.getMargin(1) - m.getMargin(3));
            this.center.setHeight(bottom - top - m.getMargin(0) - m.getMargin(2));
        }
    }

    /**
     * West, east and centre sit in one row, so their widths add and their heights take the
     * maximum; north and south add height and widen to the widest. Example: west 40, centre 100,
     * north 200 wide gives 200.
     */
    public final Size preferredSize(Panel container) {
        int w = 0;
        int h = 0;
        if (this.west != null) {
            w += outerWidth(this.west);
            h = Math.max(h, outerHeight(this.west));
        }
        if (this.east != null) {
            w += outerWidth(this.east);
            h = Math.max(h, outerHeight(this.east));
        }
        if (this.center != null) {
            w += outerWidth(this.center);
            h = Math.max(h, outerHeight(this.center));
        }
        if (this.north != null) {
            w = Math.max(w, outerWidth(this.north));
            h += outerHeight(this.north);
        }
        if (this.south != null) {
            w = Math.max(w, outerWidth(this.south));
            h += outerHeight(this.south);
        }
        ComponentStyle s = container.getStyle();
        return new Size(w + s.getPadding(1) + s.getPadding(3), h + s.getPadding(0) + s.getPadding(2));
    }

    /**
     * The preferred width plus the left and right margins.
     */
    private static int outerWidth(Component c) {
        return c.getPreferredWidth() + c.getStyle().getMargin(1) + c.getStyle().getMargin(3);
    }

    private static int outerHeight(Component c) {
        return c.getPreferredHeight() + c.getStyle().getMargin(0) + c.getStyle().getMargin(2);
    }
}
