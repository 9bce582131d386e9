/*
 * Reads /resource-rules.res through ResourceFile.open and checks the parsing rules. Sections keep
 * file order, and lines before any header fall under the empty name. Keys are trimmed while values
 * stay as written, with backslash-n turned into a newline. Comments and lines without an equals
 * sign are dropped, a missing section or image gives null, and a missing file throws IOException.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import org.junit.Test;

public class ResourceFileTest {
    @Test
    public void sectionsComeInFileOrderWithLinesBeforeTheFirstInSectionNamedEmpty() throws IOException {
        ResourceFile file = ResourceFile.open("/resource-rules.res");
        assertArrayEquals(new String[] { "", "first", "second" }, file.getNames());
        assertEquals("before any section", file.getSection("").get("lonely"));
        assertEquals("/img/a.png", file.getSection("second").get("path"));
    }

    @Test
    public void keysAreTrimmedAndValuesKeptWithBackslashNAsLineBreak() throws IOException {
        ResourceFile file = ResourceFile.open("/resource-rules.res");
        // The value keeps its leading space, so only the key side is trimmed.
        assertEquals(" value as it stands", file.getSection("first").get("key"));
        assertEquals("line one\nline two", file.getSection("first").get("text"));
    }

    @Test
    public void commentsAndLinesWithoutEqualsAreSkipped() throws IOException {
        ResourceFile file = ResourceFile.open("/resource-rules.res");
        assertEquals(2, file.getSection("first").size());
        assertEquals(1, file.getSection("second").size());
        assertNull(file.getSection("no such section"));
        assertNull(file.loadImage("no such image"));
    }

    @Test(expected = IOException.class)
    public void aMissingResourceThrows() throws IOException {
        ResourceFile.open("/no-such-file.res");
    }
}
