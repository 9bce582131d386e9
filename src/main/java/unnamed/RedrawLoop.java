/*
 * Runnable that waits on the DefaultStyle lock in 50 ms steps until its flag is true. setRunning
 * stores the flag and notifies one waiter so the loop checks the flag again at once.
 */
package unnamed;

final class RedrawLoop implements Runnable {
    public final void run() {
        while (!isRunning) {
            synchronized (DefaultStyle.getLock()) {
                try {
                    DefaultStyle.getLock().wait(50L);
                } catch (InterruptedException interruptedexception) {
                    interruptedexception.printStackTrace();
                }
            }
        }
    }

    public final void setRunning(boolean flag) {
        isRunning = flag;
        synchronized (DefaultStyle.getLock()) {
            DefaultStyle.getLock().notify();
        }
    }

    private boolean isRunning;
    private final DefaultStyle owner;

    RedrawLoop(DefaultStyle style) {
        owner = style;
    }
}
