/*
 * Checks ConfigReader against the resource /reader-rules.txt: comment, empty and malformed lines
 * give no key, the later of two duplicate keys wins, and a value that is not a number, a last line
 * without a newline or a missing file all give the caller's default.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConfigReaderTest {
    /**
     * One reader is built per test instance from the resource file; each test only reads it.
     */
    private final ConfigReader reader = new ConfigReader("/reader-rules.txt");

    @Test
    public void linesAreKeyValueWithCommentsAndMalformedLinesSkipped() {
        assertEquals(-1, reader.getInt("# comment", -1));
        assertEquals(-1, reader.getInt("// also", -1));
        assertEquals(-1, reader.getInt("", -1));
        assertEquals(-1, reader.getInt("noequals", -1));
    }

    @Test
    public void keysAndValuesAreTrimmedAndTheLaterDuplicateWins() {
        assertEquals(13, reader.getInt("size", -1));
    }

    @Test
    public void aValueThatIsNotANumberOrALastLineWithoutNewlineGivesTheDefault() {
        assertEquals(7, reader.getInt("size2", 7));
        assertEquals(7, reader.getInt("last", 7));
        // A missing file behaves like a file where no key was found.
        assertEquals(7, new ConfigReader("/no-such-file").getInt("size", 7));
    }
}
