// Stand-in for the app's own API server (not available), its VIP part: VIP and password rooms
// (a room's vip_code or vip_price gates joining until the viewer entered the code or paid; sharing
// one passes its code on to those let in), the
// nobility levels and the user's level, the privileges a user's level unlocks.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

final class VipEndpoints {

    /** Viewers let into gated rooms: uid, rid, by (code / pay). */
    static final String PASSES = "vip_passes";
    /** Nobility levels: nid, name, medalIcon, upgradeCost, viewConfigs [{title, subTitle, icon, privilegeName, owned}]. */
    static final String LEVELS = "nobility_levels";
    /** Privileges: key, title, detail, level (the nobility nid that unlocks it), levelDesc, func [{key, subtitle, description}]. */
    static final String PRIVILEGES = "privileges";

    private VipEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/vip/live/verify_code", r -> verifyCode(st, r));
        s.on("v1/vip/live/get_share", r -> share(s, st, r));
        s.on("v1/vip/live/pay", r -> pay(st, r));
        s.on("v1/vip/live/config", r -> config(st, r));
        s.on("v1/nobility/query_info", r -> nobilityInfo(st, r));
        s.on("v1/nobility/query_config", r -> JSONObject.of("list", new JSONArray(st.table(LEVELS))));
        s.on("v1/privilege/query_setting", r -> privileges(st, r));
        s.on("v1/privilege/setting", r -> setPrivileges(st, r));
    }

    /**
     * What join_room answers for a gated room the viewer may not enter yet (is_need_code, or
     * need_diamond the room's price), or null: the anchor, a viewer with a pass or an open room.
     */
    static JSONObject gate(ApiState st, JSONObject room, long uid) {
        long rid = room.getLongValue("rid");
        boolean code = room.getString("vip_code") != null;
        int price = room.getIntValue("vip_price");
        if (uid == room.getLongValue("uid") || (!code && price == 0) || passed(st, uid, rid)) {
            return null;
        }
        return JSONObject.of("is_need_code", code ? 1 : 0, "need_diamond", code ? 0 : price);
    }

    private static boolean passed(ApiState st, long uid, long rid) {
        return st.table(PASSES).stream().anyMatch(p -> p.getLongValue("uid") == uid && p.getLongValue("rid") == rid);
    }

    private static JSONObject room(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long rid = r.data().getLongValue("rid");
        return st.table("rooms").stream().filter(x -> x.getLongValue("rid") == rid).findFirst()
                .orElseThrow(() -> new ApiServer.ApiError(4, "房间不存在"));
    }

    /** The room's code: right lets the viewer in (with the room's free minutes), wrong is refused. */
    private static Object verifyCode(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        JSONObject room = room(st, r);
        String code = room.getString("vip_code");
        if (code == null || !code.equals(r.data().getString("code"))) {
            throw new ApiServer.ApiError(1, "邀请码错误");
        }
        st.table(PASSES).add(JSONObject.of("uid", uid, "rid", room.getLongValue("rid"), "by", "code"));
        return JSONObject.of("isExceedLimit", 0, "freeTime", room.getIntValue("vip_free_time"));
    }

    /** A VIP room's share (the host, or a viewer let in): the host's invitation with the room's code and link. */
    private static Object share(ApiServer s, ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject room = room(st, r);
        if (gate(st, room, r.user(st).getLongValue("uid")) != null) {
            throw new ApiServer.ApiError(1, "没有进入该房间");
        }
        JSONObject host = st.users.get(room.getLongValue("uid"));
        return JSONObject.of("code", room.getString("vip_code"), "nickname", host.getString("nickname"),
                "tips", host.getString("nickname") + "邀请你进入VIP直播间", "url", s.baseUrl() + "share/room?uid=" + host.getLongValue("uid"));
    }

    /** The room's price off the balance (104 when short); the viewer is let in. */
    private static Object pay(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject room = room(st, r);
        int price = room.getIntValue("vip_price");
        if (price <= 0) {
            throw new ApiServer.ApiError(1, "不是付费房间");
        }
        if (user.getIntValue("balance") < price) {
            throw new ApiServer.ApiError(104, "余额不足");
        }
        user.put("balance", user.getIntValue("balance") - price);
        st.table(PASSES).add(JSONObject.of("uid", user.getLongValue("uid"), "rid", room.getLongValue("rid"), "by", "pay"));
        return JSONObject.of("balance", user.getIntValue("balance"));
    }

    /**
     * The host's VIP live setting, kept for their next VIP live: free minutes 1..60 and a minimum
     * spend of at least 1 (errno 1 otherwise), only for a host allowed VIP rooms (vip_host).
     */
    private static Object config(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        int minutes = r.data().getIntValue("minutes");
        int spend = r.data().getIntValue("minConsumption");
        if (user.getIntValue("vip_host") != 1) {
            throw new ApiServer.ApiError(1, "没有开通VIP直播的权限");
        }
        if (minutes < 1 || minutes > 60 || spend < 1) {
            throw new ApiServer.ApiError(1, "VIP直播设置有误");
        }
        user.put("vip_minutes", minutes);
        user.put("vip_min_consumption", spend);
        return null;
    }

    /**
     * A live started (start_live's enable_vip): a VIP live of a host allowed them and with a setting
     * kept is priced at that minimum spend, its free minutes kept; any other live is open.
     */
    static void openVip(JSONObject room, JSONObject host, boolean vip) {
        boolean priced = vip && host.getIntValue("vip_host") == 1 && host.getIntValue("vip_min_consumption") > 0;
        room.put("vip_price", priced ? host.getIntValue("vip_min_consumption") : 0);
        room.put("vip_free_time", priced ? host.getIntValue("vip_minutes") * 60 : 0);
    }

    private static JSONObject level(ApiState st, int nid) {
        return st.table(LEVELS).stream().filter(l -> l.getIntValue("nid") == nid).findFirst().orElse(null);
    }

    /** The caller's nobility (user fields nobility_nid, nobility_etime, send_exp) and the rules picture. */
    private static Object nobilityInfo(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        int nid = user.getIntValue("nobility_nid");
        JSONObject level = level(st, nid);
        JSONObject me = JSONObject.of("uid", user.getLongValue("uid"), "nid", nid,
                "nobilityName", level != null ? level.getString("name") : "", "etime", user.getString("nobility_etime"),
                "sendExp", user.getLongValue("send_exp"));
        return JSONObject.of("user", me, "rulesPhoto", st.values.get("nobility_rules_photo"));
    }

    /** Every privilege, unlocked (auth) when the caller's nobility is at or above its level; on as the user set it. */
    private static Object privileges(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        int nid = user.getIntValue("nobility_nid");
        JSONObject on = user.getJSONObject("privileges_on");
        JSONArray out = new JSONArray();
        for (JSONObject p : st.table(PRIVILEGES)) {
            JSONObject copy = JSONObject.from(p);
            copy.put("auth", nid >= p.getIntValue("level") && nid > 0);
            copy.put("onStatus", on != null && on.getBooleanValue(p.getString("key")));
            JSONArray given = p.getJSONArray("func");
            JSONArray funcs = new JSONArray();
            for (int i = 0; given != null && i < given.size(); i++) {
                JSONObject f = given.getJSONObject(i);
                funcs.add(JSONObject.from(f).fluentPut("onStatus", on != null && on.getBooleanValue(f.getString("key"))));
            }
            copy.put("func", funcs);
            out.add(copy);
        }
        return JSONObject.of("privilege", out);
    }

    /**
     * The switches the app sends (key → 0/1): kept in the user's privileges_on; a switch of a
     * privilege the user's level has not unlocked is refused (errno 1).
     */
    private static Object setPrivileges(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        int nid = user.getIntValue("nobility_nid");
        JSONObject sent = r.data();
        for (String key : sent.keySet()) {
            JSONObject owner = null;
            for (JSONObject p : st.table(PRIVILEGES)) {
                JSONArray funcs = p.getJSONArray("func");
                boolean inFunc = funcs != null && funcs.stream().anyMatch(f -> key.equals(((JSONObject) f).getString("key")));
                if (key.equals(p.getString("key")) || inFunc) {
                    owner = p;
                }
            }
            if (owner == null || nid == 0 || nid < owner.getIntValue("level")) {
                throw new ApiServer.ApiError(1, "没有该特权");
            }
        }
        JSONObject on = user.getJSONObject("privileges_on");
        if (on == null) {
            on = new JSONObject();
            user.put("privileges_on", on);
        }
        for (String key : sent.keySet()) {
            on.put(key, sent.getIntValue(key) == 1);
        }
        return null;
    }
}
