package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Fills the VideoGroup from a search reply: paging and items through PageParser, then the keyword
 * list.
 */
final class SearchResultParser extends Parser {
    private VideoGroup listener;

    public SearchResultParser(RequestTask task, VideoGroup listener) {
        this.task = task;
        this.listener = listener;
    }

    /**
     * Delegates page, page count, total and items to PageParser, then adds keywords. setItems(String[])
     * runs only when at least one keyword exists, so an absent or empty element leaves earlier
     * keywords in place.
     */
    public final Object parse(TreeNode xmlRoot) {
        PageParser pageParser = new PageParser(task, listener);
        pageParser.parse(xmlRoot);

        TreeNode keywordsNode = xmlRoot.findChild("keywords");
        if (keywordsNode != null) {
            Vector keywords = new Vector();
            Vector nodeList = Parser.findChildren(keywordsNode, "keyword");

            for (Enumeration e = nodeList.elements(); e.hasMoreElements();) {
                TreeNode keywordNode = (TreeNode) e.nextElement();
                // Keywords are kept in document order.
                keywords.addElement(keywordNode.getValue());
            }

            if (keywords.size() > 0) {
                String[] items = new String[keywords.size()];
                keywords.copyInto(items);
                listener.setItems(items);
            }
        }

        // Returns the listener passed in, now filled, not a new object.
        return listener;
    }
}
