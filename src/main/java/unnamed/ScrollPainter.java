/*
 * Painting strategy for widgets. Subclasses supply a paint and a measure method for each widget
 * type, while the shared code draws a vertical scrollbar and picks a background color. Scrollbar
 * geometry comes from the toolkit's Scroll and ScrollThumb styles, whose margin and padding
 * indices run top 0, left 1, bottom 2, right 3 as used here. The painter also carries default
 * colors, alpha, visibility and a dirty flag that markDirty only ever sets.
 */
package unnamed;

/**
 * Strategy class to draw components
 * 
 */
public abstract class ScrollPainter {
	/**
	 * Background/foreground of component's dirty area
	 */
	private Image2[] images;

	/**
	 * @return the alpha
	 */
	public final int getAlpha() {
		return this.alpha;
	}

	/**
	 * @return the backColor
	 */
	public final int getBackColor() {
		return this.backColor;
	}

	/**
	 * get the value of field images
	 * 
	 * @return the images
	 */
	public final Image2[] getImages() {
		return this.images;
	}

	/**
	 * @return the visible
	 */
	public final boolean isVisible() {
		return this.visible;
	}

	/**
	 * Marks the area as dirty; the argument is ignored
	 * 
	 * @param dirty
	 *            ignored
	 */
	public final void markDirty(final boolean dirty) {
		this.dirty = true;
	}

	/**
	 * @return the dirty flag
	 */
	public final boolean isDirty() {
		return dirty;
	}

	public abstract void paintCheckBoxItem(final DrawContext g,
			final CheckBox item);

	public abstract Size measureCheckBoxItem(
			CheckBox item);

	public abstract void paintButtonItem(final DrawContext g,
			final ActionButton item);

	public abstract Size measureButtonItem(final ActionButton item);

	public abstract void paintTextItem(final DrawContext g,
			final TextItem item);

	public abstract Size measureTextItem(final TextItem item);

	public abstract void paintComboBoxItem(final DrawContext g,
			final ComboBoxItem item);

	public abstract Size measureComboBoxItem(final ComboBoxItem item);

	public abstract void paintFieldItem(final DrawContext g,
			final InputBox item);

	public abstract Size measureFieldItem(final InputBox item);

	public abstract void paintTextArea(final DrawContext g,
			final TextArea item);

	public abstract Size measureTextArea(final TextArea item);

	public abstract void paintItemList(final DrawContext g,
			final ItemList item);

	public abstract Size measureItemList(final ItemList item);

	public void onBind(final Component com) {}

	public final void paintScrollbar(final DrawContext g2, final Component com,
			final float offsetFraction, final float lengthFraction) {
		// The bar occupies the rightmost getScrollWidth() pixels of the component, over its full
		// height.
		final int scrollX = com.getX() + com.getWidth() - getScrollWidth();
		final int scrollY = com.getY();
		final int scrollHeight = com.getHeight();
		final ComponentStyle scrollLayout = Toolkit.getInstance().getStyle("Scroll");
		final ComponentStyle scrollThumbLayout = Toolkit.getInstance().getStyle(
				"ScrollThumb");
		g2.setColor(scrollLayout.getLineColor());
		final int scrollWidth = getScrollWidth();

		final int marginLeft = scrollLayout.getMargin(1);
		final int marginTop = scrollLayout.getMargin(0);
		// The track is inset by the Scroll margins, so the width left over is the sum of the left
		// and right paddings. For example, margins 2 and 2 with paddings 3 and 3 give a scroll
		// width of 10, a track x of scrollX + 2 and a width of 6.
		final int x = scrollX + marginLeft;
		final int width = scrollWidth
				- (marginLeft + scrollLayout.getMargin(3));
		final int y = scrollY + marginTop;
		final int height = scrollHeight
				- (marginTop + scrollLayout.getMargin(2));
		if (scrollLayout.getImage() != null) {
			paintTiled(g2, scrollLayout, x, y, width, height);
		} else {
			g2.setColor(scrollLayout.getBorderColor());
			g2.fillRect(x, y, width, height);
			g2.setColor(scrollLayout.getFillColor());
			// Without an image, the border color fills the track first, then a rounded fill inset
			// one pixel at top and bottom is drawn over it.
			g2.fillRoundRect(x, y + 1, width, height - 2, 10, 10);
		}

		final int thumbMarginLeft = scrollThumbLayout.getMargin(1);
		final int thumbMarginTop = scrollThumbLayout.getMargin(0);
		final int thumbX = x + thumbMarginLeft;
		final int thumbWidth = width
				- (thumbMarginLeft + scrollThumbLayout.getMargin(3));
		final int thumbY = y + thumbMarginTop;
		final int thumbHeight = height
				- (thumbMarginTop + scrollThumbLayout.getMargin(2));
		// Both fractions are of the thumb track height. With height 200, offset 0.25 and length
		// 0.1, the thumb sits 50 px down and is 20 px tall; the int casts truncate.
		final int scrollThumbOffset = (int) (thumbHeight * offsetFraction);
		final int scrollThumbHeight = (int) (thumbHeight * lengthFraction);
		if (scrollThumbLayout.getImage() != null) {
			paintTiled(g2, scrollThumbLayout, thumbX, thumbY + scrollThumbOffset, thumbWidth,
					scrollThumbHeight);
		} else {
			g2.setColor(scrollThumbLayout.getLineColor());
			g2.fillRoundRect(thumbX, thumbY + scrollThumbOffset, thumbWidth,
					scrollThumbHeight, 10, 10);
		}
	}

