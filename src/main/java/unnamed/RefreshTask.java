/*
 * Refreshes the menu of the item being edited, found through the owner, but only while that menu
 * is the runtime's current screen.
 */
package unnamed;

final class RefreshTask implements Runnable {
	
    private final TextBoxCommands  owner;

    RefreshTask(TextBoxCommands textBoxCommands) {
        this.owner = textBoxCommands;
    }

    public final void run() {
        if (DefaultStyle.getEditedItem(TextBoxCommands.getOwner(owner)).getMenu()  ==  AppRuntime.getInstance().getCurrentScreen()) {
        	
        	{
        		DefaultStyle.getEditedItem(TextBoxCommands.getOwner(owner)).getMenu().refresh();
        	}
        }
    }
}
