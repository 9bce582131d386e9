/*
 * Feeds XML text to the parsers' onStream and checks what they store in ChannelInfo or in the
 * shared task's tag. The task is an anonymous ApiRequest subclass; KeywordParser leaves its Vector
 * of words on it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;

public class ParserTest {
    private final RequestTask task = new ApiRequest(1) {
    };

    /**
     * Encoded as UTF-8 to match the declaration in the replies.
     */
    private void read(TaskCallback parser, String xml) throws IOException {
        parser.onStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    @Test
    public void aPagedListTakesItsCountsFromDirectChildrenAndItsItemsFromAnywhere() throws IOException {
        ChannelInfo page = new ChannelInfo();
        // PG and pn are direct children of result, so the page numbers are 2 and 3; total sits
        // inside x and leaves the count at 0. The item under list and the one at top level both
        // count, the capitalised Item does not, giving two videos.
        read(new PageParser(task, page), "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>"
                + "<PG>2</PG><pn>3</pn><x><total>99</total></x>"
                + "<list><item><vid>v1</vid><title>Tom &amp; Jerry</title><up>4</up><down/></item></list>"
                + "<item><vid>v2</vid><url>rtsp://h/v2.3gp</url><duration>01:05</duration></item>"
                + "<Item><vid>v3</vid></Item></result>");
        assertEquals(2, page.getCurrentPage());
        assertEquals(3, page.getPageCount());
        assertEquals(0, page.getTotalCount());
        Vector videos = page.getVideos();
        assertEquals(2, videos.size());
        VideoInfo first = (VideoInfo) videos.elementAt(0);
        assertEquals("Tom & Jerry", first.getTitle());
        assertEquals(4, first.getUpCount());
        // The empty down element reads as 0.
        assertEquals(0, first.getDownCount());
        assertEquals("rtsp://h/v2.3gp", ((VideoInfo) videos.elementAt(1)).getUrl());
        // The second item has no title element, so its title stays null.
        assertNull(((VideoInfo) videos.elementAt(1)).getTitle());
    }

    @Test
    public void textIsTrimmedWithEntitiesCdataAndEmptyElements() throws IOException {
        // The doctype and comment are skipped; CDATA text is taken as it stands.
        read(new KeywordParser(task), "<!DOCTYPE result><!-- keywords --><result>"
                + "<keyword><![CDATA[a<b]]></keyword><keyword> &#x41;&#66;&lt; </keyword><keyword/></result>");
        Vector words = (Vector) task.getTag();
        assertEquals("a<b", words.elementAt(0));
        // The character references give A and B and &lt; gives <, and the surrounding spaces are
        // trimmed.
        assertEquals("AB<", words.elementAt(1));
        assertEquals("", words.elementAt(2));
    }

    @Test
    public void aBrokenReplyOrABadNumberFailsTheRequest() {
        // The first reply ends without closing result; the second holds a page number that is not
        // a number.
        String[] replies = { "<result><item><vid>v1</vid></item>", "<result><pg>two</pg></result>" };
        for (int i = 0; i < replies.length; i++) {
            try {
                read(new PageParser(task, new ChannelInfo()), replies[i]);
                // Reached only if the parser accepted the reply; either exception counts as the
                // expected failure.
                fail(replies[i]);
            } catch (IOException e) {
            } catch (NumberFormatException e) {
            }
        }
    }
}
