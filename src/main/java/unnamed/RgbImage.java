package unnamed;

/**
 * Image backed by an array of ARGB color values.
 *
 */
public final class RgbImage extends Image2 {
	
	/**
	 * Image width in pixels
	 */
	private int width;
	
	/**
	 * Image height in pixels
	 */
	private int height;
	
	/**
	 * Image contents as ARGB color values
	 */
	private int[] pixels;
	
	/**
	 * Constructor for creating RgbImage with
	 * 
	 * @param pixels 
	 * @param width
	 * @param height
	 */
	public RgbImage(int[] pixels, int width, int height) {
		// There is no native image; pixels hold all contents.
		super(null);
		this.width = width;
		this.height = height;
		// The array is kept, not copied, so later changes by the caller show in the image.
		this.pixels = pixels;
	}

	/**
	 * @see unnamed.Image2#scale(int, int)
	 */
	public final Image2 scale(int wnew, int hnew) {
		int wold = width;
		int hold = height;
		if (wold == wnew && hold == hnew) {
			// Same size returns this object itself, not a copy.
			return this;
		}
		int[] sourceRow = new int[wold];
		int[] scaledPixels = new int[wnew * hnew];
		// The new height is passed before the new width.
		scalePixels(wold, hold, hnew, wnew, sourceRow, scaledPixels);
		return new RgbImage(scaledPixels, wnew, hnew);
	}

	/**
	 * @see unnamed.Image2#resize(int, int)
	 */
	public final void resize(int wnew, int hnew) {
		int wold = width;
		int hold = height;
		if (wold == wnew && hold == hnew) {
			return;
		}
		int[] sourceRow = new int[wold];
		int[] scaledPixels = new int[wnew * hnew];
		scalePixels(wold, hold, hnew, wnew, sourceRow, scaledPixels);
		width = wnew;
		height = hnew;
		// The array is replaced; arrays returned by getPixels earlier keep the old contents.
		pixels = scaledPixels;
	}

	/**
	 * @see unnamed.Image2#rotate(int)
	 */
	public final Image2 rotate(int degrees) {
		throw new RuntimeException("The rotate method is not supported by RGB images at the moment");
	}

	/**
	 * @see unnamed.Image2#getGraphics()
	 */
	public final DrawContext getGraphics() {
		throw new RuntimeException("RGBImage objects can't be modified via graphics");
	}
	
	/**
	 * @see unnamed.Image2#getPixels()
	 */
	public final int[] getPixels() {
		// Returns the internal array, so writes to it change the image.
		return pixels;
	}
	
	/**
	 * Copies a row-major block into dst with row stride width. Nothing is bounds-checked: the
	 * block must lie inside the image and dst must hold width * height values from dstOffset.
	 */
	final void getRgb(int[] dst, int dstOffset, int x, int y, int width,
			 int height) {
		// Example: image width 10, x 2, y 3 gives start index 32.
		int idx = x + y * this.width;
		for (int i = 0; i < height; i++) {
			int offset = dstOffset + i * width;
			for (int j = 0; j < width; j++) {
				dst[offset + j] = pixels[idx + j];
			}
			idx += this.width;
		}
	}

	final void paint(DrawContext g, int x, int y) {
		g.drawRgb(pixels, 0, x, y, width, height, true);
	}

	public final boolean isAnimated() {
		return false;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

}
