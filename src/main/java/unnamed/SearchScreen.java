/*
 * Search screen built around a search box that holds the keyword history. When the player has a
 * search result, a container is placed below the box. It holds a channel strip and then one of
 * three things: a page header with a clip list, buttons for related keywords, or search advice.
 * Menu commands are rebuilt on every focus change. The channel strip's timer and the search box's
 * timer start in onResume and stop in onStop.
 */
package unnamed;

import java.util.Vector;

public final class SearchScreen extends ListScreenBase
    implements FocusListener
{
    private MenuCommand playCommand = new MenuCommand(Resources.strings.getString("play"), 1);

    private MenuCommand helpCommand = new MenuCommand(Resources.strings.getString("help"), 4);

    private MenuCommand myYoukuCommand = new MenuCommand(Resources.strings.getString("myYouku"), 3);

    private MenuCommand logoutCommand = new MenuCommand(Resources.strings.getString("logout"), 2);

    private MenuCommand channelSelectCommand = new MenuCommand(Resources.strings.getString("select"), 5);

    /**
     * Copy of the result's videos, used by handleEvent even after onDestroy has dropped clipList.
     */
    private VideoInfo clips[];
    private VideoGroup searchResult;
    /**
     * Result title, or "" when no result was loaded. Other classes read it through getQuery.
     */
    private String query;

    private ClipList clipList;

    private ChannelPanel channelStrip;

    /**
     * First related-keyword button, which focusSelected focuses. It stays null unless related
     * keywords were shown.
     */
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

        // The base class sees every command before the id switch here.
        super.handleCommand(event);
        command = event.getCommand();
        switch(command.getCommandId())
        {
        case 0:
            AppGlobals.navigator.acquire(0x10000000);
            break;

        case 1:
            play(clipList.getSelectedClip());
            break;

        case 2:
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
        if(channelStrip != null && channelStrip.isFocused())
            screenStack.addCommand(channelSelectCommand);
        else
        if(header != null && header.hasFocusedArrow())
        {
            // Id 6 is the command that handleCommand forwards to the header.
            MenuCommand command = new MenuCommand(PageNavigator.getSelectLabel(), 6);
            screenStack.addCommand(command);
        }
        // The base class commands go between the focus-dependent first command and the fixed ones.
        // Logout appears only while the player reports ready.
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

            searchResult = Resources.player.getVideoGroup();
            if(searchResult != null)
                query = searchResult.getTitle();
            String histories[] = Resources.player.getKeywords();
            list = new SearchBox(new Size(BaseScreen.getScreenWidth(), 0), histories);
            list.setListener(this);
            // The search box and the result container are added to the screen only inside this
            // branch.
            if(searchResult != null)
            {
                ItemInfo items[];

                Panel container = new Panel(new Layout(2));
                items = Resources.player.getChannelItems();
                // A missing channel list becomes an empty array, so the strip is still built but
                // cannot take focus.
                if(items == null)
                    items = new ItemInfo[0];
                channelStrip = new ChannelPanel(new Size(BaseScreen.getScreenWidth(), 25), items, this);

                channelStrip.setFocusable(items.length > 0);

                ((ScreenContainer) screenStack).registerKeyFilter(channelStrip);
                container.add(channelStrip);

                container.add(new TextItem());
                Vector videos = searchResult.getVideos();
                String relatedQueries[] = searchResult.getItems();
                // Videos win over related queries, and related queries win over the advice text.
                if(videos != null && 0 != videos.size())
                {
                    header = new SearchResultPager(this, screenStack.getContentWidth(), searchResult.getCurrentPage(), searchResult.getPageCount(), searchResult.getTotalCount());

                    header.addArrowFocusListener(this);
                    container.add(header);

                    clips = new VideoInfo[videos.size()];
                    videos.copyInto(clips);
                    clipList = new ClipList(clips, this);
                    ((ScreenContainer) screenStack).registerKeyFilter(clipList);

                    container.add(clipList);

                    // Focus starts on the first clip. The header arrows go down to that clip and
                    // up to the channel strip.
                    screenStack.setFocus(clipList.getFirstItem());

                    header.setArrowsNextFocusDown(clipList.getFirstItem());
                    header.setArrowsNextFocusUp(channelStrip);
                } else
                if(relatedQueries != null && relatedQueries.length != 0)
                {
                    relatedQueries = searchResult.getItems();

                    String message = Resources.strings.getString("findNoneClip");
                    String title = Resources.strings.getString("relateWordsTitle");
                    String noResultText = (new StringBuffer()).append(message).append(title).toString();

                    TextItem noneClipText = new TextItem(noResultText);
                    container.add(noneClipText);

                    Image2 triangle = Resources.images.getImage("triangle2");

                    for(int i = 0; i < relatedQueries.length; i++)
                    {
                        // Each keyword button shows a leading space and the triangle icon. Its
                        // listener gets the button so it can act on that keyword.
                        ActionButton keywordButton = new ActionButton((new StringBuffer()).append(" ").append(relatedQueries[i]).toString(), triangle);
                        keywordButton.setShowBorder(false);
                        keywordButton.addListener(new RelatedKeywordListener(this, keywordButton));

                        container.add(keywordButton);

                        if(i == 0)
                        {
                            selectedItem = keywordButton;
                        }
                        // The last query, also when it is the only one, links down and right to
                        // itself, so navigation stops there.
                        if(i == relatedQueries.length - 1)
                        {
                            keywordButton.setNextFocusDown(keywordButton);
                            keywordButton.setNextFocusRight(keywordButton);
                        }
                    }

                } else
                {
                    // With no results and no related queries, moving down from the channel strip
                    // stays on it.
                    channelStrip.setNextFocusDown(channelStrip);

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
                // The container starts at the configured box height (41 by default), while the box
                // sits at y 0 above it.
                int boxheight = Resources.config.getInt("search_box_height", 41);
                list.setY(0);
                ((ScreenContainer) screenStack).registerKeyFilter(list);

                container.setY(boxheight);
                screenStack.add(container);
                screenStack.add(list);
            }
        }
        catch(Exception e) { }
    }

    public final boolean handleEvent(ParamMap msg)
    {
        boolean flag = false;
        // Returns false at once when there are no clips, so this is the case before buildScreen or
        // when no videos were found.
        if(msg == null || clips == null)
            return false;
        switch(msg.getId())
        {
        case 100:
            String videoId = msg.getString(100);
            VideoInfo video;
            // clips holds the rows in the same order as the clip list, so index i targets the
            // matching row. Every clip whose id matches is updated.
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
        // The list reloads and focus returns to the first clip before the commands are rebuilt.
        if(clipList != null && clips != null && clips.length > 0)
        {
            clipList.reload();
            screenStack.setFocus(clipList.getFirstItem());
        }

        list.refresh();

        // The channel strip's timer is restarted only when the strip does not hold focus.
        if(channelStrip != null && !channelStrip.isFocused())
            channelStrip.startTimer();

        addCommands();
    }

    public final void onStop()
    {
        // Cancels the search box's timer through a static call, so it needs no box instance.
        SearchBox.cancelTimer();
        // channelStrip exists only when a search result was loaded.
        if(channelStrip != null)
            channelStrip.stopTimer();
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
