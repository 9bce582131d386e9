package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * String helpers for CLDC: URL coding in UTF-8, "%1" substitution, times in microseconds (the
 * unit Player reports), file sizes and MIME types.
 */
public final class StringUtil {
    private static final String HEX = "0123456789ABCDEF";

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(byte[] b) {
        return b == null || b.length == 0;
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static String urlEncode(String s) {
        return encodeUrl(s, true);
    }

    /**
     * Percent-encodes the UTF-8 bytes of s, all but letters, digits and "-_.~"; a space becomes
     * "+" when spaceAsPlus is set, "%20" otherwise.
     */
    public static String encodeUrl(String s, boolean spaceAsPlus) {
        byte[] bytes = utf8(s);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // & 0xff makes the signed byte 0..255, so bytes above 127 index HEX correctly; 'é'
            // gives "%C3%A9".
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                sb.append((char) c);
            } else if (c == ' ' && spaceAsPlus) {
                sb.append('+');
            } else {
                // High nibble, then low: '/' (47) gives "%2F".
                sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
            }
        }
        return sb.toString();
    }

    /**
     * Decodes "%XX" sequences as UTF-8 bytes; "+" stays, as in a URL's path. A broken sequence
     * is kept as it is.
     */
    public static String decodeUrl(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            // hi is only looked up when two characters follow, and lo only when hi was found, so a
            // '%' near the end never reads past the string.
            int hi = i + 2 < s.length() ? HEX.indexOf(Character.toUpperCase(s.charAt(i + 1))) : -1;
            int lo = hi >= 0 ? HEX.indexOf(Character.toUpperCase(s.charAt(i + 2))) : -1;
            if (c == '%' && lo >= 0) {
                out.write(hi << 4 | lo);
                i += 3;
            } else {
                // Plain characters are turned back into UTF-8 bytes so they join the decoded ones
                // before the single decode at the end.
                byte[] b = utf8(s.substring(i, i + 1));
                out.write(b, 0, b.length);
                i++;
            }
        }
        try {
            return new String(out.toByteArray(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(out.toByteArray());
        }
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    /** Replaces every occurrence of find. */
    public static String replace(String src, String find, String with) {
        // An empty find would match at every position without moving on, so the text comes back
        // unchanged.
        if (src == null || isEmpty(find)) {
            return src;
        }
        StringBuffer sb = new StringBuffer();
        int from = 0;
        int at;
        // The search goes on after each inserted text, so replacements are not scanned again:
        // replace("aa", "a", "aa") gives "aaaa".
        while ((at = src.indexOf(find, from)) >= 0) {
            sb.append(src.substring(from, at)).append(with);
            from = at + find.length();
        }
        return sb.append(src.substring(from)).toString();
    }

    /** The last part of a path or URL, after the last '/'. */
    public static String fileNameOf(String path) {
        // With no '/', lastIndexOf is -1 and the whole string comes back; a trailing '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A name longer than 20 characters is cut to 17 and "...". */
    public static String shorten(String s) {
        // 17 characters plus "..." keeps the result at 20.
        return s.length() > 20 ? s.substring(0, 17) + "..." : s;
    }

    /** "512B", "1.5KB", "2.0MB"; a negative size (unknown) gives "". */
    public static String formatSize(long bytes) {
        if (bytes < 0) {
            return "";
        }
        if (bytes < 1024) {
            return bytes + "B";
        }
        long unit = bytes < 1024 * 1024 ? 1024 : 1024 * 1024;
        // Tenths are cut, not rounded: 1536 bytes is 15 tenths, "1.5KB"; 1100 bytes is 10 tenths,
        // "1.0KB".
        long tenths = bytes * 10 / unit;
        return tenths / 10 + "." + tenths % 10 + (unit == 1024 ? "KB" : "MB");
    }

    public static String getMimeType(String path) {
        String p = path.toLowerCase();
        // Compared in lower case, so ".3GP" matches too.
        if (p.endsWith(".3gp")) {
            return "video/3gpp";
        }
        if (p.endsWith(".mp4")) {
            return "video/mp4";
        }
        return "application/octet-stream";
    }

    /** "mm:ss" or "hh:mm:ss" to microseconds; anything else gives 0. */
    public static long parseTime(String s) {
        long seconds = 0;
        if (s == null) {
            return 0;
        }
        try {
            int from = 0;
            int colon;
            while ((colon = s.indexOf(':', from)) >= 0) {
                // Each field multiplies the total so far by 60: "1:02:03" gives 3723 s, returned
                // as 3723000000.
                seconds = seconds * 60 + Integer.parseInt(s.substring(from, colon).trim());
                from = colon + 1;
            }
            seconds = seconds * 60 + Integer.parseInt(s.substring(from).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds * 1000000L;
    }

    /** Microseconds to "mm:ss", with minutes past 59 kept in the minutes. */
    public static String formatTime(long micros) {
        // A negative time shows as "00:00"; 3725 s gives "62:05".
        long seconds = micros < 0 ? 0 : micros / 1000000L;
        long s = seconds % 60;
        long m = seconds / 60;
        return (m < 10 ? "0" : "") + m + (s < 10 ? ":0" : ":") + s;
    }

    /** Sleeps, ignoring an interrupt. */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
