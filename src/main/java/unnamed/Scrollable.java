package unnamed;

/**
 * A component that takes some keys itself before the screen moves the focus.
 */
public interface Scrollable {
    /**
     * The screen asks this filter before moving the focus elsewhere.
     */
    public KeyFilter getKeyFilter();
}
