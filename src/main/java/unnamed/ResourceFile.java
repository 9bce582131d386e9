package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A UTF-8 text resource of "[section]" lines, each followed by "key=value" lines. Lines starting
 * with '#' and lines without '=' are skipped. Keys are trimmed; a value is the rest of the line
 * as it stands, and "\n" in it is a line break. Lines before the first section belong to a
 * section named "".
 */
public final class ResourceFile {
    private Vector names = new Vector();
    private Hashtable sections = new Hashtable();

    private ResourceFile(String text) {
        Hashtable section = null;
        int from = 0;
        while (from < text.length()) {
            // from = end + 1 steps over the '\n'; a last line without one ends at the text's end.
            int end = text.indexOf('\n', from);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(from, end);
            from = end + 1;
            // Drops the CR of a CRLF ending so such files give the same keys and values.
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            // Blank, comment and section checks use the trimmed line; keys and values come from
            // the untrimmed one.
            String trimmed = line.trim();
            if (trimmed.length() == 0 || trimmed.startsWith("#")) {
                continue;
            }
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                section = section(trimmed.substring(1, trimmed.length() - 1).trim());
                continue;
            }
            // '=' as the first character of the line gives no key, and the line is dropped.
            int eq = line.indexOf('=');
            if (eq > 0) {
                if (section == null) {
                    section = section("");
                }
                // A repeated key in the same section keeps the later value.
                section.put(line.substring(0, eq).trim(),
                        StringUtil.replace(line.substring(eq + 1), "\\n", "\n"));
            }
        }
    }

    /**
     * Gets or creates a section. A repeated "[name]" reopens the same table, and names keeps
     * first-appearance order without duplicates.
     */
    private Hashtable section(String name) {
        Hashtable section = (Hashtable) sections.get(name);
        if (section == null) {
            section = new Hashtable();
            sections.put(name, section);
            names.addElement(name);
        }
        return section;
    }

    /**
     * Reads a resource of the jar, e.g. "/theme.res".
     */
    public static ResourceFile open(String path) throws IOException {
        InputStream in = ResourceFile.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("no resource " + path);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int n;
            // Reads until read reports no more bytes; the whole resource is then decoded at once.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return new ResourceFile(new String(bytes.toByteArray(), "UTF-8"));
    }

    /**
     * The section names in file order.
     */
    public String[] getNames() {
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }

    /**
     * The keys and values of a section, or null when there is no such section.
     */
    public Hashtable getSection(String name) {
        return (Hashtable) sections.get(name);
    }

    /**
     * Loads the image file that a key of any section names; null when no section has the key or
     * the file can't be read.
     */
    public Image2 loadImage(String name) {
        // Sections are searched in file order, so the first section holding the key wins.
        for (int i = 0; i < names.size(); i++) {
            String path = (String) getSection((String) names.elementAt(i)).get(name);
            if (path != null) {
                return Image2.load(path);
            }
        }
        return null;
    }
}
