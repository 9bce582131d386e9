/*
 * Wraps a Vector of items with a current index and two vectors of listeners. setIndex stores the
 * new index and then notifies each change listener in the order it was added.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ObservableList {
    public Object getItem(int i) {
        // Negative or out-of-range indexes return null instead of throwing.
        if (i >= getSize() || i < 0)
            return null;
        else
            return items.elementAt(i);
    }

    public int getSize() {
        return items.size();
    }

    public int getIndex() {
        return index;
    }

    /**
     * There is no range check: any int is stored, and listeners are told even when it equals the
     * old index.
     */
    public void setIndex(int i) {
        index = i;
        Enumeration enumeration = changeListeners.elements();
        while (enumeration.hasMoreElements()) {
            ChangeListener changelistener = (ChangeListener)
                    enumeration.nextElement();
            changelistener.onChanged();
        }

    }

    public void addListener(ItemListener listener) {
        listeners.addElement(listener);
    }

    public void removeListener(ItemListener listener) {
        listeners.removeElement(listener);
    }

    public void addChangeListener(ChangeListener changelistener) {
        changeListeners.addElement(changelistener);
    }

    public void removeChangeListener(ChangeListener changelistener) {
        changeListeners.removeElement(changelistener);
    }

    public ObservableList() {
        index = 0;
        listeners = new Vector();
        changeListeners = new Vector();
        items = new Vector();
    }

    /**
     * Keeps the caller's vector itself, so later edits the caller makes to it show up here.
     */
    public ObservableList(Vector vector) {
        index = 0;
        listeners = new Vector();
        changeListeners = new Vector();
        items = vector;
    }

    private Vector items;
    private Vector listeners;
    private Vector changeListeners;
    private int index;
}
