package unnamed;

/**
 * Empty subclass; all behavior comes from MessageQueue.
 */
public final class PlaceholderScreen extends MessageQueue
{
    public PlaceholderScreen()
    {
    }
}
