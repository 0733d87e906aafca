// Stand-in for the app's own API server (not available): the endpoints of one-to-one calls:
// the square's tabs, marquee and anchor lists, call permission and prices, calls (request, cancel,
// reject, accept, join, hang up; the IM pushes that tell the other side), random matching, the
// per-minute charge, gifts in a call, charge settings and the chat's common sentences.
// Everything is computed from what ApiState holds.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class OneByOneEndpoints {

    /**
     * Table of the square's anchors: uid (a user of ApiState.users, whose nickname, head, sex
     * 1 male / 2 female, balance it uses), signature, location, age, realAuth (1 verified),
     * pictures (urls), lat, lng, online (1 on line now).
     */
    public static final String ANCHORS = "obo_anchors";
    /** Table of the square's marquee lines: content, ctime. */
    public static final String MARQUEES = "obo_marquees";
    /** Table of the users' charge settings: uid, type (0 text, 1 voice, 2 video), pid, switched (0 on, 1 off). */
    public static final String SETTINGS = "obo_settings";
    /** Table of the prices one can set: pid, type, fee (diamonds per minute or message), showPrice; none: PRICE_DEFAULTS. */
    public static final String PRICES = "obo_prices";
    /**
     * Table of calls: callId, uid (caller), tuid (called), callType (0 video, 1 voice), state,
     * fee (per minute), room (the call's chat room), start (ms), charged, match (1 random match).
     */
    public static final String CALLS = "obo_calls";
    /** Table of the users' own common sentences: id, uid, sentence. */
    public static final String SENTENCES = "obo_sentences";

    public static final String RINGING = "ringing";
    public static final String CONNECTED = "connected";
    public static final String ENDED = "ended";
    public static final String CANCELLED = "cancelled";
    public static final String REJECTED = "rejected";
    public static final String TIMED_OUT = "timeout";
    /** ApiState.values: how long a call rings unanswered (ms) before the server ends it (2006); none set: 30 s. */
    public static final String RING_TIMEOUT = "obo_ring_timeout_ms";
    static final long RING_TIMEOUT_DEFAULT = 30_000L;
    private static final java.util.concurrent.ScheduledExecutorService TIMER =
            java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "obo-ring-timeout");
                t.setDaemon(true);
                return t;
            });

    /** ApiState.values: the real-name scene config {videoCall: {needAuth}, …}; none set: no scene needs it. */
    public static final String SCENE_AUTH = "realauth_scenes";

    /** The IM account the server's call pushes come from. */
    public static final String SYSTEM_NETID = "obo_system";
    /** Errno the app answers with its recharge dialog. */
    static final int E_NO_MONEY = 1100;
    static final int PAGE_SIZE = 20;
    static final long MINUTE_MS = 60_000L;

    /** The server's price list when the table is empty: {pid, type, fee, showPrice}. */
    static final Object[][] PRICE_DEFAULTS = {
            {1, 0, 0, "免费"}, {2, 0, 10, "10钻/条"},
            {11, 1, 30, "30钻/分钟"}, {12, 1, 60, "60钻/分钟"},
            {21, 2, 60, "60钻/分钟"}, {22, 2, 120, "120钻/分钟"},
    };
    static final String[] DEFAULT_SENTENCES = {"你好呀", "在干嘛呢", "可以认识一下吗"};

    private OneByOneEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/one2one/getHomePage", r -> homePage(st, r));
        s.on("v1/one2one/user_chat_permission", r -> chatPermission(st, r));
        s.on("v1/one2one/request_call", r -> requestCall(st, r));
        s.on("v1/one2one/cancel_call", r -> cancelCall(st, r));
        s.on("v1/one2one/reject_call", r -> rejectCall(st, r));
        s.on("v1/one2one/accept_call", r -> acceptCall(st, r));
        s.on("v1/one2one/join_call", r -> joinCall(st, r));
        s.on("v1/one2one/hang_up_call", r -> hangUp(st, r));
        s.on("v1/one2one/close_camera", r -> closeCamera(st, r));
        s.on("v1/one2one/send_gift", r -> sendGift(st, r));
        s.on("v1/one2one/enter_background", r -> background(st, r, 2104));
        s.on("v1/one2one/enter_foreground", r -> background(st, r, 2105));
        s.on("v1/one2one/request_random_match_call", r -> requestMatch(st, r));
        s.on("v1/one2one/cancel_random_match", r -> {
            r.user(st);
            return null;
        });
        s.on("v1/one2one/get_user_settings", r -> userSettings(st, r));
        s.on("v1/one2one/get_price_list", r -> priceList(st, r));
        s.on("v1/one2one/set_price", r -> setPrice(st, r));
        s.on("v1/one2one/set_switch", r -> setSwitch(st, r));
        s.on("v1/one2one/get_chat_sentence", r -> sentences(st, r));
        s.on("v1/one2one/add_chat_sentence", r -> addSentence(st, r));
        s.on("v1/one2one/delete_chat_sentence", r -> deleteSentence(st, r));
        s.on("v1/realAuth/get_scene_config", r -> {
            r.user(st);
            Object conf = st.values.get(SCENE_AUTH);
            return conf == null ? new JSONObject() : conf;
        });
    }

    // ---- the square ----------------------------------------------------------------------------

    /** Without a list type: the tabs and the marquee; with one: a page of anchors. */
    private static Object homePage(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject me = r.user(st);
        JSONObject d = r.data();
        JSONObject answer = new JSONObject();
        if (!d.containsKey("type")) {
            answer.put("homeTabs", JSONArray.of(
                    JSONObject.of("name", "推荐", "type", 0, "needLocation", 0),
                    JSONObject.of("name", "附近", "type", 1, "needLocation", 1)));
            JSONArray marquees = new JSONArray();
            marquees.addAll(st.table(MARQUEES));
            answer.put("marquees", marquees);
            answer.put("hasFreeCall", 0);
            return answer;
        }
        int type = d.getIntValue("type");
        int sex = d.getIntValue("sex");
        int realAuth = d.getIntValue("realAuth");
        double lat = d.getDoubleValue("latitude");
        double lng = d.getDoubleValue("longitude");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : st.table(ANCHORS)) {
            JSONObject user = st.users.get(a.getLongValue("uid"));
            if (user == null || user.getLongValue("uid") == me.getLongValue("uid")) {
                continue;
            }
            if ((sex == 1 || sex == 2) && user.getIntValue("sex") != sex) {
                continue;
            }
            if (realAuth == 1 && a.getIntValue("realAuth") != 1) {
                continue;
            }
            if (type == 1 && !a.containsKey("lat")) {
                continue;
            }
            rows.add(a);
        }
        if (type == 1) {
            rows.sort(Comparator.comparingDouble(a -> Math.hypot(a.getDoubleValue("lat") - lat, a.getDoubleValue("lng") - lng)));
        } else {
            rows.sort(Comparator.comparingInt((JSONObject a) -> -a.getIntValue("online")));
        }
        long after = d.getLongValue("seq");
        JSONArray list = new JSONArray();
        for (int i = (int) Math.max(0, after); i < rows.size() && list.size() < PAGE_SIZE; i++) {
            list.add(upShow(st, rows.get(i), i + 1));
        }
        answer.put("list", list);
        answer.put("hasMore", after + list.size() < rows.size() ? 1 : 0);
        return answer;
    }

    private static JSONObject upShow(ApiState st, JSONObject anchor, int seq) {
        JSONObject user = st.users.get(anchor.getLongValue("uid"));
        JSONObject item = new JSONObject();
        item.put("uid", user.getLongValue("uid"));
        item.put("nick", user.getString("nickname"));
        item.put("pic", user.getString("head"));
        item.put("netid", user.getString("netid"));
        item.put("sex", user.getIntValue("sex") == 2 ? 0 : 1);
        item.put("age", anchor.getIntValue("age"));
        item.put("signature", anchor.getString("signature"));
        item.put("location", anchor.getString("location"));
        item.put("realAuth", anchor.getIntValue("realAuth"));
        JSONArray pictures = anchor.getJSONArray("pictures");
        item.put("pictureUrls", pictures == null ? new JSONArray() : pictures);
        item.put("rid", liveRoom(st, user.getLongValue("uid")));
        item.put("seq", seq);
        return item;
    }

    /** The rid of the user's live room now live (HomeEndpoints.ROOMS), else 0. */
    private static long liveRoom(ApiState st, long uid) {
        for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
            if (room.getLongValue("uid") == uid && room.getIntValue("isliving") == 1) {
                return room.getLongValue("rid");
            }
        }
        return 0;
    }

    // ---- prices and settings -------------------------------------------------------------------

    static List<JSONObject> prices(ApiState st) {
        List<JSONObject> table = st.table(PRICES);
        if (table.isEmpty()) {
            for (Object[] p : PRICE_DEFAULTS) {
                table.add(JSONObject.of("pid", p[0], "type", p[1], "fee", p[2], "showPrice", p[3]));
            }
        }
        return table;
    }

    private static JSONObject price(ApiState st, int pid) {
        for (JSONObject p : prices(st)) {
            if (p.getIntValue("pid") == pid) {
                return p;
            }
        }
        return null;
    }

    /** The user's setting of a type; a user who set nothing charges the lowest price, switched on. */
    public static JSONObject setting(ApiState st, long uid, int type) {
        for (JSONObject s : st.table(SETTINGS)) {
            if (s.getLongValue("uid") == uid && s.getIntValue("type") == type) {
                return s;
            }
        }
        JSONObject lowest = null;
        for (JSONObject p : prices(st)) {
            if (p.getIntValue("type") == type && (lowest == null || p.getIntValue("fee") < lowest.getIntValue("fee"))) {
                lowest = p;
            }
        }
        JSONObject s = JSONObject.of("uid", uid, "type", type, "pid", lowest.getIntValue("pid"), "switched", 0);
        st.table(SETTINGS).add(s);
        return s;
    }

    /** The setting type of a call type (call 0 video → 2, call 1 voice → 1). */
    private static int settingType(int callType) {
        return callType == 0 ? 2 : 1;
    }

    private static JSONObject settingBean(ApiState st, JSONObject s) {
        JSONObject bean = new JSONObject(s);
        bean.put("showPrice", price(st, s.getIntValue("pid")).getString("showPrice"));
        return bean;
    }

    private static Object userSettings(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        JSONObject settings = new JSONObject();
        settings.put("text", settingBean(st, setting(st, uid, 0)));
        settings.put("voice", settingBean(st, setting(st, uid, 1)));
        settings.put("video", settingBean(st, setting(st, uid, 2)));
        return JSONObject.of("settings", settings);
    }

    private static Object priceList(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        r.user(st);
        JSONArray[] lists = {new JSONArray(), new JSONArray(), new JSONArray()};
        for (JSONObject p : prices(st)) {
            lists[p.getIntValue("type")].add(p);
        }
        return JSONObject.of("price", JSONObject.of("text", lists[0], "voice", lists[1], "video", lists[2]));
    }

    private static Object setPrice(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        JSONObject p = price(st, r.data().getIntValue("pid"));
        if (p == null) {
            throw new ApiServer.ApiError(1, "价格不存在");
        }
        setting(st, uid, p.getIntValue("type")).put("pid", p.getIntValue("pid"));
        return null;
    }

    /** type 1 voice / 2 video; "on" carries the switched value (0 on, 1 off). */
    private static Object setSwitch(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        int type = r.data().getIntValue("type");
        if (type != 1 && type != 2) {
            throw new ApiServer.ApiError(1, "参数错误");
        }
        setting(st, uid, type).put("switched", r.data().getIntValue("on") == 0 ? 0 : 1);
        return null;
    }

    // ---- permission and calls -----------------------------------------------------------------

    private static JSONObject permission(ApiState st, long uid, long tuid, int type) {
        JSONObject s = setting(st, tuid, type);
        JSONObject info = new JSONObject();
        info.put("uid", tuid);
        info.put("pid", s.getIntValue("pid"));
        info.put("showPrice", price(st, s.getIntValue("pid")).getString("showPrice"));
        info.put("switched", s.getIntValue("switched") == 0);
        String kind = type == 2 ? "视频" : "语音";
        String tips = null;
        if (uid == tuid) {
            tips = "不能和自己通话";
        } else if (ImEndpoints.blocked(st, tuid, uid)) {
            tips = "对方已将你拉黑";
        } else if (s.getIntValue("switched") != 0) {
            tips = "对方已关闭" + kind + "通话";
        }
        info.put("hasPermissions", tips == null);
        info.put("tips", tips);
        return info;
    }

    private static Object chatPermission(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        long tuid = r.data().getLongValue("tuid");
        if (!st.users.containsKey(tuid)) {
            throw new ApiServer.ApiError(1, "用户不存在");
        }
        JSONObject perm = new JSONObject();
        perm.put("video", permission(st, uid, tuid, 2));
        perm.put("voice", permission(st, uid, tuid, 1));
        return JSONObject.of("chatPermission", perm);
    }

    private static JSONObject userInfo(ApiState st, long uid, int callType) {
        JSONObject user = st.users.get(uid);
        JSONObject info = new JSONObject();
        info.put("uid", uid);
        info.put("name", user.getString("nickname"));
        info.put("head", user.getString("head"));
        info.put("sex", user.getIntValue("sex"));
        info.put("age", anchorAge(st, uid));
        info.put("price", fee(st, uid, callType));
        return info;
    }

    private static int anchorAge(ApiState st, long uid) {
        for (JSONObject a : st.table(ANCHORS)) {
            if (a.getLongValue("uid") == uid) {
                return a.getIntValue("age");
            }
        }
        return 0;
    }

    /** What uid charges a minute for a call of this type. */
    private static int fee(ApiState st, long uid, int callType) {
        return price(st, setting(st, uid, settingType(callType)).getIntValue("pid")).getIntValue("fee");
    }

    private static boolean busy(ApiState st, long uid) {
        for (JSONObject c : st.table(CALLS)) {
            String state = c.getString("state");
            if ((RINGING.equals(state) || CONNECTED.equals(state))
                    && (c.getLongValue("uid") == uid || c.getLongValue("tuid") == uid)) {
                return true;
            }
        }
        return false;
    }

    private static Object requestCall(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject me = r.user(st);
        long uid = me.getLongValue("uid");
        long tuid = r.data().getLongValue("tuid");
        int callType = r.data().getIntValue("callType");
        if (!st.users.containsKey(tuid)) {
            throw new ApiServer.ApiError(1, "用户不存在");
        }
        JSONObject perm = permission(st, uid, tuid, settingType(callType));
        if (!perm.getBooleanValue("hasPermissions")) {
            throw new ApiServer.ApiError(1, perm.getString("tips"));
        }
        if (busy(st, tuid)) {
            throw new ApiServer.ApiError(1, "对方正在通话中，请稍后再试");
        }
        int fee = fee(st, tuid, callType);
        if (me.getLongValue("balance") < fee) {
            throw new ApiServer.ApiError(E_NO_MONEY, "余额不足，请先充值");
        }
        JSONObject call = newCall(st, uid, tuid, callType, fee, 0);
        int callId = call.getIntValue("callId");
        JSONObject ext = JSONObject.of("callId", callId, "callType", callType, "userInfo", userInfo(st, uid, callType),
                "shouldRing", true, "shouldVibrate", true);
        push(st, tuid, 2001, ext);
        Object timeout = st.values.get(RING_TIMEOUT);
        TIMER.schedule(() -> ringTimeout(st, call), timeout == null ? RING_TIMEOUT_DEFAULT : ((Number) timeout).longValue(),
                java.util.concurrent.TimeUnit.MILLISECONDS);
        return JSONObject.of("callId", callId, "userInfo", userInfo(st, tuid, callType));
    }

    /** Nobody answered in time: the call ends and both sides are told (2006). */
    private static void ringTimeout(ApiState st, JSONObject call) {
        synchronized (st) {
            if (!RINGING.equals(call.getString("state"))) {
                return;
            }
            call.put("state", TIMED_OUT);
            JSONObject ext = JSONObject.of("callId", call.getIntValue("callId"));
            push(st, call.getLongValue("uid"), 2006, ext);
            push(st, call.getLongValue("tuid"), 2006, ext);
        }
    }

    private static JSONObject newCall(ApiState st, long uid, long tuid, int callType, int fee, int match) {
        int callId = 7001 + st.table(CALLS).size();
        JSONObject call = JSONObject.of("callId", callId, "uid", uid, "tuid", tuid, "callType", callType,
                "state", RINGING, "fee", fee, "room", "obo-room-" + callId, "charged", 0L);
        call.put("match", match);
        st.table(CALLS).add(call);
        return call;
    }

    private static JSONObject call(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        int callId = r.data().getIntValue("callId");
        for (JSONObject c : st.table(CALLS)) {
            if (c.getIntValue("callId") == callId && (c.getLongValue("uid") == uid || c.getLongValue("tuid") == uid)) {
                return c;
            }
        }
        throw new ApiServer.ApiError(1, "通话不存在");
    }

    /** The caller gives up while it rings: the called side is told (2003). */
    private static Object cancelCall(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject c = call(st, r);
        if (!RINGING.equals(c.getString("state"))) {
            throw new ApiServer.ApiError(1, "通话已结束");
        }
        c.put("state", CANCELLED);
        push(st, c.getLongValue("tuid"), 2003, JSONObject.of("callId", c.getIntValue("callId")));
        return null;
    }

    /** The called side refuses: the caller is told (2004). */
    private static Object rejectCall(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject c = call(st, r);
        if (!RINGING.equals(c.getString("state"))) {
            throw new ApiServer.ApiError(1, "通话已结束");
        }
        c.put("state", REJECTED);
        push(st, c.getLongValue("uid"), 2004, JSONObject.of("callId", c.getIntValue("callId")));
        return null;
    }

    /** The called side answers: the call connects, its first minute is charged, both sides get the connect info (2002). */
    private static Object acceptCall(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject c = call(st, r);
        if (r.uid() != c.getLongValue("tuid")) {
            throw new ApiServer.ApiError(1, "没有权限");
        }
        if (!RINGING.equals(c.getString("state"))) {
            throw new ApiServer.ApiError(1, "通话已结束");
        }
        connect(st, c);
        return null;
    }

    private static void connect(ApiState st, JSONObject c) {
        c.put("state", CONNECTED);
        c.put("start", System.currentTimeMillis());
        charge(st, c, c.getLongValue("start"));
        long uid = c.getLongValue("uid");
        long tuid = c.getLongValue("tuid");
        push(st, uid, 2002, connectInfo(st, c, uid, tuid));
        push(st, tuid, 2002, connectInfo(st, c, tuid, uid));
    }

    private static JSONObject connectInfo(ApiState st, JSONObject c, long me, long other) {
        int callId = c.getIntValue("callId");
        JSONObject info = new JSONObject();
        info.put("callId", callId);
        info.put("rid", callId);
        info.put("callType", c.getIntValue("callType"));
        info.put("userInfo", userInfo(st, other, c.getIntValue("callType")));
        info.put("netid", c.getString("room"));
        info.put("streamId", "obo_" + callId + "_" + me);
        info.put("anotherStreamId", "obo_" + callId + "_" + other);
        return info;
    }

    /**
     * Charges the caller every started minute up to now (the first at once), as far as the
     * balance goes; when what is left can't pay the next minute the call's room is told (2107).
     */
    private static void charge(ApiState st, JSONObject c, long now) {
        long fee = c.getLongValue("fee");
        long minutes = Math.max(1, (now - c.getLongValue("start") + MINUTE_MS - 1) / MINUTE_MS);
        JSONObject caller = st.users.get(c.getLongValue("uid"));
        long due = minutes * fee - c.getLongValue("charged");
        long paid = Math.min(due, Math.max(0, caller.getLongValue("balance")));
        if (paid > 0) {
            caller.put("balance", caller.getLongValue("balance") - paid);
            c.put("charged", c.getLongValue("charged") + paid);
            JSONObject callee = st.users.get(c.getLongValue("tuid"));
            callee.put("income", callee.getLongValue("income") + paid);
        }
        if (CONNECTED.equals(c.getString("state")) && caller.getLongValue("balance") < fee) {
            room(c, 2107, JSONObject.of("callId", c.getIntValue("callId"), "uid", c.getLongValue("uid"),
                    "tips", "余额不足一分钟，请及时充值，否则通话将被挂断"));
        }
    }

    private static Object joinCall(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject c = call(st, r);
        if (!CONNECTED.equals(c.getString("state"))) {
            throw new ApiServer.ApiError(1, "通话已结束");
        }
        charge(st, c, System.currentTimeMillis());
        return JSONObject.of("startTime", c.getLongValue("start"));
    }

    /** Either side ends the call: the rest is charged and the room gets the summary (2101). */
    private static Object hangUp(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject c = call(st, r);
        if (RINGING.equals(c.getString("state"))) {
            return cancelCall(st, r);
        }
        if (!CONNECTED.equals(c.getString("state"))) {
            return null;
        }
        long now = System.currentTimeMillis();
        charge(st, c, now);
        c.put("state", ENDED);
        c.put("end", now);
        long seconds = (now - c.getLongValue("start")) / 1000;
        String summary = String.format("通话已结束，时长%02d:%02d，消费%d钻", seconds / 60, seconds % 60, c.getLongValue("charged"));
        room(c, 2101, JSONObject.of("callId", c.getIntValue("callId"), "uid", r.uid(), "msg", summary));
        return JSONObject.of("msg", summary);
    }

    /**
     * A gift in a connected call (rid is the call's id) to the other side: the gift's price comes
     * off the sender's balance (GiftEndpoints' rules), the send is kept in gift_sends and the
     * call's room is told (2106), so both screens play it.
     */
    private static Object sendGift(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject me = r.user(st);
        JSONObject d = r.data();
        JSONObject c = null;
        for (JSONObject call : st.table(CALLS)) {
            if (call.getIntValue("callId") == d.getIntValue("rid") && (call.getLongValue("uid") == r.uid() || call.getLongValue("tuid") == r.uid())) {
                c = call;
            }
        }
        if (c == null || !CONNECTED.equals(c.getString("state"))) {
            throw new ApiServer.ApiError(1, "通话已结束");
        }
        JSONObject gift = GiftEndpoints.charge(st, me, d);
        int cnt = Math.max(1, d.getIntValue("cnt"));
        st.table(GiftEndpoints.GIFT_SENDS).add(JSONObject.of("uid", r.uid(), "tuid", d.getLongValue("tuid"),
                "gid", gift.getLongValue("gid"), "cnt", cnt, "cost", gift.getIntValue("price") * cnt, "rid", c.getIntValue("callId")));
        room(c, 2106, JSONObject.of("callId", c.getIntValue("callId"), "uid", r.uid(), "nickname", me.getString("nickname"),
                "head", me.getString("head"), "level", me.getIntValue("level"), "gid", gift.getIntValue("gid"),
                "gname", gift.getString("name"), "img", gift.getString("img"), "num", cnt,
                "track_type", gift.getIntValue("track_type")));
        return JSONObject.of("info", JSONObject.of("gid", gift.getLongValue("gid"), "cnt", cnt, "img", gift.getString("img"),
                "balance", me.getIntValue("balance"), "level", me.getIntValue("level"), "total", cnt));
    }

    private static Object closeCamera(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject c = call(st, r);
        long other = c.getLongValue("uid") == r.uid() ? c.getLongValue("tuid") : c.getLongValue("uid");
        push(st, other, 2005, JSONObject.of("callId", c.getIntValue("callId")));
        return null;
    }

    private static Object background(ApiState st, ApiServer.Request r, int subtype) throws ApiServer.ApiError {
        JSONObject c = call(st, r);
        if (CONNECTED.equals(c.getString("state"))) {
            charge(st, c, System.currentTimeMillis());
            room(c, subtype, JSONObject.of("callId", c.getIntValue("callId"), "uid", r.uid()));
        }
        return null;
    }

    /**
     * Random match: an anchor on line who takes calls of this type and is free is connected with
     * the user at once (2002); when none is, the user is told the match failed (2007).
     */
    private static Object requestMatch(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject me = r.user(st);
        long uid = me.getLongValue("uid");
        int callType = r.data().getIntValue("callType");
        JSONObject found = null;
        for (JSONObject a : st.table(ANCHORS)) {
            long tuid = a.getLongValue("uid");
            if (tuid != uid && a.getIntValue("online") == 1 && st.users.containsKey(tuid)
                    && setting(st, tuid, settingType(callType)).getIntValue("switched") == 0 && !busy(st, tuid)
                    && !ImEndpoints.blocked(st, tuid, uid)) {
                found = a;
                break;
            }
        }
        JSONArray marquees = new JSONArray();
        for (JSONObject m : st.table(MARQUEES)) {
            marquees.add(m.getString("content"));
        }
        if (found == null) {
            push(st, uid, 2007, new JSONObject());
            return JSONObject.of("marquees", marquees);
        }
        int fee = fee(st, found.getLongValue("uid"), callType);
        if (me.getLongValue("balance") < fee) {
            throw new ApiServer.ApiError(E_NO_MONEY, "余额不足，请先充值");
        }
        connect(st, newCall(st, uid, found.getLongValue("uid"), callType, fee, 1));
        return JSONObject.of("marquees", marquees);
    }

    /** A system push to the user's IM account: {type 1, subtype, ext}. */
    private static void push(ApiState st, long uid, int subtype, JSONObject ext) {
        JSONObject user = st.users.get(uid);
        JSONObject msg = JSONObject.of("type", 1, "subtype", subtype, "ext", ext);
        msg.put("current", System.currentTimeMillis());
        NimCloud.get().sendP2PMessage(SYSTEM_NETID, user.getString("netid"), MsgTypeEnum.custom, null, msg);
    }

    /** A message to the call's chat room: {type 1, subtype, ext}. */
    private static void room(JSONObject c, int subtype, JSONObject ext) {
        NimCloud.get().sendChatRoomMessage(SYSTEM_NETID, c.getString("room"), MsgTypeEnum.custom, null,
                JSONObject.of("type", 1, "subtype", subtype, "ext", ext));
    }

    // ---- common sentences ---------------------------------------------------------------------

    private static Object sentences(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        JSONArray own = new JSONArray();
        for (JSONObject s : st.table(SENTENCES)) {
            if (s.getLongValue("uid") == uid) {
                own.add(JSONObject.of("id", s.getIntValue("id"), "uid", uid, "sentence", s.getString("sentence"), "deleted", 0));
            }
        }
        return JSONObject.of("sentences", JSONObject.of("defaultSentences", JSONArray.of((Object[]) DEFAULT_SENTENCES),
                "userDefinedSentences", own));
    }

    private static Object addSentence(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        String sentence = r.data().getString("sentence");
        if (sentence == null || sentence.trim().isEmpty()) {
            throw new ApiServer.ApiError(1, "内容不能为空");
        }
        int id = 1;
        for (JSONObject s : st.table(SENTENCES)) {
            id = Math.max(id, s.getIntValue("id") + 1);
        }
        st.table(SENTENCES).add(JSONObject.of("id", id, "uid", uid, "sentence", sentence));
        return null;
    }

    private static Object deleteSentence(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        int id = r.data().getIntValue("id");
        if (!st.table(SENTENCES).removeIf(s -> s.getIntValue("id") == id && s.getLongValue("uid") == uid)) {
            throw new ApiServer.ApiError(1, "常用语不存在");
        }
        return null;
    }
}
