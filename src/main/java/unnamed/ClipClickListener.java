package unnamed;

/**
 * Starts a search with the label of the clicked item.
 */
final class ClipClickListener implements ActionHandler {
    
    /** ActionButton that listens.
     */
    private final ActionButton channelItem;
    
    private final SearchScreen owner;
   
    /**
     * Constructor for this ClipClickListener.
     * 
     * @param owner
     * @param channelItem ActionButton that owns this button listener.
     */
    ClipClickListener(SearchScreen owner, ActionButton channelItem) {
        this.owner = owner;
        this.channelItem = channelItem;
    }
    
    
   
    /**
     * @see unnamed.ActionHandler#handle(CommandEvent)
     */
    
    public final void handle(CommandEvent e) {
        String label = channelItem.getText();
        // The trimmed button text becomes the query; these searches always start at page 1.
        ListScreenBase.startSearch(label.trim(), 1);
    }
   
}
