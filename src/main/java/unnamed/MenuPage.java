/*
 * Screen that lists the channel items loaded from Resources.player at construction. buildScreen
 * fills screenStack with a title, an empty spacer, and either a CommandMenu or a
 * ChannelButtonGroup; both list types share one SelectionListener and one cache table. The
 * commands are back and, when items exist, view, which switches the list style and rebuilds the
 * screen. Page events with id 101 ask the list to refresh one item by the event's string.
 */
package unnamed;

import java.util.Hashtable;

public final class MenuPage extends BaseScreen
{
    protected final void buildScreen()
    {
        // The stack is cleared first, so a rebuild after a style switch does not keep the old
        // title or list.
        screenStack.clear();
        if(items != null && items.length > 0)
        {
            title = new TextItem(Resources.strings.getString("clTitle"));
            // gridMode true gives a CommandMenu; false gives a ChannelButtonGroup, which is stored
            // in the same CommandMenu field.
            list = gridMode ? new CommandMenu() : new ChannelButtonGroup();
            list.setItems(items, listener, cache);
            screenStack.setLayout(new Layout(2));
            screenStack.add(title);
            screenStack.add(new TextItem());
            screenStack.add(list);
        }
    }

    public final void addCommands()
    {
        screenStack.clearCommands();
        screenStack.addCommand(backCommand);
        if(items != null && items.length > 0)
            screenStack.addCommand(viewCommand);
    }

    public final void handleCommand(CommandEvent event)
    {
        MenuCommand cmd = event.getCommand();
        if(cmd != null)
            switch(cmd.getCommandId())
            {
            case 1:
                AppGlobals.navigator.acquire(0x4000001);
                break;

            // Flips the style, then rebuilds content and commands before refresh, so the new list
            // and command set are shown together.
            case 2:
                gridMode = !gridMode;
                buildScreen();
                addCommands();
                screenStack.refresh();
                break;

            default:
                break;
            }
    }

    public final boolean handleEvent(ParamMap pageEvent)
    {
    	boolean flag = false;
        if(pageEvent == null)
            flag = false;
        else
        switch(pageEvent.getId())
        {
        default:
            break;

        case 101:
            // buildScreen makes the list only when items exist and are not empty.
            flag = list == null ? false : list.refreshItem(pageEvent.getString(101));
            break;
        }
        return flag;
    }

    public MenuPage(int screenId)
    {
        super(screenId);
        // The cache lives as long as this page, so both list styles use the same table across
        // style switches.
        cache = new Hashtable();
        listener = new SelectionListener(this);
        items = Resources.player.getChannelItems();
    }

    /**
     * Static accessor that lets other classes in the package reach a page's cache.
     */
    static Hashtable getCache(MenuPage page)
    {
        return page.cache;
    }

    private Hashtable cache;
    private ItemInfo items[];
    private ActionHandler listener;
    private TextItem title;
    private CommandMenu list;
    private static MenuCommand viewCommand = new MenuCommand(Resources.strings.getString("view"), 2);
    private static MenuCommand backCommand = new MenuCommand(Resources.strings.getString("back"), 1);
    /**
     * Static, so the chosen list style is shared by every MenuPage and carries over to newly built
     * pages; it starts as the grid.
     */
    private static boolean gridMode = true;
}
