/*
 * Loads a classpath resource of key=value lines into a string table that getInt reads with a
 * default supplied by the caller. It also offers two static helpers that open a file URL through
 * the file connection API, one for its size and one for its contents. The constructor reads the
 * resource once, and later lookups only consult the table.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class ConfigReader {
    public ConfigReader(String s) {
        properties = new Hashtable();
        loadProperties(s);
    }

    /**
     * A missing key hands null to parseInt, which throws, so absent and non-numeric values both
     * yield the default i.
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
        StringBuffer textBuffer = new StringBuffer();
        InputStreamReader streamReader = null;
        try {
            InputStream inputstream = getClass().getResourceAsStream(s);
            streamReader = new InputStreamReader(
                    inputstream, "utf-8");
            int j;
            while ((j = streamReader.read()) != -1) {
                textBuffer.append((char) j);
            }
        } catch (Exception e) {
            // whatever was read before the failure is still parsed
        } finally {
            try {
                if (streamReader != null)
                    streamReader.close();
            } catch (IOException e) {
            }
        }
        String configText = textBuffer.toString();
        int k = 0;
        // Index just past the first newline. It is zero when there is none, so the loop below
        // never runs.
        int l = configText.indexOf("\n") + 1;
        for (int lineEnd = l; lineEnd > 0;
             lineEnd = configText.indexOf("\n", lineEnd) + 1) {
            // Each slice keeps its trailing newline, and the trims below remove it, along with any
            // carriage return and surrounding spaces.
            String configLine = configText.substring(k, lineEnd);
            boolean flag = configLine.startsWith("//") || configLine.startsWith("#");
            int equalsAt = configLine.indexOf("=");
            // Splits on the first '=', so 'a=b=c' stores key 'a' with value 'b=c'. A line starting
            // with '=' has equalsAt 0 and is dropped.
            if (!flag && equalsAt > 0) {
                String entryKey = configLine.substring(0, equalsAt).trim();
                String entryValue = configLine.substring(equalsAt + 1).trim();
                // A repeated key keeps the last value read.
                properties.put(entryKey, entryValue);
            }
            k = lineEnd;
        }
    }

    private Hashtable properties;

    private ConfigReader() {
    }

    public static long getFileSize(String s) {
        // Returned unchanged, as -2147483648, when the open or the size query throws any of the
        // caught exceptions.
        long l = 0xffffffff80000000L;
        FileConnection fileconnection;

        try {
            fileconnection = (FileConnection)
                    Connector.open(s, Connector.READ);
            try {
                l = fileconnection.fileSize();
            } finally {
                fileconnection.close();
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

    /**
     * Opens the URL read-only and returns its input stream. The finally block closes the
     * connection after the stream has been obtained.
     */
    public static InputStream openFileStream(String s) {
        try {
            FileConnection fileconnection = null;
            try {
                fileconnection = (FileConnection)
                        Connector.open(s, Connector.READ);
                // A missing file becomes an exception, which rethrow passes to the caller
                // unchecked.
                if (!fileconnection.exists())
                    throw new Exception("file not exists:" + s);
                return fileconnection.openInputStream();
            } finally {
                if (fileconnection != null) {
                    fileconnection.close();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
