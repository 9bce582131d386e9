/*
 * A navigator that creates its pages with a PageFactory and opens the given page at once.
 */
package unnamed;

public final class ListScreen extends Navigator {

    public ListScreen(int id) {
        this.factory = new PageFactory();

        acquire(id);
    }
}
