package unnamed;

/**
 * A two-state widget that ToggleListener flips.
 */
public interface ToggleTarget {
    public boolean isSelected();

    /**
     * Setting the state and reporting it are two separate calls.
     */
    public void setSelected(boolean selected);

    public void fireAction();
}
