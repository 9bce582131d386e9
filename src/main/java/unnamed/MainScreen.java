/*
 * Builds the start screen: a search box on top, then a strip of popular channels, a heading and
 * the recommended video list, all read from the shared player. Picking a channel arrives as an
 * event with no menu command, which opens a wait page and requests that channel's first page. The
 * menu is rebuilt from what has focus, thumbnail load events update matching rows, and the channel
 * strip's timer runs between onResume and onStop.
 */
package unnamed;

import java.util.Vector;

public final class MainScreen extends ListScreenBase {
	private MenuCommand playCommand = new MenuCommand(AppGlobals.strings.getString("play"), 1);
	private MenuCommand channelSelectCommand = new MenuCommand(AppGlobals.strings.getString("select"), 6);
	private MenuCommand exitCommand = new MenuCommand(AppGlobals.strings.getString("exit"), 2);
	private MenuCommand helpCommand = new MenuCommand(AppGlobals.strings.getString("help"), 5);
	private MenuCommand myYoukuCommand = new MenuCommand(AppGlobals.strings.getString("myYouku"), 4);
	private MenuCommand logoutCommand = new MenuCommand(AppGlobals.strings.getString("logout"), 3);
	private VideoInfo[] items;
	private Vector sources  = new Vector();
    private ClipList videoList;
    private ChannelPanel channelStrip;
    /**
     * Indexed in step with sources: the source at position i of sources stands for hotChannels[i].
     */
    private ItemInfo[] hotChannels    = null;
	
	public MainScreen(int id) {
		super(id);
		// Records in shared state that the start screen now exists.
		Resources.setMainScreenCreated(true);
	}

	public final void handleCommand(CommandEvent evt) {
		super.handleCommand(evt);
		MenuCommand cmd = evt.getCommand();
		if (cmd != null) {
			switch (cmd.getCommandId()) {
            case 1:
                play(videoList.getSelectedClip());
                break;
            case 5:
                AppGlobals.navigator.acquire(5);
                break;
			case 4:
				openMyVideos();
				break;
			case 3:
				logout();
				break;
			case 2:
				exitApp();
				break;
			default:
				break;
			}
		} else if (evt.getSource() != null) {
			for (int i = 0; i < sources.size(); i++) {
				if (evt.getSource() == sources.elementAt(i)) {
					ItemInfo source = hotChannels[i];
					if (source != null) {
						Resources.player.setSelectedItem(source);
						// The wait page is shown before the request for page 1 of that channel is
						// sent.
						ActionPage waitPage = (ActionPage) AppGlobals.navigator.acquire(134217751);
						waitPage.setActionId(11);
						Resources.player.requestCategoryPage(source.getId(), 1);
					}
					break;
				}
			}
		}
	}
    public final void addCommands(){
    	screenStack.clearCommands();
        // Play is offered only while the video list has focus and holds videos, select only while
        // the channel strip has focus; both come before the base commands, and logout only once
        // the player is ready.
        if (videoList.isFocused() && items.length > 0) {
            screenStack.addCommand(playCommand);
        } else if (channelStrip != null && channelStrip.isFocused()) {
            screenStack.addCommand(channelSelectCommand);
        }
    	super.addCommands();
    	screenStack.addCommand(exitCommand);
    	if(Resources.player.isReady()){
    		screenStack.addCommand(logoutCommand);
    	}
        screenStack.addCommand(helpCommand);
    	screenStack.addCommand(myYoukuCommand);
    }
	protected final void buildScreen() {
		try {
			
			this.items = Resources.player.getVideos();
			// A failed request, or a channel list without entries, gives null: the video list and
			// the channel strip are then built empty.
			if (this.items == null) this.items = new VideoInfo[0];
			screenStack.setLayout(new ScaleLayout(getScreenWidth(), getContentHeight()));
			Font2 font = Font2.createFont(32, 1, 8);
			String[] histories = Resources.player.getKeywords();
			this.list = new SearchBox(new Size(getScreenWidth(), 32), histories);
			this.list.setListener(this);

			Panel container = new Panel(new Layout(2));
            hotChannels = Resources.player.getChannelItems();
            // A missing channel list becomes empty, and the strip is then made unfocusable so
            // focus cannot land on it.
            if (hotChannels == null) hotChannels = new ItemInfo[0];
            channelStrip = new ChannelPanel(new Size(getScreenWidth(), 25), hotChannels, this);
            channelStrip.setFocusable(hotChannels.length > 0);
    		((ScreenContainer)screenStack).registerKeyFilter(channelStrip);
            container.add(channelStrip);
            TextItem spacer = new TextItem();
            container.add(spacer);
            TextItem videosTitle = new TextItem(AppGlobals.strings.getString("SERecommend"));
            videosTitle.setAlignment(4);
            container.add(videosTitle);
            videosTitle.getStyle().setFont(font);
            videosTitle.getStyle().setPadding(0);
            videosTitle.getStyle().setMargin(0, 2, 0, 0);
            
			videoList = new ClipList(items, this);
            
			((ScreenContainer)screenStack).registerKeyFilter(videoList);
			container.add(videoList);
			// With no videos, focus starts in the search box instead of the empty list.
			if (items.length > 0) {
				screenStack.setFocus(videoList.getFirstItem());
			} else {
				screenStack.setFocus(list);
			}
            // The container starts search_box_height pixels down, 41 unless configured, leaving
            // the top to the search box.
            int searchBoxHeight = AppGlobals.config.getInt("search_box_height", 41);
			this.list.setY(0);
			((ScreenContainer)screenStack).registerKeyFilter(this.list);
			container.setY(searchBoxHeight);
			screenStack.add(container);
			screenStack.add(list);
		} catch (Exception exc) {
		}
	}
	public final boolean handleEvent(ParamMap evt) {
		boolean result = false;
		if(evt == null){
			return result;
		}
		switch (evt.getId()) {
			case 100:{
				if (items != null) {
					// Every row whose video id matches gets its thumbnail, the list is repainted
					// once, and true is returned if any row matched.
					String loadedId = evt.getString(100);
					for (int i = 0; i < items.length; i++) {
						if (items[i].getId().equals(loadedId)) {
						    if (videoList != null) {
	                            videoList.setThumbnail(items[i].getThumbnail(), i);
	                        }
                            result = true;
						}
					}
                    if (videoList != null) {
                        videoList.repaint();
                    }
				}
				break;
			}
		}
		return result;	
	}
	public final void onResume(){
		super.onResume();
        list.refresh();
        // Focus returns to the first video, or to the search box when there are none, as in
        // buildScreen.
        if (videoList != null && items != null && items.length > 0) {
            videoList.reload();
            screenStack.setFocus(videoList.getFirstItem());
        } else {
            screenStack.setFocus(list);
        }
        // The strip timer started here is stopped again in onStop.
        channelStrip.startTimer();
        addCommands();
	}
	public final void onStop(){
	    SearchBox.cancelTimer();
        channelStrip.stopTimer();
	}
	public final void onDestroy(){
		super.onDestroy();
        if (videoList != null) {
            // Disposed and nulled so handleEvent skips it afterwards.
            videoList.dispose();
            videoList = null;
        }
	}
}
