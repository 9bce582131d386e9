package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.io.Connection;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class ConfigReader {
    public ConfigReader(String s) {
        properties = new Hashtable();
        loadProperties(s);
    }

    /**
     * Returns the default when the key is absent or its value is not a decimal integer, since
     * parseInt rejects null too.
     */
    public final int getInt(String s, int i) {
        int j;
        try {
            j = Integer.parseInt((String) properties.get(s));
        } catch (Exception e) {
            return i;
        }
        return j;
    }

    // Reads "key=value" lines; lines starting with "//" or "#" are skipped
    private void loadProperties(String s) {
        // The whole resource is read into memory, one char at a time, before any line is parsed.
        StringBuffer stringbuffer = new StringBuffer();
        InputStreamReader inputstreamreader = null;
        try {
            InputStream inputstream = getClass().getResourceAsStream(s);
            inputstreamreader = new InputStreamReader(
                    inputstream, "utf-8");
            int j;
            while ((j = inputstreamreader.read()) != -1) {
                stringbuffer.append((char) j);
            }
        } catch (Exception e) {
            // whatever was read before the failure is still parsed
        } finally {
            try {
                if (inputstreamreader != null)
                    inputstreamreader.close();
            } catch (IOException e) {
            }
        }
        String s1 = stringbuffer.toString();
        int k = 0;
        int l = s1.indexOf("\n") + 1;
        // Only text ending in a newline is parsed; a last line without a trailing newline is never
        // stored.
        for (int j1 = l; j1 > 0;
             j1 = s1.indexOf("\n", j1) + 1) {
            String s2 = s1.substring(k, j1);
            // Comment markers count only at the very start of the line, before any trimming.
            boolean flag = s2.startsWith("//") || s2.startsWith("#");
            int j2 = s2.indexOf("=");
            // Requires at least one character before "=", so lines starting with "=" are dropped;
            // later duplicates replace earlier ones.
            if (!flag && j2 > 0) {
                String s3 = s2.substring(0, j2).trim();
                String s4 = s2.substring(j2 + 1).trim();
                properties.put(s3, s4);
            }
            k = j1;
        }
    }

    private Hashtable properties;

    private ConfigReader() {
    }

    public static long getFileSize(String s) {
        // Long.MIN_VALUE-sized sentinel, 0xffffffff80000000 as a long, is returned when the size
        // cannot be read.
        long l = 0xffffffff80000000L;
        FileConnection fileconnection;

        try {
            fileconnection = (FileConnection)
                    Connector.open(s, 1);
            Connection con = (Connection) fileconnection;
            try {
                l = fileconnection.fileSize();
            } finally {
                con.close();
            }
        } catch (IllegalArgumentException e) {
        } catch (ConnectionNotFoundException e) {
        } catch (SecurityException e) {
        } catch (IOException e) {
        } catch (ClassCastException e) {
            // not a file URL
        }
        return l;
    }

    public static InputStream openFileStream(String s) {
        try {
            FileConnection fileconnection = null;
            try {
                fileconnection = (FileConnection)
                        Connector.open(s, 1);
                if (!fileconnection.exists())
                    throw new Exception("file not exists:" + s);
                return fileconnection.openInputStream();
            } finally {
                if (fileconnection != null) {
                    Connection con = (Connection) fileconnection;
                    con.close();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave without a throws clause; the
        // return type lets callers write "throw".
        throw (T) thrown;
    }
}
