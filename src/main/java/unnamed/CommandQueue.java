/*
 * MessageQueue subclass that adds only its own type and a public no-argument constructor.
 */
package unnamed;

public final class CommandQueue extends MessageQueue
{
    public CommandQueue()
    {
    }
}
