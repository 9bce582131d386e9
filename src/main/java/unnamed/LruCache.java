package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A synchronized LRU cache.
 * The implementation here is fairly coarse, using Hashtable
 * and Vector to store the LRU ordering data.
 *
 * Most of the methods in a LruCache are synchronized
 * 
 */
public final class LruCache {

	/**
     * The entries in the cache.
     */
    private Hashtable entries;

    /**
     * The LRU data.
     */
    private Vector recentOrder;

    /**
     * Upper bound on entries; Integer.MAX_VALUE means unbounded, and toString omits it then.
     */
    private int maxSize = Integer.MAX_VALUE;

    /**
     * Zero is accepted and makes every later put evict down to an empty cache. Lowering the limit
     * evicts nothing until the next put.
     */
    public final void setMaxSize(int max) {
		if (max >= 0) {
			this.maxSize = max;
		} else {
			throw new IllegalArgumentException("argument maxSize must no less than 0. ");
		}
	}

    /**
     * Creates a LruCache instance with default properties.
     */
    public LruCache() {
        entries = new Hashtable();
        recentOrder = new Vector();
    }

    /**
     * Strictly greater than, so the cache may hold exactly maxSize entries.
     */
    private synchronized boolean isOverCapacity() {
        if (entries.size() > maxSize) return true;
        else return false;
    }

    /**
     * Get the object for key.
     */
    public final synchronized Object get(Object key) {
        // Hashtable holds no null values, so a null result means absent; the containsKey check
        // keeps lookups of missing keys from touching the order.
        Object content = entries.get(key);
        if (entries.containsKey(key)) markRecent(key);
        return content;
    }

    /**
     * Index 0 is the most recent and the last element the least recent; removing first keeps each
     * key in the order once.
     */
    private void markRecent(Object key) {
        removeFromOrder(key);
        recentOrder.insertElementAt(key, 0);
    }

    /**
     * Vector.removeElement already matches with equals, so the fallback loop finds only what the
     * first call missed.
     */
    private void removeFromOrder(Object key) {
        boolean removed = recentOrder.removeElement(key);
        if (!removed) {
            Enumeration order = recentOrder.elements();
            Object verifyKey;
            while (order.hasMoreElements()) {
                verifyKey = order.nextElement();
                if (verifyKey.equals(key)) {
                    recentOrder.removeElement(verifyKey);
                    break;
                }
            }
        }

    }

    /**
     * Return an Enumeration for all keys. 
     */
    public final synchronized Enumeration keys() {
        return entries.keys();
    }

    /**
     * Put an object into the cache, evicting the least recently
     * used entries while the cache is over its maximum size.
     */
    public final synchronized Object put(Object key, Object value) {
        // Hashtable throws on a null key or value, before the order is touched.
        Object previous = entries.put(key, value);
        markRecent(key);
        // Evicts from the tail until size is within maxSize. The key just put is at index 0, so it
        // is evicted only when maxSize is 0.
        while (isOverCapacity()) {
            Object willRemove = recentOrder.lastElement();
            evict(willRemove);
        }
        return previous;
    }

    private synchronized Object evict(Object key) {
        Object removed = entries.remove(key);
        removeFromOrder(key);
        return removed;
    }

    private synchronized int size() {
        return entries.size();
    }

    public final synchronized String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("LinkedHashtable current size = ");
		buf.append(size());
		buf.append(", ");
		if (Integer.MAX_VALUE != maxSize) {
			buf.append("maxSize = ");
			buf.append(maxSize);
			buf.append(", ");
		}
		buf.append(entries.toString());
		return buf.toString();
	}
}
