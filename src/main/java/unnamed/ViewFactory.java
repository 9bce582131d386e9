/*
 * Supplies a new GameCanvasGraphics as the style on each createStyle call.
 */
package unnamed;

public final class ViewFactory extends StyleFactory {
	public final Style createStyle() {
		return new GameCanvasGraphics();
	}
}
