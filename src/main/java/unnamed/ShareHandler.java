package unnamed;

import com.fw.j2me.CntMidlet;
import com.sonyericsson.ykjc.application.YkMidlet;

/**
 * ContentHandler of the application.
 *
 */
public final class ShareHandler extends ContentRequestHandler {
    
    /** Shared instance of ShareHandler. (Singleton pattern) */
    private static ShareHandler instance = null;

    private ShareHandler() {
        if (server == null) {
            connect(CntMidlet.getInstance().getClass().getName());
        }
    }
  
    /**
     * Return shared instance of ShareHandler, initialized with the class name
     * of the application.
     * 
     * @return Instance returned
     */
    public static ShareHandler getInstance() {
        if (instance == null) {
            instance = new ShareHandler();
        }
        return instance;
    }
    
    /**
     * Handles file URLs by switching the navigator state or showing a message.
     */
    protected final String[] handleUrl(String url) {   
      // Set Resources class to know the current title
      if (url.startsWith("file:///")) {
          Resources.setTitle(url);
      } else {
          return null;
      }
      
      boolean showDialog = false;
      // No navigator: create one in state 25. No upload running: switch to 25. Otherwise, keep
      // the state and show message 30 after coming to the foreground.
      if (AppGlobals.navigator == null) {
          AppGlobals.navigator = new ListScreen(25);
      } else if (!Resources.isUploadRunning()) {
          AppGlobals.navigator.acquire(25);
      } else {
          showDialog = true;
      }
      try {
        // This sleeps for 5 seconds on the thread that called handleUrl, holding up the requests
        // after it.
        Thread.sleep(5000);
    } catch (InterruptedException e) {
        e.printStackTrace();
    }
        
      ((YkMidlet) CntMidlet.getInstance()).showInput();
      if (showDialog) {
          MessageDialog.showMessage(30);
      }
     
      // Always null, so a response carries no args.
      return null;
    }
    
    /**
     * Sends invocation to write a new SMS message sharing a video.
     * 
     * @param videoId ID appended to the share URL.
     */
    public static void shareToSms(String videoId) {
        String shareUrl = "http://go.video.example/?" + videoId;
        String message = Resources.strings.format("shareSmsContent",
                new String[] { shareUrl });
      if (StringUtil.isEmpty(message)) {
          // Use default text: the link alone
          message = shareUrl;
      }

      String sms = "smsto:?body=" + StringUtil.encodeUrl(message, false);

      // Send only when the dialog returns 1001
      if (MessageDialog.showMessage(25) == 1001) {
          // No arguments are sent; the body travels in the smsto URL.
          sendInvocation("com.sonyericsson.messaging.unified.editor.writenewhandler", sms, "new", null);
      }
    }

}