	private static void paintTiled(final DrawContext g2, final ComponentStyle layout,
			final int x, final int y, final int w, final int h) {
		// An empty area has nothing to draw, so no zero-size scale is attempted.
		if (w == 0 || h == 0) {
			return;
		}
		final Image2 image = layout.getImage();
		if (image != null) {
			if (layout.isTiled()) {
				Image2 scaledImage = image;
				if (scaledImage.getWidth() != w || scaledImage.getHeight() != h) {
					scaledImage = scaledImage.scale(w, h);
				}
				g2.drawImage(scaledImage, x, y);
			} else {
				// Copies repeat from the top-left in steps of the image size. With w 30 and an
				// image width of 12, they start at 0, 12 and 24, so the last one reaches 6 px past
				// w unless the clip cuts it.
				final int wImage = image.getWidth();
				final int hImage = image.getHeight();
				for (int i = 0; i < w; i += wImage) {
					for (int j = 0; j < h; j += hImage) {
						g2.drawImage(image, x + i, y + j);
					}
				}
			}
		}
	}

	public final void paintBackground(final DrawContext g2,
			final Component component) {
		final ComponentStyle layout = component.getStyle();
		// This only sets the color; nothing is drawn. Highlighted, focused and pressed together
		// give the selected color, highlighted alone gives the line color, and not highlighted
		// gives the painter's border color. Each of these replaces the back color set first.
		g2.setColor(layout.getBackColor());
		if (component.isHighlighted()) {
			if (component.isFocused() && component.isPressed()) {
				g2.setColor(layout.getSelectedColor());
			} else {
				g2.setColor(layout.getLineColor());
			}
		} else {
			g2.setColor(this.borderColor);
		}
	}

	public static int getScrollWidth() {
		final ComponentStyle scrollLayout = Toolkit.getInstance().getStyle("Scroll");
		// Sum of the left and right margins and paddings of the Scroll style; getScrollHeight does
		// the same vertically.
		return scrollLayout.getMargin(1) + scrollLayout.getMargin(3)
				+ scrollLayout.getPadding(1) + scrollLayout.getPadding(3);
	}

	public static int getScrollHeight() {
		final ComponentStyle scrollLayout = Toolkit.getInstance().getStyle("Scroll");
		return scrollLayout.getMargin(0) + scrollLayout.getMargin(2)
				+ scrollLayout.getPadding(0) + scrollLayout.getPadding(2);
	}

	/**
	 * Alpha value for background filling
	 */
	private int alpha;

	/**
	 * Border color
	 */
	private int borderColor;

	/**
	 * Background color to filling the dirty area
	 */
	private int backColor;

	/**
	 * Flags show whether component area dirty
	 */
	private boolean dirty;

	/**
	 * component visibility
	 */
	private boolean visible;

	public ScrollPainter() {
		// Defaults are alpha 150 and three image slots, all null, with the colors passed as packed
		// ints as they stand.
		this.backColor = 2130706432;
		this.borderColor = 13421772;
		this.visible = true;
		this.alpha = 150;
		this.images = new Image2[3];
	}
}
