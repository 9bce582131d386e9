package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Tabs of text: one text area per title; showNext moves to the following tab, after the last
 * back to the first.
 */
public class TabGroup extends OptionPanel {
    private int count;

    public TabGroup(Size size, String[] titles, String[] texts) {
        super(size);
        Component[] pages = new Component[texts.length];
        for (int i = 0; i < texts.length; i++) {
            TextArea page = new TextArea(texts[i]);
            page.setEditable(false);
            pages[i] = page;
        }
        // count follows texts, not titles.
        this.count = pages.length;
        this.setItems(titles, pages);
    }

    /**
     * The tab strip moves with the text, as under the arrows: right to the next tab, from the last
     * left back to the first.
     */
    public void showNext() {
        boolean last = this.getSelectedIndex() == this.count - 1;
        int key = KeyInputCanvas.getInstance().getKeyCode(last ? Canvas.LEFT : Canvas.RIGHT);
        // From the last tab, count - 1 LEFT presses walk back to the first; otherwise a single
        // RIGHT press. With three tabs on tab 2, two LEFT presses reach tab 0.
        for (int i = last ? this.count - 1 : 1; i > 0; i--) {
            this.keyPressed(key);
        }
    }
}
