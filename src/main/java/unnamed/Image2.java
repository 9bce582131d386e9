package unnamed;

/**
 * An image. This base class wraps a native image of the painter (AppRuntime's Style); the
 * subclasses hold their pixels themselves and pass null.
 */
public class Image2 {
    private Object image;

    protected Image2(Object image) {
        this.image = image;
    }

    private static Style painter() {
        return AppRuntime.getInstance().getPainter();
    }

    /**
     * A mutable white image, to draw on through getGraphics.
     */
    public static Image2 createImage(int width, int height) {
        // Opaque white in ARGB.
        return new Image2(painter().createBlankImage(width, height, 0xffffffff));
    }

    /**
     * Decodes PNG (or another format the platform reads) bytes.
     */
    public static Image2 decode(byte[] data, int offset, int length) {
        return new Image2(painter().decodeImageBytes(data, offset, length));
    }

    /**
     * Loads an image file of the jar; null when it is missing or can't be decoded.
     */
    public static Image2 load(String path) {
        Object img = painter().loadImage(path);
        if (img == null) {
            return null;
        }
        return new Image2(img);
    }

    public DrawContext getGraphics() {
        return new DrawContext(painter().getImageGraphics(image));
    }

    public int getWidth() {
        return painter().getImageWidth(image);
    }

    public int getHeight() {
        return painter().getImageHeight(image);
    }

    void paint(DrawContext g, int x, int y) {
        g.drawNativeImage(image, x, y, 0);
    }

    /**
     * Copies the ARGB values of a block into dst, rows width apart.
     */
    void getRgb(int[] dst, int offset, int x, int y, int width, int height) {
        painter().getImageRgb(image, dst, offset, x, y, width, height);
    }

    /**
     * A copy of the given size; the image itself when the size is the same.
     */
    public Image2 scale(int width, int height) {
        if (width == getWidth() && height == getHeight()) {
            // The same object comes back, so a later resize on the result also changes the
            // original.
            return this;
        }
        return new Image2(painter().scaleImage(image, width, height));
    }

    /**
     * A copy of the given height, the width scaled in proportion.
     */
    public Image2 scaleToHeight(int height) {
        // Multiplies before dividing, in integers. A 40x30 image at height 15 gets width 40 * 15 /
        // 30 = 20. A zero height divides by zero.
        return scale(getWidth() * height / getHeight(), height);
    }

    public void resize(int width, int height) {
        if (width != getWidth() || height != getHeight()) {
            // Unlike scale, this replaces the wrapped image in place, so every holder of this
            // object sees the new size.
            image = painter().scaleImage(image, width, height);
        }
    }

    /**
     * A copy turned by the given degrees about its centre, of the same size.
     */
    public Image2 rotate(int degrees) {
        return new Image2(painter().rotateImage(image, degrees));
    }

    public boolean isAnimated() {
        return false;
    }

    public boolean isLoaded() {
        return true;
    }

    /**
     * Nearest-neighbour scaling in 16.16 fixed point through getRgb, one source row at a time
     * into rowBuffer (srcWidth long); dst receives width * height values.
     */
    final void scalePixels(int srcWidth, int srcHeight, int height, int width, int[] rowBuffer,
            int[] dst) {
        // In 16.16 fixed point, srcHeight 100 into height 40 gives 2.5. Starting half a step in
        // samples each block's middle: rows 1, 3, 6 and on. A zero width or height divides by
        // zero, and sizes above 32767 overflow the shift.
        int yRatio = (srcHeight << 16) / height;
        int xRatio = (srcWidth << 16) / width;
        int yPos = yRatio / 2;
        for (int y = 0; y < height; y++) {
            // Reads one source row per output row, so rowBuffer must hold srcWidth values.
            getRgb(rowBuffer, 0, 0, yPos >> 16, srcWidth, 1);
            int xPos = xRatio / 2;
            for (int x = 0; x < width; x++) {
                dst[x + y * width] = rowBuffer[xPos >> 16];
                xPos += xRatio;
            }
            yPos += yRatio;
        }
    }
}
