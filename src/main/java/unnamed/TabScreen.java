/*
 * Help screen built from a title with a fixed height and a tab group of three sections, whose
 * titles and texts come from the string bundle. Command 1 shows the next tab, and command 0
 * acquires navigator page 268435456.
 */
package unnamed;

public final class TabScreen extends BaseScreen {
    private TabGroup tabs;

    public final void addCommands() {
        // Id 1 matches the handleCommand case that advances the tab.
        MenuCommand nextPageCommand = new MenuCommand(
                Resources.strings.getString("next_page"), 1);
        screenStack.addCommand(nextPageCommand);
        // backCommand comes from the base screen.
        screenStack.addCommand(backCommand);
    }

    public final void handleCommand(CommandEvent event) {
        switch (event.getCommand().getCommandId()) {
            case 0:
                AppGlobals.navigator.acquire(268435456);
                return;
            case 1:
                tabs.showNext();
                break;
            default:
                break;
        }
    }

    protected final void buildScreen() {
        screenStack.setLayout(new Layout(2));
        TextItem helpTitle = new TextItem(Resources.strings.getString("help"));
        // Keeps the item's own width but forces a height of 31 pixels.
        helpTitle.setPreferredSize(new Size(helpTitle.getWidth(), 31));
        helpTitle.setAlignment(4);
        helpTitle.setSelectable(false);
        helpTitle.getStyle().setMargin(0, 0, 0, 0);
        screenStack.add(helpTitle);
        // The tabs are the screen width wide and tab_height high, with 228 passed to getInt as the
        // fallback. The two string arrays are paired by position, titles first and their texts
        // second.
        tabs = new TabGroup(
                new Size(AppRuntime.getInstance().getScreenWidth(),
                        Resources.config.getInt("tab_height", 228)),
                new String[]
                        {
                                Resources.strings.getString("help_upload"), Resources.strings.getString("help_upload_limit"), Resources.strings.getString("help_others")
                        }, new String[]
                {
                        Resources.strings.getString("help_upload_txt"),
                        Resources.strings.getString("help_upload_limit_txt"),
                        Resources.strings.getString("help_others_txt")
                });
        screenStack.add(tabs);
    }

    public TabScreen(int i) {
        super(i);
    }
}
