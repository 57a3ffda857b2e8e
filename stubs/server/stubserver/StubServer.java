/*
 * A stand-in for the platform's server, which can't be had here. It is a small HTTP server on
 * 127.0.0.1 that answers the paths the app's ServerAPI and tpcommon's common API call, in the
 * response envelope {"code":200,"message":"...","data":...} and the field names the app's beans
 * read. It does the work on its own in-memory store, seeded from stubs/server/data/seed.json
 * (what the teachers' side would have published); nothing it answers is canned.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final Map<String, Function<Req, byte[]>> rawRoutes = new HashMap<>();
    final Store store;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(this, dataDir());
        Accounts.register(this);
        Classes.register(this);
        Content.register(this);
        Circle.register(this);
        Messages.register(this);
        Schedules.register(this);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The push registration ids the app registered for a user (where a push would go). */
    public java.util.List<String> pushIds(long userId) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        synchronized (store) {
            for (JsonObject d : store.devices) if (Json.l(d, "userId") == userId) ids.add(Json.s(d, "value"));
        }
        return ids;
    }

    /** A user's points (integral) in the store. */
    public long integral(long userId) {
        synchronized (store) {
            return Json.l(store.user(userId), "integral");
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("stub server listening at " + s.url());
    }

    static File dataDir() {
        String p = System.getProperty("stubserver.data");
        File dir = p != null ? new File(p) : new File("stubs/server/data");
        if (!dir.isDirectory() && p == null) {
            // Run from a sub-folder: look upwards for the project root.
            File d = new File("").getAbsoluteFile();
            while (d != null && !new File(d, "stubs/server/data").isDirectory()) d = d.getParentFile();
            if (d != null) dir = new File(d, "stubs/server/data");
        }
        return dir;
    }

    /** Registers a JSON handler; its result goes into "data" of the envelope. */
    void on(String path, Function<Req, Object> handler) {
        routes.put(norm(path), handler);
    }

    /** Registers a handler that answers raw bytes (e.g. the picture captcha). */
    void onRaw(String path, Function<Req, byte[]> handler) {
        rawRoutes.put(norm(path), handler);
    }

    private static String norm(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    static void log(String s) {
        System.out.println("[stubserver] " + s);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = norm(URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8"));
            byte[] raw = readAll(ex.getRequestBody());
            if (path.startsWith("files/")) {
                byte[] f = store.file(path.substring(6));
                if (f == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), f);
                }
                return;
            }
            Req req = new Req(path, ex.getRequestHeaders().getFirst("Content-Type"), raw);
            req.headerToken = ex.getRequestHeaders().getFirst("token");
            Function<Req, byte[]> rawHandler = rawRoutes.get(path);
            Function<Req, Object> handler = routes.get(path);
            if (rawHandler == null && handler == null) {
                log("no such path: " + path);
                send(ex, 404, "application/json", envelope(404, "no such path: " + path, null));
                return;
            }
            byte[] out;
            String type = "application/json; charset=utf-8";
            synchronized (store) {
                req.user = store.caller(req);
                if (rawHandler != null) {
                    out = rawHandler.apply(req);
                    type = "image/png";
                } else {
                    try {
                        out = envelope(200, "成功", handler.apply(req));
                    } catch (Req.Fail f) {
                        out = envelope(f.code, f.getMessage(), null);
                    }
                }
            }
            send(ex, 200, type, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", envelope(500, "服务器错误: " + e, null));
        } finally {
            ex.close();
        }
    }

    private static byte[] envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : Json.el(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".amr")) return "audio/amr";
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".json")) return "application/json";
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static byte[] readFile(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
