/*
 * List model carrying a title and an array of item strings. The array is stored and returned as
 * the same reference, not copied.
 */
package unnamed;

public final class VideoGroup extends ListModel {
    public VideoGroup() {
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String s) {
        title = s;
    }

    public final String[] getItems() {
        return items;
    }

    public final void setItems(String values[]) {
        items = values;
    }

    private String title;
    private String items[];
}
