package unnamed;

import java.util.Vector;

public final class MainScreen extends ListScreenBase {
	private MenuCommand playCommand = new MenuCommand(AppGlobals.strings.get("play"), 1);
	private MenuCommand selectCommand2 = new MenuCommand(AppGlobals.strings.get("select"), 6);
	private MenuCommand exitCommand = new MenuCommand(AppGlobals.strings.get("exit"), 2);
	private MenuCommand helpCommand = new MenuCommand(AppGlobals.strings.get("help"), 5);
	private MenuCommand myYoukuCommand = new MenuCommand(AppGlobals.strings.get("myYouku"), 4);
	private MenuCommand logoutCommand = new MenuCommand(AppGlobals.strings.get("logout"), 3);
	private Channel[] items;
	private Vector sources  = new Vector();
    private ClipList list2;
    private ChannelPanel recommendPanel;
    private ItemInfo[] videoInfos    = null;
	
	public MainScreen(int id) {
		super(id);
		AppGlobals.setHomeActive(true);
	}

	public final void onCommand(CommandEvent evt) {
		super.onCommand(evt);
		MenuCommand cmd = evt.getCommand();
		if (cmd != null) {
			switch (cmd.getCommandId()) {
            case 1:
                play(list2.getSelected());
                break;
            case 5:
                ScreenManager.navigator.showScreen(5);
                break;
			case 4:
				myYouku();
				break;
			case 3:
				logout();
				break;
			case 2:
				App.exit();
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
						Player2 v = (Player2) ScreenManager.navigator.showScreen(134217751);
						v.setMode(11);
						Resources.player.requestCategoryPage(source.getId(), 1);
					}
					break;
				}
			}
		}
	}
    public final void addSelectCommand(){
    	screenStack.clearCommands();
        if (list2.isReady() && items.length > 0) {
            screenStack.addCommand(playCommand);
        } else if (recommendPanel != null && recommendPanel.isReady()) {
            screenStack.addCommand(selectCommand2);
        }
    	super.addSelectCommand();
    	screenStack.addCommand(exitCommand);
    	if(Resources.player.isReady()){
    		screenStack.addCommand(logoutCommand);
    	}
        screenStack.addCommand(helpCommand);
    	screenStack.addCommand(myYoukuCommand);
    }
	protected final void buildUi() {
		try {
			
			this.items = Resources.player.getVideos();
			screenStack.setLayout(new ScaleLayout(App.getWidth(), App.getHeight()));
			Font2 font = Font2.createFont(32, 1, 8);
			String[] histories = Resources.player.getKeywords();
			this.list = new SearchBox(new Size(App.getWidth(), 32), histories);
			this.list.setListener(this);

			Container container = new Container(new Layout(2));
            videoInfos = Resources.player.getLocalItems();
            recommendPanel = new ChannelPanel(new Size(App.getWidth(), 25), videoInfos, this);
            recommendPanel.setAvailable(videoInfos.length > 0);
    		((ScreenContainer)screenStack).add(recommendPanel);
            container.add(recommendPanel);
            Label title = new Label();
            container.add(title);
            TextItem textItem = new TextItem(AppGlobals.strings.get("SERecommend"));
            textItem.setAnchor(4);
            container.add(textItem);
            textItem.getLayoutData().setFont(font);
            textItem.getLayoutData().setPadding(0);
            textItem.getLayoutData().setSpan(0, 2, 0, 0);
            
			list2 = new ClipList(items, this);
            
			((ScreenContainer)screenStack).add(list2);
			container.add(list2);
			if (items.length > 0) {
				screenStack.setFocus(list2.getRoot());
			} else {
				screenStack.setFocus(list);
			}
            int searchBoxHeight = AppGlobals.resources.getInt("search_box_height", 41);
			this.list.setBarHeight(0);
			((ScreenContainer)screenStack).add(this.list);
			container.setHeight(searchBoxHeight);
			screenStack.append(container);
			screenStack.append(list);
		} catch (Exception exc) {
		}
	}
	public final boolean handleEvent(AppEvent evt) {
		boolean result = false;
		if(evt == null){
			return result;
		}
		switch (evt.getId()) {
			case 100:{
				if (items != null) {
					String keyWord = evt.getString(100);
					for (int i = 0; i < items.length; i++) {
						if (items[i].getName().equals(keyWord)) {
						    if (list2 != null) {
	                            list2.startSearch(items[i].getIcon(), i);
	                        }
                            result = true;
						}
					}
                    list2.refresh();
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
            list2.stopSearch();
            screenStack.setFocus(list2.getRoot());
        } else {
            screenStack.setFocus(list);
        }
        recommendPanel.setFocusable();
        addSelectCommand();
	}
	public final void onStop(){
	    SearchBox.cancelTimer();
        recommendPanel.stopTimer();
	}
	public final void onDestroy(){
		super.onDestroy();
        if (list2 != null) {
            list2.isSearching();
            list2 = null;
        }
	}
}
