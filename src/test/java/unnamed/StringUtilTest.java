/*
 * Pins StringUtil's text conversions with exact expected strings: URL encoding and decoding over
 * UTF-8, times in microseconds, sizes with B, KB or MB, and MIME types taken from the file
 * extension.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {
    @Test
    public void urlEncodingPercentEncodesTheUtf8BytesOfAllButUnreservedCharacters() {
        // Letters, digits and -_.~ pass unchanged, a space becomes +, and é becomes its two UTF-8
        // bytes %C3%A9; encodeUrl with false gives %20 for the space instead.
        assertEquals("a-_.~Z9+%26%3D%2F%3F%25%C3%A9", StringUtil.urlEncode("a-_.~Z9 &=/?%\u00e9"));
        assertEquals("a%20b", StringUtil.encodeUrl("a b", false));
    }

    @Test
    public void urlDecodingReadsUtf8AndKeepsPlusAndBrokenSequences() {
        assertEquals("a b\u00e9+c", StringUtil.decodeUrl("a%20b%C3%A9+c"));
        // A percent sign not followed by two hex digits is kept as it is.
        assertEquals("100%zz", StringUtil.decodeUrl("100%zz"));
    }

    @Test
    public void timesAreParsedAndFormattedInMicroseconds() {
        // 01:02 is 62 seconds, 62,000,000 µs; a third field adds hours, so 1:00:05 is 3605
        // seconds; unparsable text gives 0.
        assertEquals(62000000L, StringUtil.parseTime("01:02"));
        assertEquals(3605000000L, StringUtil.parseTime("1:00:05"));
        assertEquals(0L, StringUtil.parseTime("n/a"));
        assertEquals("01:02", StringUtil.formatTime(62000000L));
        // formatTime has no hours field, so 3605 seconds prints as 60 minutes and 5 seconds.
        assertEquals("60:05", StringUtil.formatTime(3605000000L));
    }

    @Test
    public void sizesAreFormattedInBytesKilobytesOrMegabytes() {
        assertEquals("512B", StringUtil.formatSize(512));
        // 1536 / 1024 gives 1.5 KB with one decimal; a negative size gives an empty string.
        assertEquals("1.5KB", StringUtil.formatSize(1536));
        assertEquals("2.0MB", StringUtil.formatSize(2 * 1024 * 1024));
        assertEquals("", StringUtil.formatSize(-1));
    }

    @Test
    public void mimeTypesFollowTheFileExtension() {
        // The uppercase .3GP still maps, so the extension is matched without regard to case; an
        // unknown extension falls back to application/octet-stream.
        assertEquals("video/3gpp", StringUtil.getMimeType("file:///c:/other/0.3GP"));
        assertEquals("video/mp4", StringUtil.getMimeType("/clip.mp4"));
        assertEquals("application/octet-stream", StringUtil.getMimeType("/notes.txt"));
    }
}
