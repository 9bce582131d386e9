/*
 * Checks take order: the two level 0 entries come out first in insertion order, then the plain
 * put, then the entry whose level 9 lies beyond the queue's two levels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageQueueTest {
    @Test
    public void lowerLevelsAreTakenFirstAndEachLevelInOrder() {
        MessageQueue queue = new MessageQueue(2);
        queue.put("late");
        queue.putAtLevel("first", 0);
        queue.putAtLevel("clamped", 9);
        queue.putAtLevel("second", 0);
        assertEquals("first", queue.take(null));
        assertEquals("second", queue.take(null));
        assertEquals("late", queue.take(null));
        assertEquals("clamped", queue.take(null));
    }
}
