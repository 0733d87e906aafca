// Stand-in for the servers behind the foundation's jobs, which can't be had: the app server's
// upload grants (apply_image_upload, apply_sts_token) and log pickup (v1/log/*), Aliyun OSS object storage (path-style PUT/GET
// on the bucket, STS credentials checked), the image host that serves the bucket's objects, and the
// reverse-geocoding service LocationImpl asks (api.tianditu.gov.cn's geocoder). State in ApiState.
package apiserver;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class FoundationEndpoints {

    /** The bucket apply_image_upload hands out; objects are addressed path-style, /bucket/key. */
    static final String BUCKET = "brivarix-img";
    /** Every granted object key starts here, followed by the uid: img/<uid>/<day>/<id>.<format>. */
    static final String IMAGE_PREFIX = "img/";
    /** Table of grants (uid, name, format, size). */
    static final String TABLE_GRANTS = "image_upload_grants";
    /** Table of issued STS credentials (uid, accessKeyId, accessKeySecret, securityToken, expiresAt). */
    static final String TABLE_STS = "sts_tokens";
    /** Table of stored objects' metadata (bucket, key, size, contentType, etag, uid); bytes in state.values. */
    static final String TABLE_OBJECTS = "oss_objects";
    /** Table of log pickups: the app's acknowledgement (uid, acknowledgedAt) and the log files it saved (urls, type). */
    static final String TABLE_LOG_PICKUPS = "log_pickups";
    /** Places the geocoder knows: name, province, lon, lat (seeded by whoever runs the server). */
    static final String TABLE_PLACES = "geo_places";

    private static final long MAX_IMAGE_BYTES = 20L * 1024 * 1024;
    /** How long issued STS credentials live, in ms (state.values key; default one hour). */
    static final String VALUE_STS_LIFETIME_MS = "sts_lifetime_ms";
    private static final long STS_LIFETIME_MS = 3600_000L;
    /** A fix farther than this from every known place has no city. */
    private static final double PLACE_RADIUS_KM = 100;

    private FoundationEndpoints() {
    }

    static void register(ApiServer s) {
        s.on("cgi-bin/apply_image_upload", req -> applyImageUpload(s, req));
        s.on("cgi-bin/apply_sts_token", req -> applyStsToken(s, req));
        s.on("v1/log/recv_log_im_response", req -> logPickupAcknowledged(s, req));
        s.on("v1/log/save", req -> saveLogUrls(s, req));
        s.onRaw(BUCKET + "/", (exchange, req, body) -> oss(s, exchange, req, body));
        s.onRaw(IMAGE_PREFIX, (exchange, req, body) -> imageHost(s, exchange, req));
        s.onRaw("geocoder", (exchange, req, body) -> geocode(s, exchange, req));
    }

    // ---- app server: upload grants ----

    private static Object applyImageUpload(ApiServer s, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(s.state);
        JSONObject data = req.data();
        String format = data.getString("format");
        format = format == null ? "" : format.trim().toLowerCase(Locale.ROOT);
        long size = data.getLongValue("size");
        // The grant is asked for images and also for other uploads (the log pickup names its
        // objects itself and sends the file's extension, e.g. "xlog"): any plain extension.
        if (!format.matches("[a-z0-9]{1,10}")) {
            throw new ApiServer.ApiError(1, "文件格式不正确");
        }
        if (size <= 0 || size > MAX_IMAGE_BYTES) {
            throw new ApiServer.ApiError(1, "文件大小不符合要求");
        }
        long uid = user.getLongValue("uid");
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        String name = IMAGE_PREFIX + uid + "/" + day.format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + "." + format;
        JSONObject grant = new JSONObject();
        grant.put("uid", uid);
        grant.put("name", name);
        grant.put("format", format);
        grant.put("size", size);
        s.state.table(TABLE_GRANTS).add(grant);

        String base = s.baseUrl();
        JSONObject answer = new JSONObject();
        answer.put("bucket", BUCKET);
        answer.put("host", base.substring(0, base.length() - 1));
        answer.put("name", name);
        return answer;
    }

    private static Object applyStsToken(ApiServer s, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(s.state);
        Object lifetime = s.state.values.get(VALUE_STS_LIFETIME_MS);
        long expiresAt = System.currentTimeMillis()
                + (lifetime instanceof Number ? ((Number) lifetime).longValue() : STS_LIFETIME_MS);
        JSONObject token = new JSONObject();
        token.put("uid", user.getLongValue("uid"));
        token.put("accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        token.put("accessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        token.put("securityToken", UUID.randomUUID().toString() + UUID.randomUUID());
        token.put("expiresAt", expiresAt);
        s.state.table(TABLE_STS).add(token);

        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        iso.setTimeZone(TimeZone.getTimeZone("GMT"));
        JSONObject answer = new JSONObject();
        answer.put("accessKeyId", token.getString("accessKeyId"));
        answer.put("accessKeySecret", token.getString("accessKeySecret"));
        answer.put("securityToken", token.getString("securityToken"));
        answer.put("expiration", iso.format(new Date(expiresAt)));
        return answer;
    }

    // ---- app server: log pickup (the server's message 1020 asks the app for its log files) ----

    private static Object logPickupAcknowledged(ApiServer s, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(s.state);
        JSONObject pickup = new JSONObject();
        pickup.put("uid", user.getLongValue("uid"));
        pickup.put("acknowledgedAt", System.currentTimeMillis());
        s.state.table(TABLE_LOG_PICKUPS).add(pickup);
        return null;
    }

    private static Object saveLogUrls(ApiServer s, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(s.state);
        com.alibaba.fastjson2.JSONArray urls = req.data().getJSONArray("log");
        if (urls == null || urls.isEmpty()) {
            throw new ApiServer.ApiError(1, "日志地址为空");
        }
        for (int i = 0; i < urls.size(); i++) {
            if (!s.state.values.containsKey(BUCKET + "/" + keyOf(urls.getString(i)))) {
                throw new ApiServer.ApiError(1, "日志文件不存在");
            }
        }
        JSONObject pickup = null;
        for (JSONObject p : s.state.table(TABLE_LOG_PICKUPS)) {
            if (p.getLongValue("uid") == user.getLongValue("uid") && !p.containsKey("urls")) {
                pickup = p;
            }
        }
        if (pickup == null) {
            pickup = new JSONObject();
            pickup.put("uid", user.getLongValue("uid"));
            s.state.table(TABLE_LOG_PICKUPS).add(pickup);
        }
        pickup.put("urls", urls);
        pickup.put("type", req.data().getIntValue("type"));
        return null;
    }

    /** The object key an object's URL names: host/bucket/key (OSS) or imageHost/key. */
    private static String keyOf(String url) {
        if (url == null) {
            return "";
        }
        int bucket = url.indexOf("/" + BUCKET + "/");
        if (bucket >= 0) {
            return url.substring(bucket + BUCKET.length() + 2);
        }
        int scheme = url.indexOf("://");
        int path = url.indexOf('/', scheme < 0 ? 0 : scheme + 3);
        String key = path < 0 ? "" : url.substring(path);
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return key;
    }

    // ---- object storage ----

    private static void oss(ApiServer s, HttpExchange exchange, ApiServer.Request req, byte[] body)
            throws IOException {
        // A request for the bucket itself gives an empty key here, so GET answers NoSuchKey,
        // whereas OSS answers a GET on the bucket with a listing of its objects.
        String key = req.path.substring(BUCKET.length() + 1);
        String method = exchange.getRequestMethod();
        if ("PUT".equals(method)) {
            String error;
            synchronized (s.state) {
                error = checkCredentials(s.state, req);
                if (error == null) {
                    // Only Content-Type is kept from the request's headers: a Content-MD5 header
                    // is not checked against the body and x-oss-meta-* headers are dropped,
                    // whereas OSS rejects a body whose MD5 differs and stores the user metadata.
                    store(s.state, key, body, req.header("Content-Type"), ownerOf(s.state, req));
                }
            }
            if (error != null) {
                ossError(exchange, 403, error, key);
                return;
            }
            JSONObject meta = metadata(s.state, key);
            exchange.getResponseHeaders().set("ETag", "\"" + meta.getString("etag") + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", requestId());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            serveObject(s, exchange, key, true);
        } else {
            // OSS also answers DELETE, POST and other object methods; this stub refuses every
            // method but PUT, GET and HEAD.
            ossError(exchange, 405, "MethodNotAllowed", key);
        }
    }

    /** Null when the request carries live STS credentials (any key of the bucket), else the OSS error code. */
    private static String checkCredentials(ApiState state, ApiServer.Request req) {
        String auth = req.header("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            return "AccessDenied";
        }
        // Only the access key id is read from the Authorization header; the signature after the
        // colon is never checked, whereas OSS recomputes it and refuses a mismatch with
        // SignatureDoesNotMatch.
        String keyId = auth.substring(4, auth.indexOf(':'));
        JSONObject token = null;
        for (JSONObject t : state.table(TABLE_STS)) {
            if (keyId.equals(t.getString("accessKeyId"))) {
                token = t;
            }
        }
        if (token == null) {
            return "InvalidAccessKeyId";
        }
        if (!token.getString("securityToken").equals(req.header("x-oss-security-token"))) {
            return "InvalidSecurityToken";
        }
        if (token.getLongValue("expiresAt") < System.currentTimeMillis()) {
            return "SecurityTokenExpired";
        }
        return null;
    }

    private static long ownerOf(ApiState state, ApiServer.Request req) {
        String auth = req.header("Authorization");
        String keyId = auth.substring(4, auth.indexOf(':'));
        for (JSONObject t : state.table(TABLE_STS)) {
            if (keyId.equals(t.getString("accessKeyId"))) {
                return t.getLongValue("uid");
            }
        }
        return 0;
    }

    /** Stores an object's bytes (also used to seed images the server already has). */
    static void store(ApiState state, String key, byte[] data, String contentType, long uid) {
        List<JSONObject> objects = state.table(TABLE_OBJECTS);
        objects.removeIf(o -> key.equals(o.getString("key")));
        JSONObject meta = new JSONObject();
        meta.put("bucket", BUCKET);
        meta.put("key", key);
        meta.put("size", data.length);
        meta.put("contentType", contentType == null ? "application/octet-stream" : contentType);
        meta.put("etag", md5Hex(data));
        meta.put("uid", uid);
        objects.add(meta);
        state.values.put(BUCKET + "/" + key, data);
    }

    private static JSONObject metadata(ApiState state, String key) {
        synchronized (state) {
            for (JSONObject o : state.table(TABLE_OBJECTS)) {
                if (key.equals(o.getString("key"))) {
                    return o;
                }
            }
            return null;
        }
    }

    private static void serveObject(ApiServer s, HttpExchange exchange, String key, boolean xmlError)
            throws IOException {
        JSONObject meta = metadata(s.state, key);
        byte[] data;
        synchronized (s.state) {
            data = (byte[]) s.state.values.get(BUCKET + "/" + key);
        }
        if (meta == null || data == null) {
            if (xmlError) {
                ossError(exchange, 404, "NoSuchKey", key);
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", meta.getString("contentType"));
        exchange.getResponseHeaders().set("ETag", "\"" + meta.getString("etag") + "\"");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        // A Range header is ignored and the whole object always comes back with 200, whereas OSS
        // answers a valid range with 206 and only those bytes.
        exchange.sendResponseHeaders(200, head ? -1 : data.length);
        if (!head) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(data);
            }
        }
        exchange.close();
    }

    /** The image host (aliimg / static host): the bucket's objects by their key. */
    private static void imageHost(ApiServer s, HttpExchange exchange, ApiServer.Request req) throws IOException {
        serveObject(s, exchange, req.path, false);
    }

    private static void ossError(HttpExchange exchange, int status, String code, String key) throws IOException {
        String id = requestId();
        // Message repeats the code here, whereas OSS puts a readable sentence there; HostId is the
        // bare bucket name, whereas OSS gives the bucket's host name.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n"
                + "  <Message>" + code + "</Message>\n  <RequestId>" + id + "</RequestId>\n"
                + "  <HostId>" + BUCKET + "</HostId>\n  <Key>" + key + "</Key>\n</Error>\n";
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/xml");
        exchange.getResponseHeaders().set("x-oss-request-id", id);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
        exchange.close();
    }

    // ---- reverse geocoding ----

    private static void geocode(ApiServer s, HttpExchange exchange, ApiServer.Request req) throws IOException {
        Map<String, String> query = parseQuery(req.query);
        JSONObject answer = new JSONObject();
        JSONObject post = null;
        try {
            post = JSON.parseObject(query.get("postStr"));
        } catch (RuntimeException ignored) {
            // answered below
        }
        String tk = query.get("tk");
        if (tk == null || tk.isEmpty()) {
            answer.put("status", "1");
            answer.put("msg", "tk不能为空");
        } else if (!"geocode".equals(query.get("type")) || post == null
                || !post.containsKey("lon") || !post.containsKey("lat")) {
            answer.put("status", "1");
            answer.put("msg", "参数错误");
        } else {
            double lon = post.getDoubleValue("lon");
            double lat = post.getDoubleValue("lat");
            JSONObject place = null;
            double best = PLACE_RADIUS_KM;
            synchronized (s.state) {
                for (JSONObject p : s.state.table(TABLE_PLACES)) {
                    double d = distanceKm(lat, lon, p.getDoubleValue("lat"), p.getDoubleValue("lon"));
                    if (d <= best) {
                        best = d;
                        place = p;
                    }
                }
            }
            JSONObject component = new JSONObject();
            component.put("nation", place == null ? "" : "中国");
            component.put("province", place == null ? "" : place.getString("province"));
            component.put("city", place == null ? "" : place.getString("name"));
            JSONObject location = new JSONObject();
            location.put("lon", lon);
            location.put("lat", lat);
            JSONObject result = new JSONObject();
            result.put("formatted_address", component.getString("province") + component.getString("city"));
            result.put("location", location);
            result.put("addressComponent", component);
            answer.put("status", "0");
            answer.put("msg", "ok");
            answer.put("result", result);
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
        exchange.close();
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, String> parseQuery(String rawQuery) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        if (rawQuery == null) {
            return out;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return out;
    }

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String requestId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase(Locale.ROOT);
    }
}
