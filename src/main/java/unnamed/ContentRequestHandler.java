package unnamed;

import com.fw.j2me.CntMidlet;

import java.io.IOException;

import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;

/**
 * Listens for MIDlet to be started via J2ME ContentHandler framework and can handle the data.
 */
public abstract class ContentRequestHandler implements RequestListener {
    
    /** Invocation ID that MIDlet will listen to. */
    private String serverId = "";
    
    /** Initialized ContentHandlerServer. */
    protected ContentHandlerServer server = null;
    
    /**
     * Initializes the ContentHandlerServer for the given invocation ID and
     * registers this object as its request listener.
     * 
     * @param    id Invocation ID that MIDlet will listen for.
     */
    protected final void connect(String id) {
        // The id is stored on every call, but the server is looked up only while none is held. A
        // later call with a different id keeps the first server.
        serverId = id;
        if (server == null) {
            try {
                // If getServer throws, server stays null, so pollUrl returns null and
                // invocationRequestNotify does nothing. If setListener throws, the server is kept
                // without this listener.
                server = Registry.getServer(serverId);
                server.setListener(this);
            } catch (Exception ex) {
                // Fail silently
            }
        }
    }
    
    /**
     * Check if MIDlet was started with ContentHandler args.
     * 
     * @return URL (if found), null otherwise
     */
    public final String pollUrl() {
        if (server == null) {
            return null;
        }
        // false means return null at once when nothing is pending instead of waiting.
        Invocation invocation = server.getRequest(false);  
        if (invocation != null) {          
            // The request is read and finished here; the caller handles its URL.
            String url = extractUrl(invocation);
            server.finish(invocation, Invocation.OK);
            return url;
        }
        return null;
    }
    
    /**
     * Extract URL from Invocation.
     * 
     * @param inv Invocation to extract URL from.
     * @return URL string.
     */
    private static String extractUrl(Invocation inv) {
        String url = inv.getURL();
        // Prefer the decoded form when the lookup accepts it.
        String decoded = StringUtil.decodeUrl(url);
        // The decoded form is used only when getFileSize gives zero or more for it; otherwise the
        // URL is returned unchanged.
        if (ConfigReader.getFileSize(decoded) >= 0L) {
            return decoded;
        }
        return url;
    }
    
    /**
     * Called by J2ME framework when invocation request received.
     * 
     * @see javax.microedition.content.RequestListener#invocationRequestNotify(ContentHandlerServer)
     */
    public void invocationRequestNotify(ContentHandlerServer handler) {
        if (server == null) {
            return;
        }
        
        // Get each pending invocation and handle its URL.
        Invocation invocation = server.getRequest(false);
        // Drains every pending request. Each one is finished with OK, or CANCELLED when handleUrl
        // threw.
        while (invocation != null) {
            String url = extractUrl(invocation);
            int status = Invocation.OK;

            try {
                // The array handleUrl returns is the response's args.
                String[] args = handleUrl(url);

                // Set return args.
                if (invocation.getResponseRequired()) {
                    invocation.setArgs(args);
                }
            } catch (Exception ex) {
                status = Invocation.CANCELLED;
            }
            // Indicate request is finished.
            server.finish(invocation, status);

            // Get the next pending invocation.
            invocation = server.getRequest(false);
        }
    }
    
    /**
     * Handle URL of an invocation. 
     * 
     * @param url URL taken from the invocation
     * @return Returns the parameters to respond to invocation with.
     */
    protected abstract String[] handleUrl(String url);
    
    /**
     * Used to send invocation with. Errors are ignored.
     * 
     * @param id ID of the content handler to invoke
     * @param url URL passed with the invocation
     * @param action Action of the invocation
     * @param args Not used; the invocation is sent without arguments
     */
    public static void sendInvocation(String id, String url, String action, String[] args) {
        Invocation inv = new Invocation(url);
        inv.setID(id);
        inv.setAction(action);
        // The args parameter is ignored and no arguments are sent.
        inv.setArgs(null);
        try {
            // Failures here and in invoke are swallowed, so the caller is never told whether the
            // invocation went out.
            Registry reg = Registry.getRegistry(CntMidlet.getInstance().getClass().getName());
            reg.invoke(inv);
        } catch (IllegalArgumentException ex) {
        } catch (ContentHandlerException ex) {
        } catch (SecurityException ex) {
        } catch (IOException ex) {
        }
    }
}
