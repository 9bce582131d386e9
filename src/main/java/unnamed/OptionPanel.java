/*
 * Tabbed container. setItems pairs each title with a component, and refresh rebuilds the children
 * as the OptionList strip plus only the selected component. Left and right keys go to the strip,
 * which calls setSelectedIndex back, and other keys go to the selected component. That component
 * is made unfocusable before it is added.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class OptionPanel extends Panel {

    private OptionList list;
    private Component[] comps;
    private int selected;

    public OptionPanel(Size size) {
        setPreferredSize(size);
        setFocusable(true);
    }

    public final void setItems(String[] itemTitles, Component[] comps) {
        // Titles and components must be non-empty and equal in length. setItems must run before
        // setSelectedIndex or keyPressed, since list and comps start null.
        if (StringUtil.isEmpty(itemTitles) ||
                StringUtil.isEmpty(comps) ||
                itemTitles.length != comps.length) {
            throw new IllegalArgumentException(
                    "the length of arguments titles and " +
                    "comps are not equal. ");
        }

        this.list = new OptionList(getPreferredSize(), itemTitles, this);
        this.comps = comps;

        refresh();
    }

    public final int getSelectedIndex() {
        return selected;
    }

    public final void setSelectedIndex(int id) {
        // No range check is made, so id must index into comps.
        selected = id;
        refresh();
    }

    private void refresh() {
        removeAll();
        add(list);
        comps[selected].setFocusable(false);
        add(comps[selected]);
        relayout();
    }

    public final void keyPressed(int key) {
        int act = AppRuntime.getInstance().getGameAction(key);
        if (act == Canvas.RIGHT ||
                act == Canvas.LEFT) {
            list.keyPressed(key);
        } else {
            comps[selected].keyPressed(key);
        }
    }

    final Component[] getComps() {
        return comps;
    }
}
