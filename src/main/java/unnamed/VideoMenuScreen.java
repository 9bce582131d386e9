/*
 * Shows one video's page: a channel strip, an info panel for the video, and then either a
 * related-videos pager, a no-related notice, or a loading bar while the player's related list
 * belongs to a different video. buildScreen lays out the fixed parts and buildContent the variable
 * part, recording what it added in items. handleEvent uses that record to swap in fresh content
 * when a related-videos result arrives. Soft keys are rebuilt on focus changes, resume and logout.
 * selectedIndex follows the pager so that play starts the video on screen.
 */
package unnamed;

public final class VideoMenuScreen extends BaseScreen implements FrameListener, FocusListener {
	/**
	 * The second argument is the id that handleCommand switches on.
	 */
	private MenuCommand playCommand = new MenuCommand(Resources.strings.getString("play"), 1);
	private MenuCommand replayCommand = new MenuCommand(Resources.strings.getString("replay"), 4);

	private MenuCommand upCommand = new MenuCommand(Resources.strings.getString("up_menu"), 2);
	private MenuCommand downCommand = new MenuCommand(Resources.strings.getString("down_menu"), 3);

	private MenuCommand myAccountCommand = new MenuCommand(Resources.strings.getString("myYouku"), 5);
	private MenuCommand logoutCommand = new MenuCommand(Resources.strings.getString("logout"), 6);
	
	private MenuCommand selectCommand = new MenuCommand(Resources.strings.getString("select"), 7);
	
	private MenuCommand shareCommand = new MenuCommand(Resources.strings.getString("share_menu"), 8);
	private MenuCommand helpCommand = new MenuCommand(Resources.strings.getString("help"), 9);

	private VideoInfo video;
	private VideoInfo[] relatedVideos;
	private RelatedVideoPager relatedList;
	private ChannelPanel channelStrip;
	private InfoPanel actionBar;
	private ChannelIndicator indicator;

	private TextItem loadingItem;

	private Component[] items;
	
	public VideoMenuScreen(int screenType, VideoInfo video) {
		super(screenType);
		this.video = video;
		// Taken at construction and possibly for another video; buildContent checks the id before
		// using it.
		relatedVideos = Resources.player.getRelatedVideoList();
	}
	
    /**
     * Clears and rebuilds the soft-key list from which list has focus and whether a user is logged
     * in.
     * Synchronized: the page is built on the player's thread while its focus events rebuild the
     * list on the UI thread.
     */
    public final synchronized void addCommands() {
		screenStack.clearCommands();

		if (relatedList != null && relatedList.isFocused()) {
			screenStack.addCommand(playCommand);
		} else if (channelStrip != null && channelStrip.isFocused()) {
			screenStack.addCommand(selectCommand);	
		} else {
			screenStack.addCommand(replayCommand);
		}
		
		screenStack.addCommand(backCommand);
		// The logout key is offered only while the player reports isReady.
		if (Resources.player.isReady()) {
			screenStack.addCommand(logoutCommand);
		}
		screenStack.addCommand(helpCommand);
		screenStack.addCommand(myAccountCommand);

		// Voting and sharing keys appear only when neither list has focus, and vote keys only for
		// votable videos.
		if (relatedList == null || !relatedList.isFocused()) {
			// channelStrip must already exist; this runs before buildScreen only at the risk of a
			// NullPointerException.
			if (!channelStrip.isFocused()) {
				if (video.isVotable()) {
					screenStack.addCommand(downCommand);
					screenStack.addCommand(upCommand);
				}
				screenStack.addCommand(shareCommand);
			}
		}
	}

	protected final void buildScreen() {
		screenStack.removeAll();

		screenStack.setLayout(new Layout(2));
		screenStack.getStyle().setBackground(Resources.images.getImage("relateVideoBg"));

		ItemInfo[] hotChannels = Resources.player.getChannelItems();
		// A null channel list becomes empty, which also leaves the strip unfocusable below.
		if (hotChannels == null) hotChannels = new ItemInfo[0];
		channelStrip = new ChannelPanel(new Size(BaseScreen.getScreenWidth(), 25), hotChannels, this);
		channelStrip.setFocusable(hotChannels.length > 0);
		channelStrip.setWrapAround(true);
		// The strip gets focus first; buildContent moves it to the pager when related videos
		// exist.
		screenStack.setFocus(channelStrip);
		screenStack.add(channelStrip);

		TextItem separator = new TextItem();
		screenStack.add(separator);

		actionBar = new InfoPanel(video, this.screenStack);
		screenStack.add(actionBar);

		separator = new TextItem();
		screenStack.add(separator);
		
		buildContent();
	}

