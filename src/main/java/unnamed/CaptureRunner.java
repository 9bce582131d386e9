package unnamed;

/**
 * Captures a thumbnail of the clip at the given URL on a separate thread, so the caller goes on.
 */
final class CaptureRunner	extends Thread{
     private final String url;
     private final UploadDialog owner;
     
     CaptureRunner(UploadDialog owner, String url){
         this.owner = owner;
         this.url = url;
     }
     
     /**
      * startCapture runs on this thread, not on the event thread.
      */
     public final void run(){
         owner.startCapture(url);
     }
}
