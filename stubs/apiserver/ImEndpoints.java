// Stand-in for the app's own API server (not available): the private-chat endpoints. The
// server's side of a private message is a NIM message from the sender's account to the receiver's,
// sent through the NIM cloud stand-in (com.netease.nimlib.standin.NimCloud), which also syncs it
// to the sender's own account as NIM does. Also the chat's side requests: the newest post of the
// partner (get_one_post), the customer-service chat's float windows (enter_chat) and the
// confirmation of the app's IM login (cover_login).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.NimCloud;

import java.util.HashMap;
import java.util.Map;

/**
 * Users are the ones in {@link ApiState#users}; a user's IM account is its "netid". Table
 * "im_blocks" holds {uid, tuid, date}: uid has blocked tuid (v1/one2one/block); LiveHostEndpoints
 * lists them (v1/one2one/blocklist, giving each an id) and lifts them (v1/one2one/unblock).
 */
final class ImEndpoints {
    static final String BLOCKS = "im_blocks";
    /** Table of the customer-service chat's float windows: imageUrl, jumpUrl. */
    static final String SERVICE_WINDOWS = "service_windows";

    /** Errnos as the app's ErrorType names them. */
    static final int E_MISS_PARAM = 1;
    static final int E_NO_PERM = 102;
    static final int E_NOT_EXISTS = 103;

