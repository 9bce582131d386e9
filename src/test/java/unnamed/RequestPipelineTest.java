/*
 * Drives RequestDispatcher end to end against a VideoServer on a free local port. Each test issues
 * a request; the dispatcher calls back dispatch, which queues the ParamMap, and await pulls
 * results off that queue until one carries the wanted id. startServer fills the JAD table served
 * by Host, registers an empty MIDlet with AppProperties and loads the strings before it builds the
 * dispatcher. stopServer halts the dispatcher's service and then the server. Two tests leave the
 * dispatcher aside: one feeds MultipartUploader fixed token replies through a proxy socket, the
 * other reads a 404 through SocketHttpConnection.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;

import standin.VideoServer;

/**
 * Requests through VideoApiClient, the stand-in server and RequestDispatcher, as the program sends
 * them; what RequestDispatcher hands on is recorded in place of the display. Also the upload's
 * token request and SocketHttpConnection, the program's other HTTP clients.
 */
public class RequestPipelineTest implements Listener {
    private VideoServer server;
    private RequestDispatcher api;
    /**
     * Holds everything RequestDispatcher hands to dispatch, in arrival order; await takes from it
     * and drops entries whose id does not match.
     */
    private final MessageQueue results = new MessageQueue();
    /**
     * Answers Host.getAppProperty as the JAD's properties; a key never put here gives null, as
     * Hashtable.get does for a missing key.
     */
    private final Hashtable jad = new Hashtable();

    @Before
    public void startServer() throws Exception {
        server = VideoServer.start(0);
        jad.put("URL", "http://127.0.0.1:" + server.port() + "/api/");
        jad.put("PID", "test");
        jad.put("SearchRelNum", "3");
        // Host answers the emulator's property lookups from the jad table filled above, so it is
        // installed before the dispatcher is built.
        MIDletBridge.setMicroEmulator(new Host());
        // An empty MIDlet is enough here; its lifecycle methods do nothing.
        AppProperties.setMidlet(new MIDlet() {
            protected void startApp() {
            }

            protected void pauseApp() {
            }

            protected void destroyApp(boolean unconditional) {
            }
        });
        Resources.strings = new StringBundle("/strings.res");
        // Built last, once the properties, the MIDlet and the strings are all in place.
        api = new RequestDispatcher(this);
    }

    @After
    public void stopServer() {
        api.stopService();
        server.stop();
    }

    /**
     * Every result passes through here, thumbnail and icon results included; picking out one id is
     * left to await.
     */
    public void dispatch(ParamMap pm) {
        results.put(pm);
    }

    /**
     * Request serials are not checked by these tests, so this callback ignores them.
     */
    public void dispatchRequestSerial(RequestSerial handler) {
    }

