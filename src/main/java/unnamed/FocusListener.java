package unnamed;

/**
 * Told when a component gains or loses the focus.
 */
public interface FocusListener {
    public void onFocus(Component component);

    public void onBlur(Component component);
}
