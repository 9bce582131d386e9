package unnamed;

import java.util.TimerTask;

/**
 * Repaints an info panel while its text scrolls and fits.
 */
final class ScrollTask extends TimerTask {
    private final InfoPanel panel;

    ScrollTask(InfoPanel panel) {
        this.panel = panel;
    }

    /**
     * Only when both hold does a tick repaint; otherwise it does nothing.
     */
    public final void run() {
        if (InfoPanel.isScrolling(this.panel) && InfoPanel.isTextFitted(this.panel)) {
            this.panel.repaint();
        }
    }
}
