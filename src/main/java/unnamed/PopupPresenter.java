/*
 * Shows a popup by installing itself as the form's overlay painter. Hiding clears the overlay only
 * while this presenter still holds it, so a newer popup stays.
 */
package unnamed;

/**
 * Paints a popup over its screen while shown.
 */
final class PopupPresenter implements AreaPainter {
    private final MenuController form;
    private final Component popup;

    PopupPresenter(MenuController form, Component popup) {
        this.form = form;
        this.popup = popup;
    }

    public final void setShown(boolean shown) {
        if (shown) {
            this.form.overlay = this;
        } else if (this.form.overlay == this) {
            this.form.overlay = null;
        }
        // Repaints in both cases so that the popup appears or disappears.
        this.form.repaint();
    }

    public final void paint(DrawContext g, ClipRect rect) {
        // The clip rectangle is ignored; the whole popup is painted.
        this.popup.paintComponent(g);
    }
}
