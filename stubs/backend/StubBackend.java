// Stand-in for the app's server: a small HTTP server on loopback serving the endpoints of CircleApi,
// StoreApi, ForumApi, CommonApi (uploads) and the social SDK stand-in (com.maxleap), over data
// loaded from a seed file (system property "backend.seed", default stubs/backend/seed.json).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StubBackend {

    /** A request as the handlers see it: path parameters, query parameters and body. */
    static class Req {
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        byte[] body;

        String p(int i) {
            return path.get(i);
        }

        String q(String name) {
            return query.get(name);
        }

        int qi(String name, int fallback) {
            String v = query.get(name);
            return v == null ? fallback : Integer.parseInt(v);
        }

        JsonObject json() {
            return GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    /** A reply: status, content type and body. */
    static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply error(int code, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            return new Reply(code, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    static final Gson GSON = new Gson();

    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject data;
    private int nextId;

    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    private StubBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        Routes.register(this);
        reset();
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Reloads the seed, dropping every change and upload. "${base}" in the seed becomes baseUrl(). */
    public synchronized void reset() {
        try {
            String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"))),
                    StandardCharsets.UTF_8);
            data = GSON.fromJson(seed.replace("${base}", baseUrl()), JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the seed", e);
        }
        files.clear();
        nextId = 9000;
    }

    /** The full seed record of the sample signed-in user (seed "signedIn"), for the app's session. */
    public synchronized String sampleUserJson() {
        return find("users", "id", str(data, "signedIn")).toString();
    }

    /** Starts the server on the port given as the first argument (default 8080) until killed. */
    public static void main(String[] args) throws IOException {
        StubBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub backend at " + backend.baseUrl());
    }

    // ---- data helpers used by Routes ----

    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The element of list name whose key equals id, or null. */
    JsonObject find(String name, String key, String id) {
        for (JsonElement e : list(name)) {
            if (id != null && id.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new numeric id, above the seed's. */
    String newId() {
        return String.valueOf(nextId++);
    }

    String storeFile(byte[] bytes) {
        String name = "f" + newId() + ".png";
        files.put(name, bytes);
        return baseUrl() + "files/" + name;
    }

    byte[] file(String name) {
        return files.get(name);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e instanceof JsonNull ? null : e.getAsString();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !(e instanceof JsonNull) && e.getAsBoolean();
    }

    static SimpleDateFormat isoFormat() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    static String now() {
        return isoFormat().format(new Date());
    }

    static long millis(String iso) {
        try {
            return isoFormat().parse(iso).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad date " + iso);
        }
    }

    /** Items from skip, at most limit of them (limit <= 0: all). */
    static JsonArray page(List<JsonObject> items, int skip, int limit) {
        JsonArray out = new JsonArray();
        for (int i = skip; i < items.size() && (limit <= 0 || out.size() < limit); i++) {
            out.add(items.get(i));
        }
        return out;
    }

    static JsonObject results(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("results", items);
        return o;
    }

    // ---- routing ----

    /** Registers method + path (relative, "{x}" marks a path parameter). */
    void route(String method, String path, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(path.replaceAll("\\{[^}]+}", "([^/]+)")), handler});
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private synchronized Reply dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getRawPath().substring(1);
        Req req = new Req();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                req.query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(bytes);
        req.body = bytes.toByteArray();
        for (Object[] route : routes) {
            Matcher m = ((Pattern) route[1]).matcher(path);
            if (route[0].equals(ex.getRequestMethod()) && m.matches()) {
                for (int i = 1; i <= m.groupCount(); i++) {
                    req.path.add(decode(m.group(i)));
                }
                Object result = ((Handler) route[2]).handle(req);
                if (result instanceof Reply) {
                    return (Reply) result;
                }
                if (result == null) {
                    return Reply.error(404, "Not found: " + path);
                }
                return new Reply(200, "application/json; charset=utf-8", ascii(result.toString()).getBytes(StandardCharsets.UTF_8));
            }
        }
        return Reply.error(404, "No endpoint " + ex.getRequestMethod() + " " + path);
    }

    /** JSON with every non-ASCII character escaped (backslash, u, 4 hex digits), so readers using any charset get it right. */
    private static String ascii(String json) {
        StringBuilder out = new StringBuilder(json.length());
        for (char c : json.toCharArray()) {
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** A solid-colour PNG of w by h pixels (at most 512), its colour taken from the name. */
    static byte[] png(String name, int w, int h) throws IOException {
        w = Math.min(Math.max(w, 1), 512);
        h = Math.min(Math.max(h, 1), 512);
        int rgb = name.hashCode() & 0xffffff;
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            byte[] row = new byte[1 + w * 3];
            for (int x = 0; x < w; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        out.write(new byte[]{(byte) (body.length >>> 24), (byte) (body.length >>> 16), (byte) (body.length >>> 8), (byte) body.length});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.write(t);
        out.write(body);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
