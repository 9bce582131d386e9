package unnamed;

/**
 * Arranges components in a single row, or in a single column when the
 * direction is 2.
 */
public final class Layout extends LayoutManager {
    
    /** Direction of arranging; 2 is vertical, anything else horizontal. */
    private int direction;    
    
    /**
     * Construct new layout with arranging direction.
     */
    public Layout(final int arrangeDir) {
        direction = arrangeDir;
    }
    
    /**
     * @see unnamed.LayoutManager#layout(Panel)
     */
    public final void layout(Panel container) {
        
        //Compute how many free pixels there is space to lay components into
        //leave space for border   
        int width = container.getAreaWidth() - container.getReservedWidth() - container.getStyle().getPadding(3) - container.getStyle().getPadding(1);
        // Indices 0 and 2 are the vertical sides, 1 and 3 the horizontal ones; both paddings are
        // taken off width above and height here.
        int height = container.getAreaHeight() - container.getReservedHeight() - container.getStyle().getPadding(2) - container.getStyle().getPadding(0);
        int x = container.getStyle().getPadding(1);
        int y = container.getStyle().getPadding(0);        
        //number of components

        int count = container.getChildCount();
        //set each component to lie next to the previous one, if there is not space for a 
        //component for having it width, give it width 0, same for the heighth. This ensures components aren't partially drawn
        
        for (int idx = 0; idx < count; idx++) {
            Component component = container.getChild(idx);
            if (direction == 2) {
                int childHeight = component.getPreferredHeight();
                // Example: height 100, y 90, margins 2: 92 + 20 > 100, so a child with preferred
                // height 20 gets 100 - 92 - 2 = 6.
                if ((y + component.getStyle().getMargin(0)) >= height) {
                    childHeight = 0;
                } else if( (y + component.getStyle().getMargin(0) +
                        childHeight) > height) {
                    //chop down if necessary
                    childHeight = height - ( y + component.getStyle().getMargin(0)) -
                            component.getStyle().getMargin(2);
                }
                // In vertical mode every child spans the full width minus its side margins,
                // whatever its preferred width.
                component.setWidth(width - component.getStyle().getMargin(1) -
                                            component.getStyle().getMargin(3));
                component.setHeight(childHeight);
                component.setX(x + component.getStyle().getMargin(1));
                component.setY(y + component.getStyle().getMargin(0));
            
                // Advances by the height actually set, so clipped children take only their clipped
                // space.
                y += component.getStyle().getMargin(0) + component.getHeight() + component.getStyle().getMargin(2);
            } else {
                int childWidth = component.getPreferredWidth();
                // Same clipping as the vertical case, along x.
                if ((x + component.getStyle().getMargin(1)) >= width) {
                    childWidth = 0;
                } else if( (x + component.getStyle().getMargin(1) +
                            childWidth) > width) {
                    childWidth = width - (x + component.getStyle().getMargin(1)) -
                            component.getStyle().getMargin(3);
                }

                component.setWidth(childWidth);           
                // In horizontal mode every child spans the full height minus its top and bottom
                // margins.
                component.setHeight(height - component.getStyle().getMargin(0) -
                        component.getStyle().getMargin(2));
                
                component.setX(x + component.getStyle().getMargin(1));
                component.setY(y + component.getStyle().getMargin(0));
                
                x += component.getStyle().getMargin(1) + component.getWidth() + component.getStyle().getMargin(3);
            }
        }
    }

    /**
     * @see unnamed.LayoutManager#preferredSize(Panel)
     */
    public final Size preferredSize(Panel container) {

        //sum of the children along the direction, largest child across it
        
        //sizes
        int width = 0;
        int height = 0;
        
        //number of components
        int count = container.getChildCount();
        
        //all the components
        for (int idx = 0; idx < count; idx++) {
            Component child = container.getChild(idx);
            if (direction == 2) {
                // Example, vertical: two children 20 high and 50 wide with margins 1 give height
                // 44 and width 52, before paddings.
                height += child.getPreferredHeight() + child.getStyle().getMargin(0) +
                    child.getStyle().getMargin(2);        
                width = Math.max(width, child.getPreferredWidth() + child.getStyle().getMargin(1) +
                        child.getStyle().getMargin(3));
            } else {
                width += child.getPreferredWidth() + child.getStyle().getMargin(1) +
                    child.getStyle().getMargin(3);
                height = Math.max(height, child.getPreferredHeight() + child.getStyle().getMargin(0) + 
                        child.getStyle().getMargin(2));
            }
        }
        
        //return values
        return new Size(width + container.getStyle().getPadding(1) + 
                container.getStyle().getPadding(3),
                height + container.getStyle().getPadding(0) + 
                container.getStyle().getPadding(2));
    }    
}
