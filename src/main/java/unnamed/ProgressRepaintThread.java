/*
 * Worker that repaints the video canvas every 100 ms until cancelled, while moving its buffering
 * percentage forward.
 */
package unnamed;

public final class ProgressRepaintThread extends TaskThread {

    private final VideoCanvas   canvas;

    public ProgressRepaintThread(final VideoCanvas vc) {
        this.canvas = vc;
    }

    protected final void doWork() {
        // Estimated buffering progress, capped at 96 percent.
        while (!cancelled) {
            canvas.repaint();
          
            try {
                Thread.sleep(100L);
                long now = System.currentTimeMillis();
                long diff = now - VideoCanvas.getStartTime(canvas);
                // For the first 8 seconds the percentage is elapsed milliseconds divided by 100,
                // so 4000 ms gives 40; afterwards each tick adds a hundredth of what remains, 0.2
                // at 80.
                if (diff < 8000) {
                    long delta = 100L * diff;
                    VideoCanvas.setBufferPercent(canvas, delta / 10000L);
                } else {
                    VideoCanvas.addBufferPercent(canvas, (100.0 - VideoCanvas.getBufferPercent(canvas)) / 100.0);
                }
                
                if (VideoCanvas.getBufferPercent(canvas) >= 96.0) {
                    VideoCanvas.setBufferPercent(canvas, 96.0);
                }
            } catch (InterruptedException e) {
                // Nothing to do here.
            }
        }
        
    }

    
    
    protected final void onStop() {
    }

}
