package unnamed;

/**
 * Told when a component gains or loses the focus.
 */
public interface CommandListener2 {
    public void onFocus(Component component);

    public void onBlur(Component component);
}
