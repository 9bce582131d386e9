package unnamed;

import java.util.Vector;

/**
 * Search page: a history box, a category panel, then results with a pager, or related queries, or
 * search advice.
 */
public final class SearchScreen extends ListScreenBase
    implements CommandListener2
{
    private MenuCommand playCommand = new MenuCommand(Resources.strings.getString("play"), 1);

    private MenuCommand helpCommand = new MenuCommand(Resources.strings.getString("help"), 4);

    private MenuCommand myYoukuCommand = new MenuCommand(Resources.strings.getString("myYouku"), 3);

    private MenuCommand logoutCommand = new MenuCommand(Resources.strings.getString("logout"), 2);

    private MenuCommand selectCommand3 = new MenuCommand(Resources.strings.getString("select"), 5);

    private VideoInfo clips[];
    private VideoGroup clipsAccount;
    private String query;

    private ClipList clipList;

    private ChannelPanel searchBox;

    private Component selectedItem;

    private PageNavigator header;

    public SearchScreen(int i)
    {
        super(i);
        query = "";
        selectedItem = null;
    }

    public final void handleCommand(CommandEvent event)
    {
        MenuCommand command;

        // Lets the base class handle its own commands first; ids handled below run afterwards.
        super.handleCommand(event);
        command = event.getCommand();
        switch(command.getCommandId())
        {
        case 0: // '\0'
            AppGlobals.navigator.acquire(0x10000000);
            break;

        case 1: // '\001'
            play(clipList.getSelectedClip());
            break;

        case 2: // '\002'
            logout();
            break;

        case 3:
            openMyVideos();
            break;

        case 4:
            AppGlobals.navigator.acquire(5);
            break;

        case 6:
            header.handle(event);
            break;

        default:
            break;
        }
    }

    protected final void focusSelected()
    {
        if(selectedItem != null)
            screenStack.setFocus(selectedItem);
    }

    public final synchronized void addCommands()
    {
        screenStack.clearCommands();
        if(clipList != null && clipList.isFocused())
            screenStack.addCommand(playCommand);
        else
        if(searchBox != null && searchBox.isFocused())
            screenStack.addCommand(selectCommand3);
        else
        if(header != null && header.hasFocusTarget())
        {
            MenuCommand command = new MenuCommand(PageNavigator.getTitle(), 6);
            screenStack.addCommand(command);
        }
        // The focus-specific command comes first, then the base commands, then back, help and My
        // Youku; logout only when signed in.
        super.addCommands();
        screenStack.addCommand(backCommand);
        screenStack.addCommand(helpCommand);
        screenStack.addCommand(myYoukuCommand);
        if(Resources.player.isReady())
            screenStack.addCommand(logoutCommand);
    }

    @Override
    protected final void buildScreen()
    {
        try
        {
            screenStack.setLayout(new ScaleLayout(BaseScreen.getScreenWidth(), BaseScreen.getContentHeight()));

            // With no search result yet, only the layout is set and nothing is appended.
            clipsAccount = Resources.player.getVideoGroup();
            if(clipsAccount != null)
                query = clipsAccount.getTitle();
            String as[] = Resources.player.getKeywords();
            list = new SearchBox(new Size(BaseScreen.getScreenWidth(), 0), as);
            list.setListener(this);
            if(clipsAccount != null)
            {
                ItemInfo items[];

                Container2 container = new Container2(new Layout(2));
                items = Resources.player.getChannelItems();
                if(items == null)
                    items = new ItemInfo[0];
                searchBox = new ChannelPanel(new Size(BaseScreen.getScreenWidth(), 25), items, this);

                // The category panel takes focus only when categories exist.
                searchBox.setFocusable(items.length > 0);

                ((ScreenContainer) screenStack).registerFocusable(searchBox);
                container.add(searchBox);

                container.add(new TextItem());
                Vector videos = clipsAccount.getVideos();
                String relatedQueries[] = clipsAccount.getItems();
                if(videos != null && 0 != videos.size())
                {
                    header = new ClipChooser(this, screenStack.getContentWidth(), clipsAccount.getCurrentPage(), clipsAccount.getPageCount(), clipsAccount.getTotalCount());

                    header.handleArrowsInput(this);
                    container.add(header);

                    clips = new VideoInfo[videos.size()];
                    videos.copyInto(clips);
                    clipList = new ClipList(clips, this);
                    ((ScreenContainer) screenStack).registerFocusable(clipList);

                    container.add(clipList);

                    screenStack.setFocus(clipList.getFirstItem());

                    header.clearArrowsFocusable(clipList.getFirstItem());
                    header.setArrowsFocusable(searchBox);
                } else
                if(relatedQueries != null && relatedQueries.length != 0)
                {
                    // Reads the same related-query list again; the value does not change.
                    relatedQueries = clipsAccount.getItems();

                    String message = Resources.strings.getString("findNoneClip");
                    String title = Resources.strings.getString("relateWordsTitle");
                    String s4 = (new StringBuffer()).append(message).append(title).toString();

                    TextItem noneClipText = new TextItem(s4);
                    container.add(noneClipText);

                    Image2 triangle = Resources.images.getImage("triangle2");

                    for(int i = 0; i < relatedQueries.length; i++)
                    {
                        ActionButton clipchoice = new ActionButton((new StringBuffer()).append(" ").append(relatedQueries[i]).toString(), triangle);
                        clipchoice.setShowBorder(false);
                        clipchoice.addListener(new ClipClickListener(this, clipchoice));

                        container.add(clipchoice);

                        // The first related query becomes selectedItem so focusSelected() can
                        // return to it.
                        if(i == 0)
                        {
                            selectedItem = clipchoice;
                        }
                        // The last query, also when it is the only one, links down and right to
                        // itself, so navigation stops there.
                        if(i == relatedQueries.length - 1)
                        {
                            clipchoice.setNextFocusDown(clipchoice);
                            clipchoice.setNextFocusRight(clipchoice);
                        }
                    }

                } else
                {
                    // With no results and no related queries, moving down from the panel stays on
                    // it.
                    searchBox.setNextFocusDown(searchBox);

                    container.add(new TextItem(Resources.strings.getString("findNoneClip")));
                    container.add(new TextItem(Resources.strings.getString("searchAdviceTitle")));

                    Image2 triangle = Resources.images.getImage("triangle2");
                    SearchAdvice advice1 = new SearchAdvice(Resources.strings.getString("searchAdvice1"), BaseScreen.getScreenWidth(), triangle);

                    SearchAdvice advice2 = new SearchAdvice(Resources.strings.getString("searchAdvice2"), BaseScreen.getScreenWidth(), triangle);

                    SearchAdvice advice3 = new SearchAdvice(Resources.strings.getString("searchAdvice3"), BaseScreen.getScreenWidth(), triangle);

                    container.add(advice1);
                    container.add(advice2);
                    container.add(advice3);
                }
                // Result container starts below the search box, whose height defaults to 41.
                int boxheight = Resources.config.getInt("search_box_height", 41);
                list.setY(0);
                ((ScreenContainer) screenStack).registerFocusable(list);

                container.setY(boxheight);
                screenStack.add(container);
                // The search box is appended last, after the container it overlays.
                screenStack.add(list);
            }
        }
        catch(Exception e) { }
    }

    public final boolean handleEvent(ParamMap msg)
    {
        boolean flag = false;
        // Without results there are no thumbnails to update.
        if(msg == null || clips == null)
            return false;
        switch(msg.getId())
        {
        case 100:
            String videoId = msg.getString(100);
            VideoInfo video;
            for(int i = 0; i < clips.length; i++)
            {
                video = clips[i];
                if(video.getId().equals(videoId))
                {
                    if(clipList != null)
                        clipList.setThumbnail(video.getThumbnail(), i);
                    flag = true;
                }
            }

            // onDestroy drops clipList but keeps clips.
            if(clipList != null)
                clipList.repaint();
            break;

        default:
            flag = false;
            break;
        }

        return flag;
    }

    public final void onResume()
    {
        super.onResume();
        if(clipList != null && clips != null && clips.length > 0)
        {
            clipList.reload();
            screenStack.setFocus(clipList.getFirstItem());
        }

        list.refresh();

        if(searchBox != null && !searchBox.isFocused())
            searchBox.startTimer();

        addCommands();
    }

    public final void onStop()
    {
        SearchBox.cancelTimer();
        // searchBox exists only when a search result was loaded.
        if(searchBox != null)
            searchBox.stopTimer();
    }

    public final void onFocus(Component component)
    {
        addCommands();
    }

    public final void onBlur(Component component)
    {
        addCommands();
    }

    public final void onDestroy()
    {
        super.onDestroy();
        if(clipList != null)
        {
            clipList.dispose();
            clipList = null;
        }
    }

    static String getQuery(SearchScreen screen)
    {
        return screen.query;
    }

}
