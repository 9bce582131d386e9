/*
 * Screen showing a title and a wrapped roaming message with yes and no commands. Yes acquires a
 * navigator page and calls startUpgrade on the player, and no calls destroyApp on the MIDlet.
 */
package unnamed;

import com.fw.j2me.CntMidlet;

public final class RoamingWarningScreen extends BaseScreen {
    protected final void handleCommand(CommandEvent event) {
        // Any id other than 1 or 2 is ignored.
        switch (event.getCommand().getCommandId()) {
            // Command ids match the ones registered in addCommands: 1 is the "yes" command, 2 the
            // "no" command.
            case 1:
                AppGlobals.navigator.acquire(134217757);
                Resources.player.startUpgrade();
                return;
            case 2:
                CntMidlet.getInstance().destroyApp(false);
                return;
            default:
                break;
        }
    }

    protected final void buildScreen() {
        screenStack.setLayout(new Layout(2));
        TextItem label = new TextItem(Resources.strings.getString("alarmTitle"));
        // The message is wrapped to the full screen width.
        SearchAdvice warningText = new SearchAdvice(Resources.strings.getString("roaming"), BaseScreen.getScreenWidth());
        warningText.showAllLines(10);
        screenStack.add(label);
        // An empty text item leaves a blank row between the title and the message.
        screenStack.add(new TextItem());
        screenStack.add(warningText);
    }

    public final void addCommands() {
        MenuCommand yesCommand = new MenuCommand(Resources.strings.getString("yes"), 1);
        MenuCommand noCommand = new MenuCommand(Resources.strings.getString("no"), 2);
        screenStack.addCommand(yesCommand);
        screenStack.addCommand(noCommand);
    }

    public RoamingWarningScreen(int i) {
        super(i);
    }
}
