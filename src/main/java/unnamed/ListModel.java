package unnamed;

import java.util.Vector;

/**
 * One page of a paged list of videos; pages count from 1.
 */
public class ListModel {
    private int page;
    private int pageCount;
    private int total;
    private Vector items;

    public final int getCurrentPage() {
        return page;
    }

    public final void setPage(int page) {
        // No range check against pageCount here.
        this.page = page;
    }

    public final int getPageCount() {
        return pageCount;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final int getTotalCount() {
        return total;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    /** The videos of the page, as VideoInfo objects. */
    public final Vector getVideos() {
        // Null until setItems is called.
        return items;
    }

    public final void setItems(Vector items) {
        this.items = items;
    }
}
