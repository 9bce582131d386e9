/*
 * A waiting page shown while the user's videos load. It shows a welcome line with the part of the
 * stored user id before '@', a caption, and a loading bar that takes focus. Its only commands are
 * the empty command and back. onSuccess moves on to another page.
 */
package unnamed;

public final class MyVideosWaitPage extends ActionPage {

    public MyVideosWaitPage(int id) {
        super(id);
    }

    public final void addCommands() {
    	// Existing commands are cleared first so that only this page's two remain.
    	screenStack.clearCommands();
    	screenStack.addCommand(emptyCommand);
    	screenStack.addCommand(backCommand);    	
    }
    
    protected final void buildScreen() {
    	
    	screenStack.setLayout(new Layout(2));
    	
    	String uid = Resources.player.getSettings().getUser();
    	
    	String welStr = Resources.strings.getString("welcome") + ", ";
    	if (uid != null) {
    		String name = uid.substring(0,uid.indexOf("@"));
    		welStr = welStr + name;
    	}
    	
    	TextItem welcomeText = new TextItem(welStr); 
    	screenStack.add(welcomeText);
    	
        Component myVideosText = new TextItem(Resources.strings.getString("my_upload_videos"));
        myVideosText.getStyle().setFontStyle(0);
        myVideosText.getStyle().setPadding(0);
        screenStack.add(myVideosText); 
        
        LoadingBar waitNote =  new LoadingBar();
        // The loading bar is as wide as the content area and half as tall as the viewport.
        waitNote.setPreferredSize(new Size(screenStack.getContentWidth(), screenStack.getViewportHeight()/2));
        
        screenStack.add(waitNote);
        
        screenStack.setFocus(waitNote);
    }

    protected final void onSuccess() {
    	// The user's videos have come: the my-videos page shows them.
    	AppGlobals.navigator.acquire(536870925);
    }
}
