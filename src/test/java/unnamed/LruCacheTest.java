/*
 * Checks LruCache eviction with a limit of 2: reading "a" leaves "b" least recently used, so
 * putting "c" evicts "b" while "a" and "c" stay.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LruCacheTest {
    @Test
    public void theLeastRecentlyUsedEntryIsEvictedPastTheLimit() {
        LruCache cache = new LruCache();
        cache.setMaxSize(2);
        cache.put("a", "A");
        cache.put("b", "B");
        cache.get("a");
        cache.put("c", "C");
        assertNull(cache.get("b"));
        assertEquals("A", cache.get("a"));
        assertEquals("C", cache.get("c"));
    }
}
