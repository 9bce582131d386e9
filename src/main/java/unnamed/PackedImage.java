/*
 * Image stored as one byte per pixel, each indexing a palette of int colors, width times height in
 * row order. It draws by expanding rows into ints three at a time through one static buffer shared
 * by all instances. RGB reads, conversion to an int array and nearest-neighbour scaling all go
 * through the same palette lookup. It cannot be rotated or drawn into.
 */
package unnamed;

public class PackedImage extends Image2 {
    private int width;
    private int height;
    byte[] pixels;
    int[] palette;
    /**
     * Sized to width * 3 and only ever grown, so it fits three rows of the widest image painted so
     * far.
     */
    static int[] scratchBuffer;

    public PackedImage(int w, int h, int[] palette, byte[] pixels) {
        super(null);
        width = w;
        height = h;
        this.palette = palette;
        this.pixels = pixels;
    }

    public final Image2 rotate(int angle) {
        throw new RuntimeException("The rotate method is not supported by Packed images at the moment");
    }

    public final DrawContext getGraphics() {
        throw new RuntimeException("Packed image objects are immutable");
    }

    final void getRgb(int[] dest, int offset, int srcX, int srcY, int w, int h) {
        // dest rows are packed w wide starting at offset, while the source steps by the full image
        // width per row.
        int srcOffset = srcY * width + srcX;
        for (int row = 0; row < h; row++) {
            int destY = row * w;
            for (int x = 0; x < w; x++) {
                // The mask reads the byte as 0..255, so indices above 127 do not turn negative.
                int pixelIndex = pixels[srcOffset + x] & 0xff;
                dest[offset + destY + x] = palette[pixelIndex];
            }
            srcOffset += width;
        }
    }

    void paint(DrawContext content, int x, int y) {
        int clipTop;
        int clipBottom;
        if (scratchBuffer == null || scratchBuffer.length < width * 3) {
            scratchBuffer = new int[width * 3];
        }

        clipTop = content.getClipAreaY();
        // y0..y1 clip rows to the band from clipTop to clipBottom. For example, a band of 20..120
        // with the image at y=10 and height 200 gives rows 10..110.
        clipBottom = clipTop + content.getClipAreaHeight();

        int y0 = 0;
        int y1 = height;
        if (clipTop > y) {
            y0 = clipTop - y;
        }

        if (clipBottom < y + height) {
            y1 = clipBottom - y;
        }

        // Bands of three rows start at y0, and h shrinks near the image bottom: an image of height
        // 10 ends with a band of one row.
        for (int i = y0; i < y1; i += 3) {
            int yOffset = i * width;
            int h = Math.min(3, height - i);
            int nPixels = width * h;
            for (int j = 0; j < nPixels; j++) {
                int pixelVal = pixels[j + yOffset] & 0xff;
                scratchBuffer[j] = palette[pixelVal];
            }
            content.drawRgb(scratchBuffer, 0, x, y + i, width, h, true);
        }
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public void resize(int newWidth, int newHeight) {
        // Keeps the palette and takes only the scaled pixels. At the same size scale returns this,
        // so nothing changes.
        pixels = ((PackedImage) scale(newWidth, newHeight)).pixels;
        width = newWidth;
        height = newHeight;
    }

    public Image2 scale(int targetWidth, int targetHeight) {
        if (width == targetWidth && height == targetHeight) {
            return this;
        } else {
            return new PackedImage(targetWidth, targetHeight, palette, scalePixels(pixels, targetWidth, targetHeight));
        }
    }

    final byte[] scalePixels(byte[] input, int targetWidth, int targetHeight) {
        if (width == targetWidth && height == targetHeight) {
            return input;
        }

        byte[] scaled = new byte[targetWidth * targetHeight];
        // Steps are 16.16 fixed point and sampling starts half a step in. For example, width 4
        // scaled to 2 gives a step of 2.0 and samples source columns 1 and 3.
        int stepH = (height << 16) / targetHeight;
        int stepW = (width << 16) / targetWidth;
        int posX = stepW / 2;
        int posY = stepH / 2;

        for (int x = 0; x < targetWidth; x++) {
            int xPos = posX >> 16;
            for (int y = 0; y < targetHeight; y++) {
                int yPos = posY >> 16;
                int destIndex = x + y * targetWidth;
                int srcIndex = xPos + yPos * width;
                // Only in-range indices are written, so an out-of-range sample leaves that byte 0.
                if (destIndex >= 0 && destIndex < scaled.length && srcIndex >= 0 && srcIndex < input.length) {
                    scaled[destIndex] = input[srcIndex];
                }
                posY += stepH;
            }
            posY = stepH / 2;
            posX += stepW;
        }
        return scaled;
    }

    final int[] toIntArray() {
        int[] result = new int[width * height];

        for (int i = 0; i < result.length; i++) {
            int pixelColor = pixels[i] & 0xff;
            result[i] = palette[pixelColor];
        }

        return result;
    }
}
