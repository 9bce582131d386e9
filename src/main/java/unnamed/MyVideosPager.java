/*
 * Page navigator for the my-videos screen: each page change sets action id 13 on a navigator page
 * and then asks the owning screen for that page.
 */
package unnamed;

final class MyVideosPager extends PageNavigator {
    protected final void onPageChanged(int i) {
        ((ActionPage) AppGlobals.navigator.acquire(134217752)).setActionId(13);
        handler.requestPage(i);
    }

    private final MyVideosScreen handler;

    MyVideosPager(MyVideosScreen owner, int i, int j, int k, int l, Object obj) {
        super(i, j, k, l);
        handler = owner;
    }
}
