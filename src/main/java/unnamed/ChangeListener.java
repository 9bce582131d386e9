package unnamed;

/**
 * Told when the selected index of a list changes.
 */
public interface ChangeListener {
    /**
     * No argument is passed; the listener reads the new index itself.
     */
    public void onChanged();
}
