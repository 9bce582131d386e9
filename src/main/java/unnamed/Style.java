/*
 * An abstract graphics backend: subclasses supply the drawing, image and font primitives for one
 * platform. This class adds a double-buffered paint queue and composite helpers built on those
 * primitives: rotation, gradients and triangle fill. enqueuePaint and flushQueue both synchronize
 * on the static object given to setLock, so setLock must be called first. flushQueue paints with
 * the context given to setPainter and reports the dirty area through the abstract flush.
 */
package unnamed;

import java.io.InputStream;

public abstract class Style {

	/**
	 * Two 50-slot arrays. enqueuePaint fills queue, and flushQueue swaps it with spareQueue and
	 * paints from spareQueue.
	 */
	private Drawable[] queue = new Drawable[50];
	private Drawable[] spareQueue = new Drawable[50];
	private int queueSize = 0;
	private MenuController host;
	private static Object lock;
	private DrawContext painter;
	/**
	 * One-element arrays reused as the x and y arguments of the AppRuntime origin calls.
	 */
	private int[] originX = new int[1];
	private int[] originY = new int[1];

	public abstract void bindTarget(Object target);

	public void onSizeChanged(int w) {
	}

	public abstract int getWidth();

	public abstract int getHeight();

	public abstract void editString(Component item, int maxSize, int constraint, String text);

	public final boolean hasPendingPaint() {
		if (this.queueSize != 0)
			return true;
		else
			return false;
	}

	public int getMaxSize() {
		return 65536;
	}

	public final void flushQueue() {
		int size = 0;
		// Swapping under the lock lets other threads keep enqueuing while this thread paints
		// without holding the lock.
		synchronized (Style.lock) {
			size = this.queueSize;
			Drawable[] old = queue;
			queue = spareQueue;
			spareQueue = old;
			this.queueSize = 0;
		}
		if (size > 0) {
			DrawContext c = painter;
			int minX = getWidth();
			int minY = getHeight();
			int maxX = 0;
			int maxY = 0;
			for (int p = 0; p < size; ++p) {
				Drawable drawable = spareQueue[p];
				spareQueue[p] = null;

				// Each drawable starts from zero translation and a full-surface clip, so state
				// left by the previous one does not carry over.
				c.translate(-c.getOffsetX(), -c.getOffsetY());
				c.setClip(0, 0, getWidth(), getHeight());

				if (drawable instanceof Component) {
					Component item = (Component) drawable;
					Clip clip = item.getClip();
					// A component's own clip is used once and then cleared.
					if (clip != null) {
						c.setClip(clip.getX(), clip.getY(), clip.getSize()
								.getWidth(), clip.getSize().getHeight());
						item.setClip(null);
					}
					item.paint(c);

					// The dirty box is the union of the painted components, measured from x plus
					// the left margin. For example, items at 10 (outer width 20) and 50 (outer
					// width 10) give minX 10 and maxX 60, so flush gets x 10 and width 50.
					int ix = item.getX() + item.getMarginLeft();
					minX = Math.min(ix, minX);
					maxX = Math.max(ix + item.getOuterWidth(), maxX);

					int iy = item.getY() + item.getMarginTop();
					minY = Math.min(iy, minY);
					maxY = Math.max(iy + item.getOuterHeight(), maxY);
				} else {
					// A drawable that is not a Component marks the whole surface dirty.
					minX = 0;
					minY = 0;
					maxX = getWidth();
					maxY = getHeight();
					drawable.render(c);
				}

			}
			flush(minX, minY, maxX - minX, maxY - minY);
		}
	}

	public abstract void flush(int x, int y, int w, int h);

	public abstract void flushAll();

	public final void setPainter(DrawContext context) {
		painter = context;
	}

	public static void setLock(Object lock) {
		Style.lock = lock;
	}

	public static Object getLock() {
		return Style.lock;
	}

	public final void enqueuePaint(Drawable d) {
		synchronized (Style.lock) {
			// A drawable already in the queue, compared by identity, is not added twice.
			for (int i = 0; i < queueSize; ++i) {
				Drawable old = queue[i];
				if (old == d)
					return;
			}
			// When all 50 slots are full, the request is dropped with a warning.
			if (queueSize >= queue.length) {
				System.out
						.println("Warning paint queue size exceeded, please watch the amount of repaint calls");
				return;
			}
			queue[queueSize] = d;
			queueSize++;
			// Wakes one thread waiting on the shared lock.
			Style.lock.notify();
		}
	}

