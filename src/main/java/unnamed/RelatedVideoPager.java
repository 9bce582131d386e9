/*
 * Builds one panel per video, holding its thumbnail, title and duration, and lays at most three of
 * them into a BorderLayout. Key presses go through handleKey to moveSelection, which shifts
 * slotOffset or firstIndex. rebuildPanels then swaps the visible panels and highlights the current
 * thumbnail, the current title starts scrolling and the listener receives the new index. Focus and
 * blur turn the highlight and the title scroll on and off.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Shows up to three related-video panels in the West, Center and East slots. firstIndex is the first
 * panel shown and slotOffset (0 to 2) the selected slot, so the current item is firstIndex +
 * slotOffset.
 */
public final class RelatedVideoPager extends Panel implements KeyHandler, FocusListener, Scrollable {
    private static final String[] positions;

    private int slotOffset;
    private Panel[] panels;
    private int firstIndex;
    private FrameListener listener;

    private int itemWidth;
    private int itemHeight;
    /**
     * rowHeight is the tallest thumbnail-plus-title-plus-duration stack seen so far, and it sizes
     * the blank spacers and the whole pager.
     */
    private int rowHeight;

    private TextItem[] titles;
    private ImageFrame[] thumbnailFrames;

    static {
        positions = new String[] { "West", "Center", "East" };
    }

    public RelatedVideoPager(VideoInfo[] videos) {
        // Each item box is the configured thumbnail size plus 16 wide and 8 high, so the defaults
        // of 64 by 48 give 80 by 56.
        this.itemWidth = Resources.config.getInt("relate_video_width", 64) + 16;
        this.itemHeight = Resources.config.getInt("relate_video_height", 48) + 8;

        this.panels = new Panel[videos.length];
        this.thumbnailFrames = new ImageFrame[videos.length];
        this.titles = new TextItem[videos.length];

        for (int i = 0; i < videos.length; i++) {
            this.panels[i] = new Panel();
            this.panels[i].setLayout(new Layout(2));

            this.thumbnailFrames[i] = new ImageFrame(videos[i], new Size(this.itemWidth, this.itemHeight), 0);

            this.thumbnailFrames[i].press();
            this.thumbnailFrames[i].getStyle().setPosition(0, 0);
            this.thumbnailFrames[i].setFocusable(false);
            this.panels[i].add(this.thumbnailFrames[i]);

            this.titles[i] = new TextItem(videos[i].getTitle());
            ComponentStyle layout = this.titles[i].getStyle();
            layout.setMargin(0, 0, 2, 2);

            // title name is too long, scroll it
            boolean scroll = (layout.getFont().measureString(videos[i].getTitle()) > this.itemWidth - layout.getMargin(1) - layout.getMargin(3) - layout.getPadding(1) - layout.getPadding(3));
            // A title wider than the item box minus the title's side margins and padding gets
            // scrolling enabled and drawable set; a title that fits gets both turned off.
            this.titles[i].setScrollEnabled(scroll);
            this.titles[i].setDrawable(scroll);

            this.panels[i].add(this.titles[i]);

            Component durationLabel = new TextItem(new StringBuffer().append("").append(videos[i].getDuration()).toString());
            durationLabel.getStyle().setMargin(0, 0, 3, 2);
            this.panels[i].add(durationLabel);

            if (this.rowHeight < this.itemHeight + this.titles[i].getPreferredHeight() + durationLabel.getPreferredHeight()) {
                this.rowHeight = this.itemHeight + this.titles[i].getPreferredHeight() + durationLabel.getPreferredHeight();
            }
            this.panels[i].setPreferredSize(new Size(this.itemWidth, this.rowHeight));
        }

        this.firstIndex = 0;
        this.slotOffset = 0;

        this.setWrapAround(false);
        this.setFocusable(true);
        this.setLayout(new BorderLayout());
        // The slots are filled before any focus with the highlight off; onFocus adds the highlight
        // later.
        this.rebuildPanels(false);
        this.addFocusListener(this);
        this.setPreferredSize(new Size(AppRuntime.getInstance().getScreenWidth(), this.rowHeight));
    }

    public final void setListener(FrameListener listener) {
        this.listener = listener;
    }

