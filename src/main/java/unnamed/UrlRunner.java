package unnamed;

/**
 * Runs one load of the given URL on a separate thread so the caller does not block.
 */
final class UrlRunner	extends Thread{
     private final String url;
     private final UploadDialog owner;
     
     UrlRunner(UploadDialog owner, String url){
         this.owner = owner;
         this.url = url;
     }
     
     public final void run(){
         owner.startCapture(url);
     }
}
