package unnamed;

/**
 * Page navigator that starts the search of the chosen page.
 *
 */
final class SearchResultPager extends PageNavigator {
    
    /** Parent class who owns and instantiates this object. */
    private final SearchScreen owner;
        
    /**
     * Constructor for SearchResultPager. The total count is not used.
     * 
     * @see unnamed.PageNavigator#PageNavigator(int, int, int).
     */
    SearchResultPager(SearchScreen owner, int width, int currentPageIndex,
            int pageCount, int total) { 
        // The total argument is not passed on.
        super(width, currentPageIndex, pageCount);
        // The owner is asked for its query on every page change, so the current query is searched.
        this.owner = owner;
    }
    
    /**
     * Starts the search for the chosen page.
     */
    protected final void onPageChanged(int newIndex) {      
           // The owner's query is reused; only the page index changes.
           ListScreenBase.startSearch(SearchScreen.getQuery(owner), newIndex);
    
    }
    
      
}
