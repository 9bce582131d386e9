// Stand-in for the online video service's server: the API, thumbnails, upload and upgrade check, from /standin/videos.txt.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Serves the endpoints the program calls, on 127.0.0.1. Routes on the last path segment, so
 * absolute-form targets (requests through the http.proxyHost setting) work too, and takes GET and
 * POST alike. Start it with {@code java -cp target/videoclient-stubs.jar standin.VideoServer [port]}
 * (default 18080; newest version for the upgrade check: -Dstandin.newestVersion, default 1.0.0).
 */
public final class VideoServer implements HttpHandler {
    static final int DEFAULT_PORT = 18080;
    static final int THUMB_W = 64, THUMB_H = 48, ICON_SIZE = 32;
    /** doRegister codes: 1 email taken, 2 bad email, 3 bad password. */
    static final String REG_OK = "0", REG_TAKEN = "1", REG_BAD_EMAIL = "2", REG_BAD_PASSWORD = "3";

    static final class Video {
        String id, cid, title, duration, desc;
        int up, down;
    }

    private final Map<String, String> channels = new LinkedHashMap<String, String>();
    private final List<Video> videos = new ArrayList<Video>();
    private final List<String> keywords = new ArrayList<String>();
    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, List<String>> userVideos = new HashMap<String, List<String>>();
    private final Map<String, ByteArrayOutputStream> uploads = new HashMap<String, ByteArrayOutputStream>();
    private final Map<String, Integer> uploadParts = new HashMap<String, Integer>();
    private ByteArrayOutputStream lastUpload;
    private String newestVersion = System.getProperty("standin.newestVersion", "1.0.0");
    private boolean refuseUploads;
    private final byte[] thumbPng, iconPng, iconSelectedPng;

    private HttpServer server;
    private ExecutorService executor;

    private VideoServer() throws IOException {
        loadData();
        thumbPng = png(THUMB_W, THUMB_H, new Color(0x60, 0x60, 0x60));
        iconPng = png(ICON_SIZE, ICON_SIZE, new Color(0x90, 0x90, 0x90));
        iconSelectedPng = png(ICON_SIZE, ICON_SIZE, new Color(0xd0, 0xd0, 0xd0));
    }

    /** Starts a server on 127.0.0.1:port; port 0 picks a free port. */
    public static VideoServer start(int port) throws IOException {
        VideoServer vs = new VideoServer();
        vs.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        vs.server.createContext("/", vs);
        vs.executor = Executors.newCachedThreadPool();
        vs.server.setExecutor(vs.executor);
        vs.server.start();
        return vs;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The bytes assembled by the latest upload that received a frame, or null before any. */
    public synchronized byte[] uploadedBytes() {
        return lastUpload == null ? null : lastUpload.toByteArray();
    }

    /** The newest version for the upgrade check; a newer one than the program's gives a 302. */
    public synchronized void setNewestVersion(String version) {
        newestVersion = version;
    }

    /** When true, every uploadPackages frame is answered 1 (the upload fails). */
    public synchronized void setRefuseUploads(boolean refuse) {
        refuseUploads = refuse;
    }

    public static void main(String[] args) throws IOException {
        VideoServer vs = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Video service stand-in on http://127.0.0.1:" + vs.port() + "/api/ (newest version "
                + vs.newestVersion + ")");
    }

    // ---- data ----

