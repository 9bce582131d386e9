/*
 * Shows the chosen channel's videos under a search box, with a paging bar above the list.
 * buildScreen reads the channel from the shared player and builds the clip list only when the
 * channel has videos; otherwise a notice takes its place. Focus changes on the pager arrows call
 * back into addCommands to rebuild the menu, and thumbnail load events are matched to rows by
 * video id.
 */
package unnamed;

public final class ChannelScreen extends ListScreenBase implements FocusListener {

    private MenuCommand playCommand = new MenuCommand(AppGlobals.strings.getString("play"), 1);
    private MenuCommand myYoukuCommand = new MenuCommand(AppGlobals.strings.getString("myYouku"), 3);
    private MenuCommand logoutCommand = new MenuCommand(AppGlobals.strings.getString("logout"), 2);
    private MenuCommand helpCommand = new MenuCommand(AppGlobals.strings.getString("help"), 4);
    private ChannelInfo channelInfo = null;
	/**
	 * Set together with videoList only when the channel has videos; a video's index here is its
	 * row in videoList, which handleEvent relies on.
	 */
	private VideoInfo[] items;
    private ClipList videoList;
    private PageNavigator videoPager;
    
    public ChannelScreen(int id) {
        super(id);
    }

    protected final void buildScreen() {
        screenStack.setLayout(new ScaleLayout(getScreenWidth(), getContentHeight()));
        channelInfo = Resources.player.getChannelInfo();
        // Without channel info nothing is added, and videoList and videoPager stay null, which the
        // null checks elsewhere allow for.
        if (channelInfo == null) {
            return;
        }
        
        String[] histories = Resources.player.getKeywords();
        list = new SearchBox(new Size(getScreenWidth(), 0), histories);
        list.setListener(this);
        
        Panel container = new Panel(new Layout(2));
        // The pager gets the current page, page count and total count; its arrow focus changes
        // reach onFocus and onBlur.
        videoPager = new ChannelBar(this, screenStack.getWidth(), channelInfo.getCurrentPage(), channelInfo.getPageCount(), channelInfo.getTotalCount(), null);
        videoPager.addArrowFocusListener(this);
        // The title is the current item's category, if any, followed by the channel label.
        ItemInfo currentItem = Resources.player.getSelectedItem();
        String title = AppGlobals.strings.getString("channel");
        if (null != currentItem.getTitle()) {
            title = new StringBuffer().append(currentItem.getTitle()).append(title).toString();
        }
        videoPager.setTitle(title);
        container.add(videoPager);
        
        if (channelInfo.getVideos().size() > 0) {
            buildChannelVideos(container);
        } else {
            TextItem noVideosText = new TextItem(AppGlobals.strings.getString("channel_videos_empty"));
            noVideosText.getStyle().setPadding(0);
            noVideosText.getStyle().setAlignment(0);
            noVideosText.setPreferredSize(new Size(screenStack.getWidth(), screenStack.getHeight()/3));
            noVideosText.setAlignment(4);
            container.add(noVideosText);
            // With no videos, moving down from the pager arrows leads back to the pager itself, as
            // there is no list to enter.
            videoPager.setArrowsNextFocusDown(videoPager);
        }
        
        videoPager.setArrowsNextFocusUp(list);
        
        // The search box sits at the top and the container starts search_box_height pixels lower,
        // 41 unless configured.
        int searchBoxHeight = AppGlobals.config.getInt("search_box_height", 41);
        list.setY(0);
        ((ScreenContainer)screenStack).registerKeyFilter(list);
        container.setY(searchBoxHeight);
        screenStack.add(container);
        screenStack.add(list);
    }
    
