/*
 * Layout that keeps each child's position in proportion to the container's size. preferredSize is
 * the bounding box of the children at their current positions and preferred sizes. layout rescales
 * each child's x and y by the ratio of the new size to the size from the last layout, sizes the
 * child to its preferred size, and then stores the new size as the base for the next call.
 */
package unnamed;

public final class ScaleLayout extends LayoutManager
{
    public final Size preferredSize(Panel container)
    {
        Size size = new Size();
        int i = container.getChildCount();
        for(int j = 0; j < i; j++)
        {
            Component comp = container.getChild(j);
            // The right edge of each child; the largest one becomes the width. For example, x 30
            // with a preferred width 50 reaches 80.
            int newWidth = comp.getX() + comp.getPreferredWidth();
            if(newWidth > size.getWidth())
                size.setWidth(newWidth);
            int newHeight = comp.getY() + comp.getPreferredHeight();
            if(newHeight > size.getHeight())
                size.setHeight(newHeight);
        }

        return size;
    }

    public final void layout(Panel container)
    {
        int i = container.getChildCount();
        int width = container.getWidth();
        int height = container.getHeight();
        for(int j = 0; j < i; j++)
        {
            Component comp = container.getChild(j);
            int baseX = comp.getX();
            // Multiplying before dividing keeps precision: x 30 at base width 240 and new width
            // 320 gives 40. A base of 0 would divide by zero.
            int scaledX = baseX * width / originalWidth;
            int baseY = comp.getY();
            int scaledY = baseY * height / originalHeight;
            comp.setX(scaledX);
            comp.setY(scaledY);
            comp.setWidth(comp.getPreferredWidth());
            comp.setHeight(comp.getPreferredHeight());
        }

        // Storing the size means a repeated layout at the same size leaves positions unchanged,
        // since the ratio is 1.
        originalWidth = width;
        originalHeight = height;
    }

    public final boolean isStretchable()
    {
        return true;
    }

    private int originalHeight;
    private int originalWidth;

    public ScaleLayout(int originalWidth, int originalHeight)
    {
        this.originalWidth = originalWidth;
        this.originalHeight = originalHeight;
    }
}
