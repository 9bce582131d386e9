/*
 * Acts as the client side of the video service. Each request method packs its arguments into a
 * Hashtable, or passes one object or null, and hands it to the sender with a numeric request id.
 * The getters read results back from the SessionState model. The public constructor creates the
 * model and the sender, and resetState can replace the model. Static helpers copy streams, read a
 * stream into a byte array and open file URLs.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class VideoApiClient implements VideoApi {
    public void requestChannels() {
        // Requests without parameters pass null as the payload.
        sender.send(103, null);
    }

    public void requestTopVideos() {
        sender.send(100, null);
    }

    public final void searchVideos(String query, int page) {
        // The keyword goes into the model before the request is queued. The page size comes from
        // VideoNumberPerPage, with 5 as the fallback.
        model.setKeyword(query);
        Hashtable hashtable = new Hashtable();
        hashtable.put("keyword", query);
        hashtable.put("page", new Integer(page));
        int i = AppProperties.getIntProperty("VideoNumberPerPage", 5);
        hashtable.put("num", new Integer(i));
        sender.send(111, hashtable);
    }

    public final void requestMyVideos(String email, String pwd, int page) {
        Hashtable h = new Hashtable();
        h.put("email", email);
        h.put("pwd", pwd);
        // The my-videos and category requests use the keys pg and pz for page and page size,
        // whereas search uses page and num.
        h.put("pg", new Integer(page));
        int l = AppProperties.getIntProperty("VideoNumberPerPage", 5);
        h.put("pz", new Integer(l));
        sender.send(161, h);
    }

    public final VideoInfo[] getVideos() {
        return toVideoArray(model.getEntries());
    }

    public final UserVideos getUserVideos() {
        return model.getUserVideos();
    }

    /**
     * Copies the vector the same way toVideoArray does, but into an ItemInfo array, and gives null
     * for a null vector.
     */
    public final ItemInfo[] getChannelItems() {
        Vector vector = model.getChannelItems();
        ItemInfo videoinfos[] = null;
        if (vector != null) {
            videoinfos = new ItemInfo[vector.size()];
            vector.copyInto(videoinfos);
        }
        return videoinfos;
    }

    public final VideoInfo[] getRelatedVideoList() {
        Vector vector = model.getRelatedVideos();
        return toVideoArray(vector);
    }

    public final VideoInfo getSelectedVideo() {
        return model.getCurrentVideo();
    }

    public final void setSelectedVideo(VideoInfo videoinfo) {
        model.setCurrentVideo(videoinfo);
    }

    public final ItemInfo getSelectedItem() {
        return model.getCurrentChannel();
    }

    public final void setSelectedItem(ItemInfo selectedChannel) {
        model.setCurrentChannel(selectedChannel);
    }

    /**
     * A null vector gives null rather than an empty array. copyInto throws ArrayStoreException if
     * any element is not a VideoInfo.
     */
    private static VideoInfo[] toVideoArray(Vector vector) {
        VideoInfo videoinfos[] = null;
        if (vector != null) {
            videoinfos = new VideoInfo[vector.size()];
            vector.copyInto(videoinfos);
        }
        return videoinfos;
    }

    protected Listener host;
    /**
     * resetState replaces this object, so any object a getter returned earlier still belongs to
     * the old state.
     */
    protected SessionState model;

    public VideoApiClient(Listener videolistener) {
        model = new SessionState();
        sender = new DefaultSender();
        host = videolistener;
    }

    public final VideoGroup getVideoGroup() {
        return model.getVideoGroup();
    }

    public final String[] getKeywords() {
        return model.getNames();
    }

    public void requestRelatedVideos() {
        // Throws if no video is selected, since getCurrentVideo would return null.
        sender.send(101, model.getCurrentVideo().getId());
    }

    public final void sendVote(VideoInfo videoinfo, boolean voteUp) {
        Hashtable h = new Hashtable();
        // prepare runs on the video before it is queued together with its Boolean vote under the
        // keys vidinfo and up.
        videoinfo.prepare();
        h.put("vidinfo", videoinfo);
        h.put("up", new Boolean(voteUp));
        sender.send(1073741945, h);
    }

    public final void sendLogin(String user, String password) {
        Hashtable hashtable = new Hashtable();
        hashtable.put("user", user);
        hashtable.put("pwd", password);
        sender.send(131, hashtable);
    }

    public final void sendRegister(String email, String password) {
        Hashtable hashtable = new Hashtable();
        hashtable.put("email", email);
        hashtable.put("pwd", password);
        sender.send(151, hashtable);
    }

    public final void requestCategoryPage(String cat, int page) {
        Hashtable hashtable = new Hashtable();
        hashtable.put("cid", cat);
        hashtable.put("pg", new Integer(page));
        int i = AppProperties.getIntProperty("VideoNumberPerPage", 5);
        hashtable.put("pz", new Integer(i));
        sender.send(141, hashtable);
    }

    public final ChannelInfo getChannelInfo() {
        return model.getChannelPage();
    }

    public final void requestKeywordList() {
        Hashtable hashtable = new Hashtable();
        // The keyword count comes from KeyWordNumber, with 5 as the fallback, and is sent as kn.
        int i = AppProperties.getIntProperty("KeyWordNumber", 5);
        hashtable.put("kn", new Integer(i));
        sender.send(171, hashtable);
    }

    public final void sendEmailCheck(String email) {
        Hashtable hashtable = new Hashtable();
        hashtable.put("email", email);
        sender.send(181, hashtable);
    }

    /**
     * Readiness is the model's logged-in flag, so after resetState it is whatever a new
     * SessionState holds.
     */
    public final boolean isReady() {
        return model.isLoggedIn();
    }

    public final void setReady(boolean flag) {
        model.setLoggedIn(flag);
    }

    public final AppSettings getSettings() {
        return model.getAccount();
    }

    public final void startService() {
        sender.start();
    }

    public final void stopService() {
        sender.stop();
    }

    public final String getSearchText() {
        return model.getKeyword();
    }

    public final void setCurrentKeyword(String keyword) {
        model.setKeyword(keyword);
    }

    public final int getCount() {
        // Always 0; no list is counted.
        return 0;
    }

    public final void startUpgrade() {
        // Runs on its own thread so the caller, such as the roaming warning, is not blocked.
        new UpgradeCheckTask(this, "upgrade thread").start();
    }

    public final String getRelatedVideoId() {
        return model.getRelatedVideoId();
    }

    /** Holds the requests not yet sent. */
    public final void cancelRequests() {
        stopService();
    }

    /** Forgets what the service has sent so far. */
    public final void resetState() {
        // Only the model is replaced; the sender is left as it is.
        model = new SessionState();
    }

    /** Requests what the main screen shows: the recommended videos, channels and keywords. */
    public final void reload() {
        startService();
        requestTopVideos();
        requestChannels();
        requestKeywordList();
    }

    protected RequestSender sender;

    /**
     * Leaves model, sender and host null; only the public constructor sets them.
     */
    private VideoApiClient() {
    }

    // Uses cached thumbnails where available, otherwise requests them
    protected final void processVideoList(Object obj) {
        // obj must be a Vector whose elements are all VideoInfo; otherwise a ClassCastException
        // stops the loop part way through.
        Vector videolist = (Vector) obj;
        Image2 texture = null;
        Enumeration enumeration = videolist.elements();
        // The loop breaks as soon as no element remains, so an empty vector sends nothing.
        do {
            if (!enumeration.hasMoreElements())
                break;
            VideoInfo videoinfo = (VideoInfo) enumeration.nextElement();
            if ((texture = ImageLoader.load(videoinfo.getThumbnailUrl())) != null)
                videoinfo.setThumbnail(texture);
            else
                sender.send(1073741926, videoinfo);
        } while (true);
    }

    /**
     * Copies one byte at a time until read returns -1 and returns the count. It pauses with
     * Thread.sleep(0) before the first read and before every 512th byte written. For example, a
     * 1,100-byte stream pauses at the start and before bytes 512 and 1,024, then returns 1100.
     */
    public static int copyStream(InputStream inputstream,
            OutputStream outputstream)
            throws IOException, InterruptedException {
        Thread.sleep(0L);
        int i = inputstream.read();
        int j = 0;
        int sleep = 512;
        while (i != -1) {
            if (--sleep == 0) {
                sleep = 512;
                Thread.sleep(0L);
            }
            outputstream.write(i);
            j++;
            i = inputstream.read();
        }
        return j;
    }

    /**
     * Mode 1 is Connector.READ. Like ConfigReader.openFileStream, this returns the stream after
     * the existence check and closes the connection in finally.
     */
    public static InputStream openFileStream(String s) {
        try {
            FileConnection fileconnection = null;
            try {
                fileconnection = (FileConnection)
                        Connector.open(s, 1);
                if (!fileconnection.exists())
                    throw new Exception("file not exists:" + s);
                return fileconnection.openInputStream();
            } finally {
                if (fileconnection != null) {
                    fileconnection.close();
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads chunks of up to 512 bytes, growing the buffer so that 512 free bytes follow the data,
     * until read returns -1, then trims the result to the bytes read. For example, a 700-byte
     * stream is read as 512 bytes, then a buffer grown to 1024 receives 188 more. The buffer grows
     * to 1212 before the read returns -1, and a 700-byte copy comes back. An empty stream yields a
     * zero-length array.
     */
    public static byte[] readAllBytes(InputStream inputstream)
            throws IOException {
        DataInputStream datainputstream = new DataInputStream(inputstream);
        int i = 0;
        byte buffer[] = new byte[512];
        int j;
        do {
            if (buffer.length < i + 512) {
                byte grown[] = new byte[i + 512];
                System.arraycopy(buffer, 0, grown, 0, buffer.length);
                buffer = grown;
            }
            j = datainputstream.read(buffer, i, 512);
            if (j == -1)
                break;
            if (j != -1)
                i += j;
        } while (j != 512 || j != -1);
        int k = i;
        if (buffer.length > k) {
            byte trimmed[] = new byte[k];
            System.arraycopy(buffer, 0, trimmed, 0, k);
            buffer = trimmed;
        }
        return buffer;
    }

    // Rethrows any exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
