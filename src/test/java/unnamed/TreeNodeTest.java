/*
 * Builds a small TreeNode tree by hand and checks three lookups on it: findChild over direct
 * children, ignoring case; collectByName over all descendants in pre-order, matching case; and
 * toMap over direct children that have values.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class TreeNodeTest {
    /**
     * Sets each child's parent as well as adding it, so the tree links both ways; a null array
     * leaves the node with no children set.
     */
    private static TreeNode node(String name, String value, TreeNode[] children) {
        TreeNode n = new TreeNode();
        n.setName(name);
        n.setValue(value);
        if (children != null) {
            Vector v = new Vector();
            for (int i = 0; i < children.length; i++) {
                children[i].setParent(n);
                v.addElement(children[i]);
            }
            n.setChildren(v);
        }
        return n;
    }

    private final TreeNode deepItem = node("item", null, new TreeNode[] { node("vid", "2", null) });
    private final TreeNode firstItem = node("item", null, new TreeNode[] { node("vid", "1", null) });
    /**
     * Root's children in order: Total, firstItem, a list holding deepItem, an uppercase ITEM with
     * no value, then two pg nodes.
     */
    private final TreeNode root = node("result", null, new TreeNode[] {
            node("Total", "12", null), firstItem, node("list", null, new TreeNode[] { deepItem }),
            node("ITEM", null, null), node("pg", "1", null), node("pg", "2", null) });

    @Test
    public void findChildLooksAtDirectChildrenOnlyIgnoringCase() {
        // Both firstItem and ITEM match; the earlier one in child order is returned.
        assertSame(firstItem, root.findChild("ITEM"));
        assertEquals("12", root.findChild("total").getValue());
        assertNull(root.findChild("vid"));
    }

    @Test
    public void collectByNameWalksAllDescendantsInPreOrderWithCase() {
        Vector found = new Vector();
        // The uppercase ITEM is not collected, and firstItem comes before deepItem because the
        // walk reaches it first.
        root.collectByName("item", found);
        assertEquals(2, found.size());
        assertSame(firstItem, found.elementAt(0));
        assertSame(deepItem, found.elementAt(1));
    }

    @Test
    public void toMapKeepsDirectChildrenWithValuesAndTheLastDuplicate() {
        // Only Total and the two pg nodes have values; the second pg overwrites the first, leaving
        // 2.
        Hashtable map = root.toMap();
        assertEquals(2, map.size());
        assertEquals("2", map.get("pg"));
        assertEquals("12", map.get("Total"));
    }
}
