// Stand-in for the app's own API server (not available): the rules the server applies to every
// request (deleted accounts, captcha, spending limits) and the backup-domain config service
// (app_conf), all computed from what the request sends and what ApiState holds.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.tencent.captchasdk.standin.CaptchaCloud;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HttpRulesEndpoints {

    /** The salt the app signs its backup-domain requests with (BackupDominManager). */
    static final String CONFIG_SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /** A signed backup-domain request is accepted for this long around its nwtime (seconds). */
    static final long CONFIG_SIGN_WINDOW = 300;
    /** The captcha app id the app is built with (VerifyInfo.APP_ID): tickets are checked against it. */
    static final String CAPTCHA_APP_ID = "YOUR_CAPTCHA_APP_ID";

    /**
     * State the rules read:
     * <ul>
     * <li>table "app_conf": one row per app name ("app"), with the backup domains the config
     * service hands out instead of this server's own address (apidomin, probedomin, h5domin,
     * imagedomin_new, urls, xiaoyouurl);</li>
     * <li>value "captcha" (JSONObject): path → captcha scene; a request to such a path must carry
     * a ticket and rand of a solved captcha, else it is answered 1111;</li>
     * <li>value "spend" (JSONObject): path → the data key that carries the amount spent; value
     * "spend.policy" (JSONObject): "auth_over" / "phone_over", the day's total above which
     * real-name verification (the user's "realAuth" 1 or "realauth_info".status 1; status 0 is
     * under review) / a bound phone (its row in table "accounts") is needed; a user's own limits:
     * "day_limit", "count_limit" (spends a day), "month_limit" (0 or absent: none), lifted once the
     * user has verified by phone code ("consume_verified", v1/app/verify_code); table "spending":
     * what each uid spent, when;</li>
     * <li>a user with "deleted": true is answered 114 whatever it asks;</li>
     * <li>table "monitor": the request-monitor entries the app uploaded; tables "common_reports",
     * "button_reports": the app's event and button reports.</li>
     * </ul>
     */
    private HttpRulesEndpoints() {
    }

    static void register(ApiServer s) {
        s.on("app_conf", req -> backupDomainConfig(req, s));
        s.on("probe/api/monitor", req -> monitor(req, s.state));
        s.on("probe/common_report", req -> report(req, s.state, "common_reports"));
        s.on("v1/button_report/report", req -> report(req, s.state, "button_reports"));
    }

    /** An event report (common_report's event map, button_report's location): kept as sent, with the uid that sent it. */
    static Object report(ApiServer.Request req, ApiState state, String table) {
        JSONObject row = req.data().clone();
        row.put("uid", req.uid());
        row.put("at", req.receivedAt);
        state.table(table).add(row);
        return null;
    }

    /**
     * The request monitor (NewReportInterceptor's batches): data is an array of entries {api,
     * start_time, end_time, net, code, platform, area, operator, http_status}; each is kept in
     * table "monitor" with the uid that sent it. No data in the answer.
     */
    static Object monitor(ApiServer.Request req, ApiState state) throws ApiServer.ApiError {
        Object data = req.body.get("data");
        if (!(data instanceof List)) {
            throw new ApiServer.ApiError(2, "参数错误");
        }
        for (Object entry : (List<?>) data) {
            if (!(entry instanceof Map) || !((Map<?, ?>) entry).containsKey("api")) {
                throw new ApiServer.ApiError(2, "参数错误");
            }
        }
        long uid = req.uid();
        for (Object entry : (List<?>) data) {
            JSONObject row = new JSONObject();
            row.putAll((Map<String, Object>) entry);
            row.put("uid", uid);
            state.table("monitor").add(row);
        }
        return null;
    }

    /** Runs before every endpoint (ApiServer.serve). */
    static void guard(ApiServer.Request req, ApiState state) throws ApiServer.ApiError {
        JSONObject named = state.users.get(req.uid());
        if (named != null && named.getBooleanValue("deleted")) {
            throw new ApiServer.ApiError(114, "该账号已注销");
        }
        Object captcha = state.values.get("captcha");
        if (captcha instanceof Map && ((Map<?, ?>) captcha).containsKey(req.path)) {
            captcha(req, String.valueOf(((Map<?, ?>) captcha).get(req.path)));
        }
        Object spend = state.values.get("spend");
        if (spend instanceof Map && ((Map<?, ?>) spend).containsKey(req.path)) {
            String key = String.valueOf(((Map<?, ?>) spend).get(req.path));
            spend(req, state, req.user(state), req.data().getLongValue(key));
        }
    }

    /**
     * A captcha-guarded request passes with the ticket and rand of a captcha solved for the app's
     * captcha id (each pair once); else 1111 and the captcha to show: Tencent's (sdk 0) for scene.
     */
    static void captcha(ApiServer.Request req, String scene) throws ApiServer.ApiError {
        JSONObject data = req.data();
        if (CaptchaCloud.verify(CAPTCHA_APP_ID, data.getString("ticket"), data.getString("rand"))) {
            return;
        }
        JSONObject setup = new JSONObject();
        setup.put("sdk", 0);
        setup.put("h5url", "");
        setup.put("appkey", CAPTCHA_APP_ID);
        setup.put("scene", scene);
        throw new ApiServer.ApiError(1111, "请完成安全验证", setup);
    }

    /**
     * A spend of amount by user: checked against the policy and the user's limits in the order
     * 300001/300002 (real-name), 300003 (phone), 300004 (day), 300005 (count), 300006 (month);
     * recorded when it passes. The answer's data carries the message the app shows (msg).
     */
    static void spend(ApiServer.Request req, ApiState state, JSONObject user, long amount) throws ApiServer.ApiError {
        long uid = user.getLongValue("uid");
        long now = System.currentTimeMillis();
        long dayStart = start(now, Calendar.DAY_OF_MONTH);
        long monthStart = start(now, Calendar.MONTH);
        long day = 0;
        long month = 0;
        int count = 0;
        List<JSONObject> spending = state.table("spending");
        for (JSONObject s : spending) {
            if (s.getLongValue("uid") != uid) {
                continue;
            }
            long t = s.getLongValue("time");
            if (t >= dayStart) {
                day += s.getLongValue("amount");
                count++;
            }
            if (t >= monthStart) {
                month += s.getLongValue("amount");
            }
        }
        JSONObject policy = state.values.get("spend.policy") instanceof JSONObject
                ? (JSONObject) state.values.get("spend.policy") : new JSONObject();
        if (policy.containsKey("auth_over") && day + amount > policy.getLongValue("auth_over")
                && user.getIntValue("realAuth") != 1) {
            JSONObject info = user.getJSONObject("realauth_info");
            if (info != null && info.getIntValue("status") == 0) {
                throw limit(300002, "实名认证审核中，审核通过后才能继续消费");
            }
            if (info == null || info.getIntValue("status") != 1) {
                throw limit(300001, "消费前请先完成实名认证");
            }
        }
        if (policy.containsKey("phone_over") && day + amount > policy.getLongValue("phone_over")
                && !hasPhone(state, uid)) {
            throw limit(300003, "消费前请先绑定手机号");
        }
        if (!user.getBooleanValue("consume_verified")) {
            long dayLimit = user.getLongValue("day_limit");
            if (dayLimit > 0 && day + amount > dayLimit) {
                throw limit(300004, "今日消费已达上限" + dayLimit + "，验证手机后可继续消费");
            }
            int countLimit = user.getIntValue("count_limit");
            if (countLimit > 0 && count + 1 > countLimit) {
                throw limit(300005, "今日消费次数已达上限" + countLimit + "，验证手机后可继续消费");
            }
            long monthLimit = user.getLongValue("month_limit");
            if (monthLimit > 0 && month + amount > monthLimit) {
                throw limit(300006, "本月消费已达上限" + monthLimit + "，验证手机后可继续消费");
            }
        }
        JSONObject record = new JSONObject();
        record.put("uid", uid);
        record.put("amount", amount);
        record.put("time", now);
        record.put("path", req.path);
        spending.add(record);
    }

    /** The account row (table "accounts", kept by the login endpoints) has a bound phone. */
    private static boolean hasPhone(ApiState state, long uid) {
        for (JSONObject a : state.table("accounts")) {
            if (a.getLongValue("uid") == uid) {
                String phone = a.getString("phone");
                return phone != null && !phone.isEmpty();
            }
        }
        return false;
    }

    private static ApiServer.ApiError limit(int errno, String msg) {
        JSONObject data = new JSONObject();
        data.put("msg", msg);
        return new ApiServer.ApiError(errno, msg, data);
    }

    private static long start(long now, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The backup-domain config service (the app's config-a / config-b "app_conf"): the query must
     * be signed (sign = md5(salt + nwtime), nwtime within the window). Every address it hands out
     * is this server's (API, probe, H5 and image domains; the config addresses), unless the
     * table "app_conf" has a row for the app: its fields are answered instead.
     */
    static Object backupDomainConfig(ApiServer.Request req, ApiServer s) throws ApiServer.ApiError {
        ApiState state = s.state;
        Map<String, String> q = query(req.query);
        String nwtime = q.get("nwtime");
        String sign = q.get("sign");
        String app = q.get("app");
        if (nwtime == null || sign == null || app == null || !nwtime.matches("\\d+")) {
            throw new ApiServer.ApiError(1, "缺少参数");
        }
        if (Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(nwtime)) > CONFIG_SIGN_WINDOW
                || !md5(CONFIG_SIGN_SALT + nwtime).equalsIgnoreCase(sign)) {
            throw new ApiServer.ApiError(2, "签名错误");
        }
        String base = s.baseUrl();
        String host = base.substring(base.indexOf("://") + 3, base.length() - 1);
        JSONObject data = new JSONObject();
        data.put("apidomin", host);
        data.put("probedomin", host);
        data.put("h5domin", host);
        data.put("imagedomin_new", new JSONArray().fluentAdd(host).toJSONString());
        data.put("urls", new JSONArray().fluentAdd(base + "app_conf").toJSONString());
        for (JSONObject row : state.table("app_conf")) {
            if (app.equals(row.getString("app"))) {
                for (String key : new String[]{"apidomin", "probedomin", "h5domin", "imagedomin_new", "urls", "xiaoyouurl"}) {
                    if (row.containsKey(key)) {
                        data.put(key, row.get(key));
                    }
                }
            }
        }
        return data;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return out;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : d) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