	public abstract void getImageRgb(Object obj, int[] pixels, int offset, int x,
			int y, int w, int h);

	public Object createImageFromPixels(int pixels[], int w, int h) {
		return new RgbImage(pixels, w, h);
	}

	public abstract Object loadImage(String resource);

	public abstract Object readStream(InputStream stream);

	public abstract Object createBlankImage(int width, int height, int color);

	public abstract Object decodeImageBytes(byte[] buff, int mode, int bLimit);

	public abstract int getImageWidth(Object image);

	public abstract int getImageHeight(Object image);

	public abstract Object scaleImage(Object image, int w, int h);

	/**
	 * Rounds to the nearest integer, with ties going down: 2.6 gives 3, 2.5 gives 2 and -2.5 gives
	 * -3.
	 */
	private static int roundToNearest(double num) {
		double roundedValue = Math.floor(num);
		if (Math.ceil(num) - num < num - roundedValue) {
			roundedValue = Math.ceil(num);
		}
		return (int) roundedValue;
	}

	/**
	 * Rotates by inverse mapping: each destination pixel (x, y) is rotated by -angle about the
	 * centre to find the source pixel it copies. Sources outside the image leave 0 in that slot.
	 * For example, a 4x4 image at 90 degrees has centre (2, 2), cos 0 and sin -1, so destination
	 * (3, 2) reads source (2, 1). The size is kept, so corners rotated outside are lost.
	 */
	public final Object rotateImage(Object image, int angle) {
		int width = getImageWidth(image);
		int height = getImageHeight(image);

		int[] prePixel = new int[1 * width * height];
		int[] postPixel = new int[prePixel.length];

		getImageRgb(image, prePixel, 0, 0, 0, width, height);

		int centreX = width / 2;
		int centreY = height / 2;

		double rad = Math.toRadians(-angle);
		double cos = Math.cos(rad);
		double sin = Math.sin(rad);

		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int nx = roundToNearest((cos * (x - centreX) - sin
						* (y - centreY)) + centreX);
				int ny = roundToNearest((sin * (x - centreX) + cos
						* (y - centreY)) + centreY);
				int p = nx + (ny * width);
				if (nx >= 0 && ny >= 0 && nx < width && ny < height) {
					if (p >= 0 && p < postPixel.length) {
						postPixel[x + (y * width)] = prePixel[p];
					}
				}
			}
		}

		return createImageFromPixels(postPixel, width, height);

	}

	public abstract int[] getPixelRow(int width);

	public abstract int getDisplayWidth();

	public abstract int getDisplayHeight();

	public abstract int getColorDepth();

	public abstract int getStride(int width);

	public abstract boolean isTouchEnabled();

	public final void setHost(MenuController host) {
		this.host = host;
	}

	public void onHide() {
	}

	public final MenuController getHost() {
		return host;
	}

	public abstract int getColor(Object graphics);

	public abstract void setColor(Object graphics, int color);

	public abstract void setAlpha(int alpha);

	public abstract int getAlpha();

	public abstract void setFont(Object graphics, Object font);

	public abstract int getClipX(Object graphics);

	public abstract int getClipY(Object graphics);

	public abstract int getClipWidth(Object graphics);

	public abstract int getClipHeight(Object graphics);

	public abstract Object getImageGraphics(Object resource);

	public abstract int measureChars(Object font, char[] chars, int offset, int length);

	public abstract int measureString(Object font, String string);

	public abstract int charWidth(Object font, char chars);

	public abstract int getHeight(Object font);

	public abstract Object getScreenGraphics();

	public abstract void fillRect(Object obj, int x, int y, int w, int h);

	public abstract void drawRect(Object obj, int x, int y, int w, int h);

	public abstract void drawLine(Object obj, int x1, int y1, int x2, int y2);

	public abstract void clipRect(Object obj, int x, int y, int w, int h);

	public abstract void setClip(Object obj, int x, int y, int w, int h);

	public abstract void drawArc(Object obj, int x, int y, int w, int h,
			int offset, int size);

	public abstract void fillRoundRect(Object obj, int x, int y, int w, int h,
			int arcWidth, int arcHeight);

	public abstract void fillArc(Object obj, int x, int y, int w, int h,
			int offset, int size);

	public abstract void drawRoundRect(Object obj, int x, int y, int w, int h,
			int arcWidth, int arcHeight);

	public abstract void drawString(Object obj, String text, int x, int y);

	public abstract void drawImage(Object obj, Object resource, int x, int y);

	public void drawImageTransparent(Object obj, Object res, int x, int y, int color) {
	}

	public boolean isFocusable() {
		return false;
	}

	// Scanline fill of the triangle.
	public void fillTriangle(Object obj, int x1, int y1, int x2, int y2,
			int x3, int y3) {

		int[] xpoints = new int[] { x1, x2, x3 };
		int[] ypoints = new int[] { y1, y2, y3 };
		int size = 3;
		// Each vertex on a scanline can add two crossings.
		int[] crossings = new int[size * 2];
		int crossingCount = 0;

		int bottomY = ypoints[0];
		int topY = ypoints[0];

		for (int i = 0; i < size; i++) {
			bottomY = Math.max(bottomY, ypoints[i]);
			topY = Math.min(topY, ypoints[i]);
		}

		// For each row from top to bottom, each edge that spans the row strictly between its end
		// rows gives one x, and vertices on the row are added by addCrossing. The sorted x values
		// are then filled in pairs.
		for (int Y = topY; Y <= bottomY; ++Y) {
			crossingCount = 0;
			for (int t = 1; t < size; t++) {
				if (addEdgeCrossing(obj, Y, xpoints[t - 1], xpoints[t], ypoints[t - 1],
						ypoints[t], crossings, crossingCount))
					crossingCount++;
			}
			if (addEdgeCrossing(obj, Y, xpoints[size - 1], xpoints[0],
					ypoints[size - 1], ypoints[0], crossings, crossingCount))
				crossingCount++;

			// A vertex on the row counts twice when both neighbours lie on the same side of it,
			// which keeps the pairs matched. For example, at row 5, neighbours at rows 0 and 10
			// add one x, while neighbours both at row 0 add two.
			for (int i = 0; i < size; ++i) {
				if (Y == ypoints[i]) {
					if (i == 0)
						crossingCount += addCrossing(xpoints[0], ypoints[0],
								ypoints[size - 1], ypoints[1], crossings, crossingCount);
					if (i == size - 1)
						crossingCount += addCrossing(xpoints[i], ypoints[i],
								ypoints[i - 1], ypoints[0], crossings, crossingCount);
					if (i > 0 && i < size - 1)
						crossingCount += addCrossing(xpoints[i], ypoints[i],
								ypoints[i - 1], ypoints[i + 1], crossings, crossingCount);
				}
			}

			// In-place sort of the first crossingCount values into ascending order.
			for (int i = 0; i < crossingCount; i++) {
				for (int k = i; k < crossingCount; k++) {
					if (crossings[k] < crossings[i]) {
						int t = crossings[i];
						crossings[i] = crossings[k];
						crossings[k] = t;
					}
				}
			}

			// Pairs (0,1), (2,3) and so on are drawn as spans; an unpaired last x is not drawn.
			for (int i = 1; i < crossingCount; i += 2)
				drawLine(obj, crossings[i - 1], Y, crossings[i], Y);
		}
	}

	public abstract void drawRgb(Object obj, int[] data, int offset, int x, int y,
			int w, int h, boolean processAlpha);

	public int getAscent(Object font) {
		return 0;
	}

	public int getLeading(Object font) {
		return 0;
	}

	public int getDescent(Object font) {
		return 0;
	}

	public abstract Object createFont(int face, int style, int size);

	/**
	 * The same two arrays are handed to AppRuntime by each of these three calls.
	 */
	protected final void setOrigin(int x, int y) {
		originX[0] = x;
		originY[0] = y;
		AppRuntime.getInstance().setOrigin(originX, originY);
	}

	protected final void translateOrigin(int x, int y) {
		originX[0] = x;
		originY[0] = y;
		AppRuntime.getInstance().translateOrigin(originX, originY);
	}

	protected final void clipOrigin(int x, int y) {
		originX[0] = x;
		originY[0] = y;
		AppRuntime.getInstance().clipOrigin(originX, originY);
	}

	/**
	 * Fills concentric ellipses, each inset 1 pixel per side, until the width or height runs out.
	 * The colour moves from b on the outer ring toward a at the centre. For example, with red 0 in
	 * a, red 200 in b and a starting h of 10, the rings get 200, 160, 120 and so on. The previous
	 * colour is restored afterwards.
	 */
	public final void drawGradientArc(Object obj, int a, int b, int x, int y,
			int w, int h) {
		int ar = (a >> 16) & 0xff;
		int ag = (a >> 8) & 0xff;
		int ab = (a) & 0xff;

		int br = (b >> 16) & 0xff;
		int bg = (b >> 8) & 0xff;
		int bb = (b) & 0xff;

		int color = getColor(obj);

		int num = h;

		while (w > 0 && h > 0) {
			setBlendedColor(obj, ar, ag, ab, br, bg, bb, num, h);
			fillArc(obj, x, y, w, h, 0, 360);
			x++;
			y++;
			w -= 2;
			h -= 2;
		}

		setColor(obj, color);

	}
	
	private void setBlendedColor (Object obj, int ar, int ag, int ab, int br, int bg, int bb, int num, int h) {
		int r = interpolateChannel(ar, br, num, h);
		int g = interpolateChannel(ag, bg, num, h);
		int b = interpolateChannel(ab, bb, num, h);
		// Each channel is masked to 8 bits before packing into 0xRRGGBB.
		int rgb = (r << 16 & 0xff0000) | (g << 8 & 0xff00) | (b &  0xff);
		setColor(obj, rgb);
	}
	
	/**
	 * Moves from c1 toward c2 by the fraction h/num of their difference, truncated; equal channels
	 * return at once.
	 */
	private static int interpolateChannel(int c1, int c2, int num, int h) {
		if (c1 == c2)
			return c1;
		int step = (int) (Math.abs(c1 - c2) * ((float) (h) / num));
		int value = (c1 > c2) ? c1 - step : c1 + step;
		return value;
	}

	/**
	 * Draws one line per column when v is true, otherwise one per row, blending by i/w or i/h from
	 * a. For example, w 4 with red 0 to 100 gives 0, 25, 50 and 75, so b itself is never reached.
	 * Each line runs from y to y+h, or from x to x+w, and the previous colour is restored.
	 */
	public final void fillGradientRect(Object obj, int a, int b, int x, int y,
			int w, int h, boolean v) {

		int ar = (a >> 16) & 0xff;
		int ag = (a >> 8) & 0xff;
		int ab = (a) & 0xff;

		int br = (b >> 16) & 0xff;
		int bg = (b >> 8) & 0xff;
		int bb = (b) & 0xff;

		int color = getColor(obj);

		if (v) {
			for (int i = 0; i < w; ++i) {
				setBlendedColor(obj, ar, ag, ab, br, bg, bb, w, i);
				drawLine(obj, x + i, y, x + i, y + h);
			}
		} else {
			for (int i = 0; i < h; ++i) {
				setBlendedColor(obj, ar, ag, ab, br, bg, bb, h, i);
				drawLine(obj, x, y + i, x + w, y + i);
			}
		}
		setColor(obj, color);
	}

	// Helper functions for triangle drawing.
	private boolean addEdgeCrossing(Object obj, int y, int x0, int x1, int y0, int y1,
			int[] xpoints, int point) {
		// Only rows strictly between the edge's end rows produce a crossing here; the end rows are
		// vertices, handled by addCrossing. The x is linearly interpolated, so edge (0,0)-(10,10)
		// at row 4 gives 4.
		if ((y > y0 && y < y1) || (y > y1 && y < y0)) {
			if (y0 == y1) {
				drawLine(obj, x0, y, x1, y);
				return false;
			}
			int xstep = (int) ((float) (y - y0) * (x1 - x0) / (y1 - y0));
			xpoints[point] = x0 + xstep;
			return true;
		}
		return false;
	}

	/**
	 * b is the vertex row, and a and c are its neighbours' rows. If there is no room for a second
	 * x, only one is written and 1 is returned.
	 */
	private static int addCrossing(int x, int b, int a, int c, int[] xpoints,
			final int crossing) {
		xpoints[crossing] = x;
		if (crossing + 1 < xpoints.length) {
			if ((b <= a && b <= c) || (b >= a && b >= c)) {
				xpoints[crossing + 1] = x;
				return 2;
			}
		}
		return 1;
	}

}
