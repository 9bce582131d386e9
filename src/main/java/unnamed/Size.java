/*
 * Mutable width and height pair used as a preferred size; the no-argument constructor leaves both
 * at zero.
 */
package unnamed;

public final class Size {

	private int width, height;

	public Size() {

	}

	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String toString() {
		return "width = " + width + " height = " + height;
	}
}
