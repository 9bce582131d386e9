/*
 * Menu entry holding a label, an optional icon and an integer id that screens switch on; handle
 * does nothing. equals needs the same class, the identical label instance compared with ==, and
 * the same id, while hashCode uses only the id and class.
 */
package unnamed;

public final class MenuCommand implements ActionHandler {
    public final int getCommandId() {
        return commandId;
    }

    public final String getLabel() {
        return label;
    }

    public final Image2 getIcon() {
        return icon;
    }

    public final void handle(CommandEvent commandevent) {
    }

    public final String toString() {
        return label;
    }

    public final boolean equals(Object obj) {
        if (obj != null && obj.getClass() == getClass()) {
            MenuCommand command = (MenuCommand) obj;
            return command.label == label && command.commandId == commandId;
        } else {
            return false;
        }
    }

    public final int hashCode() {
        return commandId + getClass().hashCode();
    }

    public MenuCommand(String s) {
        enabled = true;
        label = s;
    }

    public MenuCommand(String s, Image2 texture) {
        enabled = true;
        label = s;
        icon = texture;
    }

    /**
     * The only constructor that sets an id; the others leave it 0.
     */
    public MenuCommand(String s, int i) {
        enabled = true;
        label = s;
        commandId = i;
    }

    /**
     * Every constructor sets enabled to true, and nothing in this class changes it.
     */
    final boolean isEnabled() {
        return enabled;
    }

    private String label;
    private Image2 icon;
    private int commandId;
    private boolean enabled;
}
