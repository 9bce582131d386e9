/*
 * Shows an agreement screen: a title above a non-selectable text area, with an accept command (id
 * 1) and the inherited back command. handleCommand sends command ids 0 and 1 to the navigator with
 * two different screen codes.
 */
package unnamed;

public final class AgreementScreen extends BaseScreen {

    public AgreementScreen(int theScreenID) {
        super(theScreenID);
    }

    public final void addCommands() {
        MenuCommand accept = new MenuCommand(
                Resources.strings.getString("accept"), 1);
        screenStack.addCommand(accept);
        screenStack.addCommand(backCommand);
    }

    protected final void buildScreen() {
        screenStack.setLayout(new Layout(2));

        TextItem title = new TextItem(Resources.strings.getString("registerAgreementTitle"));
        screenStack.add(title);

        TextArea msg = new TextArea(Resources.strings.getString("registerAgreementContent"));
        msg.setSelectable(false);
        msg.setVerticalAlign(8);
        msg.getStyle().setAllMargins(0);

        screenStack.add(msg);
    }

    public final void handleCommand(CommandEvent e) {
        MenuCommand mc = e.getCommand();
        // Id 1 is the accept command built in addCommands. Any id other than 0 or 1 falls through
        // and does nothing.
        switch (mc.getCommandId()) {
            case 0:
                AppGlobals.navigator.acquire(134217739);
                break;
            case 1:
                AppGlobals.navigator.acquire(134217738);
                break;
        }
    }
}
