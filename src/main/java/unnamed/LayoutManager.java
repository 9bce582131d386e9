package unnamed;

/**
 * LayoutManagers arrange components on screen when layout() method
 * is called. Different schemes for arranging components are
 * defined by different layouts.
 */
public abstract class LayoutManager {
    
    /**
     * Arranges the children of the given container.
     *
     * @see #preferredSize(Panel).
     */
    public abstract void layout(Panel parent);
  
    /**
     * Computes the preferred size of the given container from
     * its children.
     *
     * @see #layout(Panel).
     */
    public abstract Size preferredSize(Panel parent);

    /**
     * Called to add a child with arguments. Not supported by default.
     */
    public void addWithArgs(Object params, Component child, Panel container) {
        // Layouts that take constraints must override this; the message names the concrete class.
        throw new IllegalStateException("Layout doesn't support adding with "
                + "arguments: " + this.getClass().getName());
    }
    
    /**
     * Called when a child is added. Does nothing by default.
     */
    public void onChildAdded(Component item) {
    }

    /**
     * @return Constraints of the child; null by default.
     */
    public Object getChildConstraints(Component item) {
        // null means the child has no constraints.
        return null;
    }
    
    /**
     * @return False by default.
     */
    public boolean isStretchable() {
        // No layout is stretchable unless a subclass overrides this.
        return false;
    }
}