    public final synchronized void addCommands() {
    	// Cleared first because this runs on every focus and blur; without it each call would add
    	// the same commands again.
    	screenStack.clearCommands();
    	super.addCommands();
        // Play is offered only while the clip list has focus, which is what lets case 1 of
        // handleCommand use videoList; select (id 5) only while a pager arrow has focus.
        if (videoList != null && videoList.isFocused()) {
            screenStack.addCommand(playCommand);
        } else if (videoPager != null && videoPager.hasFocusedArrow()) {
        	screenStack.addCommand(new MenuCommand(PageNavigator.getSelectLabel(), 5));
        }
    	screenStack.addCommand(backCommand);
        
        if(Resources.player.isReady()){
    		screenStack.addCommand(logoutCommand);
    	}
        screenStack.addCommand(helpCommand);
        screenStack.addCommand(myYoukuCommand);
	}

    
    public void handleCommand(CommandEvent evt) {
        super.handleCommand(evt);
    	MenuCommand command = evt.getCommand();
    	switch(command.getCommandId()){
    	case 1:
            play(videoList.getSelectedClip());
    		break;
    	case 0:
    		AppGlobals.navigator.acquire(268435456);
    		break;
        case 4:
            AppGlobals.navigator.acquire(5);
            break;
		case 3:
			openMyVideos();
			break;
		case 2:
			logout();
			break;
		// The select command is handed on to the pager to act on.
		case 5:
			videoPager.handle(evt);
			break;
		default:
			break;
    	}
    }

	public boolean handleEvent(ParamMap evt) {
	    boolean result = false;
        if(evt == null){
            return result;
        }
        // Event 100 carries the id of a loaded video under key 100.
        switch (evt.getId()) {
            case 100:{
                if (items != null) {
                    String loadedId = evt.getString(100);
                    for (int i = 0; i < items.length; i++) {
                        // Every row with a matching id is updated, so a video listed twice gets
                        // the thumbnail in both rows; result turns true on any match.
                        if (items[i].getId().equals(loadedId)) {
                            if (videoList != null) {
                                videoList.setThumbnail(items[i].getThumbnail(), i);
                            }
                            result = true;
                        }
                    }
                    // Repainted once after the scan, even when no row matched.
                    if (videoList != null) {
                        videoList.repaint();
                    }
                }
                break;
            }
        }
        return result;  
    }

	public void onResume(){
		super.onResume();
        // Returning reloads the list and puts focus on its first row; the commands are then
        // rebuilt for that focus.
        if (videoList != null && items != null && items.length > 0) {
            videoList.reload();
            screenStack.setFocus(videoList.getFirstItem());
        }
        list.refresh();
        addCommands();
	}
	public void onStop(){
	    SearchBox.cancelTimer();
	}
	public void onDestroy(){
		super.onDestroy();
        if (videoList != null) {
            // Nulled after disposal so later handleEvent and addCommands calls skip it.
            videoList.dispose();
            videoList = null;
        }
	}
	
	public final void onFocus(Component cmp) {
		addCommands();
	}
	
	public final void onBlur(Component cmp) {
		addCommands();
	}
	
    /**
     * Copies the channel's video vector into items, builds the clip list from it, and makes moving
     * down from the pager arrows land on its first row.
     */
    private void buildChannelVideos(Panel container) {
        if (channelInfo != null && channelInfo.getVideos() != null) {
            items = new VideoInfo[channelInfo.getVideos().size()];
            channelInfo.getVideos().copyInto(items);
            videoList = new ClipList(items, this);
            ((ScreenContainer)screenStack).registerKeyFilter(videoList);
            
            if (items.length > 0) {
                screenStack.setFocus(videoList.getFirstItem());
            } else {
                screenStack.setFocus(list);
            }
            container.add(videoList);
        } else {
            TextItem noVideosText = new TextItem(AppGlobals.strings.getString("channel_videos_empty"));
            noVideosText.getStyle().setPadding(0);
            noVideosText.getStyle().setAlignment(0);
            noVideosText.setPreferredSize(new Size(screenStack.getWidth(), screenStack.getHeight()/3));
            noVideosText.setAlignment(4);
            container.add(noVideosText);
        }
        if (videoList != null) { 
            videoPager.setArrowsNextFocusDown(videoList.getFirstItem());
        }
    }

}
