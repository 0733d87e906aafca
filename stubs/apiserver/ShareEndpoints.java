// Stand-in for the app's own API server (not available): the endpoints of sharing, reports, web
// pages and the update check: reports of users, rooms, messages, posts and the rest (table `reports`);
// the app's two update checks (the API's `v1/app/check_upgrade` and the update server's
// `conf/check_update.json`), both from StartEndpoints' `values.latest_version`
// {code, min_code, url, content, name}; the APK download host `apk/` (bytes in `values["apk/<file>"]`)
// and the H5 host `h5/` (pages in `values["h5/<page>"]`); WeChat orders of H5 recharges (`wx_pay`).
package apiserver;

import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ShareEndpoints {

    /** ApiState table: the reports received {kind, uid, tuid, rid, pid, id, reason, img, content, at}. */
    public static final String REPORTS = "reports";
    /** ApiState table: WeChat orders made for H5 recharges (never paid here). */
    public static final String WX_ORDERS = "wx_orders";
    /** The salt the app signs its update-server request with (UpdateChecker). */
    static final String UPDATE_SIGN_SALT = "YOUR_SIGN_SALT";
    /** How far (seconds) the update request's time may be from the server's. */
    static final long SIGN_WINDOW_SECONDS = 300;

    private ShareEndpoints() {
    }

    static void register(ApiServer s) {
        for (String kind : new String[]{"report_user", "report_live", "report_msg", "report_group",
                "report_order", "report_mystery", "report_reason_posts"}) {
            s.on("v1/user/" + kind, req -> report(s.state, req, kind));
        }
        s.on("cgi-bin/wx_pay", req -> wxPay(s.state, req));
        s.on("v1/app/check_upgrade", req -> checkUpgrade(s.state, req));
        s.onRaw("conf/check_update.json", (ex, req, body) -> updateServer(s.state, ex, req));
        s.onRaw("apk/", (ex, req, body) -> file(s.state, ex, req, "application/vnd.android.package-archive"));
        s.onRaw("h5/", (ex, req, body) -> file(s.state, ex, req, "text/html; charset=utf-8"));
    }

    /**
     * A report: a reason (0 other, 1–5 the listed ones) is required; the reported user (or the
     * reported post / mystery user) must exist and not be the caller.
     */
    private static Object report(ApiState state, ApiServer.Request req, String kind) throws ApiServer.ApiError {
        long uid = req.user(state).getLongValue("uid");
        JSONObject data = req.data();
        String reasonKey = data.containsKey("reason") ? "reason" : "type";
        if (!data.containsKey(reasonKey) || data.getIntValue(reasonKey) < 0 || data.getIntValue(reasonKey) > 5) {
            throw new ApiServer.ApiError(1, "请选择举报原因");
        }
        long tuid = data.getLongValue("report_reason_posts".equals(kind) ? "puid" : "tuid");
        if (!"report_mystery".equals(kind)) {
            if (state.users.get(tuid) == null) {
                throw new ApiServer.ApiError(1, "用户不存在");
            }
            if (tuid == uid) {
                throw new ApiServer.ApiError(1, "不能举报自己");
            }
        } else if (data.getString("id") == null || data.getString("id").isEmpty()) {
            throw new ApiServer.ApiError(1, "举报对象不存在");
        }
        JSONObject row = new JSONObject();
        row.put("kind", kind);
        row.put("uid", uid);
        row.put("tuid", tuid);
        row.put("rid", data.getLongValue("rid"));
        row.put("pid", data.getLongValue("pid"));
        row.put("id", data.getString("id"));
        row.put("reason", data.getIntValue(reasonKey));
        row.put("img", data.getString("report_img"));
        row.put("content", data.getString("report_content"));
        row.put("at", System.currentTimeMillis());
        state.table(REPORTS).add(row);
        return null;
    }

    /**
     * A WeChat order for a recharge an H5 page asks for (its bridge's pay call): kept unpaid in
     * `wx_orders` {orderId, uid, item, price, rid, paid}, answered with the prepay parameters the
     * WeChat app is handed. No payment service answers here, so no order is ever paid.
     */
    private static Object wxPay(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        long uid = req.user(state).getLongValue("uid");
        JSONObject data = req.data();
        if (data.getIntValue("price") <= 0 || data.getIntValue("item") <= 0) {
            throw new ApiServer.ApiError(1, "商品不存在");
        }
        List<JSONObject> orders = state.table(WX_ORDERS);
        String orderId = "wx" + uid + "-" + (orders.size() + 1);
        JSONObject order = new JSONObject();
        order.put("orderId", orderId);
        order.put("uid", uid);
        order.put("item", data.getIntValue("item"));
        order.put("price", data.getIntValue("price"));
        order.put("rid", data.getLongValue("rid"));
        order.put("paid", false);
        orders.add(order);
        JSONObject prepay = new JSONObject();
        prepay.put("mid", "merchant-standin");
        prepay.put("prepayid", orderId);
        prepay.put("nonce", Long.toHexString(System.nanoTime()));
        prepay.put("timestamp", System.currentTimeMillis() / 1000);
        prepay.put("sign", md5(orderId + prepay.getString("nonce") + prepay.getLongValue("timestamp")));
        return prepay;
    }

    /** The newest build when it is newer than the sent version; null when none is set or this one is current. */
    private static JSONObject newerThan(ApiState state, long version) {
        Object latest = state.values.get(StartEndpoints.LATEST_VERSION);
        if (latest instanceof JSONObject && version < ((JSONObject) latest).getLongValue("code")) {
            return (JSONObject) latest;
        }
        return null;
    }

    /** The API's upgrade advice for the version the request carries (BaseRequest.version). */
    private static Object checkUpgrade(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        if (!req.body.containsKey("version")) {
            throw new ApiServer.ApiError(1, "version missing");
        }
        long version = req.body.getLongValue("version");
        JSONObject latest = newerThan(state, version);
        JSONObject answer = new JSONObject();
        answer.put("needUpgrade", latest != null);
        if (latest != null) {
            answer.put("url", latest.getString("url"));
            answer.put("content", latest.getString("content"));
            answer.put("force", version < latest.getLongValue("min_code"));
        }
        return answer;
    }

    /**
     * The update server (form post: app_key, version, version_code, nwtime, sign = md5(salt +
     * nwtime)): result 1 with the update's conf when the build is older than the newest, result 0
     * when it is current, -1 for a bad or stale signature.
     */
    private static void updateServer(ApiState state, HttpExchange ex, ApiServer.Request req) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : req.rawBody.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject answer = new JSONObject();
        String nwtime = form.get("nwtime");
        if (nwtime == null || !nwtime.matches("\\d+") || !md5(UPDATE_SIGN_SALT + nwtime).equalsIgnoreCase(form.get("sign"))
                || Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(nwtime)) > SIGN_WINDOW_SECONDS) {
            answer.put("result", -1);
            answer.put("msg", "sign error");
        } else {
            String code = form.getOrDefault("version_code", "");
            JSONObject latest;
            synchronized (state) {
                latest = code.matches("\\d+") ? newerThan(state, Long.parseLong(code)) : null;
            }
            if (latest == null) {
                answer.put("result", 0);
            } else {
                boolean force = Long.parseLong(code) < latest.getLongValue("min_code");
                JSONObject action = JSONObject.of("url", latest.getString("url"));
                JSONObject conf = new JSONObject();
                conf.put("actionType", force ? 1 : 0);
                conf.put("updateType", force ? 1 : 0);
                conf.put("version", latest.getString("name"));
                conf.put("message", latest.getString("content"));
                conf.put(force ? "forceAction" : "normalAction", action);
                answer.put("result", 1);
                answer.put("conf", conf.toJSONString());
            }
        }
        send(ex, 200, "application/json; charset=utf-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** A file the state holds under its path (an APK, an H5 page); 404 when there is none. */
    private static void file(ApiState state, HttpExchange ex, ApiServer.Request req, String type) throws IOException {
        Object content;
        synchronized (state) {
            content = state.values.get(req.path);
        }
        if (content == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, type, content instanceof byte[] ? (byte[]) content : content.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
