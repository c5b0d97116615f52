// The stand-in of the app's backend for this project (the real service cannot be had): one small HTTP
// server on the JDK's com.sun.net.httpserver and Gson. It answers every request of the app by path,
// whatever the host, from in-memory state seeded from seed.json beside this file, and stores OSS
// uploads (PUT of an object) to serve them back on GET. The request parser and the RSA key it hands out
// live here; the handlers are grouped by area in AccountApi, CardsApi, WalletApi, RealnameApi, GoodsApi
// and ContentApi.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One endpoint: returns a JsonElement (sent as JSON) or a {@link Raw} answer. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer (pages, files, redirects) or JSON with extra headers. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Raw redirect(String location) {
            Raw r = new Raw(302, "text/plain", new byte[0]);
            r.headers.put("Location", location);
            return r;
        }

        Raw header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    private final HttpServer http;
    final State state;
    /** The login key pair: like a real server's, it stays the same when the server is started again. */
    static KeyPair keys;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();

    private StubServer(int port) throws Exception {
        state = State.load();
        synchronized (StubServer.class) {
            if (keys == null) {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(1024);
                keys = g.generateKeyPair();
            }
        }
        new AccountApi(this);
        new CardsApi(this);
        new WalletApi(this);
        new RealnameApi(this);
        new GoodsApi(this);
        new ContentApi(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on the port (0 = a free port) and returns it running. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The in-memory state the answers are computed from. */
    public State state() {
        return state;
    }

    /** The last SMS code generated for the phone (any action), or null. */
    public String lastSmsCode(String phone) {
        synchronized (state) {
            return state.lastSms.get(phone);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server listening on http://127.0.0.1:" + s.port());
        Thread.currentThread().join();
    }

    void route(String path, Handler h) {
        if (path.endsWith("*")) {
            prefixes.put(path.substring(0, path.length() - 1), h);
        } else {
            routes.put(path, h);
        }
    }

    /** The public key as the app fetches it: Base64 of the Base64 text of the X.509 key. */
    String publicKeyText() {
        Base64.Encoder b = Base64.getEncoder();
        return b.encodeToString(b.encodeToString(keys.getPublic().getEncoded()).getBytes(StandardCharsets.UTF_8));
    }

    /** Decrypts what the app encrypted with the handed-out key (Base64, maybe twice; any block padding). */
    String decrypt(String text) {
        byte[] c = b64(text);
        for (int round = 0; round < 2 && c != null; round++) {
            for (String mode : new String[]{"RSA/ECB/PKCS1Padding", "RSA/ECB/OAEPWithSHA-1AndMGF1Padding", "RSA/ECB/NoPadding"}) {
                try {
                    Cipher cipher = Cipher.getInstance(mode);
                    cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
                    int k = 128;
                    if (c.length == 0 || c.length % k != 0) break;
                    StringBuilder out = new StringBuilder();
                    for (int i = 0; i < c.length; i += k) {
                        byte[] plain = cipher.doFinal(c, i, k);
                        int z = 0;
                        while (mode.endsWith("NoPadding") && z < plain.length && plain[z] == 0) z++;
                        out.append(new String(plain, z, plain.length - z, StandardCharsets.UTF_8));
                    }
                    String t = out.toString().trim();
                    if (t.startsWith("{")) return t;
                } catch (Exception ignored) {
                    // try the next padding
                }
            }
            c = b64(new String(c, StandardCharsets.ISO_8859_1));
        }
        return null;
    }

    static byte[] b64(String s) {
        if (s == null) return null;
        String t = s.replace(' ', '+').replaceAll("[\\r\\n\\t]", "").replace('-', '+').replace('_', '/');
        while (t.length() % 4 != 0) t += "=";
        try {
            return Base64.getDecoder().decode(t);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req(this, ex);
            synchronized (state) {
                out = dispatch(r);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            out = Api.env(500, "服务器错误: " + t, null);
        }
        Raw raw = out instanceof Raw ? (Raw) out
                : new Raw(200, "application/json;charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", raw.type);
        raw.headers.forEach(h::set);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        if (raw.body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(raw.body);
            }
        }
        ex.close();
    }

    private Object dispatch(Req r) throws Exception {
        if (r.method.equals("PUT")) {
            return putObject(r);
        }
        Handler h = routes.get(r.path);
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (r.path.startsWith(e.getKey())) h = e.getValue();
            }
        }
        if (h == null) {
            State.Blob b = state.file(r.path);
            if (b != null && (r.method.equals("GET") || r.method.equals("HEAD"))) {
                return new Raw(200, b.type, r.method.equals("HEAD") ? new byte[0] : b.data).header("ETag", "\"" + b.md5 + "\"");
            }
            return new Raw(404, "application/json;charset=UTF-8",
                    Api.env(404, "未知接口 " + r.path, null).toString().getBytes(StandardCharsets.UTF_8));
        }
        try {
            return h.handle(r);
        } catch (Api.Fail f) {
            return Api.env(f.code, f.getMessage(), f.data);
        }
    }

    /** OSS PutObject: the object is stored under its path and served back on GET. */
    private Raw putObject(Req r) throws Exception {
        String type = r.ctype == null || r.ctype.isEmpty() ? "application/octet-stream" : r.headers.getFirst("Content-Type");
        State.Blob b = state.putFile(r.path, r.body, type);
        System.out.println("[OSS] stored " + r.path + " (" + r.body.length + " bytes)");
        return new Raw(200, "application/xml", new byte[0])
                .header("ETag", "\"" + b.md5.toUpperCase() + "\"")
                .header("x-oss-request-id", Long.toHexString(System.nanoTime()))
                .header("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(r.body)));
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, init and xorout all ones). */
    static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int i = 0; i < 8; i++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
        }
        return ~crc;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * One request: method, path (double slashes folded), the parameters from the query string and the
     * body (form, JSON or multipart alike), uploaded files, the headers and the caller's token.
     */
    static final class Req {
        final StubServer s;
        final String method, path, host, ctype;
        final Headers headers;
        final byte[] body;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        JsonElement json;

        Req(StubServer s, HttpExchange ex) throws IOException {
            this.s = s;
            method = ex.getRequestMethod().toUpperCase();
            headers = ex.getRequestHeaders();
            String hh = headers.getFirst("Host");
            host = hh == null ? "127.0.0.1:" + s.port() : hh;
            // The request target as sent: "//v1/x" must stay a path (URI would read "v1" as a host).
            String target = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/]*", "");
            int q = target.indexOf('?');
            String raw = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), StandardCharsets.UTF_8);
            String norm = ("/" + raw).replaceAll("/{2,}", "/");
            path = norm.length() > 1 && norm.endsWith("/") ? norm.substring(0, norm.length() - 1) : norm;
            body = ex.getRequestBody().readAllBytes();
            String ct = headers.getFirst("Content-Type");
            ctype = ct == null ? "" : ct.toLowerCase();
            form(q < 0 ? null : target.substring(q + 1));
            if (!method.equals("PUT")) parseBody();
            String enc = p.get("params");
            if (enc != null && !enc.trim().startsWith("{")) {
                String plain = s.decrypt(enc);
                if (plain != null) {
                    JsonParser.parseString(plain).getAsJsonObject().entrySet()
                            .forEach(e -> p.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                }
            }
        }

        private void parseBody() {
            if (body.length == 0) return;
            if (ctype.contains("multipart/")) {
                multipart();
                return;
            }
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    json = JsonParser.parseString(text);
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                            JsonElement v = e.getValue();
                            if (!v.isJsonNull()) p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                        }
                    }
                    return;
                } catch (RuntimeException ignored) {
                    // not JSON after all: fall through to form
                }
            }
            form(text);
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
                try {
                    p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (Exception e) {
                    p.put(k, v);
                }
            }
        }

        private void multipart() {
            int bi = ctype.indexOf("boundary=");
            if (bi < 0) return;
            String boundary = headers.getFirst("Content-Type").substring(bi + 9).replace("\"", "").split(";")[0].trim();
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int he = part.indexOf("\r\n\r\n");
                if (he < 0) continue;
                String head = part.substring(0, he);
                String content = part.substring(he + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (!n.find()) continue;
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (f.find()) {
                    files.put(n.group(1), bytes);
                    p.put(n.group(1), f.group(1));
                } else {
                    p.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }

        /** Parameter text, "" when absent. */
        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        /** The first non-empty of several parameter names. */
        String any(String... ks) {
            for (String k : ks) if (!s(k).isEmpty()) return s(k);
            return "";
        }

        int i(String k, int def) {
            try {
                return (int) Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Base URL of this server as the caller reached it, for links it hands out. */
        String base() {
            return "http://" + host;
        }

        /** The token the caller sent (Authorization, token headers or a token parameter), or "". */
        String token() {
            for (String k : new String[]{"Authorization", "token", "X-Token", "ACCESS_TOKEN", "accessToken"}) {
                String v = headers.getFirst(k);
                if (v != null) {
                    v = v.replaceFirst("(?i)^bearer\\s+", "").trim();
                    if (s.state.tokens.containsKey(v)) return v;
                }
            }
            String v = s("token");
            return s.state.tokens.containsKey(v) ? v : "";
        }

        /** The logged-in user, or null. */
        JsonObject userOrNull() {
            String t = token();
            return t.isEmpty() ? null : s.state.users.get(s.state.tokens.get(t));
        }

        /** The logged-in user; answers 20103 (not logged in) when the token is missing or unknown. */
        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new Api.Fail(20103, "登录已失效，请重新登录", null);
            s.state.expire(u);
            return u;
        }
    }
}