    /** The next result with this id, skipping the thumbnails' and icons'. */
    private ParamMap await(int id) throws InterruptedException {
        // The deadline is checked before each take, so results with other ids are skipped for up
        // to ten seconds before the test fails with "no result" and the id.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ParamMap pm = (ParamMap) results.take(null);
            if (pm.getId() == id) {
                return pm;
            }
        }
        throw new AssertionError("no result " + id);
    }

    @Test
    public void theMainScreensRequestsGiveVideosChannelsAndKeywords() throws Exception {
        // Each request is awaited before its getter is read, so the parsed reply is stored by
        // then; 15 videos, a first channel titled News and 5 keywords are what VideoServer
        // returns.
        api.requestTopVideos();
        await(5);
        assertEquals(15, api.getVideos().length);
        assertNotNull(api.getVideos()[0].getUrl());
        api.requestChannels();
        await(10);
        assertEquals("News", api.getChannelItems()[0].getTitle());
        api.requestKeywordList();
        await(7);
        assertEquals(5, api.getKeywords().length);
    }

    @Test
    public void pagedRequestsGiveTheirPageAndCounts() throws Exception {
        // Page 2 of category c2: the channel reports current page 2 of 2, with 3 videos on that
        // page.
        api.requestCategoryPage("c2", 2);
        await(11);
        ChannelInfo channel = api.getChannelInfo();
        assertEquals(2, channel.getCurrentPage());
        assertEquals(2, channel.getPageCount());
        assertEquals(3, channel.getVideos().size());
        // The returned group's title echoes the search term, weather.
        api.searchVideos("weather", 1);
        await(6);
        VideoGroup found = api.getVideoGroup();
        assertEquals("weather", found.getTitle());
        assertEquals(2, found.getTotalCount());
        assertEquals(3, found.getItems().length);
    }

    @Test
    public void accountRequestsGiveTheirCodes() throws Exception {
        // Log in, register and my videos send the password in the post's body, not the URL.
        Hashtable account = new Hashtable();
        account.put("user", "new@example.com");
        account.put("email", "new@example.com");
        account.put("pwd", "secret9");
        int[] ids = { 131, 151, 161 };
        for (int i = 0; i < ids.length; i++) {
            RequestTask request = new DefaultRequestFactory().create(ids[i], account);
            // An indexOf result of -1 shows that secret9 appears nowhere in the request's name.
            assertEquals(-1, request.getName().indexOf("secret9"));
            assertEquals("pwd=secret9", request.getBody());
        }
        // Registering the same address twice: the first reply sets the flag under key 104, the
        // second carries 1 under key 105.
        api.sendRegister("new@example.com", "secret9");
        assertTrue(await(12).getBoolean(104));
        api.sendRegister("new@example.com", "secret9");
        assertEquals(1, await(12).getInt(105));
        // A wrong password clears the login flag; the right one sets it and leaves the user name
        // in the settings.
        api.sendLogin("new@example.com", "wrong");
        assertFalse(await(15).getBoolean(102));
        api.sendLogin("new@example.com", "secret9");
        assertTrue(await(15).getBoolean(102));
        assertEquals("new@example.com", api.getSettings().getUser());
        api.sendEmailCheck("new@example.com");
        assertEquals(0, await(14).getInt(108));
        // My videos for the demo account, page 2: 7 in total, 2 on this page.
        api.requestMyVideos("demo@example.com", "secret1", 2);
        await(13);
        assertEquals(7, api.getUserVideos().getTotalCount());
        assertEquals(2, api.getUserVideos().getVideos().size());
    }

    @Test
    public void aVoteCountsOnceAndTheRelatedListExcludesTheVideo() throws Exception {
        api.requestTopVideos();
        await(5);
        VideoInfo video = api.getVideos()[0];
        // Read before the vote, so the assertion checks a rise of exactly one on the same
        // VideoInfo object the vote was sent for.
        int up = video.getUpCount();
        api.sendVote(video, true);
        await(8);
        assertEquals(up + 1, video.getUpCount());
        assertFalse(video.isVotable());
        // The related request works from the selected video; each returned item is checked against
        // that video's id.
        api.setSelectedVideo(video);
        api.requestRelatedVideos();
        await(9);
        assertEquals(video.getId(), api.getRelatedVideoId());
        for (int i = 0; i < api.getRelatedVideoList().length; i++) {
            assertFalse(video.getId().equals(api.getRelatedVideoList()[i].getId()));
        }
    }

    @Test
    public void anErrorReplyOrNoServerGivesTheFailureId() throws Exception {
        // A bad password gets an error reply, and the result arrives under the request id with the
        // top bit set, here 13 | 0x80000000 = 0x8000000D.
        api.requestMyVideos("demo@example.com", "bad", 1);
        assertEquals(13 | 0x80000000, await(13 | 0x80000000).getId());
        // With the server stopped the connection itself fails, and top videos comes back in the
        // same failure form, 5 | 0x80000000.
        server.stop();
        api.requestTopVideos();
        assertEquals(5 | 0x80000000, await(5 | 0x80000000).getId());
    }

    @Test(timeout = 10000)
    public void aFailedOrCutShortTokenReplyIsAskedAgain() throws Exception {
        // A 503 and a reply shorter than its length are failed tries, asked again up to three times.
        // The upload's fixed host goes through the proxy setting to replies served in turn.
        System.setProperty("http.proxyHost", "127.0.0.1");
        // serve answers three connections in turn: the 503, a reply that announces 32 bytes but
        // sends 10, and a full 32-byte reply, so only the third try gets a complete reply.
        System.setProperty("http.proxyPort", "" + serve(new String[] {"HTTP/1.0 503 Busy\r\n\r\n",
                "HTTP/1.0 200 OK\r\nContent-Length: 32\r\n\r\n0123456789",
                "HTTP/1.0 200 OK\r\nContent-Length: 32\r\n\r\n0123456789abcdef0123456789abcdef"}));
        try {
            MultipartUploader uploader = new MultipartUploader();
            Vector params = new Vector();
            params.addElement(new NetworkInfo("title", "clip"));
            uploader.setParams(params);
            assertNotNull(uploader.upload());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test(timeout = 10000)
    public void aPlainGetOverSocketHttpConnectionGivesTheCodeAndTheWholeBody() throws Exception {
        // VideoServer answers /nothing with 404 and the body "not found"; readBody has to return
        // all of it.
        SocketHttpConnection http = new SocketHttpConnection("http://127.0.0.1:" + server.port() + "/nothing");
        assertEquals(404, http.getResponseCode());
        assertEquals("not found", http.readBody());
        http.close();
    }

    /** Answers each connection, after the request's head, with the next reply and closes it. */
    private static int serve(final String[] replies) throws Exception {
        // Port 0 again picks a free port; the thread below owns the socket and closes it after the
        // last reply.
        final ServerSocket socket = new ServerSocket(0);
        new Thread() {
            public void run() {
                try {
                    for (int i = 0; i < replies.length; i++) {
                        // One accepted connection per reply, in array order.
                        Socket s = socket.accept();
                        InputStream in = s.getInputStream();
                        // Skips the request head by matching CR LF CR LF: n counts the bytes
                        // matched so far, a CR out of place restarts at 1, anything else at 0. CR
                        // LF CR LF takes n through 1, 2, 3, 4 and stops; CR LF x drops n back to
                        // 0. End of stream also stops the loop.
                        for (int n = 0, c; n < 4 && (c = in.read()) != -1;) {
                            n = c == "\r\n".charAt(n % 2) ? n + 1 : c == '\r' ? 1 : 0;
                        }
                        // ISO-8859-1 writes each char as one byte, so a Content-Length of 32
                        // matches the 32 characters of a full reply.
                        s.getOutputStream().write(replies[i].getBytes("ISO-8859-1"));
                        s.close();
                    }
                    // Any exception in accepting, reading or writing ends the serving thread
                    // without a report; the test then sees it through its own assertions or
                    // timeout.
                    socket.close();
                } catch (Exception e) {
                }
            }
        }.start();
        // Returned as soon as the thread starts; the socket is already bound, so a client that
        // connects first waits in the backlog until accept.
        return socket.getLocalPort();
    }

    /** The host's answers the request classes need: the JAD's properties. */
    private class Host implements MicroEmulator {
        public String getAppProperty(String key) {
            return (String) jad.get(key);
        }

        public RecordStoreManager getRecordStoreManager() {
            return null;
        }

        public Launcher getLauncher() {
            return null;
        }

        public InputStream getResourceAsStream(String name) {
            // Looks up resource names on the test classpath.
            return getClass().getResourceAsStream(name);
        }

        public void notifyDestroyed(MIDletContext context) {
        }

        public void destroyMIDletContext(MIDletContext context) {
        }

        public int checkPermission(String permission) {
            return 1;
        }

        public boolean platformRequest(String url) {
            return false;
        }
    }
}
