/*
 * Turns a parsed response tree into category entries: each "item" child becomes an ItemInfo whose
 * id, title, icon and thumbnail come from its cid, cname, cicon1 and cicon2 values, and the Vector
 * of these is returned. With no items, a single "go" child sets flag 1 on the task field inherited
 * from Parser, and null is returned.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class CategoryListParser extends Parser {
    public CategoryListParser(ChannelRequest request, RequestTask self) {
        this.task = self;
    }

    public final Object parse(TreeNode root) {
        Vector itemNodes = findChildren(root, "item");

        if (itemNodes.size() > 0) {
            Vector list = new Vector();
            Enumeration nodes = itemNodes.elements();

            while (nodes.hasMoreElements()) {
                TreeNode node = (TreeNode) nodes.nextElement();
                Hashtable item = node.toMap();

                ItemInfo categoryInfo = new ItemInfo();
                categoryInfo.setId((String) item.get("cid"));
                categoryInfo.setTitle((String) item.get("cname"));
                categoryInfo.setIcon((String) item.get("cicon1"));
                categoryInfo.setThumbnail((String) item.get("cicon2"));
                list.addElement(categoryInfo);
            }
            return list;
        } else {
            Vector goNodes = findChildren(root, "go");
            // Zero or several go nodes leave the flag untouched; null is returned either way.
            if (goNodes.size() == 1) this.task.setFlag(1);
        }

        return null;
    }
}
