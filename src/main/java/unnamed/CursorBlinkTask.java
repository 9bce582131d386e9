package unnamed;

import java.util.TimerTask;

final class CursorBlinkTask extends TimerTask {
    private final Component component;
    private final SearchBox searchBox;

    CursorBlinkTask(SearchBox searchBox, Component focused) {
        this.searchBox = searchBox;
        component = focused;
    }

    /**
     * Each tick flips the shared cursorShown flag and repaints an area the size of the active
     * background. The indicator therefore alternates between two looks on every tick.
     */
    public final void run() {
        // The flag is static on SearchBox, so every box shares one blink state.
        SearchBox.setCursorShown(!SearchBox.isCursorShown());

        int x = component.getX();
        int y = component.getY();
        // The repainted area starts at the component's own position and takes its size from the
        // active background.
        component.repaint(x, y, SearchBox.getBgActive(searchBox).getWidth(), SearchBox.getBgActive(searchBox).getHeight());
    }
}
