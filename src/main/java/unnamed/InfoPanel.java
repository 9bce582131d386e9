/*
 * Draws a video's title line and two rows of labelled statistics (size, plays, up votes and down
 * votes), each beside an icon. setInfo stores the values as strings, abbreviates big counts, and
 * calls fitText to cut the title to the width and centre it. While scrolling is set and the title
 * was cut, paint slides the full title through a clipped box using the time since fitText ran. A
 * java.util.Timer started in the constructor runs a ScrollTask every 200 ms until stopScroll
 * cancels it; the static accessors expose the scrolling and fitted flags.
 */
package unnamed;

import java.util.Timer;

public final class InfoPanel extends Panel {
    private VideoInfo video;
    private String title = null;
    private String subtitle = null;
    private String times = null;
    private String up = null;
    private String down = null;
    /**
     * Both arrays follow the same order: size, times, up and down.
     */
    private String[] labels = new String[4];
    private Image2[] icons = new Image2[4];
    private int textColor = 0x000000;
    private int highlightColor = 0x006699;
    private String displayedTitle;
    /**
     * The left x of the bullet and title, set by fitText to centre them, and the base for the
     * scrolling offset.
     */
    private int scrollX = 10;

    private static final Font2 font = Font2
            .createFont(32, 0, 8);

    private static final Image2 TITLE_BULLET = Resources.images
            .getImage(
                    "redTriangle");

    /**
     * When the title was last fitted; the scroll animation counts from this moment.
     */
    private long startTime;

    private boolean scrolling = false;

    private boolean textFitted;

    private Timer scrollTimer = new Timer();

    /**
     * Instantiates a new info panel.
     * 
     * @param size
     *            the size
     */
    public InfoPanel(Size size) {
        this.labels[0] = Resources.strings
                .getString("videosize");
        this.labels[1] = Resources.strings.getString("times");
        this.labels[2] = Resources.strings.getString("up");
        this.labels[3] = Resources.strings.getString("down");
        this.icons[0] = Resources.images.getImage("icon1");
        this.icons[1] = Resources.images.getImage("icon2");
        this.icons[2] = Resources.images.getImage("icon3");
        this.icons[3] = Resources.images.getImage("icon4");
        setPreferredSize(size);
        setFocusable(false);
        this.textColor = 0;
        this.highlightColor = 0;
        // The first run is after 200 ms and then every 200 ms, for as long as the panel lives or
        // until stopScroll is called.
        this.scrollTimer.schedule(new ScrollTask(this), 200, 200);
    }

    /**
     * The panel of a video, as wide as the screen (the form is not laid out yet). It takes the
     * focus: the page offers replay, vote and share while neither of its lists has it.
     */
    public InfoPanel(VideoInfo video, MenuController form) {
        // The height fits three text lines of font height plus 5 px each, with 5 px more.
        this(new Size(AppRuntime.getInstance().getScreenWidth(), 3 * (font.getHeight() + 5) + 5));
        this.video = video;
        setFocusable(true);
        refresh();
    }

    /**
     * Shows the video's title, length and votes as they are now.
     */
    public final void refresh() {
        // The plays count is always passed as 0 here.
        setInfo(video.getTitle(), video.getDuration(), 0, video.getUpCount(), video.getDownCount());
        repaint();
    }

    /**
     * Sets the info.
     * 
     * @param title
     *            the title
     * @param subtitle
     *            the subtitle
     * @param times
     *            the times
     * @param up
     *            the up
     * @param down
     *            the down
     */
    public final void setInfo(String title, String subtitle, int times,
            int up, int down) {
        this.title = title;
        this.subtitle = subtitle;

        // Counts above one million are shown in thousands with a K; for example 2,500,000 becomes
        // "2500K", and 1,000,000 itself stays in full.
        if (times > 1000000) {
            this.times = String.valueOf(times / 1000) + "K";
        } else {
            this.times = String.valueOf(times);
        }

        if (up > 1000000) {
            this.up = String.valueOf(up / 1000) + "K";
        } else {
            this.up = String.valueOf(up);
        }

        if (down > 1000000) {
            this.down = String.valueOf(down / 1000) + "K";
        } else {
            this.down = String.valueOf(down);
        }
        // Runs fitText again, so a new title is cut and centred before the next paint.
        fitText();
    }

