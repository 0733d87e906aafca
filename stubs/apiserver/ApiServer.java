// Stand-in for the app's own API server (not available): a small HTTP server on loopback that keeps
// its state in memory (ApiState) and answers in the envelope the app parses,
// {"errno":0,"desc":"…","data":…}. Each part registers the endpoints its jobs call (see register()).
package apiserver;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class ApiServer {

    /** The setting HttpConfig reads the app's base URL from. */
    public static final String PROPERTY_API_BASE = "brivarix.api.base";

    /** One endpoint: computes the answer from the request and the state. */
    public interface Endpoint {
        Object handle(Request request) throws ApiError;
    }

    /**
     * An endpoint that writes its own answer (status, headers, body) instead of the envelope: for
     * the servers the app calls that don't speak it (object storage, image files, geocoding). It
     * takes the state's lock itself where it reads or writes the state.
     */
    public interface RawEndpoint {
        void handle(HttpExchange exchange, Request request, byte[] body) throws IOException;
    }

    /** An answer with errno != 0. */
    public static final class ApiError extends Exception {
        public final int errno;
        /** The answer's data, for errors whose handling reads it (e.g. 1111's captcha setup); else null. */
        public final Object data;

        public ApiError(int errno, String desc) {
            this(errno, desc, null);
        }

        public ApiError(int errno, String desc, Object data) {
            super(desc);
            this.errno = errno;
            this.data = data;
        }
    }

    /** What the app sent: path (after the base, e.g. "cgi-bin/get_global_conf"), headers, JSON body. */
    public static final class Request {
        public final String path;
        public final String query;
        public final Map<String, java.util.List<String>> headers;
        public final String rawBody;
        public final JSONObject body;
        /** When it arrived (System.currentTimeMillis()). */
        public final long receivedAt = System.currentTimeMillis();

        Request(String path, String query, Map<String, java.util.List<String>> headers, String rawBody) {
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.rawBody = rawBody;
            JSONObject parsed = null;
            if (rawBody != null && rawBody.trim().startsWith("{")) {
                try {
                    parsed = JSON.parseObject(rawBody);
                } catch (RuntimeException ignored) {
                    // not JSON: endpoints read rawBody
                }
            }
            this.body = parsed == null ? new JSONObject() : parsed;
        }

        /** The request's parameters: BaseRequest's "data" object, else the body itself. */
        public JSONObject data() {
            JSONObject data = body.getJSONObject("data");
            return data == null ? body : data;
        }

        /** The caller's uid: BaseRequest's uid, else the x-auth-userId header; 0 when none. */
        public long uid() {
            long uid = body.getLongValue("uid");
            if (uid == 0) {
                String header = header("x-auth-userId");
                if (header != null && header.matches("\\d+")) {
                    uid = Long.parseLong(header);
                }
            }
            return uid;
        }

        public String token() {
            String token = body.getString("token");
            return token != null ? token : header("x-auth-token");
        }

        public String header(String name) {
            for (Map.Entry<String, java.util.List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        /** The logged-in user this request comes from; errno 101 (login cleared) when the token is wrong. */
        public JSONObject user(ApiState state) throws ApiError {
            JSONObject user = state.userByToken(uid(), token());
            if (user == null) {
                throw new ApiError(101, "login expired");
            }
            return user;
        }
    }

    private static volatile ApiServer running;

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new ConcurrentHashMap<>();
    public final ApiState state = new ApiState();
    /** Every request received, in order (what the app sent, for checks). */
    public final java.util.List<Request> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
        register(this);
    }

    /**
     * Starts a server on a free loopback port (0) or the given one and points the app at it
     * (system property brivarix.api.base). A running server is stopped first.
     */
    public static synchronized ApiServer start(int port) throws IOException {
        if (running != null) {
            running.stop();
        }
        ApiServer s = new ApiServer(port);
        s.server.start();
        System.setProperty(PROPERTY_API_BASE, s.baseUrl());
        running = s;
        return s;
    }

    /** The server started last, or null. */
    public static ApiServer get() {
        return running;
    }

    public synchronized void stop() {
        server.stop(0);
        if (running == this) {
            running = null;
        }
    }

    /** The requests received for a path (e.g. "cgi-bin/get_global_conf"), in order. */
    public java.util.List<Request> received(String path) {
        return received(path, 0);
    }

    /** The requests received for a path at or after a time (System.currentTimeMillis()). */
    public java.util.List<Request> received(String path, long since) {
        java.util.List<Request> out = new java.util.ArrayList<>();
        for (Request r : received) {
            if (r.path.equals(path) && r.receivedAt >= since) {
                out.add(r);
            }
        }
        return out;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Adds or replaces the endpoint answering the given path (no leading "/"). */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Adds or replaces the raw endpoint answering every path under the given prefix (no leading "/"). */
    public void onRaw(String pathPrefix, RawEndpoint endpoint) {
        rawEndpoints.put(pathPrefix, endpoint);
    }

    /** Every part's endpoints: one line per part. */
    private static void register(ApiServer s) {
        StartEndpoints.register(s);
        HttpRulesEndpoints.register(s);
        LoginEndpoints.register(s);
        MediaEndpoints.register(s);
        LiveRoomEndpoints.register(s);
        FoundationEndpoints.register(s);
        UiKitEndpoints.register(s);
        ImEndpoints.register(s);
        HomeEndpoints.register(s);
        LiveHostEndpoints.register(s);
        PartyEndpoints.register(s);
        GiftEndpoints.register(s);
        PkEndpoints.register(s);
        ConnectMicEndpoints.register(s);
        ChannelEndpoints.register(s);
        KtvEndpoints.register(s);
        KtvRedpackEndpoints.register(s);
        OneByOneEndpoints.register(s);
        UserEndpoints.register(s);
        SettingsEndpoints.register(s);
        RedpackEndpoints.register(s);
        FansEndpoints.register(s);
        WalletEndpoints.register(s);
        VipEndpoints.register(s);
        ShortVideoEndpoints.register(s);
        PostEndpoints.register(s);
        AccompanyEndpoints.register(s);
        MarketEndpoints.register(s);
        CommerceEndpoints.register(s);
        ShareEndpoints.register(s);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestURI().getScheme() == null && exchange.getRequestURI().getRawAuthority() != null) {
            // "//v1/log/…" (a base ending in "/" joined to "/v1/…"): the JDK reads its first
            // segment as an authority; a web server takes the whole target as the path.
            path = "/" + exchange.getRequestURI().getRawAuthority() + path;
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        byte[] body = readBytes(exchange.getRequestBody());
        Request request = new Request(path, exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders(), new String(body, StandardCharsets.UTF_8));
        received.add(request);
        for (Map.Entry<String, RawEndpoint> raw : rawEndpoints.entrySet()) {
            if (path.startsWith(raw.getKey())) {
                raw.getValue().handle(exchange, request, body);
                return;
            }
        }
        Endpoint endpoint = endpoints.get(path);
        JSONObject envelope = new JSONObject();
        try {
            Object data;
            synchronized (state) {
                // the server's rules come before its routing
                HttpRulesEndpoints.guard(request, state);
                checkLogin(request);
                if (endpoint == null) {
                    reply(exchange, 404, "{\"errno\":404,\"desc\":\"no such endpoint: " + path + "\"}");
                    return;
                }
                data = endpoint.handle(request);
            }
            envelope.put("errno", 0);
            envelope.put("desc", "success");
            if (data != null) {
                envelope.put("data", data);
            }
        } catch (ApiError e) {
            envelope.put("errno", e.errno);
            envelope.put("desc", e.getMessage());
            if (e.data != null) {
                envelope.put("data", e.data);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "{\"errno\":500,\"desc\":\"" + e + "\"}");
            return;
        }
        reply(exchange, 200, envelope.toJSONString());
    }

    /**
     * The login check of every request: one that names a user (uid > 0) must carry that user's
     * current token, else errno 101 (the app then clears its login and opens the login screen).
     */
    private void checkLogin(Request request) throws ApiError {
        long uid = request.uid();
        if (uid > 0 && state.userByToken(uid, request.token()) == null) {
            throw new ApiError(101, "登录已失效，请重新登录");
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
