package unnamed;

/**
 * The default row painter of an ItemList: a label showing the item's text (a command's label
 * and icon).
 */
public class Renderer extends TextItem implements CellRenderer {
    public Renderer() {
        super("");
        this.cellRenderer = true;
    }

    protected String getTypeName() {
        return "ListRenderer";
    }

    public void setBorderVisible(boolean visible) {
        this.setShowBorder(visible);
    }

    /**
     * The same instance is returned for every row, refilled with that row's content on each call.
     */
    public Component getCellComponent(ItemList list, Object value, int index, boolean selected) {
        if (value instanceof MenuCommand) {
            this.setText(((MenuCommand) value).getLabel());
            this.setIcon(((MenuCommand) value).getIcon());
        } else {
            // A null value shows as empty text.
            this.setText(value == null ? "" : value.toString());
        }
        this.setFocused(selected);
        return this;
    }
}
