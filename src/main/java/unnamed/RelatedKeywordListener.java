package unnamed;

/**
 * Starts a search with the label of the clicked item.
 */
final class RelatedKeywordListener implements ActionHandler {
    
    /** The related-keyword button listened to.
     */
    private final ActionButton keywordButton;
    
    private final SearchScreen owner;
   
    /**
     * Constructor for this RelatedKeywordListener.
     * 
     * @param owner
     * @param keywordButton ActionButton that owns this button listener.
     */
    RelatedKeywordListener(SearchScreen owner, ActionButton keywordButton) {
        this.owner = owner;
        this.keywordButton = keywordButton;
    }
    
    
   
    /**
     * @see unnamed.ActionHandler#handle(CommandEvent)
     */
    
    public final void handle(CommandEvent e) {
        // Text is read at click time, so relabelling the button changes the query.
        String label = keywordButton.getText();
        // The trimmed button text becomes the query; these searches always start at page 1.
        ListScreenBase.startSearch(label.trim(), 1);
    }
   
}
