/*
 * Window showing an icon bar above centered message text, both stacked in one panel. The bar spans
 * the screen width, and the text is wrapped to the window width less the margin. computeSize
 * reports the panel's preferred size plus extra height.
 */
package unnamed;

final class MessageWindow extends Window {
    private TextItem topBar = null;
    private SearchAdvice title = null;
    private int margin = 10;
    private Panel content = null;

    public MessageWindow(Image2 topBar, String messageText) {
        super();

        this.topBar = new TextItem();
        this.topBar.setIcon(topBar);
        this.topBar.setAlignment(4);
        this.topBar.setPreferredSize(new Size(AppRuntime.getInstance().getScreenWidth(),
                this.topBar.getPreferredSize().getHeight()));

        int width = getWidth() - margin;
        this.title = new SearchAdvice(
                messageText,
                width,
                null,
                6);
        this.title.setCentered(4);
        this.title.getStyle().setMargin(0, margin);
        this.title.getStyle().setMargin(2, margin << 1);
        // The text area is at least 80 high: with margin 10, text 30 high gives max(80, 60) = 80,
        // and text 70 high gives 100.
        this.title.setPreferredSize(new Size(width,
                Math.max(80, this.title.getHeight() + (margin * 3))));

        content = new Panel();
        content.setLayout(new Layout(2));
        content.add(this.topBar);
        content.add(this.title);
        content.getStyle().setMargin(0, margin << 1);
        add(content);
    }

    public final Size computeSize() {
        if (null != content) {
            // margin << 2 adds 40 pixels of height when margin is 10. While content is null an
            // empty Size is returned.
            return new Size(content.getPreferredSize().getWidth(),
                    content.getPreferredSize().getHeight() + (margin << 2));
        }
        return new Size();
    }
}
