/*
 * Runs a request on a thread with one retry, and lets other threads block until it finishes or the
 * request's timeout passes.
 */
package unnamed;

public abstract class BlockingTask implements Runnable
{
    private boolean finished;
    protected RequestTask request;
    private Object lock;

    public static BlockingTask create(RequestTask request)
    {
        // Every task made here is an HttpRequestTask.
        return new HttpRequestTask(request);
    }

    protected BlockingTask(RequestTask request)
    {
        lock = new Object();
        finished = false;
        this.request = request;
    }

    public final void run()
    {
        // Allows at most two attempts. Status is reset to 0 before each one, and a failed attempt
        // sleeps 20 ms.
        for(int i = 0; i <= 1; i++)
        {
            request.setStatus(0);
            if(execute())
                break;
            StringUtil.sleep(20L);
        }

        synchronized(lock)
        {
            finished = true;
            lock.notifyAll();
        }
    }

    public final boolean isFinished()
    {
        return finished;
    }

    public final void awaitFinish()
    {
        try {
            synchronized(lock) {
                // Reading finished under the lock means a notifyAll sent before the wait cannot be
                // missed. The wait ends on notify or after getTimeoutMs, and any exception is
                // swallowed.
                if(finished)
                    return;
                lock.wait(request.getTimeoutMs());
            }
        }
        catch(Exception ignored)  { }
    }

    protected abstract boolean execute();
}