    /* (non-Javadoc)
     * @see Panel#paint(DrawContext)
     */
    public final void paint(DrawContext context) {
        if (this.title != null) {
            context.setFont(font);

            int starty = getY() + 5;
            context.setColor(this.textColor);
            // Only a title that fitText shortened scrolls, so a title that fits stays still even
            // with scrolling on.
            if (this.scrolling && this.title != null
                    && this.displayedTitle != null
                    && !this.title.equals(this.displayedTitle)) {

                context.setClip(10, starty, getWidth() - 20, font.getHeight());
                
                int boxw = getWidth() - 20;
                int textw = font.measureString(this.title);
                int length = textw + boxw ;
                int speed = 50;             
                int waittime = 1000;
                
                // After a 1000 ms wait the title moves one pixel every 50 ms, and before the wait
                // ends it stays at offset 0.
                int time = (int) (System.currentTimeMillis() - this.startTime - waittime) / speed;
                               
                if(time < 0){
                	time = 0;
                }
                
                // One cycle is the text width plus the box width. With a 300 px text and a 220 px
                // box, t = 100 gives offset -100, moving left. At t = 400 the offset is 520 - 400
                // = 120, so the title comes back in from the right.
                time = time % length;              
                time = time > textw ? length - time : -time;
                
                int scrollX = this.scrollX + ( time);                    
                
                context.drawImage(InfoPanel.TITLE_BULLET, scrollX,
                        starty + (context.getFont().getHeight() - InfoPanel.TITLE_BULLET.getHeight()) / 2);
                scrollX += (InfoPanel.TITLE_BULLET.getWidth() + 2);
                
                context.drawString(this.title, scrollX, starty);
                
                // Resets the clip to the panel's own bounds so the statistics below are not
                // clipped to the title strip.
                context.setClip(getX(), getY(), getPreferredWidth(), getPreferredHeight()); 
            } else {
                context.drawImage(InfoPanel.TITLE_BULLET, this.scrollX,
                        starty + (context.getFont().getHeight() - InfoPanel.TITLE_BULLET.getHeight()) / 2);

                context.drawString(this.displayedTitle, this.scrollX
                        + (InfoPanel.TITLE_BULLET.getWidth() + 2), starty);
            }
            // Two columns, each 11/24 of the width, with equal gaps before, between and after; for
            // example a 240 px width gives columns of 110 px and gaps of (240 - 220) / 3 = 6 px.
            int width = (getWidth() * 11) / 24;
            int space = (getWidth() - (2 * width)) / 3;
            context.setColor(this.highlightColor);
            int startx = getX() + space;
            starty = starty + context.getFont().getHeight() + 5;
            String first = this.labels[0];

            if (this.subtitle != null) {
                first += this.subtitle;
            }

            // Each label is centred vertically on its icon, with 5 px before the icon and 5 px
            // between icon and text.
            context.drawImage(this.icons[0], startx + 5, starty);
            context.drawString(first, startx + 5 + this.icons[0].getWidth() + 5, starty
                    + (this.icons[0].getHeight() - context.getFont().getHeight()) / 2);
            startx = startx + width;
            startx += space;
            context.drawImage(this.icons[2], startx + 5, starty);
            first = this.labels[2];

            if (this.up != null) {
                first += this.up;
            }

            context.drawString(first, startx + 5
                    + this.icons[2].getWidth()
                    + 5, starty
                    + (this.icons[2].getHeight() - context
                            .getFont().getHeight()) / 2);
            starty = starty + context.getFont().getHeight() + 5;
            // Moves back to the left column for the second statistics row.
            startx -= width + space;
            first = this.labels[1];

            if (this.times != null) {
                first += this.times;
            }

            context.drawImage(this.icons[1], startx + 5, starty);
            context.drawString(first, startx + 5 + this.icons[1].getWidth() + 5, starty + 
                    (this.icons[1].getHeight() - context
                            .getFont().getHeight()) / 2);
            startx = startx + width;
            startx += space;
            context.drawImage(this.icons[3], startx + 
                    5, starty);
            first = this.labels[3];

            if (this.down != null) {
                first += this.down;
            }

            context.drawString(first, startx + 5
                    + this.icons[3].getWidth()
                    + 5, starty + 
                    (this.icons[3].getHeight() - context
                            .getFont().getHeight()) / 2);
        }
    }

    /**
     * Sets the scrolling.
     * 
     * @param scrollingFlag
     *            the new scrolling
     */
    public final void setScrolling(boolean scrollingFlag) {
        // Turning scrolling on runs fitText again, which restarts the 1 s wait and sets the scroll
        // start to now.
        this.scrolling = scrollingFlag;
        if (scrollingFlag) {
            this.fitText();
        }
        repaint();
    }

    /**
     * Reload text.
     */
    private void fitText() {
        this.startTime = System.currentTimeMillis();
        this.displayedTitle = this.title;
        
        // Leaves room for the bullet and its 2 px gap, a 10 px margin on each side and a trailing
        // "...".
        int maxw = getPreferredWidth() - (InfoPanel.TITLE_BULLET.getWidth() + 2)
                - ( 2 * 10) - font.measureString("...");
            
        int i = 0;
        // Counts characters while the prefix still fits, so i stops at the first prefix too wide,
        // or at the title's length if all of it fits.
        while( i < this.title.length() && font.measureRange(this.title,0,i) <= maxw){
        	i++;
        }
        // When the title does not fit, one character is dropped and "..." added; if no prefix
        // fits, only "..." is shown.
        if(i < this.title.length()){
        	i--;
        	if(i < 0){
        		this.displayedTitle = "...";
        	}else{
        		this.displayedTitle = this.title.substring(0,i) + "...";
        	}
        }
        

        int titleLength = font.measureString(this.displayedTitle)
                + (InfoPanel.TITLE_BULLET.getWidth() + 2);

        // For example, a 240 px preferred width and a title plus bullet of 192 px give scrollX =
        // 24, which centres the title line.
        int extraSpace = getPreferredWidth() - titleLength;

        this.scrollX = extraSpace / 2;
        this.textFitted = true;
    }

    /**
     * Stop scroll.
     */
    public final void stopScroll() {
        // A cancelled java.util.Timer cannot be scheduled again, so scrolling does not resume on
        // this panel after this call.
        this.scrollTimer.cancel();
        this.scrollTimer = null;
    }

    static boolean isScrolling(InfoPanel infoPanel) {
        return infoPanel.scrolling;
    }

    static boolean isTextFitted(InfoPanel infoPanel) {
        return infoPanel.textFitted;
    }
    
}
