/*
 * Lays a panel's children out as a grid filled row by row from the top-left corner, using the
 * panel's padding as the outer border. layout divides the content area into equal cells; each
 * child is sized to its cell minus its own margins and placed at the cell origin plus its left and
 * top margin. preferredSize builds the panel's size from the largest child plus margins times the
 * column and row counts, using the same rule for extra rows. Both methods need rows and columns
 * above zero, or an integer division by zero throws.
 */
package unnamed;

public final class GridLayout extends LayoutManager {
    /** The columns. */
    private int columns;

    /** The rows. */
    private int rows;

    /**
     * Instantiates a new grid container layout impl.
     * 
     * @param r the rows
     * @param c the columns
     */
    public GridLayout(int r, int c) {
        this.rows = r;
        this.columns = c;
    }

    /* (non-Javadoc)
     * @see LayoutManager#layout(Panel)
     */
    public final void layout(Panel container) {
        // Padding index 1 is the left edge and 0 the top, as startx and starty show; indexes 3 and
        // 2 are the opposite edges. Reserved space is taken off as well.
        int width = container.getAreaWidth() - container.getReservedWidth()
                - container.getStyle().getPadding(3)
                - container.getStyle().getPadding(1);
        
        int height = container.getAreaHeight() -
                container.getReservedHeight() - container.getStyle()
                        .getPadding(2)
                - container.getStyle().getPadding(0);

        int startx = container.getStyle().getPadding(1);
        int starty = container.getStyle().getPadding(0);

        int numberOfComponents = container.getChildCount();
        
        int componentWidth = width / this.columns;
        int componentHeight;
        
        // When there are more children than cells, the row count becomes children / columns + 1;
        // for example 8 children in a 2 by 3 grid make 3 rows, so a 300 px height gives 100 px
        // rows.
        if(numberOfComponents > (this.rows * this.columns)){
        	componentHeight = height / (numberOfComponents/this.columns + 1);
        }else{
        	componentHeight = height / this.rows;
        }

        int rowIndex = 0;

        for (int componentIndex = 0; componentIndex < numberOfComponents; componentIndex++) {
            Component component = container.getChild(componentIndex);
            // Margin indexes follow the padding ones, with 1 left, 3 right, 0 top and 2 bottom,
            // and they shrink the child inside its cell rather than the cell itself.
            ComponentStyle margins = component.getStyle();
            int componentLeft = margins.getMargin(1);
            int componentTop = margins.getMargin(0);

            int componentFixedHorizontalMargin = componentLeft +
                    margins.getMargin(3);
            int componentCalculatedWidth = componentWidth -
                    componentFixedHorizontalMargin;

            int componentFixedVerticalMargin = componentTop +
                    margins.getMargin(2);
            int componentCalculatedHeight = componentHeight -
                    componentFixedVerticalMargin;

            component.setWidth(componentCalculatedWidth);
            component.setHeight(componentCalculatedHeight);

            // The column comes from the child index modulo the column count, and the row from
            // rowIndex, which goes up after every full row of children.
            int componentX = startx + (componentIndex % this.columns) *
                    componentWidth
                    + componentLeft;
            int componentY = starty + rowIndex *
                    componentHeight
                    + componentTop;

            component.setX(componentX);
            component.setY(componentY);

            if (((componentIndex + 1) % this.columns) == 0) {
                rowIndex++;
            }
        }
    }

    /* (non-Javadoc)
     * @see LayoutManager#preferredSize(Panel)
     */
    public final Size preferredSize(Panel container) {
        int maxComponentWidth = 0;
        int maxComponentHeight = 0;
        int numberOfComponents = container.getChildCount();

        for (int counter = 0; counter < numberOfComponents; counter++) {
            Component component = container.getChild(counter);
            // Width and height are maximised separately, so the widest and the tallest child may
            // be different children.
            maxComponentWidth = Math.max(maxComponentWidth, 
                    component.getPreferredWidth() +
                            component.getStyle().getMargin(1) +
                            component.getStyle().getMargin(3));
            maxComponentHeight = Math.max(maxComponentHeight, 
                    component.getPreferredHeight() +
                            component.getStyle().getMargin(0) +
                            component.getStyle().getMargin(2));
        }

        // Multiplying only when the count exceeds one leaves a single-column or single-row grid at
        // the largest child's size.
        if (this.columns > 1) {
            maxComponentWidth *= this.columns;
        }

        if (this.rows > 1) {
        	if(numberOfComponents > (this.rows * this.columns)){
        		maxComponentHeight *= (numberOfComponents/this.columns + 1);
        	}else{
        		maxComponentHeight *= this.rows;
        	}
        }        

        // Padding on both sides of each axis is added last, so the result covers the whole panel.
        return new Size(maxComponentWidth +
                container.getStyle().getPadding(1) +
                container.getStyle().getPadding(3), maxComponentHeight +
                container.getStyle().getPadding(0) +
                container.getStyle().getPadding(2));
    }
}
