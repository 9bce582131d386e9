/*
 * Base for action pages whose commands are the inherited empty command followed by a cancel
 * command with id 0.
 */
package unnamed;

public abstract class CancelScreen extends ActionPage {
    public CancelScreen(int theScreenID) {
        super(theScreenID);
    }

    public void addCommands() {
        MenuCommand cancel = new MenuCommand(Resources.strings.getString("cancel"),
                0);
        screenStack.addCommand(emptyCommand);
        screenStack.addCommand(cancel);
    }

}
