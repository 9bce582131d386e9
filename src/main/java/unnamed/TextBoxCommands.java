package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class TextBoxCommands implements CommandListener {
    /**
     * Only OK saves the text; either command closes the box, shows the canvas again, ends the
     * edit's wait loop and queues a refresh.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == DefaultStyle.getTextBox(owner)) {
            owner.showCanvas();
            if (command == DefaultStyle.getOkCommand()) {
                String s = DefaultStyle.getTextBox(owner).getString();
                AppRuntime.saveText(DefaultStyle.getEditedItem(owner), s);
            }
            DefaultStyle.setTextBox(owner, null);
            DefaultStyle.getEditLoop(owner).setRunning(true);
            AppRuntime.getInstance().runOnEventThread(new RefreshTask(this));
        }
    }

    static DefaultStyle getOwner(TextBoxCommands commands) {
        return commands.owner;
    }

    private final DefaultStyle owner;

    TextBoxCommands(DefaultStyle style) {
        owner = style;
    }
}
