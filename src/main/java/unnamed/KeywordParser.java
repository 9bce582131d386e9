/*
 * Turns a reply tree into a Vector of the values of the node's keyword children, in found order;
 * no keywords give an empty Vector.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

final class KeywordParser extends Parser {

    public KeywordParser(RequestTask task) {
        this.task = task;
    }

    public final Object parse(TreeNode n) {
        Vector v = new Vector();
        Enumeration e;
        for (e = Parser.findChildren(n, "keyword").elements(); e.hasMoreElements();) {
            v.addElement(((TreeNode)e.nextElement()).getValue());
        }
        return v;
    }
}
