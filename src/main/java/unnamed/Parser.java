package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the XML reply parsers. The reply is read into a TreeNode tree, whose document element
 * goes to parse; what parse returns becomes the task's tag.
 */
public abstract class Parser implements TaskCallback {
    protected RequestTask task;

    public abstract Object parse(TreeNode root);

    /**
     * XML pull errors are rethrown as IOException carrying only the message, so callers handle a
     * single exception type.
     */
    public void onStream(InputStream in) throws IOException {
        KXmlParser xml = new KXmlParser();
        try {
            xml.setInput(in, "UTF-8");
            // Skips the prolog to the document element; readElement must start on a start tag.
            xml.nextTag();
            task.setTag(parse(readElement(xml, null)));
        } catch (XmlPullParserException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Reads the element the parser stands on, through its end tag. Text is kept, trimmed, only
     * in an element with no child elements; a container's value stays null.
     */
    private static TreeNode readElement(XmlPullParser xml, TreeNode parent)
            throws XmlPullParserException, IOException {
        TreeNode node = new TreeNode();
        node.setName(xml.getName());
        node.setParent(parent);
        Vector children = null;
        StringBuffer text = new StringBuffer();
        int event;
        // next() reports only tags, text and document end, so comments and processing instructions
        // never reach this loop.
        while ((event = xml.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                if (children == null) {
                    children = new Vector();
                }
                children.addElement(readElement(xml, node));
            } else if (event == XmlPullParser.TEXT) {
                text.append(xml.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                // A truncated reply would otherwise loop forever, because next() keeps returning
                // END_DOCUMENT.
                throw new IOException("unexpected end of reply");
            }
        }
        node.setChildren(children);
        // Text found between the child elements of a container is dropped.
        if (children == null) {
            node.setValue(text.toString().trim());
        }
        return node;
    }

    /** Every node named name under n, n itself included, in document order. */
    public static Vector findChildren(TreeNode n, String name) {
        Vector v = new Vector();
        n.collectByName(name, v);
        return v;
    }

    /** Each video item under root, as a VideoInfo, in document order. */
    protected final void parseItems(TreeNode root, Vector out) {
        for (Enumeration e = findChildren(root, "item").elements(); e.hasMoreElements();) {
            Hashtable item = ((TreeNode) e.nextElement()).toMap();
            VideoInfo video = new VideoInfo();
            // A missing key gives a null field.
            video.setId((String) item.get("vid"));
            video.setTitle((String) item.get("title"));
            video.setThumbnailUrl((String) item.get("pic"));
            video.setUrl((String) item.get("url"));
            video.setDuration((String) item.get("duration"));
            // up and down become 0 when absent or not numeric.
            video.setUpCount(toInt((String) item.get("up")));
            video.setDownCount(toInt((String) item.get("down")));
            out.addElement(video);
        }
    }

    /**
     * Catches NumberFormatException for null and for non-numeric input alike.
     */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
