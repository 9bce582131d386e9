package unnamed;

/**
 * Cell renderer of an ItemList: returns the component that paints one row.
 */
public interface Background {
    public Component getCellComponent(ItemList list, Object value, int index, boolean selected);
}
