package unnamed;

/**
 * The videos of a list page, one focusable row each: thumbnail, title and length. A press on a
 * row plays its video through the owner; the owner is told of focus changes when it listens.
 */
public final class ClipList extends Panel implements Scrollable, ActionHandler {
    private VideoInfo[] clips;
    private ActionButton[] rows;
    private final BaseScreen owner;

    public ClipList(VideoInfo[] clips, BaseScreen owner) {
        super(new Layout(2));
        this.clips = clips;
        this.owner = owner;
        rows = new ActionButton[clips.length];
        for (int i = 0; i < clips.length; i++) {
            // Row i shows clip i; setThumbnail and getSelectedClip rely on the indices lining up.
            rows[i] = new ActionButton(clips[i].getTitle() + " " + clips[i].getDuration(), null);
            rows[i].addListener(this);
            // Only an owner that is a FocusListener hears the rows' focus changes.
            if (owner instanceof FocusListener) {
                rows[i].addFocusListener((FocusListener) owner);
            }
            add(rows[i]);
        }
        reload();
    }

    /** As wide as the screen, whatever the titles: a long one is cut at the edge. */
    protected Size computeSize() {
        return new Size(BaseScreen.getScreenWidth(), super.computeSize().getHeight());
    }

    /** The first row, where the focus goes; the list itself when it is empty. */
    public final Component getFirstItem() {
        return rows.length > 0 ? (Component) rows[0] : this;
    }

    /** The video of the focused row, else the first. */
    public final VideoInfo getSelectedClip() {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].isFocused()) {
                return clips[i];
            }
        }
        // Null when the list is empty.
        return clips.length > 0 ? clips[0] : null;
    }

    public final boolean isFocused() {
        for (int i = 0; i < rows.length; i++) {
            if (rows[i].isFocused()) {
                return true;
            }
        }
        return false;
    }

    public final void setThumbnail(Image2 image, int index) {
        // index must be below the row count; after dispose every index throws.
        rows[index].setIcon(image);
    }

    /** Shows each video's thumbnail as loaded so far, the default image until then. */
    public final void reload() {
        for (int i = 0; i < rows.length; i++) {
            Image2 thumbnail = clips[i].getThumbnail();
            // A video with no thumbnail yet shows the default image.
            rows[i].setIcon(thumbnail != null ? thumbnail : Resources.images.getImage("defaultClipImage"));
        }
    }

    /**
     * A pressed row takes the focus and its video is played: the play command, id 1 on every
     * page that has a list.
     */
    public final void handle(CommandEvent event) {
        ((Component) event.getSource()).requestFocus();
        // A fresh id-1 command, so the owner handles it like its play command; the row event
        // itself is not passed on.
        owner.handle(new CommandEvent(new MenuCommand("", 1)));
    }

    /** The rows take the arrows as the screen moves the focus; the list filters no keys. */
    public final KeyFilter getKeyFilter() {
        return null;
    }

    /**
     * The arrays are emptied too, so later calls see an empty list, not removed rows.
     */
    public final void dispose() {
        removeAll();
        rows = new ActionButton[0];
        clips = new VideoInfo[0];
    }
}