    private ImEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState state = s.state;
        s.on("v1/one2one/get_session_info", req -> sessionInfo(state, req));
        s.on("cgi-bin/send_private_chat", req -> sendPrivateChat(state, req));
        s.on("v1/one2one/block", req -> block(state, req));
        s.on("v1/one2one/get_one_post", req -> onePost(state, req));
        s.on("v1/dialog/enter_chat", req -> JSONObject.of("floatWindows", new JSONArray(state.table(SERVICE_WINDOWS))));
        s.on("v1/app/cover_login", req -> {
            req.user(state);
            return null;
        });
    }

    /** The chat partner's newest post (a video only once passed), as the chat shows it; none when it has none. */
    private static Object onePost(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        req.user(state);
        long tuid = req.data().getLongValue("tuid");
        JSONObject newest = null;
        for (JSONObject post : state.table(UiKitEndpoints.POSTS)) {
            if (post.getLongValue("uid") == tuid && (post.getIntValue("flag") != 1 || post.getIntValue("status") == 1)
                    && (newest == null || post.getLongValue("ctime") > newest.getLongValue("ctime"))) {
                newest = post;
            }
        }
        JSONObject answer = new JSONObject();
        if (newest != null) {
            String pictures = newest.getString("pictureUrl");
            answer.put("post", JSONObject.of("postId", newest.getIntValue("id"), "uid", tuid, "content", newest.getString("content"),
                    "image", pictures == null ? null : pictures.split(";")[0], "isVideo", newest.getIntValue("flag"),
                    "link", "brivarix://postinfo?uid=" + tuid + "&pid=" + newest.getIntValue("id"),
                    "postTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.CHINA).format(new java.util.Date(newest.getLongValue("ctime")))));
        }
        return answer;
    }

    /** The chat partners' session info, one per known netid of "netids" (unknown ones are left out). */
    private static Object sessionInfo(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject me = req.user(state);
        JSONArray netids = req.data().getJSONArray("netids");
        if (netids == null) {
            throw new ApiServer.ApiError(E_MISS_PARAM, "netids missing");
        }
        JSONArray infos = new JSONArray();
        for (int i = 0; i < netids.size(); i++) {
            JSONObject user = userByNetid(state, netids.getString(i));
            if (user != null) {
                infos.add(session(state, me, user));
            }
        }
        JSONObject data = new JSONObject();
        data.put("infos", infos);
        return data;
    }

    private static JSONObject session(ApiState state, JSONObject me, JSONObject user) {
        long uid = user.getLongValue("uid");
        JSONObject info = new JSONObject();
        info.put("uid", uid);
        info.put("netid", user.getString("netid"));
        info.put("nickname", user.getString("nickname"));
        info.put("head", user.getString("head"));
        info.put("level", user.getIntValue("level"));
        info.put("auth", user.getIntValue("auth"));
        info.put("isOfficial", user.getIntValue("isOfficial"));
        info.put("isDynamic", user.getIntValue("isDynamic"));
        info.put("block", blocked(state, me.getLongValue("uid"), uid) ? 1 : 0);
        // An account's own session settings (official accounts set theirs), else all on.
        JSONObject conf = user.getJSONObject("sessionConf");
        if (conf == null) {
            conf = new JSONObject();
            conf.put("showGift", 1);
            conf.put("showSetting", 1);
            conf.put("disableInput", 0);
            conf.put("enableThirdImg", 1);
        }
        info.put("sessionConf", conf);
        return info;
    }

    /**
     * A private message (text; a picture when type is 1, with its url). The message id the app
     * sends comes back in the NIM message's "refence_message_id", by which the sender's app
     * replaces its local copy.
     */
    private static Object sendPrivateChat(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject me = req.user(state);
        JSONObject d = req.data();
        JSONObject to = state.users.get(d.getLongValue("tuid"));
        if (to == null || to.getString("netid") == null) {
            throw new ApiServer.ApiError(E_NOT_EXISTS, "用户不存在");
        }
        String from = me.getString("netid");
        if (from == null) {
            throw new ApiServer.ApiError(E_NO_PERM, "no IM account");
        }
        boolean picture = d.getIntValue("type") == 1;
        String body = picture ? d.getString("url") : d.getString("msg");
        if (body == null || body.trim().isEmpty()) {
            throw new ApiServer.ApiError(E_MISS_PARAM, picture ? "url missing" : "msg missing");
        }
        long uid = me.getLongValue("uid");
        if (blocked(state, to.getLongValue("uid"), uid)) {
            throw new ApiServer.ApiError(E_NO_PERM, "对方已将你拉黑");
        }
        Map<String, Object> ext = new HashMap<>();
        ext.put("uid", uid);
        ext.put("refence_message_id", d.getString("messageId"));
        ext.put("sys_msg_type", 0);
        ext.put("media_type", 0);
        ext.put("subtype", 0);
        ext.put("type", 0);
        IMMessage sent;
        if (picture) {
            sent = NimCloud.get().sendP2PImage(from, to.getString("netid"), body, d.getIntValue("width"),
                    d.getIntValue("height"), ext);
        } else {
            ext.put("ext_type", 0);
            sent = NimCloud.get().sendP2PMessage(from, to.getString("netid"), MsgTypeEnum.text, body, ext);
        }
        if (sent == null) {
            throw new ApiServer.ApiError(E_NO_PERM, "对方已将你拉黑");
        }
        JSONObject data = new JSONObject();
        data.put("messageId", d.getString("messageId"));
        return data;
    }

    /** The caller blocks tuid: tuid's private messages to the caller are refused from now on. */
    private static Object block(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject me = req.user(state);
        long tuid = req.data().getLongValue("tuid");
        if (!state.users.containsKey(tuid)) {
            throw new ApiServer.ApiError(E_NOT_EXISTS, "用户不存在");
        }
        long uid = me.getLongValue("uid");
        if (!blocked(state, uid, tuid)) {
            JSONObject row = new JSONObject();
            row.put("uid", uid);
            row.put("tuid", tuid);
            row.put("date", System.currentTimeMillis());
            state.table(BLOCKS).add(row);
        }
        return null;
    }

    static boolean blocked(ApiState state, long uid, long tuid) {
        for (JSONObject row : state.table(BLOCKS)) {
            if (row.getLongValue("uid") == uid && row.getLongValue("tuid") == tuid) {
                return true;
            }
        }
        return false;
    }

    static JSONObject userByNetid(ApiState state, String netid) {
        if (netid == null) {
            return null;
        }
        for (JSONObject user : state.users.values()) {
            if (netid.equals(user.getString("netid"))) {
                return user;
            }
        }
        return null;
    }
}
