package unnamed;

public final class ChannelScreen extends ListScreenBase implements CommandListener2 {

    private MenuCommand playCommand = new MenuCommand(AppGlobals.strings.getString("play"), 1);
    private MenuCommand myYoukuCommand = new MenuCommand(AppGlobals.strings.getString("myYouku"), 3);
    private MenuCommand logoutCommand = new MenuCommand(AppGlobals.strings.getString("logout"), 2);
    private MenuCommand helpCommand = new MenuCommand(AppGlobals.strings.getString("help"), 4);
    private ChannelInfo channelInfo = null;
	private VideoInfo[] items;
    private ClipList list3;
    private PageNavigator channelPanel;
    
    public ChannelScreen(int id) {
        super(id);
    }

    protected final void buildScreen() {
        screenStack.setLayout(new ScaleLayout(getScreenWidth(), getContentHeight()));
        channelInfo = Resources.player.getChannelInfo();
        if (channelInfo == null) {
            return;
        }
        
        String[] histories = Resources.player.getKeywords();
        list = new SearchBox(new Size(getScreenWidth(), 0), histories);
        list.setListener((ActionListener) this);
        
        Container2 container = new Container2(new Layout(2));
        channelPanel = new ChannelBar(this, screenStack.getWidth(), channelInfo.getCurrentPage(), channelInfo.getPageCount(), channelInfo.getTotalCount(), null);
        channelPanel.handleArrowsInput(this);
        // The title is the current item's category, if any, followed by the channel label.
        ItemInfo currentItem = Resources.player.getSelectedItem();
        String title = AppGlobals.strings.getString("channel");
        if (null != currentItem.getTitle()) {
            title = new StringBuffer().append(currentItem.getTitle()).append(title).toString();
        }
        channelPanel.setTitle(title);
        container.add(channelPanel);
        
        if (channelInfo.getVideos().size() > 0) {
            buildChannelVideos(container);
        } else {
            TextItem textItem = new TextItem(AppGlobals.strings.getString("channel_videos_empty"));
            textItem.getStyle().setPadding(0);
            textItem.getStyle().setAlignment(0);
            textItem.setPreferredSize(new Size(screenStack.getWidth(), screenStack.getHeight()/3));
            textItem.setAlignment(4);
            container.add(textItem);
            channelPanel.clearArrowsFocusable((Component) channelPanel);
        }
        
        channelPanel.setArrowsFocusable((Component) list);
        
        int searchBoxHeight = AppGlobals.config.getInt("search_box_height", 41);
        list.setY(0);
        ((ScreenContainer)screenStack).registerFocusable(list);
        container.setY(searchBoxHeight);
        screenStack.add(container);
        screenStack.add(list);
    }
    
    public final synchronized void addCommands() {
    	screenStack.clearCommands();
    	super.addCommands();
        if (list3 != null && list3.isFocused()) {
            screenStack.addCommand(playCommand);
        } else if (channelPanel != null && channelPanel.hasFocusTarget()) {
        	screenStack.addCommand(new MenuCommand(PageNavigator.getTitle(), 5));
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
            play(list3.getSelectedClip());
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
		case 5:
			channelPanel.handle(evt);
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
        switch (evt.getId()) {
            case 100:{
                if (items != null) {
                    String keyWord = evt.getString(100);
                    for (int i = 0; i < items.length; i++) {
                        if (items[i].getId().equals(keyWord)) {
                            if (list3 != null) {
                                list3.setThumbnail(items[i].getThumbnail(), i);
                            }
                            result = true;
                        }
                    }
                    if (list3 != null) {
                        list3.repaint();
                    }
                }
                break;
            }
        }
        return result;  
    }

	public void onResume(){
		super.onResume();
        if (list3 != null && items != null && items.length > 0) {
            list3.reload();
            screenStack.setFocus(list3.getFirstItem());
        }
        list.refresh();
        addCommands();
	}
	public void onStop(){
	    SearchBox.cancelTimer();
	}
	public void onDestroy(){
		super.onDestroy();
        if (list3 != null) {
            list3.dispose();
            list3 = null;
        }
	}
	
	public final void onFocus(Component cmp) {
		addCommands();
	}
	
	public final void onBlur(Component cmp) {
		addCommands();
	}
	
    private void buildChannelVideos(Container2 container) {
        if (channelInfo != null && channelInfo.getVideos() != null) {
            items = new VideoInfo[channelInfo.getVideos().size()];
            channelInfo.getVideos().copyInto(items);
            list3 = new ClipList(items, this);
            ((ScreenContainer)screenStack).registerFocusable(list3);
            
            if (items.length > 0) {
                screenStack.setFocus(list3.getFirstItem());
            } else {
                screenStack.setFocus(list);
            }
            container.add(list3);
        } else {
            TextItem textItem = new TextItem(AppGlobals.strings.getString("channel_videos_empty"));
            textItem.getStyle().setPadding(0);
            textItem.getStyle().setAlignment(0);
            textItem.setPreferredSize(new Size(screenStack.getWidth(), screenStack.getHeight()/3));
            textItem.setAlignment(4);
            container.add(textItem);
        }
        if (list3 != null) { 
            channelPanel.clearArrowsFocusable(list3.getFirstItem());
        }
    }

}
