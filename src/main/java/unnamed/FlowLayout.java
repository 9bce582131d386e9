package unnamed;

/**
 * Flows components in rows from left to right.
 */
public final class FlowLayout extends LayoutManager {
    
    /**
     * Alignment to which the layout will arrange.
     * 3 aligns right, 4 centers, anything else aligns left.
     */
    private int alignment = 1;
            
    /**
     * Does an aligned flow layout algorithm. Expects preferred size
     * to be asked in prior.
     */
    public final void layout(Panel container) {
        // Width available for a child.
        int actualWidth = container.getAreaWidth() - container.getReservedWidth() -
            container.getStyle().getPadding(3);

        // Available position. Current position holds x values
        // while advancing while advanceY only keeps track of
        // y supposed until a new row goes in.
        int currLeft = container.getStyle().getPadding(1);
        // currY holds the height of the tallest item in the current row, margins included.
        int advanceY = container.getStyle().getPadding(0);
        int currY = 0;

        // Index of where last column started.
        int lastColumnStart = 0;

        // Broadest allowable horizontal width of an element
        int maxWidth = actualWidth - container.getStyle().getPadding(1);
        // Broadest allowable vertical height an element
        int maxHeight = container.getAreaHeight() - advanceY - container.getStyle().getPadding(2);
        
        // Go through all components arranging them, possibly
        // moving to next line if current item is too wide.
        int count = container.getChildCount();

        // maxWidth above excludes both side paddings; maxHeight is the height below the first row's
        // top.
        for (int i = 0; i < count; i++) {
            // Padding around the component
            Component c = container.getChild(i);
            int padding = c.getStyle().getMargin(0) + c.getStyle().getMargin(2);
            // Get minimum available vertical/horizontal space
            // and pass it to component.
            c.setWidth(Math.min(maxWidth - (c.getStyle().getMargin(1) + c.getStyle().getMargin(3)),
                                           c.getPreferredWidth()));
            // Sizes are clamped to the space available, but positions below advance by preferred
            // sizes.
            c.setHeight(Math.min(c.getPreferredHeight(), maxHeight - padding));
            // See if we passed the width of container

            if (currLeft != container.getStyle().getPadding(1) &&
                        (currLeft + c.getPreferredWidth() >= actualWidth)) {
                // We passed so justify the column according
                // to alignment.
                alignColumn(container, container.getStyle().getPadding(1),
                        advanceY, actualWidth - currLeft, currY,
                        lastColumnStart, i);
                // Since we crossed line we set the shared Y change
                // to suit new Y to come.
                currLeft = container.getStyle().getPadding(1);
                // Reached only when the row already holds an item, so an item wider than the row
                // still sits alone on its own row.
                advanceY += currY;

                // Set the new section to start on left
                int y = advanceY + c.getStyle().getMargin(0);
                int x = currLeft + c.getStyle().getMargin(1);
                c.setX(x);
                c.setY(y);

                // Update the biggest Y change
                currY = c.getPreferredHeight() + c.getStyle().getMargin(0) + c.getStyle().getMargin(2);
                currLeft += c.getPreferredWidth() + c.getStyle().getMargin(3);

                // Remember which index started the column
                lastColumnStart = i;
            } else {
                // Still part of single row so position the element
                c.setX(currLeft + c.getStyle().getMargin(1));
                // The x set here is shifted again by alignColumn once the row is complete.
                c.setY(advanceY + c.getStyle().getMargin(0));

                // Update the values on how much we advanced
                currLeft += c.getPreferredWidth() + c.getStyle().getMargin(3);
                // Update the biggest Y change
                currY = Math.max(currY,
                        c.getPreferredHeight() + c.getStyle().getMargin(0) + c.getStyle().getMargin(2));
            }
        }

        // Justify the last row
        alignColumn(container, container.getStyle().getPadding(1), advanceY,
                actualWidth - currLeft, currY, lastColumnStart, count);
   }

    /**
     * Aligns the current row by its horizontal justification and
     * centers its items vertically.
     */
    private void alignColumn(Panel container, int currLeft, int advanceY,
            final int availWidth, final int maxY,
            final int lastColumnStart, final int currItem) {
        // The x set during layout already holds the left padding and margin, so only the
        // alignment shifts it. Example: free width 30 shifts the row by 30 when right aligned and
        // 15 when centered.
        int xOffset = 0;
        switch(alignment) {
        case 3:
            xOffset += availWidth;
            break;
        case 4:
            xOffset += availWidth / 2;
            break;
        default:
            break;
        }
        
        // x is added to the current value, so each row must be aligned exactly once.
        for (int i = lastColumnStart; i < currItem; i++) {
            Component c = container.getChild(i);
                c.setX(c.getX() + xOffset);
            // Example: row height 30 and item height 20 put the item 5 below the row top plus its
            // top margin.
            c.setY(advanceY + c.getStyle().getMargin(0) +
                    ((maxY - c.getPreferredHeight()) / 2));
        }
    }
        
    /**
     * Returns the size needed when all components flow in a single row:
     * the sum of their widths and the largest height.
     */
    public final Size preferredSize(Panel container) {
        int w = 0; // Sum of widths
        int h = 0; // Highest height

        int count = container.getChildCount();
        // See which is the maximum height and width we need
        // if we just flow left to right
        for (int i = 0; i < count; i++) {
            Component c = container.getChild(i);
            h = Math.max(h, c.getPreferredHeight() + c.getStyle().getMargin(0) +
                    c.getStyle().getMargin(2));
            // Example: widths 40 and 60 with margins 2 give 108, before paddings.
            w += c.getPreferredWidth() + c.getStyle().getMargin(3) + c.getStyle().getMargin(1);

        }

        w += container.getStyle().getPadding(1) +
                container.getStyle().getPadding(3);
        h += container.getStyle().getPadding(0) +
                container.getStyle().getPadding(2);
        
        return new Size(w, h);
    }
}
