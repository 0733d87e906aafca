// Stand-in for the app's own API server (not available): the endpoints of the start path:
// the global configuration (get_global_conf, naming the stand-in's own income and task pages and its
// customer-service user), the app theme (ui_config) and the server time (system_info). The
// backup-domain configuration (app_conf) is HttpRulesEndpoints'.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StartEndpoints {

    /** ApiState.values: the server's global configuration (a JSONObject of ConfigFromServer fields). */
    public static final String GLOBAL_CONF = "global_conf";
    /** ApiState.values: the newest app build {code, min_code, url}; older builds are asked to update. */
    public static final String LATEST_VERSION = "latest_version";
    /** ApiState.values: the app theme (ui_config: statusBar, tabBar, bottomNavigationBar, androidLogo). */
    public static final String APP_THEME = "app_theme";
    /** ApiState table: each user's last heartbeat {uid, type (0 live, 1 background, 2 in the app), rid, location, at}. */
    public static final String PRESENCE = "presence";
    /** ApiState.values: the netid of the customer-service user the configuration names (kefunetid). */
    public static final String SERVICE_NETID = "service_netid";
    /** The H5 host's pages (ShareEndpoints) the configuration names: the income page, the daily-task page. */
    static final String INCOME_PAGE = "h5/income", TASK_PAGE = "h5/task";
    /** ... the fans group's pages (task, privilege, rank, coffer, rule), the profile editor, the real-person check. */
    static final String FANS_GROUP_PAGES = "h5/fansgroup/", PROFILE_PAGE = "h5/profile", REAL_PERSON_PAGE = "h5/realperson";
    /** The salt the app signs its backup-domain request with (BackupDominManager). */
    static final String DOMAIN_SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /** How far (seconds) a signed request's time may be from the server's. */
    static final long SIGN_WINDOW_SECONDS = 300;

    private StartEndpoints() {
    }

    static void register(ApiServer s) {
        synchronized (s.state) {
            s.state.values.put(SERVICE_NETID, s.state.addUser("客服").getString("netid"));
            String[][] pages = {{INCOME_PAGE, "我的收入"}, {TASK_PAGE, "每日任务"},
                    {FANS_GROUP_PAGES + "task", "粉丝团任务"}, {FANS_GROUP_PAGES + "privilege", "粉丝团特权"},
                    {FANS_GROUP_PAGES + "rank", "粉丝团排行"}, {FANS_GROUP_PAGES + "coffer", "粉丝团金库"},
                    {FANS_GROUP_PAGES + "rule", "粉丝团规则"}, {PROFILE_PAGE, "编辑资料"}, {REAL_PERSON_PAGE, "实人认证"}};
            for (String[] page : pages) {
                s.state.values.put(page[0], "<html><title>" + page[1] + "</title><body>" + page[1] + "</body></html>");
            }
        }
        s.on("cgi-bin/get_global_conf", req -> globalConf(s, req));
        s.on("v1/common/system_info", req -> JSONObject.of("serverTime", System.currentTimeMillis()));
        s.on("v1/liveroom/ui_config", req -> appTheme(s.state));
        s.on("v1/app/heartbeat", req -> heartbeat(s.state, req));
    }

    /** The app's heartbeat: where the logged-in user is now (replaces the user's last one). */
    private static Object heartbeat(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        long uid = req.user(state).getLongValue("uid");
        JSONObject data = req.data();
        if (!data.containsKey("type")) {
            throw new ApiServer.ApiError(1, "type missing");
        }
        java.util.List<JSONObject> presence = state.table(PRESENCE);
        presence.removeIf(row -> row.getLongValue("uid") == uid);
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("type", data.getIntValue("type"));
        row.put("rid", data.getLongValue("rid"));
        row.put("location", data.getIntValue("location"));
        row.put("at", System.currentTimeMillis());
        presence.add(row);
        return null;
    }

    /** The stored configuration, with the update advice for the version the app sent. */
    private static Object globalConf(ApiServer s, ApiServer.Request req) throws ApiServer.ApiError {
        ApiState state = s.state;
        JSONObject data = req.data();
        if (!data.containsKey("curversion")) {
            throw new ApiServer.ApiError(1, "curversion missing");
        }
        long current = data.getLongValue("curversion");
        JSONObject conf = state.values.get(GLOBAL_CONF) instanceof JSONObject
                ? ((JSONObject) state.values.get(GLOBAL_CONF)).clone() : new JSONObject();
        conf.put("curversion", current);
        // the stand-in's own pages and customer service, unless the stored configuration names others
        conf.putIfAbsent("incomeUrl_full", s.baseUrl() + INCOME_PAGE);
        conf.putIfAbsent("dailyTaskWindowUrl", JSONObject.of("url", s.baseUrl() + TASK_PAGE, "width", 100, "height", 60).toJSONString());
        conf.putIfAbsent("kefunetid", state.values.get(SERVICE_NETID));
        String fans = s.baseUrl() + FANS_GROUP_PAGES;
        conf.putIfAbsent("fansGroupActionUrls", JSONObject.of("taskUrl", fans + "task", "privilegedUrl", fans + "privilege",
                "rankUrl", fans + "rank", "cofferUrl", fans + "coffer").toJSONString());
        conf.putIfAbsent("fansGroupRule", fans + "rule");
        conf.putIfAbsent("userInfoEditUrl", s.baseUrl() + PROFILE_PAGE);
        conf.putIfAbsent("realPersonAuthUrl", s.baseUrl() + REAL_PERSON_PAGE);
        JSONObject version = new JSONObject();
        JSONObject latest = state.values.get(LATEST_VERSION) instanceof JSONObject
                ? (JSONObject) state.values.get(LATEST_VERSION) : null;
        if (latest == null || current >= latest.getLongValue("code")) {
            version.put("upgrade", 0);
            version.put("update", "");
        } else {
            // 1: a newer build exists; 2: this build is below the oldest one still served
            version.put("upgrade", current < latest.getLongValue("min_code") ? 2 : 1);
            version.put("update", latest.getString("url"));
        }
        conf.put("version", version);
        return conf;
    }

    /** The theme parts whose window has not ended; none when no theme is set. */
    private static Object appTheme(ApiState state) {
        JSONObject answer = new JSONObject();
        Object theme = state.values.get(APP_THEME);
        if (theme instanceof JSONObject) {
            long now = System.currentTimeMillis();
            JSONObject current = new JSONObject();
            for (String part : ((JSONObject) theme).keySet()) {
                Object value = ((JSONObject) theme).get(part);
                if (value instanceof JSONObject && ((JSONObject) value).containsKey("end")
                        && ((JSONObject) value).getLongValue("end") < now) {
                    continue;
                }
                if (value instanceof JSONArray) {
                    JSONArray open = new JSONArray();
                    for (Object item : (JSONArray) value) {
                        if (!(item instanceof JSONObject) || !((JSONObject) item).containsKey("end")
                                || ((JSONObject) item).getLongValue("end") >= now) {
                            open.add(item);
                        }
                    }
                    value = open;
                }
                current.put(part, value);
            }
            answer.put("ui_config", current);
        }
        return answer;
    }
}
