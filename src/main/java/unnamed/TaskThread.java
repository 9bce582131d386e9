/*
 * Thread base class whose run executes the subclass's doWork while the thread is listed in a
 * static list shared by all instances. shutdown sets a cancelled flag that doWork can poll through
 * isCancelled, then calls onStop.
 */
package unnamed;

import java.util.Vector;

public abstract class TaskThread extends Thread
{
    public final void run()
    {
        if(runState == 3000)
            return;
        runState = 2000;
        running.addElement(this);
        try
        {
            doWork();
        }
        catch(Throwable ignored)
        {}
        running.removeElement(this);
    }

    public final void shutdown()
    {
        cancelled = true;
        onStop();
    }

    public final boolean isCancelled()
    {
        return cancelled;
    }

    protected abstract void doWork();

    protected abstract void onStop();

    public TaskThread()
    {
        cancelled = false;
    }

    private static int runState = 1000;
    protected boolean cancelled;
    private static Vector running = new Vector();
}
