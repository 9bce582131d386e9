package unnamed;

final class SelectionListener implements ActionHandler {
    private final MenuPage owner;

    private SelectionListener(MenuPage menuPage, byte b) {
        owner = menuPage;
    }

    /**
     * The event key must map to an item in the page cache, or item.getId() throws
     * NullPointerException. The item is made current before the channel wait page opens and before
     * its videos are requested.
     */
    public final void handle(CommandEvent event) {
        ItemInfo item = (ItemInfo) MenuPage.getCache(owner).get(event.getSource());

        Resources.player.setSelectedItem(item);

        ActionPage waitPage = (ActionPage) AppGlobals.navigator.acquire(134217751);
        waitPage.setActionId(11);

        Resources.player.requestCategoryPage(item.getId(), 1);
    }

    SelectionListener(MenuPage menuPage) {
        this(menuPage, (byte) 0);
    }
}
