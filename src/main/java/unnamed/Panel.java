/*
 * Keeps an ordered list of child components and leaves their placement and preferred size to a
 * LayoutManager. Adding a child registers it with the layout and makes this panel its parent.
 * Every change to the children or the layout marks the panel dirty. relayout runs the layout and
 * then recurses into nested panels. paint shifts the drawing origin by the panel's position minus
 * its scroll offset, paints the children in insertion order, then shifts back.
 */
package unnamed;

import java.util.Vector;

/**
 * A component holding other components, placed by its layout.
 */
public class Panel extends Component {
    private Vector children = new Vector();
    private LayoutManager layout;
    private boolean scrollable = true;

    public Panel() {
        this(new FlowLayout());
    }

    public Panel(LayoutManager layout) {
        this.layout = layout;
        this.setFocusable(false);
    }

    protected String getTypeName() {
        return "Container";
    }

    public void setLayout(LayoutManager layout) {
        this.layout = layout;
        this.setDirty(true);
    }

    public void add(Component c) {
        this.insert(c);
    }

    /**
     * Adds with a layout constraint, such as BorderLayout's "Center".
     */
    public void add(String constraint, Component c) {
        // The layout records the constraint before insert calls onChildAdded, so it already knows
        // the child's place when told of it.
        this.layout.addWithArgs(constraint, c, this);
        this.insert(c);
    }

    private void insert(Component c) {
        this.children.addElement(c);
        c.setParent(this);
        this.layout.onChildAdded(c);
        this.setDirty(true);
    }

    public void remove(Component c) {
        this.children.removeElement(c);
        // The layout is not told of the removal; only the parent link and the child list change.
        c.setParent(null);
        this.setDirty(true);
    }

    public void removeAll() {
        // Parents are cleared before the list is emptied, since the children can no longer be
        // reached afterwards.
        for (int i = 0; i < this.children.size(); i++) {
            ((Component) this.children.elementAt(i)).setParent(null);
        }
        this.children.removeAllElements();
        this.setDirty(true);
    }

    public Component getChild(int i) {
        return (Component) this.children.elementAt(i);
    }

    public int getChildCount() {
        return this.children.size();
    }

    int indexOf(Component c) {
        return this.children.indexOf(c);
    }

    /**
     * The area the layout places children in.
     */
    public int getAreaWidth() {
        return this.getWidth();
    }

    public int getAreaHeight() {
        return this.getHeight();
    }

    /**
     * Width kept free for the scroll bar of a scrollable container.
     */
    public int getReservedWidth() {
        return 0;
    }

    public int getReservedHeight() {
        return 0;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return this.scrollable;
    }

    /**
     * Places the children, then their children.
     */
    protected void relayout() {
        this.layout.layout(this);
        for (int i = 0; i < this.children.size(); i++) {
            Object c = this.children.elementAt(i);
            // Only Panel children are laid out again; other components are placed only by this
            // panel's layout.
            if (c instanceof Panel) ((Panel) c).relayout();
        }
    }

    protected Size computeSize() {
        return this.layout.preferredSize(this);
    }

    public void paint(DrawContext g) {
        int tx = this.getX();
        // Subtracting the scroll offset moves the content up: a panel at y 40 scrolled by 10 draws
        // its children from y 30.
        int ty = this.getY() - this.getScrollY();
        g.translate(tx, ty);
        for (int i = 0; i < this.children.size(); i++) {
            ((Component) this.children.elementAt(i)).paintComponent(g);
        }
        // The translation is undone so that siblings painted after this panel use the parent's
        // origin again.
        g.translate(-tx, -ty);
    }

    void attach() {
        // The panel attaches itself before its children, and each nested panel recurses the same
        // way.
        super.attach();
        for (int i = 0; i < this.children.size(); i++) {
            ((Component) this.children.elementAt(i)).attach();
        }
    }
}
