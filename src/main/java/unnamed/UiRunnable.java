/*
 * Wraps work for the UI in one of two forms. The Runnable form runs the target in one of three
 * modes. Mode 1 runs it and keeps any RuntimeException for getError. Mode 0 runs it, sets done and
 * notifies AppRuntime.lock. Mode 2 hands the object to the event thread as mode 0 and waits on
 * that lock until done is set. The MenuController form either shows the screen or waits until the
 * window is ready and then sets its background painter.
 */
package unnamed;

final class UiRunnable
    implements Runnable
{
    public UiRunnable(Runnable runnable, int mode)
    {
        done = false;
        target = runnable;
        this.mode = mode;
    }

    public final boolean isDone()
    {
        return done;
    }

    public final RuntimeException getError()
    {
        return error;
    }

    public final void run()
    {
        if(component != null)
        {
            // Without a painter to restore the screen is just shown; with one it waits for the
            // window to close first.
            if(restoredBackground == null)
            {
                AppRuntime.getInstance().show(component);
            } else
            {
                // The cast requires the component to be a Window whenever a painter is given.
                Window window = (Window)component;
                // Polls isReady every 40 ms on the shared lock; interruptions are ignored and the
                // loop goes on.
                while(!window.isReady())
                    try
                    {
                        synchronized(AppRuntime.lock)
                        {
                            AppRuntime.lock.wait(40L);
                        }
                    }
                    catch(InterruptedException ignored)
                    {}

                component.getStyle().setBackgroundPainter(restoredBackground);
            }
        } else
        {
            switch(mode)
            {
            // The target's RuntimeException is caught and stored, not rethrown, and done is not
            // set in this mode.
            case 1:
                try
                {
                    target.run();
                }
                catch(RuntimeException e)
                {
                    error = e;
                }
                break;

            case 0:
                target.run();
                done = true;
                synchronized(AppRuntime.lock)
                {
                    // notify wakes only one waiter, but mode 2's loop also re-checks done every 40
                    // ms, so it still sees the change if another waiter takes the notify.
                    AppRuntime.lock.notify();
                }
                break;

            // Mode 2 has this object run as mode 0 on the event thread (at once when already on
            // it), which sets done, and waits until it is done.
            case 2:
                mode = 0;
                if(AppRuntime.getInstance().isEventThread())
                    run();
                else
                    AppRuntime.getInstance().runOnEventThread(this);
                while(!done)
                {
                    synchronized(AppRuntime.lock)
                    {
                        try
                        {
                            AppRuntime.lock.wait(40L);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                break;
            }
        }
    }

    public UiRunnable(MenuController comp, AreaPainter restoredBackground)
    {
        done = false;
        component = comp;
        this.restoredBackground = restoredBackground;
    }

    private AreaPainter restoredBackground;
    private boolean done;
    private int mode;
    private Runnable target;
    private MenuController component;
    private RuntimeException error;
}
