/*
 * Shows the items of an ObservableList whose own index is the selection, so reading or setting the
 * selection goes through the model. Painting and sizing are handed to the toolkit's painter
 * (paintItemList, measureItemList), which takes the row size from getPreferredSize. UP and DOWN on
 * key press move the index, wrapping or clamping at the ends. A FIRE key release or any pointer
 * release sends a CommandEvent carrying the list to the registered ActionHandlers.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A list of items painted row by row by its renderer. Up and down move the selection; fire
 * fires an action to the listeners.
 */
public class ItemList extends Component {
    private ObservableList model;
    private CellRenderer renderer = new Renderer();
    /**
     * Zero makes measureItemList use the model's item count for the height; any other value
     * replaces that count.
     */
    private int visibleCount;
    private boolean wrap = true;
    private boolean interactive = true;
    private boolean popupVisible;
    private EventDispatcher listeners = new EventDispatcher();

    public ItemList(ObservableList model) {
        this.model = model;
    }

    public ItemList(Vector items) {
        this(new ObservableList(items));
    }

    protected String getTypeName() {
        return "List";
    }

    public ObservableList getItems() {
        return this.model;
    }

    public void setModel(ObservableList model) {
        this.model = model;
        this.setDirty(true);
        this.repaint();
    }

    public CellRenderer getRenderer() {
        return this.renderer;
    }

    public void setRenderer(CellRenderer renderer) {
        this.renderer = renderer;
        this.setDirty(true);
    }

    /**
     * Returns the model's item at the model's current index, so it changes whenever the model's
     * index changes.
     */
    public Object getSelected() {
        return this.model.getItem(this.model.getIndex());
    }

    public int getSelectedIndex() {
        return this.model.getIndex();
    }

    public void setSelection(int index) {
        this.setSelection(index, true);
    }

    public void setSelection(int index, boolean scroll) {
        // The index is stored in the model, so getSelectedIndex and getSelected read it back from
        // there.
        this.model.setIndex(index);
        this.repaint();
    }

    /**
     * Rows to size the list for; 0 sizes it for every item.
     */
    public void setVisibleCount(int count) {
        this.visibleCount = count;
        this.setDirty(true);
    }

    public int getVisibleCount() {
        return this.visibleCount;
    }

    /**
     * Whether moving past the last row goes back to the first.
     */
    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    /**
     * Whether the arrows move the selection.
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setPopupVisible(boolean visible) {
        this.popupVisible = visible;
    }

    boolean isPopupVisible() {
        return this.popupVisible;
    }

    /**
     * The size of one row.
     */
    public Size getPreferredSize(boolean selected) {
        // The size comes from the first item, or from an empty string when the list is empty,
        // rendered as row 0; ItemPainter's list code uses it as the height of every row.
        Object item = this.model.getSize() > 0 ? this.model.getItem(0) : "";
        Component cell = this.renderer.getCellComponent(this, item, 0, selected);
        return cell.getPreferredSize();
    }

    public void addListener(ActionHandler listener) {
        this.listeners.addListener(listener);
    }

    public void removeListener(ActionHandler listener) {
        this.listeners.removeListener(listener);
    }

    public void fireAction() {
        this.listeners.fireAction(new CommandEvent(this));
    }

    public void keyPressed(int code) {
        if (!this.interactive) return;
        int action = AppRuntime.getInstance().getGameAction(code);
        int size = this.model.getSize();
        // With no items the selection stays, so wrapping can never produce an index of -1.
        if (size == 0) return;
        int index = this.model.getIndex();
        if (action == Canvas.UP) {
            index--;
        } else if (action == Canvas.DOWN) {
            index++;
        } else {
            return;
        }
        // With 5 items: UP from 0 gives -1, which becomes 4 with wrap or 0 without; DOWN from 4
        // gives 5, which becomes 0 or 4.
        if (index < 0) index = this.wrap ? size - 1 : 0;
        if (index >= size) index = this.wrap ? 0 : size - 1;
        this.setSelection(index);
    }

    public void keyReleased(int code) {
        // Fire acts on release; a fire press falls to the else branch of keyPressed and changes
        // nothing.
        if (AppRuntime.getInstance().getGameAction(code) == Canvas.FIRE) this.fireAction();
    }

    public void mouseReleased(int px, int py) {
        // Every release fires the action; the pointer position neither picks nor changes a row.
        this.fireAction();
    }

    public void paint(DrawContext g) {
        Toolkit.getInstance().getPainter().paintItemList(g, this);
    }

    protected Size computeSize() {
        return Toolkit.getInstance().getPainter().measureItemList(this);
    }
}
