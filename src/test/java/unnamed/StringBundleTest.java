/*
 * Checks StringBundle against /bundle-rules.res: keys from every section merge into one table of 2
 * entries, format fills numbered percent placeholders from the array in order, and a missing key
 * or missing file gives back the key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringBundleTest {
    private final StringBundle bundle = new StringBundle("/bundle-rules.res");

    @Test
    public void theKeysOfEverySectionAreRead() {
        assertEquals("Goodbye", bundle.getString("bye"));
        assertEquals(2, bundle.getTable().size());
    }

    @Test
    public void formatFillsInPercentNumbersInOrder() {
        assertEquals("Hello Ann, you have 12 new videos",
                bundle.format("hello", new String[] { "Ann", "12" }));
    }

    @Test
    public void aMissingKeyOrFileGivesTheKeyItself() {
        assertEquals("no_such_key", bundle.getString("no_such_key"));
        assertEquals("bye", new StringBundle("/no-such-file.res").getString("bye"));
    }
}