	private void buildContent() {
	
		// The related list is shown only when the player's stored list is for this video id;
		// otherwise a loading bar waits for handleEvent to rebuild.
		if (video.getId().equals(Resources.player.getRelatedVideoId())) {
			if (relatedVideos != null && relatedVideos.length > 0) {
				indicator = new ChannelIndicator(relatedVideos.length, BaseScreen.getScreenWidth());
				screenStack.add(indicator);
				relatedList = new RelatedVideoPager(relatedVideos);
				relatedList.addFocusListener(this);
				// Seeds selectedIndex from the pager so Play works before any onFrame call.
				selectedIndex = relatedList.getCurrentIndex();
				relatedList.setListener(this);
				screenStack.setFocus(relatedList);
				screenStack.add(relatedList);
				((ScreenContainer) screenStack).registerKeyFilter(relatedList);
			
				// Records what buildContent added so handleEvent can remove exactly these before
				// rebuilding.
				items = new Component[] {indicator, relatedList};
			} else {
				TextItem noRelateItem = new TextItem(Resources.strings
						.getString("noRelativeVideo"));
				noRelateItem.setAlignment(4);
				noRelateItem.getStyle().setMargin(0, 50);
				noRelateItem.setFocusable(false);
				noRelateItem.getStyle().setPadding(0, 0, 0, 0);
				screenStack.add(noRelateItem);

				items = new Component[] { noRelateItem };
			}
		} else {
			loadingItem = new LoadingBar();
			loadingItem.setPreferredSize(new Size(screenStack.getContentWidth(), loadingItem.getPreferredHeight()));
			screenStack.add(loadingItem);
			// Registered with the stack; handleEvent unregisters it before the rebuild removes it.
			screenStack.register(loadingItem);
			items = new Component[] { loadingItem };
		}
	}
	
	private int selectedIndex;

	public final void handleCommand(CommandEvent e) {
        MenuCommand command = e.getCommand();

        switch (command.getCommandId()) {
	         case 0:
				AppGlobals.navigator.acquire(268435456);
				break;
	
	        case 1:
	        	play(relatedVideos[selectedIndex]);
	            break;
	            
	        case 2:
	        	castVote(true);
	        	break;
	        	
	        case 3:
	        	castVote(false);
				break;
	    
	        case 4:
	        	play(video);
	            break;
				
			case 5:
				openMyVideos();
				break;
				
			case 6:
				logout();
				// Rebuilds the soft keys so the list reflects the state after logout.
				addCommands();
				break;
				
            case 8:
                ShareHandler.shareToSms(video.getId());
                break;
				
			case 9:
				AppGlobals.navigator.acquire(5);
				break;
		}		
    }

    private void castVote(boolean up) {
    	// Both vote keys are dropped once a vote is sent. addCommands puts them back on its next
    	// rebuild.
    	Resources.player.sendVote(video, up);
        screenStack.removeCommand(upCommand);
        screenStack.removeCommand(downCommand);
    	MessageDialog.showMessageWithArg(-2147483622, new Boolean(up));
    }

    public final void onFrame(int position) {
    	selectedIndex = position;
    		
    	// the two high bits mark the first and the last position
    	int state;
    	// For example, position 0 with more items after it gives MIN_VALUE | 0. A single item sets
    	// both high bits. A middle position 3 passes plain 3.
    	if (!relatedList.hasPrevious()) {
    		state = Integer.MIN_VALUE;
    	} else {
    		state = 0;
    	}
    	if (!relatedList.hasNext()) {
    		state |= 0x40000000;
    	}
    	indicator.setState(1, state | position);
	}
    
    public final void onFocus(Component focused) {
		addCommands();
		// Only relatedList reports its focus here, and buildContent makes it after the indicator.
		indicator.setState(0, 1);
	}

	public final void onBlur(Component focused) {
		addCommands();
		indicator.setState(0, 0);
	}

	public final boolean handleEvent(ParamMap map) {
		if (map == null) return false;
		
		boolean handled = false;
		String videoId;
		switch (map.getId()) {
		case -2147483639:
		case 9:
			// While no pager exists, each related-videos result, success or failure, replaces the
			// recorded items with new content. Once buildContent has made the indicator, later
			// results are ignored.
			if (indicator == null) {
				if (loadingItem != null) {
					screenStack.unregisterDrawable(loadingItem);
				}
				relatedVideos = Resources.player.getRelatedVideoList();
			
				if (items != null && 0 != items.length) {
					for (int i = 0; i < items.length; ++i) {
						// items is built without null entries; the loop stops at the first null if
						// one appears.
						if (null == items[i]) break;
						screenStack.remove(items[i]);
					}
				}

				buildContent();
				screenStack.repaint();
			}
			break;
			
		case 100:
			videoId = map.getString(100);
			// Every related video with the matching id gets its pager slot redrawn and marks the
			// event handled. A match on the page's own video only refreshes the action bar.
			if (relatedVideos != null) {
				for (int i = 0; i < relatedVideos.length; ++i) {
					VideoInfo video = relatedVideos[i];
					if (video.getId().equals(videoId)) {
						if (this.relatedList != null) {
							this.relatedList.setVideo(video, i);
							this.relatedList.repaint();
						}
						handled = true;
					}
				}
			}
			if (this.video.getId().equals(videoId)) {
				actionBar.refresh();
				actionBar.repaint();
			}
			break;
		
		case 8:
			actionBar.refresh();
			break;
		}
		
		return handled;
	}
	
	public final void refreshList() {
		channelStrip.repaint();
	}
	
	public final void onResume() {
		super.onResume();
		addCommands();
		// A non-focused channel strip starts its page timer again.
		if (channelStrip != null && !channelStrip.isFocused()) {
			channelStrip.startTimer();
		}
	}
}
