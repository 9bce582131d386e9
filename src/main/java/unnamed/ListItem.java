/*
 * Holds one list entry's icon, selection flag and position index.
 */
package unnamed;

class ListItem {

	public Image2 icon = null;
	public boolean selected;
	public int index;

	public ListItem() {
	}
}