    private void loadData() throws IOException {
        InputStream in = VideoServer.class.getResourceAsStream("/standin/videos.txt");
        if (in == null) throw new IOException("/standin/videos.txt not on the class path");
        BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String section = "", line;
        while ((line = r.readLine()) != null) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) continue;
            if (line.startsWith("[")) { section = line; continue; }
            String[] f = line.split("\\|", -1);
            if (section.equals("[channels]")) {
                channels.put(f[0], f[1]);
            } else if (section.equals("[videos]")) {
                Video v = new Video();
                v.id = f[0]; v.cid = f[1]; v.title = f[2]; v.duration = f[3];
                v.up = Integer.parseInt(f[4]); v.down = Integer.parseInt(f[5]); v.desc = f[6];
                videos.add(v);
            } else if (section.equals("[keywords]")) {
                keywords.add(line);
            } else if (section.equals("[users]")) {
                passwords.put(f[0], f[1]);
                List<String> ids = new ArrayList<String>();
                for (String id : f[2].split(",")) if (id.length() > 0) ids.add(id);
                userVideos.put(f[0], ids);
            }
        }
        r.close();
    }

    private static byte[] png(int w, int h, Color c) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- HTTP ----

    public void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                q.putAll(query(new String(body, "ISO-8859-1")));
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
            synchronized (this) {
                route(ex, path, name, q, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain; charset=UTF-8", utf8("error"));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, String name, Map<String, String> q, byte[] body)
            throws IOException {
        if (path.startsWith("/img/") && name.endsWith(".png")) {
            byte[] img = !path.startsWith("/img/icon/") ? thumbPng : name.endsWith("-sel.png") ? iconSelectedPng : iconPng;
            reply(ex, 200, "image/png", img);
        } else if (name.equals("getChannelList")) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> c : channels.entrySet()) {
                sb.append("<item>").append(leaf("cid", c.getKey())).append(leaf("cname", c.getValue()))
                        .append(leaf("cicon1", base() + "/img/icon/" + c.getKey() + ".png"))
                        .append(leaf("cicon2", base() + "/img/icon/" + c.getKey() + "-sel.png")).append("</item>");
            }
            xml(ex, sb);
        } else if (name.equals("getTopVideos")) {
            xml(ex, items(videos.subList(0, Math.min(videos.size(), num(q, "pz", 15)))));
        } else if (name.equals("relatedVideos")) {
            xml(ex, items(related(q.get("vid"), num(q, "pz", 5))));
        } else if (name.equals("listChannelVideos")) {
            List<Video> list = new ArrayList<Video>();
            for (Video v : videos) if (v.cid.equals(q.get("cid"))) list.add(v);
            xml(ex, paged(list, q));
        } else if (name.equals("searchVideos")) {
            String word = lower(q.get("keyword"));
            List<Video> list = new ArrayList<Video>();
            for (Video v : videos) if (lower(v.title).contains(word)) list.add(v);
            StringBuilder sb = paged(list, q).append("<keywords>");
            for (String k : relatedKeywords(word, num(q, "relnum", 5))) sb.append(leaf("keyword", k));
            xml(ex, sb.append("</keywords>"));
        } else if (name.equals("getKeywords")) {
            StringBuilder sb = new StringBuilder();
            for (String k : keywords.subList(0, Math.min(keywords.size(), num(q, "kn", 5)))) sb.append(leaf("keyword", k));
            xml(ex, sb);
        } else if (name.equals("doRegister")) {
            text(ex, register(q.get("email"), q.get("pwd")));
        } else if (name.equals("doLogin")) {
            text(ex, loggedIn(q) ? "0" : "1");
        } else if (name.startsWith("getMy")) {
            if (!loggedIn(q)) {
                reply(ex, 403, "text/plain; charset=UTF-8", utf8("wrong email or password"));
                return;
            }
            List<Video> list = new ArrayList<Video>();
            for (String id : userVideos.get(q.get("email"))) if (video(id) != null) list.add(video(id));
            xml(ex, paged(list, q));
        } else if (name.equals("getPassword")) {
            text(ex, q.get("email") != null && passwords.containsKey(q.get("email")) ? "0" : "1");
        } else if (name.equals("addComment")) {
            Video v = video(q.get("vid"));
            if (v == null) {
                text(ex, "1");
                return;
            }
            if ("1".equals(q.get("com"))) v.up++;
            else v.down++;
            text(ex, "0");
        } else if (name.equals("beforeUpload")) {
            String token = UUID.randomUUID().toString().replace("-", "");
            uploads.put(token, new ByteArrayOutputStream());
            uploadParts.put(token, 0);
            text(ex, token);
        } else if (name.equals("uploadPackages")) {
            text(ex, uploadFrame(body));
        } else if (name.equals("upgrade") || name.equals("app")) {
            if (compareVersions(newestVersion, q.get("ver")) > 0) {
                ex.getResponseHeaders().set("Location", base() + "/upgrade/videoclient-" + newestVersion + ".jad");
                ex.sendResponseHeaders(302, -1);
            } else {
                reply(ex, 404, "text/plain; charset=UTF-8", utf8("no upgrade"));
            }
        } else {
            reply(ex, 404, "text/plain; charset=UTF-8", utf8("not found"));
        }
    }

    // ---- endpoints ----

    private String register(String email, String pwd) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return REG_BAD_EMAIL;
        if (passwords.containsKey(email)) return REG_TAKEN;
        if (pwd == null || pwd.length() < 6 || pwd.length() > 32 || pwd.contains(" ")) return REG_BAD_PASSWORD;
        passwords.put(email, pwd);
        userVideos.put(email, new ArrayList<String>());
        return REG_OK;
    }

    private boolean loggedIn(Map<String, String> q) {
        String pwd = passwords.get(q.get("email"));
        return pwd != null && pwd.equals(q.get("pwd"));
    }

    /** Other videos than vid: its channel's first, then the rest. */
    private List<Video> related(String vid, int pz) {
        Video self = video(vid);
        List<Video> list = new ArrayList<Video>();
        for (int pass = 0; pass < 2; pass++) {
            for (Video v : videos) {
                boolean same = self != null && v.cid.equals(self.cid);
                if (v != self && (pass == 0) == same && list.size() < pz) list.add(v);
            }
        }
        return list;
    }

    /** Keywords containing the word or contained in it first, then the others; never the word itself. */
    private List<String> relatedKeywords(String word, int n) {
        List<String> list = new ArrayList<String>();
        for (int pass = 0; pass < 2; pass++) {
            for (String k : keywords) {
                boolean near = word.length() > 0 && (k.contains(word) || word.contains(k));
                if (!k.equals(word) && (pass == 0) == near && list.size() < n) list.add(k);
            }
        }
        return list;
    }

    /** Frame: 32 token bytes, int part, int count, int len, then len bytes. Answers 0, or 1 when refused. */
    private String uploadFrame(byte[] body) throws IOException {
        if (refuseUploads || body.length < 44) return "1";
        String token = new String(body, 0, 32, "ISO-8859-1");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(body, 32, 12));
        int part = in.readInt(), count = in.readInt(), len = in.readInt();
        ByteArrayOutputStream file = uploads.get(token);
        if (file == null || len != body.length - 44 || part != uploadParts.get(token)) return "1";
        file.write(body, 44, len);
        uploadParts.put(token, part + 1);
        lastUpload = file;
        System.out.println("upload " + token + ": part " + part + " of " + count + ", " + len + " bytes, file now "
                + file.size() + " bytes");
        return "0";
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    // ---- replies ----

    private StringBuilder paged(List<Video> list, Map<String, String> q) {
        int pz = Math.max(1, num(q, "pz", 5));
        int pg = Math.max(1, num(q, "pg", 1));
        int pn = Math.max(1, (list.size() + pz - 1) / pz);
        int from = Math.min(list.size(), (pg - 1) * pz);
        return new StringBuilder().append(leaf("pg", "" + pg)).append(leaf("pn", "" + pn))
                .append(leaf("total", "" + list.size()))
                .append(items(list.subList(from, Math.min(list.size(), from + pz))));
    }

    private StringBuilder items(List<Video> list) {
        StringBuilder sb = new StringBuilder();
        for (Video v : list) {
            sb.append("<item>").append(leaf("vid", v.id)).append(leaf("title", v.title))
                    .append(leaf("pic", base() + "/img/thumb/" + v.id + ".png"))
                    .append(leaf("url", "rtsp://127.0.0.1/video/" + v.id + ".3gp"))
                    .append(leaf("duration", v.duration)).append(leaf("desc", v.desc))
                    .append(leaf("up", "" + v.up)).append(leaf("down", "" + v.down)).append("</item>");
        }
        return sb;
    }

    private Video video(String id) {
        for (Video v : videos) if (v.id.equals(id)) return v;
        return null;
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    private static String leaf(String name, String value) {
        String s = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        return "<" + name + ">" + s + "</" + name + ">";
    }

    private static void xml(HttpExchange ex, StringBuilder content) throws IOException {
        String doc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>" + content + "</result>\n";
        reply(ex, 200, "text/xml; charset=UTF-8", utf8(doc));
    }

    private static void text(HttpExchange ex, String s) throws IOException {
        reply(ex, 200, "text/plain; charset=UTF-8", utf8(s));
    }

    /** Sends the whole body with an exact Content-Length (never chunked). */
    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    // ---- helpers ----

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.length() == 0) continue;
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    private static int num(Map<String, String> q, String key, int dflt) {
        try {
            return Integer.parseInt(q.get(key).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
