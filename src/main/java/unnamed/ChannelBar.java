package unnamed;

/**
 * The page navigator of a channel's video list: a page change requests that page of the
 * selected channel behind the channel wait page.
 */
final class ChannelBar extends PageNavigator {
    private final ChannelScreen owner;

    ChannelBar(ChannelScreen owner, int width, int page, int pageCount, int totalCount, Object unused) {
        super(width, page, pageCount, totalCount);
        this.owner = owner;
    }

    /**
     * The channel wait page gets action id 11 before the request goes out.
     */
    protected final void onPageChanged(int page) {
        ((ActionPage) AppGlobals.navigator.acquire(134217751)).setActionId(11);
        // The channel comes from the player's selected item, not from owner.
        Resources.player.requestCategoryPage(Resources.player.getSelectedItem().getId(), page);
    }
}