    public final void moveSelection(int key) {
        int prevIndex = this.slotOffset;
        int prevFirstIndex = this.firstIndex;

        // Only the LEFT and RIGHT game actions move the selection; DOWN and any other action leave
        // both indices unchanged, and nothing is rebuilt.
        int action = AppRuntime.getInstance().getGameAction(key);
        if (action == Canvas.RIGHT) {
            // RIGHT moves the selection within the visible slots first, then slides the window.
            // With five videos, slot 2 at firstIndex 0 becomes firstIndex 1 (item 3), and the
            // window stops at firstIndex 2 because 2 + 3 is not below 5.
            if (this.slotOffset < 2 && this.slotOffset < this.panels.length - 1) this.slotOffset++;
            else if (this.firstIndex + 3 < this.panels.length) this.firstIndex++;
        } else if (action == Canvas.LEFT) {
            if (this.slotOffset > 0) this.slotOffset--;
            else if (this.firstIndex > 0) this.firstIndex--;
        }

        if (prevIndex != this.slotOffset || prevFirstIndex != this.firstIndex) {
            this.rebuildPanels(true);

            this.startCurrentTitleScroll();
            // listener is called with no null check, so setListener must run before any key
            // changes the selection. The bounds above keep firstIndex + slotOffset below
            // panels.length.
            this.listener.onFrame((this.firstIndex + this.slotOffset) % this.panels.length);

            this.getMenu().repaint();
        }
    }

    private void rebuildPanels(boolean highlight) {
        if (StringUtil.isEmpty(this.panels)) return;

        this.stopAllScrolls();
        this.removeAll();

        int pos;
        // With three or fewer videos the window always starts at 0, because firstIndex never grows
        // then.
        boolean longList = this.panels.length > 3;
        for (pos = 0; pos < this.panels.length && pos < positions.length; pos++) {
            this.add(positions[pos], this.panels[((longList ? this.firstIndex : 0) + pos) % this.panels.length]);
        }

        // Empty slots get a blank label sized like a panel, so with two videos the East slot holds
        // a spacer.
        for (; pos < 3 && pos < positions.length; pos++) {
            Component padding = new TextItem(" ");
            padding.getStyle().setMargin(0, 0, 0, 0);
            padding.getStyle().setPadding(0, 0, 0, 0);
            padding.getStyle().setAlignment(null);
            padding.setPreferredSize(new Size(this.itemWidth, this.rowHeight));
            this.add(positions[pos], padding);
        }

        // stopAllScrolls above cleared every highlight, so at most the current thumbnail is
        // highlighted, and only when highlight is true.
        this.thumbnailFrames[(this.firstIndex + this.slotOffset) % this.panels.length].setHighlighted(highlight);

        // the slots now hold other panels: place them
        this.relayout();
        this.repaint();
    }

    public final int getCurrentIndex() {
        return (this.firstIndex + this.slotOffset) % this.panels.length;
    }

    public final void setVideo(VideoInfo video, int index) {
        this.thumbnailFrames[index].setImage(video.getThumbnail());
    }

    public final void onFocus(Component component) {
        this.thumbnailFrames[(this.firstIndex + this.slotOffset) % this.thumbnailFrames.length].setHighlighted(true);
        this.startCurrentTitleScroll();
    }

    public final void onBlur(Component component) {
        this.stopAllScrolls();
    }

    private void startCurrentTitleScroll() {
        // Both scroll helpers lock the titles array, so starting the current title and stopping
        // all titles never interleave.
        synchronized (this.titles) {
            if (this.titles[(this.firstIndex + this.slotOffset) % this.thumbnailFrames.length].isScrollEnabled()) this.titles[(this.firstIndex + this.slotOffset) % this.thumbnailFrames.length].startScroll(100L, true);
        }
    }

    private void stopAllScrolls() {
        synchronized (this.titles) {
            for (int i = 0; i < this.thumbnailFrames.length; i++) {
                this.thumbnailFrames[i].setHighlighted(false);
                // stopScroll also resets the title's offset to 0, so after a blur or rebuild the
                // titles show from their start.
                if (this.titles[i].isScrolling()) this.titles[i].stopScroll();
            }
        }
    }

    public final KeyFilter getKeyFilter() {
        return new KeyFilter(this, new int[] { Canvas.LEFT, Canvas.RIGHT, Canvas.DOWN });
    }

    public final boolean handleKey(int key) {
        // The key is always reported as handled, even when moveSelection changed nothing.
        this.moveSelection(key);
        return true;
    }

    public final boolean hasPrevious() {
        return this.firstIndex > 0 || this.slotOffset > 0;
    }

    public final boolean hasNext() {
        // True while the current item is before the last one. For example, firstIndex 2 with
        // slotOffset 2 out of five videos gives 4, so the result is false.
        return this.firstIndex + this.slotOffset < this.panels.length - 1;
    }
}
