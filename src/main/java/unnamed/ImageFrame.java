/*
 * Focusable video thumbnail tile. It scales the clip's thumbnail, or a default image, to the
 * preferred size minus margins and draws it centred inside layered rectangle frames. The frame
 * colours show the pressed and focus or highlight states, and a play icon is overlaid while the
 * tile is focused or highlighted.
 */
package unnamed;

public final class ImageFrame extends Component
{
    private Image2 image;

    private boolean highlighted;

    private int width;
    private int height;

    private boolean pressed;

    public ImageFrame(VideoInfo video, Size size, int j)
    {
        setPreferredSize(size);
        // The image area is the preferred size minus 16 horizontally and 8 vertically. Both fields
        // must be set before setImage below, because it scales to them.
        width = size.getWidth() - 16;
        height = size.getHeight() - 8;
        setImage(video.getThumbnail());
        highlighted = false;
        pressed = false;
        setFocusable(true);
    }

    public final void paint(DrawContext g)
    {
        // x centres the image in the image area and adds a fixed 10-pixel inset from getX(). For
        // example, an area 104 wide and an image 100 wide give 2 + 10 = 12. y centres vertically
        // with a 4-pixel inset from getY().
        int i =
            (width - image.getWidth()) / 2 + 4 + 4 + 2 + getX();
        int j = (height - image.getHeight()) / 2 + 4 + getY();
        int k = image.getWidth();
        int l = image.getHeight();
        g.setColor(0);
        g.drawRect(i - 1, j - 1, k + 1, l + 1);

        // Every state keeps the 1-pixel black border. Pressed tiles add two rings around it and
        // unpressed tiles add three, the outermost 4 pixels out. Focus or highlight switches the
        // rings from the grey pair to the light and dark blue pair.
        if(pressed)
        {
            if(isFocused() || highlighted)
            {
                g.setColor(0xb9e2f5);
                g.drawRect(i - 2, j - 2, k + 3, l + 3);
                g.setColor(0x1576a9);
                g.drawRect(i - 3, j - 3, k + 5, l + 5);
            } else
            {
                g.setColor(0x5e849b);
                g.drawRect(i - 2, j - 2, k + 3, l + 3);
                g.setColor(0x2c2c2e);
                g.drawRect(i - 3, j - 3, k + 5, l + 5);
            }
        } else
        if(isFocused() || highlighted)
        {
            g.setColor(0xb9e2f5);
            g.drawRect(i - 2, j - 2, k + 3, l + 3);
            g.drawRect(i - 3, j - 3, k + 5, l + 5);
            g.setColor(0x1576a9);
            g.drawRect(i - 4, j - 4, k + 7, l + 7);
        } else
        {
            g.setColor(0x5e849b);
            g.drawRect(i - 2, j - 2, k + 3, l + 3);
            g.drawRect(i - 3, j - 3, k + 5, l + 5);
            g.setColor(0x2c2c2e);
            g.drawRect(i - 4, j - 4, k + 7, l + 7);
        }

        g.drawImage(image, i, j);
        // The play icon is centred on the image, not on the component.
        if(isFocused() || highlighted)
        {
            Image2 triangle = Resources.images.getImage("videoplay");
            g.drawImage(triangle, i + (image.getWidth() - triangle.getWidth()) / 2, j + (image.getHeight() - triangle.getHeight()) / 2);
        }
    }

    public final void press()
    {
        pressed = true;
    }

    public final void setHighlighted(boolean b)
    {
        highlighted = b;
    }

    /**
     * A null thumbnail falls back to the default clip image. Any image whose size differs from the
     * image area is replaced by the result of scaling it to that area.
     */
    public final void setImage(Image2 newImage)
    {
        image = newImage;
        if(image == null)
            image = Resources.images.getImage("defaultClipImage");
        if(image.getWidth() != width || image.getHeight() != height)
            image = image.scale(width, height);
    }

}
