/*
 * A one-line strip showing the titles of channel entries three to a page beside a hot-channel
 * icon, with a page indicator when there is more than one page. While the panel is unfocused, a
 * java.util.Timer runs a ChannelPageTask every 3 s; gaining the focus stops that timer, and losing
 * it restarts it. With the focus, LEFT and RIGHT move a highlighted row across entries and pages,
 * and FIRE opens the highlighted channel's category page. paint recounts entriesShown, and
 * handleKey relies on that count, so keys act on the page as last drawn. Key handling and focus
 * changes lock the panel.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;

public final class ChannelPanel extends Panel implements KeyHandler, FocusListener,
        Scrollable {
    
    /**
     * The number of entries per page, which is also the number of columns drawn in the strip.
     */
    private static final int CELLSIZE = 3;

    private BaseScreen mainScreen = null;
    private ItemInfo[] channelItems = null;
    /**
     * The highlighted column within the current page; -1 means no highlight and is set on blur.
     */
    private int selectedRow = -1;

    private int pageCount;
    private int pageIndex;
    private int entriesShown = 0;
    private boolean hot;
    private boolean unfocused = true;
    /*
     * buttons used for paging and instructions
     */
    private static final Image2 PAGE_INDICATOR = Resources.images
            .getImage("channelIndicator");
    private static final Image2 PAGE_INDICATOR_DISABLED = Resources.images
            .getImage(
                    "channelIndicatorDisable");
    private static final Image2 HOT_CHANNEL_ICON = Resources.images
            .getImage("hotChannel");

    private static Font2 labelFont = Font2.createFont(
            32, 0, 8);

    private Timer refreshTimer = new Timer();
    
    
    /**
     * Instantiates a new channel panel.
     * 
     * @param size
     *            the size
     * @param channelItems
     *            the channels
     * @param mainScreen
     *            the main screen
     */
    public ChannelPanel(Size size, ItemInfo[] channelItems,
            BaseScreen mainScreen) {
        this.mainScreen = mainScreen;
        this.channelItems = channelItems;
        // Rounds up, so 7 entries give (7 + 2) / 3 = 3 pages and an empty array gives 0 pages.
        this.pageCount = (this.channelItems.length + ChannelPanel.CELLSIZE - 1)
                / ChannelPanel.CELLSIZE;
        this.pageIndex = 0;
        this.hot = false;
        addFocusListener(this);
        setPreferredSize(size);
        // The panel starts unfocused, so pages begin turning by themselves straight away.
        startTimer();
    }

    /**
     * Sets whether the panel is without the focus; only then do its pages turn by themselves.
     * 
     * @param unfocused
     *            true when the panel has lost the focus
     */
    private void setUnfocused(boolean unfocused) {
        this.unfocused = unfocused;
        if (this.unfocused) {
            startTimer();
        } else {
            this.stopTimer();
        }
    }

    /* (non-Javadoc)
     * @see Panel#paint(DrawContext)
     */
    public final void paint(DrawContext context) {
        Font2 font = Font2.createFont(32, 0, 8);
        // The icon is centred vertically, plus 3 px, only when the panel is taller than the label
        // font; otherwise it sits at the top.
        context.drawImage(ChannelPanel.HOT_CHANNEL_ICON, getX() + 10, getY()
                + (getHeight() > font.getHeight() ? 3 + ((getHeight() - ChannelPanel.HOT_CHANNEL_ICON
                        .getHeight()) / 2)
                        : 0));

        context.setColor(this.unfocused ? 0x83C9F2
                : 0x0042FF);

        context.setFont(font);
        if (this.channelItems.length > 0) {
            int startX = getX() + 10
                    + ChannelPanel.HOT_CHANNEL_ICON.getWidth() + 10;
            // The strip's width minus the icon and 20 px of margin, split into three columns less
            // 6 px each; for example a width of 240 and an icon 20 px wide give (240 - 20 - 20) /
            // 3 - 6 = 60.
            int columnStep = ((getWidth() - ChannelPanel.HOT_CHANNEL_ICON
                    .getWidth()) - 20)
                    / ChannelPanel.CELLSIZE - 6;

            startX += 3;
            int startY = getY()
                    + (getHeight() > ChannelPanel.labelFont.getHeight() ? (getHeight() - ChannelPanel.labelFont
                            .getHeight())
                            / 2 + 3
                            : 0);
            // entriesShown is recounted on every paint as the number of entries on the current page;
            // handleKey bounds selection by it, so it lags until the next paint.
            this.entriesShown = 0;
            int x = startX;
            int y = startY;
            // Walks the entries from pageIndex * 3 up to the end of the page or of the array,
            // whichever comes first, so the last page may show fewer than three.
            for (int curChannel = this.pageIndex * ChannelPanel.CELLSIZE; 
                    curChannel < (this.pageIndex + 1) * ChannelPanel.CELLSIZE
                    && curChannel < this.channelItems.length; curChannel++) {

                ItemInfo currentChannel = this.channelItems[curChannel];
                String displayName = currentChannel.getTitle();

                // The highlighted entry gets a filled box the size of its text in the focus
                // colour, with white text drawn on top.
                if (this.selectedRow == (curChannel - this.pageIndex
                        * ChannelPanel.CELLSIZE)) {
                    context.setColor(0x0042FF);
                    context.fillRect(x, y - 1,
                            ChannelPanel.labelFont.measureString(displayName),
                            ChannelPanel.labelFont.getHeight());

                    context.setColor(0xFFFFFF);

                } else {

                    context.setColor(this.unfocused ? 0x83C9F2
                            : 0x0042FF);
                }

                context.drawString(displayName, x, y);                
                this.entriesShown++;
                x = x + columnStep;
            }
        }

        if (this.pageCount > 1) {
            // The indicator is right-aligned 10 px inside the preferred width and is drawn greyed
            // while unfocused.
            int startX = getX() + getPreferredWidth() - 10 - ChannelPanel.PAGE_INDICATOR.getWidth();
            int startY = getY()
                    + ((getHeight() - ChannelPanel.PAGE_INDICATOR.getHeight()) / 2)
                    + 3;
            context.drawImage(this.unfocused ? ChannelPanel.PAGE_INDICATOR_DISABLED
                    : ChannelPanel.PAGE_INDICATOR, startX, startY);
        }
    }

    /**
     * Stop timer.
     */
    public final void stopTimer() {
        // Cancelling a java.util.Timer ends its thread, so startTimer must always make a new one;
        // clearing the field lets repeated calls pass safely.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }

    /**
     * Highlights the first entry of the current page.
     */
    public final void onFocus(Component component) {
        synchronized (this) {
            this.mainScreen.refresh();
            this.selectedRow = 0;
            // Selecting the component turns off unfocused and stops the refresh timer; deselecting
            // turns it back on and restarts it.
            this.setUnfocused(false);
            repaint(getAbsoluteX(), getAbsoluteY(), getPreferredWidth(), getPreferredHeight());
        }
    }

    /**
     * Clears the highlight, so FIRE and paint see no selected entry.
     */
    public final void onBlur(Component component) {
        synchronized (this) {
            this.mainScreen.refresh();
            this.selectedRow = -1;
            this.setUnfocused(true);
            repaint(getAbsoluteX(), getAbsoluteY(), getPreferredWidth(), getPreferredHeight());
        }

    }

    /**
     * Start timer.
     */
    public final void startTimer() {
        // Any running timer is cancelled first, so repeated calls never leave two timers turning
        // pages. The first turn comes after 3000 ms, then one every 3000 ms.
        this.stopTimer();
        this.refreshTimer = new Timer();
        this.refreshTimer.schedule(new ChannelPageTask(this), 3000, 3000);
    }

    public final void setHot(boolean hot) {
        this.hot = hot;
    }

    /**
     * Routes the UP, LEFT, RIGHT and FIRE game actions to this panel's handleKey.
     */
    public final KeyFilter getKeyFilter() {
        int[] keysToFilter = new int[] { Canvas.UP, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE };
        return new KeyFilter(this, keysToFilter);
    }

    /**
     * Converts the key code to a game action. A true return means the panel consumed the key.
     * Every key is consumed except UP, which is consumed only while the panel is hot; each call
     * ends with a repaint.
     */
    public final boolean handleKey(int keycode) {
        boolean consume = true;
        synchronized (this) {
            keycode = AppRuntime.getInstance().getGameAction(keycode);
            if (keycode == Canvas.FIRE) {
                // select: launch the highlighted channel
                if (this.selectedRow >= 0
                        && this.selectedRow < this.entriesShown) {
                    // Turns the page-relative row into an array index, for example row 1 on page 2
                    // gives 1 + 2 * 3 = 7.
                    ItemInfo chosenChannel = this.channelItems[this.selectedRow + this.pageIndex * ChannelPanel.CELLSIZE];
                    if (chosenChannel != null) {
                        Resources.player.setSelectedItem(chosenChannel);
                        // Fetches the page for this id from the navigator, sets its action id and
                        // then requests category page 1 of the chosen channel.
                        ActionPage page = (ActionPage) AppGlobals.navigator
                                .acquire(134217751);
                        page.setActionId(11);
                        Resources.player.requestCategoryPage(chosenChannel.getId(), 1);
                    }
                }
            } else if (keycode == Canvas.LEFT) {
                // previous entry, wrapping to the previous page
                this.selectedRow--;

                if (this.selectedRow < 0) {
                    // With one page, the highlight stops at the first entry instead of wrapping.
                    if (this.pageCount == 1) {
                        this.selectedRow = 0;
                    } else {
                        // Steps back one page, wrapping from the first to the last.
                        this.pageIndex--;
                        if (this.pageIndex < 0) {
                            this.pageIndex = this.pageCount - 1;
                        }

                        if (this.channelItems != null) {
                            // A full page puts the highlight on its last column. On the last page
                            // it goes to the last entry; for example 7 entries give (7 - 1) % 3 =
                            // 0, the only entry there.
                            if (this.pageIndex != this.pageCount - 1) {
                                this.selectedRow = ChannelPanel.CELLSIZE - 1;
                            } else {
                                this.selectedRow = (this.channelItems.length - 1)
                                        % ChannelPanel.CELLSIZE;
                            }
                        }
                    }
                }
            } else if (keycode == Canvas.RIGHT) {
                // next entry, wrapping to the next page
                this.selectedRow++;
                // Moving past the last entry drawn goes to the first entry of the next page,
                // wrapping to page 0; with one page the highlight stays on the last entry.
                if (this.selectedRow == this.entriesShown) {
                    if (this.pageCount == 1) {
                        this.selectedRow--;
                    } else {
                        this.selectedRow = 0;
                        this.pageIndex++;
                        if (this.pageIndex == this.pageCount) {
                            this.pageIndex = 0;
                        }
                    }
                }
            } else if (keycode == Canvas.UP) {
                // Returning false leaves UP to other handlers unless the panel is hot.
                consume = this.hot;
            }
            repaint();
        }
        return consume;
    }

    /**
     * Static accessors that let code outside the instance read or change a given panel's page
     * without locking it.
     */
    static int nextPage(ChannelPanel panel) {
        return ++panel.pageIndex;
    }

    static int getPageCount(ChannelPanel panel) {
        return panel.pageCount;
    }

    static int resetPage(ChannelPanel panel, int page) {
        panel.pageIndex = 0;
        return 0;
    }
}
