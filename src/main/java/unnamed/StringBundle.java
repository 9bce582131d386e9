package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The program's texts, read from a ResourceFile (the keys of all its sections). A missing key
 * gives the key itself.
 */
public final class StringBundle {
    private Hashtable table = new Hashtable();

    /**
     * A resource that can't be read leaves the bundle empty.
     */
    public StringBundle(String path) {
        try {
            ResourceFile file = ResourceFile.open(path);
            String[] names = file.getNames();
            for (int i = 0; i < names.length; i++) {
                Hashtable section = file.getSection(names[i]);
                // Sections are merged in file order, so a key in a later section replaces the same
                // key from an earlier one.
                for (Enumeration e = section.keys(); e.hasMoreElements();) {
                    Object key = e.nextElement();
                    table.put(key, section.get(key));
                }
            }
        } catch (IOException e) {
        }
    }

    /**
     * The table itself, not a copy; changes to it show in getString.
     */
    public Hashtable getTable() {
        return table;
    }

    public String getString(String key) {
        String value = (String) table.get(key);
        return value != null ? value : key;
    }

    /**
     * The text of key with "%1", "%2", ... replaced by args[0], args[1], ...
     */
    public String format(String key, String[] args) {
        String text = getString(key);
        // Goes from the highest number down so "%1" never replaces the start of "%10": with ten
        // args, "%10" is replaced first.
        for (int i = args.length; i > 0; i--) {
            text = StringUtil.replace(text, "%" + i, args[i - 1]);
        }
        return text;
    }
}
