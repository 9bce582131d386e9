/*
 * Reads the paging fields pg, pn and total from a parsed tree into the list model, then its items,
 * and returns that model. An absent child node leaves the model's earlier value. A non-numeric
 * value throws NumberFormatException from parseInt.
 */
package unnamed;

import java.util.Vector;

public final class PageParser extends Parser {
    private ListModel listener;

    public PageParser(RequestTask task, ListModel listener) {
        this.task = task;
        this.listener = listener;
    }

    public final Object parse(TreeNode root) {
        TreeNode pageNode = root.findChild("pg");
        if (pageNode != null) {
            listener.setPage(Integer.parseInt(pageNode.getValue()));
        }

        TreeNode pageCountNode = root.findChild("pn");
        if (pageCountNode != null) {
            listener.setPageCount(Integer.parseInt(pageCountNode.getValue()));
        }

        TreeNode totalNode = root.findChild("total");
        if (totalNode != null) {
            listener.setTotal(Integer.parseInt(totalNode.getValue()));
        }

        Vector items = new Vector();
        parseItems(root, items); // items list
        listener.setItems(items);
        return listener;
    }
}
