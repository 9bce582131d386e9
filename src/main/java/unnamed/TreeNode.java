/*
 * Node of a named tree holding an optional text value, a parent link and a vector of children.
 * collectByName walks the whole subtree, findChild checks only direct children while ignoring
 * case, and toMap flattens the direct children into a table from name to value.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class TreeNode {
    protected TreeNode() {
    }

    public final void setName(String s) {
        name = s;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String s) {
        value = s;
    }

    public final TreeNode getParent() {
        return parent;
    }

    /**
     * Only the parent link changes; the parent's children vector is left untouched.
     */
    public final void setParent(TreeNode parentNode) {
        parent = parentNode;
    }

    public final Vector getChildren() {
        return children;
    }

    /**
     * Stores the vector itself, so later edits by the caller change this node's children.
     */
    public final void setChildren(Vector vector) {
        children = vector;
    }

    public final void dumpTree(int i) {
        String s = "";
        for (int j = 0; j < i; j++)
            s = s + "\t";

        if (children != null) {
            for (Enumeration enumeration = children.elements();
                 enumeration.hasMoreElements(); ) {
                TreeNode childNode = (TreeNode) enumeration.nextElement();
                childNode.dumpTree(i + 1);
            }

        }
    }

    public final Hashtable toMap() {
        Hashtable hashtable = new Hashtable();
        // Children with a null value are skipped, since Hashtable rejects null values. A repeated
        // child name keeps the last value.
        if (children != null) {
            for (Enumeration enumeration = children.elements();
                 enumeration.hasMoreElements(); ) {
                TreeNode childNode = (TreeNode) enumeration.nextElement();
                if (childNode.value != null)
                    hashtable.put(childNode.name, childNode.value);
            }

        }
        return hashtable;
    }

    public final void collectByName(String s, Vector vector) {
        // Matching uses exact case, unlike findChild, and nodes are appended before their
        // descendants. name stays null until setName is called, and calling equals on it then
        // throws NullPointerException.
        if (name.equals(s))
            vector.addElement(this);
        if (children != null) {
            for (Enumeration enumeration = children.elements();
                 enumeration.hasMoreElements(); ) {
                TreeNode childNode = (TreeNode) enumeration.nextElement();
                childNode.collectByName(s, vector);
            }

        }
    }

    public final TreeNode findChild(String s) {
        if (children != null) {
            for (Enumeration enumeration = children.elements();
                 enumeration.hasMoreElements(); ) {
                TreeNode childNode = (TreeNode) enumeration.nextElement();
                // Returns the first match in vector order, or null when nothing matches or there
                // are no children.
                if (childNode.name.equalsIgnoreCase(s))
                    return childNode;
            }

        }
        return null;
    }

    private String name;
    private String value;
    private TreeNode parent;
    private Vector children;
}
