/*
 * Image2 that keeps only the encoded bytes and decodes them on demand. The decoded image is held
 * through a WeakReference, so the collector may drop it when memory is short. Each drawing,
 * scaling and pixel method calls resolve, which returns the live decoded copy or decodes the bytes
 * again. Width and height are cached after the first read, so later size queries do not decode.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class LazyImage extends Image2
{
    public final Image2 rotate(int degrees)
    {
        Image2 img = resolve();
        return img.rotate(degrees);
    }

    /**
     * Returns null, matching isMutable's false: callers get no drawing context for this image.
     */
    public final DrawContext getGraphics()
    {
        return null;
    }

    public final int getWidth()
    {
        // -1 from the constructor means "not read yet". Any decoded width of 0 or more is kept for
        // every later call.
        if(cachedWidth >= 0)
            return cachedWidth;
        Image2 img = resolve();
        int w = img.getWidth();
        cachedWidth = w;
        return cachedWidth;
    }

    public final int getHeight()
    {
        if(cachedHeight >= 0)
            return cachedHeight;
        Image2 img = resolve();
        int h = img.getHeight();
        cachedHeight = h;
        return cachedHeight;
    }

    final void paint(DrawContext ctx, int x, int y)
    {
        Image2 img = resolve();
        img.paint(ctx, x, y);
    }

    final void getRgb(int dst[], int offset, int x, int y, int width, int height)
    {
        Image2 img = resolve();
        img.getRgb(dst, offset, x, y, width, height);
    }

    public final Image2 scaleToHeight(int height)
    {
        Image2 img = resolve();
        return img.scaleToHeight(height);
    }

    public final Image2 scale(int width, int height)
    {
        Image2 img = resolve();
        return img.scale(width, height);
    }

    private LazyImage(byte data[])
    {
        // No image is passed up to Image2; the real pixels come only from resolve.
        super(null);
        cachedWidth = -1;
        cachedHeight = -1;
        flagD = false;
        wasLoaded = false;
        this.data = data;
    }

    // Decodes the image again once the weakly held copy has been collected.
    private Image2 resolve()
    {
        Image2 decodedImage;
        // A decode runs on the first call and again each time the collector has cleared the
        // reference. data must be non-null, because its length is read.
        if(imageRef != null && (decodedImage = (Image2)imageRef.get()) != null)
            return decodedImage;
        decodedImage = Image2.decode(data, 0, data.length);
        imageRef = new WeakReference(decodedImage);
        return decodedImage;
    }

    /**
     * Acts only on the decoded copy currently held by imageRef. A later decode starts again from
     * data.
     */
    public final void resize(int width, int height)
    {
        Image2 img = resolve();
        img.resize(width, height);
    }

    public final boolean isMutable()
    {
        return false;
    }

    /**
     * Forces a decode and records the decoded image's loaded state in wasLoaded.
     */
    public final boolean isLoaded()
    {
        Image2 img = resolve();
        wasLoaded = img.isLoaded();
        return wasLoaded;
    }

    public static LazyImage create(byte data[])
    {
        return new LazyImage(data);
    }

    private int cachedWidth;
    private int cachedHeight;
    private byte data[];
    private WeakReference imageRef;
    private boolean flagD;
    private boolean wasLoaded;
}
