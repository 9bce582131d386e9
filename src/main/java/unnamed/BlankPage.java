package unnamed;

/**
 * A page with nothing on it but back.
 */
public final class BlankPage extends BaseScreen {
    public BlankPage(int id) {
        super(id);
    }

    protected final void buildScreen() {
    }

    public final void addCommands() {
        // Back, id 0, is the only command; handleCommand leaves the page with it.
        screenStack.addCommand(backCommand);
    }
}
