/*
 * Blocking priority queue shared by producer threads and TaskThread consumers, guarded by its own
 * monitor. Each level is a FIFO Vector. take serves the lowest-numbered non-empty level first, put
 * appends to the last level and putAtLevel picks one. size counts elements across all levels and
 * is what take waits on, and every change to it calls notifyAll.
 */
package unnamed;

import java.util.Vector;

public class MessageQueue {
    private Vector[] queues;
    private int size;
    private int levelCount;

    public MessageQueue() {
        this.levelCount = 1;
        this.queues = new Vector[this.levelCount];
        this.queues[0] = new Vector();
    }

    public MessageQueue(int level) {
        this.levelCount = 2;
        this.queues = new Vector[this.levelCount];

        for (int i = 0; i < this.levelCount; i++) {
            this.queues[i] = new Vector();
        }
    }

    public final synchronized Object take(TaskThread t) {
        // The loop waits while the queue is empty. An interrupt returns null, and after each
        // wake-up a cancelled t also returns null, so wake() lets a cancelled consumer leave
        // without an element.
        while (size <= 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }

            if (t != null && t.isCancelled()) return null;
        }

        for (int i = 0; i < this.levelCount; i++) {
            if (this.queues[i].size() > 0) {
                final Object o = this.queues[i].firstElement();
                this.queues[i].removeElementAt(0);

                this.size--;
                this.notifyAll();

                return o;
            }
        }

        return null;
    }

    public final synchronized void put(Object o) {
        this.queues[this.levelCount - 1].addElement(o);

        this.size++;
        this.notifyAll();
    }

    public final synchronized void putAtLevel(Object o, int priority) {
        // Out-of-range priorities are clamped: with two levels, 5 becomes 1 and -3 becomes 0.
        if (priority >= this.levelCount) priority = this.levelCount - 1;
        if (priority < 0) priority = 0;

        this.queues[priority].addElement(o);

        this.size++;
        this.notifyAll();
    }

    public final synchronized void clear() {
        for (int i = 0; i < this.levelCount; i++) {
            this.queues[i].removeAllElements();
        }
        this.size = 0;
        notifyAll();
    }

    public final synchronized void wake() {
        notifyAll();
    }
}
