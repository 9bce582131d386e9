package unnamed;

/**
 * Cell renderer of an ItemList: returns the component that paints one row.
 */
public interface CellRenderer {
    /**
     * selected tells whether the row at index is the list's selected one.
     */
    public Component getCellComponent(ItemList list, Object value, int index, boolean selected);
}
