package unnamed;

/**
 * Told when the items from start to end changed.
 */
public interface ItemListener {
    public void itemsChanged(int start, int end);
}
