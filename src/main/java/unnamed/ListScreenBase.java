/*
 * Base for screens built around a SearchBox. Its four menu commands are forwarded by handleCommand
 * to the box, and onAction rebuilds the soft-key menu or starts a search according to the action
 * id it receives.
 */
package unnamed;

public abstract class ListScreenBase extends BaseScreen implements
        ActionListener {
    protected void handleCommand(CommandEvent commandevent) {
        MenuCommand pickedCommand = commandevent.getCommand();
        if (pickedCommand != null)
            switch (pickedCommand.getCommandId()) {
                case 1000:
                case 1001:
                case 1002:
                    list.handleCommand(pickedCommand.getCommandId());
                    break;

                // Select reaches the box only while the box has focus; otherwise it falls to
                // default and is ignored.
                case 1003:
                    if (list.isFocused()) {
                        list.handleCommand(1003);
                        break;
                    }
                    // fall through

                default:
                    return;
            }
    }

    public void addCommands() {
        // Select is offered only while the box exists and has focus.
        if (list != null && list.isFocused())
            screenStack.addCommand(selectCommand);
    }

    /**
     * The type of obj depends on i: an Integer state for 1003 and the query String for 1001. A
     * payload of the wrong type throws ClassCastException.
     */
    public final void onAction(int i, Object obj) {
        switch (i) {
            case 1003:
                // The menu is cleared first, so state 0 or 1 replaces it entirely and any other
                // state leaves it empty.
                screenStack.clearCommands();
                int j = ((Integer) obj).intValue();
                switch (j) {
                    case 0:
                        screenStack.addCommand(editCommand);
                        screenStack.addCommand(cancelCommand);
                        // In state 0, search is offered only when SearchBox reports a query.
                        if (SearchBox.hasQuery())
                            screenStack.addCommand(searchCommand);
                        break;

                    case 1:
                        screenStack.addCommand(searchCommand);
                        screenStack.addCommand(cancelCommand);
                        break;
                }
                break;

            case 1004:
                addCommands();
                break;

            case 1001:
                addCommands();
                String s = (String) obj;
                startSearch(s, 1);
                break;

            case 1002:
                addCommands();
                break;
        }
    }

    /**
     * Null or empty input returns with no side effect. Otherwise the keyword is set on the player
     * before searchVideos is called, and i is passed to it unchanged.
     */
    public static void startSearch(String s, int i) {
        if (s == null)
            return;
        if (s.length() > 0) {
            Resources.player.setCurrentKeyword(s);
            ((ActionPage) AppGlobals.navigator.acquire(134217750))
                    .setActionId(6);
            Resources.player.searchVideos(s, i);
        }
    }

    public ListScreenBase(int i) {
        super(i);
        // Ids 1000 to 1003 are the ones handled in handleCommand.
        cancelCommand =
                new MenuCommand(Resources.strings.getString("cancel"), 1000);
        editCommand = new MenuCommand(Resources.strings.getString("edit"), 1001);
        searchCommand =
                new MenuCommand(Resources.strings.getString("search"), 1002);
        selectCommand =
                new MenuCommand(Resources.strings.getString("select"), 1003);
    }

    /**
     * Never assigned in this class. It must be set before handleCommand receives ids 1000 to 1003,
     * which use it without a null check.
     */
    protected SearchBox list;
    private MenuCommand cancelCommand;
    private MenuCommand editCommand;
    private MenuCommand searchCommand;
    private MenuCommand selectCommand;
}
