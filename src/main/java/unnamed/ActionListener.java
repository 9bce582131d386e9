package unnamed;

/**
 * Receives typed actions with an optional argument.
 */
public interface ActionListener {
    /**
     * type says which action it is; what arg holds depends on the type.
     */
    public void onAction(int type, Object arg);
}
