/*
 * Parameter bag keyed by integers, stored under their decimal strings in a Hashtable. It also
 * carries an optional chain ID read through getId, which the no-argument constructor leaves at 0.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * place-holder for page parameter, it only contains a simple hash-table
 * 
 */
public class ParamMap {
	/**
	 * id of page's action chain
	 */
	private int id;

	public ParamMap(final int id) {
		this.values = new Hashtable();
		this.id = id;
	}

	public ParamMap() {
		this.values = new Hashtable();
	}

	private Object lookup(final int key) {
		final String skey = "" + key;
		if (this.values.containsKey(skey)) {
			return this.values.get("" + key);
		}
		return null;
	}

	public final String getString(final int key) {
		return (String) this.lookup(key);
	}

	public final int getInt(final int key) {
		// Unboxes the stored Integer. A missing key yields null, and the unboxing then throws
		// NullPointerException.
		return (int) this.lookup(key);
	}

	public final boolean getBoolean(final int key) {
		return (boolean) this.lookup(key);
	}

	public final void put(final int key, final Object value) {
		// Null values are skipped, so a null from lookup always means the key is absent.
		if (value != null) {
			this.values.put("" + key, value);
		}
	}

	public String toString() {
		final StringBuffer sb = new StringBuffer();
		// Entries come out in Hashtable enumeration order, not key order.
		final Enumeration enumeration = this.values.keys();
		while (enumeration.hasMoreElements()) {
			final String key = (String) enumeration.nextElement();
			final int ikey = Integer.parseInt(key);
			sb.append(new Integer(ikey).toString()).append("=")
					.append(this.values.get(key)).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Get chain ID
	 * 
	 */
	public final int getId() {
		return id;
	}

	/**
	 * parameter container
	 */
	private Hashtable values;
}
