package unnamed;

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
            Container page = new Container(texts[i]);
            page.setEditable(false);
            pages[i] = page;
        }
        this.count = pages.length;
        this.setItems(titles, pages);
    }

    public void showNext() {
        this.setSelectedIndex((this.getSelectedIndex() + 1) % this.count);
    }
}
