package unnamed;

/**
 * A font drawn by the painter with a native font of the platform.
 */
final class NativeFont extends Font2 {

	/**
	 * Native font object from the font engine; null for the shared DEFAULT instance, which is passed
	 * to the engine as is.
	 */
	private Object handle;

	private int face;

	private int style;

	private int size;

	/**
	 * Shared instance with no native font behind it.
	 */
	static Font2 DEFAULT = new NativeFont(null);

	/**
	 * The native font is created once here. Face, style and size are kept only for the getters.
	 */
	public NativeFont(int face, int style, int size) {
		this.face = face;
		this.style = style;
		this.size = size;
		handle = 
			AppRuntime.getInstance().getFontEngine()
					.createFont(face, style, size);
	}

	/**
	 * The argument only tells this constructor apart from the public one.
	 */
	private NativeFont(final Object dummy) {
		// The DEFAULT instance leaves face, style and size at 0, so its getters return 0.
		this.handle = null;
	}

	/**
	 * Returns the width of the specific character.
	 */
	public final int charWidth(final char ch) {
		return AppRuntime.getInstance().getFontEngine().charWidth(handle, ch);
	}

	/**
	 * Measure the width of given character array.
	 */
	public final int measureChars(final char[] chars, final int offset,
			final int length) {
		// This measures length chars starting at offset, and all measuring is done by the font
		// engine with this handle.
		return AppRuntime.getInstance().getFontEngine()
				.measureChars(handle, chars, offset, length);
	}

	/**
	 * Measure the width of <code>length</code> characters of the given string,
	 * starting at <code>offset</code>.
	 */
	public final int measureRange(final String str, final int offset,
			final int length) {
		// offset + length must not pass the end of str, or substring throws
		// StringIndexOutOfBoundsException. For example, "hello" with offset 1 and length 3
		// measures "ell".
		final String buffer =
				str.substring(offset, offset + length);
		return AppRuntime.getInstance().getFontEngine()
				.measureString(handle, buffer);
	}

	/**
	 * Returns the width of the given string in this font.
	 */
	public final int measureString(final String str) {
		return AppRuntime.getInstance().getFontEngine().measureString(
				handle, str);
	}

	/**
	 * Returns the height of this font.
	 */
	public final int getHeight() {
		// Height, ascent, leading and descent all come from the engine for this handle, and
		// nothing is cached.
		return AppRuntime.getInstance().getFontEngine().getHeight(handle);
	}

	/**
	 * Draw an character in specific location with this font.
	 */
	final void drawChar(final DrawContext context, final char chr, final int x,
			final int y) {
	}

	/**
	 * Draw an array of character in specific location with this font.
	 */
	final void drawChars(final DrawContext context, final char[] chars,
			final int offset, final int length, final int x, final int y) {
	}

	/**
	 * Returns the height of the ascent of this font. 
	 */
	public final int getAscent() {
		return AppRuntime.getInstance().getFontEngine().getAscent(handle);
	}

	/**
	 * Returns the height of the leading margin of this font. 
	 */
	public final int getLeading() {
		return AppRuntime.getInstance().getFontEngine().getLeading(handle);
	}

	/**
	 * Returns the height of the descent of this font. 
	 */
	public final int getDescent() {
		return AppRuntime.getInstance().getFontEngine().getDescent(handle);
	}


	public final int getFace() {
		return face;
	}

	public final int getStyle() {
		return style;
	}

	public final int getSize() {
		return size;
	}

	/**
	 * Exposes the native object so drawing code can hand it to the engine.
	 */
	final Object getHandle() {
		return handle;
	}
}
