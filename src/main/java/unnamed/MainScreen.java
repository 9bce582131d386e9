package unnamed;

import java.util.Vector;

public final class MainScreen extends ListScreenBase {
	private MenuCommand playCommand = new MenuCommand(AppGlobals.strings.getString("play"), 1);
	private MenuCommand selectCommand2 = new MenuCommand(AppGlobals.strings.getString("select"), 6);
	private MenuCommand exitCommand = new MenuCommand(AppGlobals.strings.getString("exit"), 2);
	private MenuCommand helpCommand = new MenuCommand(AppGlobals.strings.getString("help"), 5);
	private MenuCommand myYoukuCommand = new MenuCommand(AppGlobals.strings.getString("myYouku"), 4);
	private MenuCommand logoutCommand = new MenuCommand(AppGlobals.strings.getString("logout"), 3);
	private VideoInfo[] items;
	private Vector sources  = new Vector();
    private ClipList list2;
    private ChannelPanel recommendPanel;
    private ItemInfo[] videoInfos    = null;
	
	public MainScreen(int id) {
		super(id);
		Resources.setFlagK(true);
	}

	public final void handleCommand(CommandEvent evt) {
		super.handleCommand(evt);
		MenuCommand cmd = evt.getCommand();
		if (cmd != null) {
			switch (cmd.getCommandId()) {
            case 1:
                play(list2.getSelectedClip());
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
					ItemInfo source = videoInfos[i];
					if (source != null) {
						Resources.player.setSelectedItem(source);
						ActionPage v = (ActionPage) AppGlobals.navigator.acquire(134217751);
						v.setActionId(11);
						Resources.player.requestCategoryPage(source.getId(), 1);
					}
					break;
				}
			}
		}
	}
    public final void addCommands(){
    	screenStack.clearCommands();
        if (list2.isFocused() && items.length > 0) {
            screenStack.addCommand(playCommand);
        } else if (recommendPanel != null && recommendPanel.isFocused()) {
            screenStack.addCommand(selectCommand2);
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

			Container2 container = new Container2(new Layout(2));
            videoInfos = Resources.player.getChannelItems();
            if (videoInfos == null) videoInfos = new ItemInfo[0];
            recommendPanel = new ChannelPanel(new Size(getScreenWidth(), 25), videoInfos, this);
            recommendPanel.setFocusable(videoInfos.length > 0);
    		((ScreenContainer)screenStack).registerFocusable(recommendPanel);
            container.add(recommendPanel);
            TextItem title = new TextItem();
            container.add(title);
            TextItem textItem = new TextItem(AppGlobals.strings.getString("SERecommend"));
            textItem.setAlignment(4);
            container.add(textItem);
            textItem.getStyle().setFont(font);
            textItem.getStyle().setPadding(0);
            textItem.getStyle().setMargin(0, 2, 0, 0);
            
			list2 = new ClipList(items, this);
            
			((ScreenContainer)screenStack).registerFocusable(list2);
			container.add(list2);
			if (items.length > 0) {
				screenStack.setFocus(list2.getFirstItem());
			} else {
				screenStack.setFocus(list);
			}
            int searchBoxHeight = AppGlobals.config.getInt("search_box_height", 41);
			this.list.setY(0);
			((ScreenContainer)screenStack).registerFocusable(this.list);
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
					String keyWord = evt.getString(100);
					for (int i = 0; i < items.length; i++) {
						if (items[i].getId().equals(keyWord)) {
						    if (list2 != null) {
	                            list2.setThumbnail(items[i].getThumbnail(), i);
	                        }
                            result = true;
						}
					}
                    if (list2 != null) {
                        list2.repaint();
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
        if (list2 != null && items != null && items.length > 0) {
            list2.reload();
            screenStack.setFocus(list2.getFirstItem());
        } else {
            screenStack.setFocus(list);
        }
        recommendPanel.startTimer();
        addCommands();
	}
	public final void onStop(){
	    SearchBox.cancelTimer();
        recommendPanel.stopTimer();
	}
	public final void onDestroy(){
		super.onDestroy();
        if (list2 != null) {
            list2.dispose();
            list2 = null;
        }
	}
}
