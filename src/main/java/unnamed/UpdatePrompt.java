/*
 * Yes/no screen shown when a new version is available. It lays out a title, a blank line and the
 * version text. Yes navigates and then launches the upgrade, and no exits the application.
 */
package unnamed;

import com.sonyericsson.ykjc.application.YkMidlet;

public final class UpdatePrompt extends BaseScreen
{
    public UpdatePrompt(int id)
    {
        super(id);
    }

    public final void addCommands()
    {
        MenuCommand yesCommand = new MenuCommand(Resources.strings.getString("yes"), 1);
        MenuCommand noCommand = new MenuCommand(Resources.strings.getString("no"), 2);
        screenStack.addCommand(yesCommand);
        screenStack.addCommand(noCommand);
    }

    protected final void buildScreen()
    {
        screenStack.setLayout(new Layout(2));

        TextItem tipsTitle = new TextItem(Resources.strings.getString("tipsTitle"));
        // The text is wrapped to a fixed width of 240 rather than to the screen width.
        SearchAdvice tips = new SearchAdvice(Resources.strings.getString("newVersionString"), 240);
        tips.showAllLines(10);
        screenStack.add(tipsTitle);
        screenStack.add(new TextItem());
        screenStack.add(tips);
    }

    protected final void handleCommand(CommandEvent event)
    {
        MenuCommand command = event.getCommand();
        switch(command.getCommandId())
        {
        case 1:
            // Navigation happens before the upgrade starts. Any exception from launchUpgrade is
            // swallowed, so a failed launch leaves the navigation in place.
            AppGlobals.navigator.acquire(134217758);
            try
            {
                UpgradeChecker.getInstance().launchUpgrade();
            }
            catch(Exception e)
            {
            }
            break;

        case 2:
            // The no command ends the whole application, not just this screen.
            YkMidlet.exitApp();
            break;
        }
    }
}
