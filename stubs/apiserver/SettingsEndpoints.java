// Stand-in for the app's own API server (not available): the settings endpoints. A user's
// switches are kept in the user's record under "settings" (the fans-list switch also as the record's
// "hideFansList", which the user's page reads); a closed account is marked "deleted" (the login
// endpoints then refuse it).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.UUID;

/**
 * The settings page (v1/setting/get_user_settings, set_user_settings), the push switches
 * (v1/userPrivacy/switchLivePush, switchOtherPush), the consume reminder (v1/config/get_user_config,
 * set_user_config: the choices are value "cost_tips" or the default list), closing the account
 * (v1/userPrivacy/deleteAccount), the teenager-mode videos (v1/app/young_mode: table
 * "young_videos", {coverUrl, videoUrl}). The privileges (v1/privilege/query_setting) are
 * VipEndpoints'.
 */
final class SettingsEndpoints {
    static final String YOUNG_VIDEOS = "young_videos";

    /** The switches a user has before changing any, in UserSettings' names. */
    static final String[] SWITCHES = {"showLocation", "inviteMicEnable", "rankMicEnable", "chatUpEnable",
            "switchLivePush", "switchOtherPush", "switchPush", "switchMsgPush", "showLiveTime", "personalized",
            "blockEnterEffect", "blockEnterFloatText", "blockGiftEffect", "hideFansList"};
    private static final int[] DEFAULTS = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0};

    private SettingsEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/setting/get_user_settings", r -> userSettings(st, r));
        s.on("v1/setting/set_user_settings", r -> setUserSettings(st, r));
        s.on("v1/userPrivacy/switchLivePush", r -> switchOne(st, r, "switchLivePush"));
        s.on("v1/userPrivacy/switchOtherPush", r -> switchOne(st, r, "switchOtherPush"));
        s.on("v1/config/get_user_config", r -> userConfig(st, r));
        s.on("v1/config/set_user_config", r -> setUserConfig(st, r));
        s.on("v1/userPrivacy/deleteAccount", r -> deleteAccount(st, r));
        s.on("v1/app/young_mode", r -> youngMode(st, r));
    }

    /** The user's switches (defaults for those never set); loginFrom 0 for a phone account, else 1. */
    static JSONObject settings(JSONObject user) {
        JSONObject stored = user.getJSONObject("settings");
        JSONObject out = new JSONObject();
        for (int i = 0; i < SWITCHES.length; i++) {
            out.put(SWITCHES[i], stored != null && stored.containsKey(SWITCHES[i])
                    ? stored.getIntValue(SWITCHES[i]) : DEFAULTS[i]);
        }
        return out;
    }

    private static Object userSettings(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject out = settings(user);
        // a phone account: the user's phone, or the phone of its login account (LoginEndpoints)
        JSONObject account = LoginEndpoints.accountByUid(st, user.getLongValue("uid"));
        boolean phone = user.getString("phone") != null || account != null && account.getString("phone") != null;
        out.put("loginFrom", phone ? 0 : 1);
        return out;
    }

    /** Each switch sent must be 0 or 1; the sent ones replace the stored ones. */
    private static Object setUserSettings(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject d = r.data();
        JSONObject next = settings(user);
        for (String name : SWITCHES) {
            if (d.containsKey(name)) {
                int v = d.getIntValue(name, -1);
                if (v != 0 && v != 1) {
                    throw new ApiServer.ApiError(1, "参数错误: " + name);
                }
                next.put(name, v);
            }
        }
        store(user, next);
        return null;
    }

    private static void store(JSONObject user, JSONObject settings) {
        user.put("settings", settings);
        user.put("hideFansList", settings.getIntValue("hideFansList"));
    }

    private static Object switchOne(ApiState st, ApiServer.Request r, String name) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        int on = r.data().getIntValue("on", -1);
        if (on != 0 && on != 1) {
            throw new ApiServer.ApiError(1, "参数错误: on");
        }
        JSONObject next = settings(user);
        next.put(name, on);
        store(user, next);
        return null;
    }

    /** The consume reminder's choices: value "cost_tips", else off / 100 / 500 / 1000 diamonds a day. */
    private static JSONArray costTips(ApiState st) {
        Object configured = st.values.get("cost_tips");
        if (configured instanceof JSONArray) {
            return (JSONArray) configured;
        }
        JSONArray tips = new JSONArray();
        int[] amounts = {0, 100, 500, 1000};
        for (int i = 0; i < amounts.length; i++) {
            tips.add(new JSONObject().fluentPut("id", i + 1).fluentPut("amount", amounts[i])
                    .fluentPut("desc", amounts[i] == 0 ? "不提醒" : "单日消费超过" + amounts[i] + "钻提醒"));
        }
        return tips;
    }

    private static Object userConfig(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONArray tips = costTips(st);
        int tipId = user.containsKey("costTipId") ? user.getIntValue("costTipId") : tips.getJSONObject(0).getIntValue("id");
        JSONObject out = new JSONObject();
        out.put("costTips", tips);
        out.put("userConfig", new JSONObject().fluentPut("tipId", tipId));
        return out;
    }

    private static Object setUserConfig(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        int tipId = r.data().getIntValue("tipId");
        for (int i = 0; i < costTips(st).size(); i++) {
            if (costTips(st).getJSONObject(i).getIntValue("id") == tipId) {
                user.put("costTipId", tipId);
                return null;
            }
        }
        throw new ApiServer.ApiError(1, "没有这个提醒选项");
    }

    /** The account is closed: marked deleted (no more logins) and its token no longer valid. */
    private static Object deleteAccount(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        user.put("deleted", true);
        st.tokens.put(user.getLongValue("uid"), UUID.randomUUID().toString().replace("-", ""));
        return null;
    }

    private static Object youngMode(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        r.user(st);
        JSONArray videos = new JSONArray();
        for (JSONObject v : st.table(YOUNG_VIDEOS)) {
            videos.add(new JSONObject().fluentPut("coverUrl", v.getString("coverUrl"))
                    .fluentPut("videoUrl", v.getString("videoUrl")));
        }
        return new JSONObject().fluentPut("videoList", videos);
    }
}
