/*
 * Timer step that moves a ChannelPanel on one page, goes back to page 0 once nextPage returns the
 * page count, and repaints the panel's area while holding the panel's monitor.
 */
package unnamed;

import java.util.TimerTask;

final class ChannelPageTask extends TimerTask
{
    ChannelPageTask(ChannelPanel panel)
    {
        this.panel = panel;
    }

    public final void run()
    {
        synchronized(panel)
        {
            if(ChannelPanel.nextPage(panel) == ChannelPanel.getPageCount(panel))
                ChannelPanel.resetPage(panel, 0);
            panel.repaint(panel.getAbsoluteX(), panel.getAbsoluteY(), panel.getPreferredWidth(), panel.getPreferredHeight());
        }
    }

    private final ChannelPanel panel;
}
