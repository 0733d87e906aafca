// Stand-in for the app's own API server (not available): the live room part (watching a room):
// joining (a newcomer is announced in the room) and leaving a room, its viewers, room chat (delivered into the room's IM chat room as the
// server does), follows, the heartbeat. Rooms and their viewers live in the state's tables.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import java.util.ArrayList;
import java.util.List;

public final class LiveRoomEndpoints {

    /**
     * The rooms (the home lists' table, HomeEndpoints.ROOMS): rid, uid (the anchor), title, isliving
     * (1 on air, 0 ended), online (its viewers now); this part adds netroom (its IM chat room,
     * 70000 + rid when not set), stream_id ("live-" + rid when not set), pause (1 paused),
     * chat_policy (0/1 chat through the server, 2 through IM), visits (viewers it had), silenced (uids
     * that may not speak).
     */
    public static final String ROOMS = HomeEndpoints.ROOMS;
    /** Table of the viewers in a room: rid, uid, since (ms). */
    public static final String VIEWERS = "room_viewers";
    /** Table of follows: uid follows tuid (shared with the other parts). */
    public static final String FOLLOWS = "follows";
    /** Table of the games a room's "more" panel offers: rid (0: every room), name, h5Url, pictureUrl, width, height. */
    public static final String GAMES = "room_games";
    /** Table of the banners of a room's "more" panel: rid (0: every room), img, target. */
    public static final String BANNERS = "room_banners";
    /**
     * Table of a room's red packets: rid, kind ("timer": packets for watching total_dur seconds,
     * pending_cnt of them; "share": a packet once total_share_cnt shares are made within total_dur
     * seconds, current_share_cnt made), start (ms, when it began).
     */
    public static final String REDPACKS = "room_redpacks";
    /** Table of the danmu styles each user has: uid, id, name, cnt (danmus left), status (1 worn, 0 not, -1 locked), hint. */
    public static final String BARRAGE_SKINS = "barrage_skins";
    /** Table of what was said in a room: rid, uid, msg, type (0 chat, 1 danmu). */
    public static final String CHATS = "room_chats";
    /** Table of the chat's ready-made lines (v1/bubble): id, content, type (0 the keyboard's bubbles, 1 the quick messages). */
    public static final String BUBBLES = "bubbles";
    /** ApiState.values: the prompt a room shows a viewer after joining (get_newuser_prompts); none when unset. */
    public static final String NEWUSER_PROMPT = "newuser_prompt";

    private LiveRoomEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("cgi-bin/join_room", r -> joinRoom(st, r));
        s.on("cgi-bin/change_room", r -> joinRoom(st, r));
        s.on("cgi-bin/leave_room", r -> leaveRoom(st, r));
        s.on("cgi-bin/follow", r -> follow(st, r));
        s.on("cgi-bin/send_chat", r -> sendChat(st, r));
        s.on("v1/privilege/room/kicking_user", r -> kick(st, r));
        s.on("v1/privilege/get_privileges", r -> privileges(st, r));
        s.on("v1/privilege/op", r -> operate(st, r));
        s.on("cgi-bin/disable_chat", r -> disableChat(st, r));
        s.on("cgi-bin/set_admin", r -> setAdmin(st, r));
        s.on("v1/liveroom/query_suspension_window_conf", r -> roomWindows(st, r));
        s.on("cgi-bin/get_share_info", r -> shareInfo(s, st, r));
        s.on("v1/barrage_skin/list", r -> barrageSkins(st, r));
        s.on("v1/barrage_skin/select", r -> selectBarrageSkin(st, r));
        s.on("cgi-bin/send_barrage", r -> sendBarrage(st, r));
        s.on("v1/bubble", r -> bubbles(st, r));
        s.on("v1/liveroom/get_newuser_prompts", r -> newuserPrompt(st, r));
    }

    /** The ready-made lines of the type asked (none: the keyboard's, 0). */
    private static Object bubbles(ApiState st, ApiServer.Request r) {
        int type = r.data().getIntValue("type");
        JSONArray texts = new JSONArray();
        for (JSONObject b : st.table(BUBBLES)) {
            if (b.getIntValue("type") == type) {
                texts.add(JSONObject.of("id", b.getIntValue("id"), "content", b.getString("content")));
            }
        }
        return JSONObject.of("texts", texts);
    }

    /** The caller's level and chat skin, and the room's prompt for a viewer who joined. */
    private static Object newuserPrompt(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject answer = JSONObject.of("level", user.getIntValue("level"), "speakSkinId", user.getIntValue("speak_skin_id"));
        answer.put("livePrompt", st.values.get(NEWUSER_PROMPT));
        return answer;
    }

    /** A room of the state (the tests and the hosting part put rooms here). */
    public static JSONObject addRoom(ApiState state, long anchorUid, String title) {
        JSONObject room = new JSONObject();
        long rid = 8000 + state.table(ROOMS).size() + 1;
        room.put("rid", rid);
        room.put("uid", anchorUid);
        room.put("netroom", (int) (70000 + rid));
        room.put("stream_id", "live-" + rid);
        room.put("title", title);
        room.put("isliving", 1);
        room.put("pause", 0);
        room.put("chat_policy", 0);
        state.table(ROOMS).add(room);
        return room;
    }

    /** The room's IM chat room. */
    public static int netroom(JSONObject room) {
        return room.containsKey("netroom") ? room.getIntValue("netroom") : (int) (70000 + room.getLongValue("rid"));
    }

    /** A custom message from IM account netid to everyone in the room's IM chat room. */
    static void tellRoom(String netid, JSONObject room, java.util.Map<String, Object> msg) {
        NimCloud.get().sendChatRoomMessage(netid, String.valueOf(netroom(room)), MsgTypeEnum.custom, null, msg);
    }

    static JSONObject room(ApiState state, long rid) {
        for (JSONObject room : state.table(ROOMS)) {
            if (room.getLongValue("rid") == rid) {
                return room;
            }
        }
        return null;
    }

    static boolean follows(ApiState state, long uid, long tuid) {
        for (JSONObject f : state.table(FOLLOWS)) {
            if (f.getLongValue("uid") == uid && f.getLongValue("tuid") == tuid) {
                return true;
            }
        }
        return false;
    }

    /** The uids of the room's viewers, in the order they came. */
    static List<Long> viewers(ApiState state, long rid) {
        List<Long> out = new ArrayList<>();
        for (JSONObject v : state.table(VIEWERS)) {
            if (v.getLongValue("rid") == rid) {
                out.add(v.getLongValue("uid"));
            }
        }
        return out;
    }

    /** A user as a room shows it (User bean fields). */
    static JSONObject userCard(ApiState state, long uid, long viewer) {
        JSONObject user = state.users.get(uid);
        JSONObject card = new JSONObject();
        card.put("uid", uid);
        if (user != null) {
            card.put("nickname", user.getString("nickname"));
            card.put("head", user.getString("head"));
            card.put("level", user.getIntValue("level"));
            card.put("netid", user.getString("netid"));
            card.put("tnetid", user.getString("netid"));
        }
        card.put("hasfollow", follows(state, viewer, uid) ? 1 : 0);
        return card;
    }

    private static JSONObject liveRoom(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject room = room(state, req.data().getLongValue("rid"));
        if (room == null) {
            throw new ApiServer.ApiError(4, "房间不存在");
        }
        return room;
    }

    /**
     * Joins the caller to the room: they become one of its viewers (once), and the answer describes
     * the room as JoinRoomResp reads it. An ended room answers stop 1 and adds nobody.
     */
    private static Object joinRoom(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        long uid = user.getLongValue("uid");
        JSONObject room = liveRoom(state, req);
        long rid = room.getLongValue("rid");
        long anchor = room.getLongValue("uid");
        JSONObject resp = new JSONObject();
        resp.put("rid", rid);
        // the anchor with their room
        resp.put("anchor", userCard(state, anchor, uid).fluentPut("rid", rid));
        if (room.getIntValue("isliving") != 1) {
            // the end-of-live page shows how many came
            resp.put("stop", 1);
            resp.put("cnt", room.getIntValue("visits"));
            return resp;
        }
        // a VIP or password room lets the viewer in once the code was entered or the price paid
        JSONObject gate = VipEndpoints.gate(state, room, uid);
        if (gate != null) {
            resp.put("vip_live_status", gate);
            return resp;
        }
        if (uid != anchor && !viewers(state, rid).contains(uid)) {
            room.put("visits", room.getIntValue("visits") + 1);
            JSONObject viewer = new JSONObject();
            viewer.put("rid", rid);
            viewer.put("uid", uid);
            viewer.put("since", System.currentTimeMillis());
            state.table(VIEWERS).add(viewer);
            // the room hears the newcomer come in (system message: type 1, subtype 17, the entrance banner;
            // nid, the user's nobility, names its entrance effect)
            tellRoom(user.getString("netid"), room,
                    JSONObject.of("type", 1, "subtype", 17, "iuid", uid, "uid", uid, "nickname", user.getString("nickname"),
                            "level", user.getIntValue("level"), "msg", "进入了房间").fluentPut("head", user.getString("head"))
                            .fluentPut("nid", user.getIntValue("nid")));
        }
        List<Long> viewers = viewers(state, rid);
        room.put("online", viewers.size());
        JSONArray audience = new JSONArray();
        for (Long v : viewers) {
            audience.add(userCard(state, v, uid));
        }
        resp.put("stop", 0);
        resp.put("pause", room.getIntValue("pause"));
        resp.put("jointype", 1);
        resp.put("stream_id", room.containsKey("stream_id") ? room.getString("stream_id") : "live-" + rid);
        resp.put("flag", 0);
        resp.put("rtmp", "");
        resp.put("netroom", netroom(room));
        resp.put("chat_policy", room.getIntValue("chat_policy"));
        resp.put("online", viewers.size());
        resp.put("audience", audience);
        resp.put("level", user.getIntValue("level"));
        resp.put("isconnect", room.getIntValue("isconnect"));
        // the user's nobility (its own entrance effect) and the room's setting as its live started (a VIP room shares with its code)
        resp.put("nid", user.getIntValue("nid"));
        resp.put("extra_info", JSONObject.of("enable_vip", room.getIntValue("vip"), "live_mode", room.getIntValue("live_mode"),
                "room_mode", room.getIntValue("room_mode")).toString());
        // a viewer the room's managers have silenced (the room's "silenced" uids) may not speak
        JSONArray silenced = room.getJSONArray("silenced");
        resp.put("silence", silenced != null && silenced.contains(uid) ? 1 : 0);
        redPackets(state, rid, resp);
        FansEndpoints.roomGroup(state, resp, anchor, uid);
        GiftEndpoints.diamondStatus(state, user, resp);
        ChannelEndpoints.joined(state, room, uid, resp);
        return resp;
    }

    /** The caller leaves the room's viewers. */
    private static Object leaveRoom(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        long uid = req.user(state).getLongValue("uid");
        long rid = liveRoom(state, req).getLongValue("rid");
        state.table(VIEWERS).removeIf(v -> v.getLongValue("rid") == rid && v.getLongValue("uid") == uid);
        liveRoom(state, req).put("online", viewers(state, rid).size());
        return null;
    }

    /** The caller follows tuid (once); following oneself is refused. */
    private static Object follow(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        long uid = req.user(state).getLongValue("uid");
        long tuid = req.data().getLongValue("tuid");
        if (!state.users.containsKey(tuid)) {
            throw new ApiServer.ApiError(1, "用户不存在");
        }
        if (tuid == uid) {
            throw new ApiServer.ApiError(1, "不能关注自己");
        }
        if (!follows(state, uid, tuid)) {
            JSONObject f = new JSONObject();
            f.put("uid", uid);
            f.put("tuid", tuid);
            if (req.data().containsKey("rid")) {
                f.put("rid", req.data().getLongValue("rid"));
            }
            state.table(FOLLOWS).add(f);
        }
        return null;
    }

    /**
     * Room chat through the server: kept, then delivered into the room's IM chat room from the
     * sender's IM account, as the server's chat service does (everyone in the room, the sender too,
     * gets it). Only viewers of a live room may speak; an empty message is refused.
     */
    private static Object sendChat(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        long uid = user.getLongValue("uid");
        JSONObject room = liveRoom(state, req);
        long rid = room.getLongValue("rid");
        String msg = req.data().getString("msg");
        if (msg == null || msg.trim().isEmpty()) {
            throw new ApiServer.ApiError(1, "内容不能为空");
        }
        if (room.getIntValue("isliving") != 1) {
            throw new ApiServer.ApiError(4, "直播已结束");
        }
        if (uid != room.getLongValue("uid") && !viewers(state, rid).contains(uid)) {
            throw new ApiServer.ApiError(1, "请先进入房间");
        }
        JSONArray silenced = room.getJSONArray("silenced");
        if (silenced != null && silenced.contains(uid)) {
            throw new ApiServer.ApiError(1, "你已被禁言");
        }
        JSONObject said = new JSONObject();
        said.put("rid", rid);
        said.put("uid", uid);
        said.put("msg", msg);
        said.put("type", 0);
        state.table(CHATS).add(said);
        // the client's extension (level, @-ids, bubble) travels with the message, as NIM carries it
        String content = req.data().getString("content");
        JSONObject extension = content != null && content.trim().startsWith("{") ? JSONObject.parseObject(content) : null;
        // the chat skin the speaker wears (speak_skin_id, one of GiftEndpoints' chat-message skins) goes with it, as the server adds it
        if (extension != null && user.containsKey("speak_skin_id")) {
            extension.put("speak_skin_id", user.getIntValue("speak_skin_id"));
        }
        NimCloud.get().sendChatRoomMessage(user.getString("netid"), String.valueOf(netroom(room)),
                MsgTypeEnum.text, msg, extension);
        return new JSONObject();
    }

    /**
     * The anchor puts a viewer out of the room: the viewer is removed and the room's chat room is
     * told (system message 1100 naming kuid), so the viewer's app closes the room. Only the room's
     * anchor may do it.
     */
    private static Object kick(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject caller = req.user(state);
        JSONObject room = liveRoom(state, req);
        long rid = room.getLongValue("rid");
        long kuid = req.data().getLongValue("kuid");
        if (room.getLongValue("uid") != caller.getLongValue("uid")) {
            throw new ApiServer.ApiError(1, "没有权限");
        }
        putOut(state, room, caller, kuid);
        return null;
    }

    /** kuid leaves the room's viewers, and the room's IM chat room is told (1100) that they were put out. */
    private static void putOut(ApiState state, JSONObject room, JSONObject caller, long kuid) {
        long rid = room.getLongValue("rid");
        state.table(VIEWERS).removeIf(v -> v.getLongValue("rid") == rid && v.getLongValue("uid") == kuid);
        room.put("online", viewers(state, rid).size());
        JSONObject notice = new JSONObject();
        notice.put("type", 1);
        notice.put("subtype", 1100);
        notice.put("kuid", kuid);
        notice.put("uid", caller.getLongValue("uid"));
        notice.put("rid", rid);
        tellRoom(caller.getString("netid"), room, notice);
    }

    /** The room's IM chat room is told (system message 3) that its live has ended, and how many came. */
    static void liveClosed(JSONObject room, JSONObject anchor, int cnt) {
        JSONObject notice = new JSONObject();
        notice.put("type", 1);
        notice.put("subtype", 3);
        notice.put("rid", room.getLongValue("rid"));
        notice.put("cnt", cnt);
        notice.put("msg", "直播已结束");
        tellRoom(anchor.getString("netid"), room, notice);
    }

    /** The user's role in the room: 1 for one of its admins (LiveHostEndpoints.ADMINS), else 0. */
    static int roleIn(ApiState state, long rid, long uid) {
        for (JSONObject a : state.table(LiveHostEndpoints.ADMINS)) {
            if (a.getLongValue("rid") == rid && a.getLongValue("uid") == uid) {
                return 1;
            }
        }
        return 0;
    }

    /** Whether uid is among the room's silenced viewers. */
    static boolean silencedIn(JSONObject room, long uid) {
        JSONArray silenced = room == null ? null : room.getJSONArray("silenced");
        return silenced != null && silenced.contains(uid);
    }

    /**
     * Whether the caller may manage tuid in the room: the anchor may manage anyone else, an admin
     * anyone but the anchor and the other admins.
     */
    private static boolean mayManage(ApiState state, JSONObject room, long caller, long tuid) {
        long rid = room.getLongValue("rid");
        long anchor = room.getLongValue("uid");
        if (tuid == caller || tuid == anchor) {
            return false;
        }
        return caller == anchor || (roleIn(state, rid, caller) == 1 && roleIn(state, rid, tuid) == 0);
    }

    private static JSONObject privilege(String key, String title) {
        return new JSONObject().fluentPut("key", key).fluentPut("title", title).fluentPut("desc", "").fluentPut("notify", "");
    }

    /**
     * What the caller may do to uid in the room (a card's manage list): put out and silence when
     * they may manage uid, report and block anyone but themselves.
     */
    private static Object privileges(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        long caller = req.user(state).getLongValue("uid");
        JSONObject room = liveRoom(state, req);
        long tuid = req.data().getLongValue("uid");
        JSONArray list = new JSONArray();
        if (mayManage(state, room, caller, tuid)) {
            list.add(privilege("kick", "踢出房间"));
            list.add(privilege("silence", "禁言"));
        }
        if (tuid != caller) {
            list.add(privilege("report", "举报"));
            list.add(privilege("block", "拉黑"));
        }
        return new JSONObject().fluentPut("list", list);
    }

    /** A privilege used on tuid in the room: "kick" puts them out; 1 for what the caller may not do. */
    private static Object operate(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject caller = req.user(state);
        JSONObject room = liveRoom(state, req);
        long tuid = req.data().getLongValue("tuid");
        if (!"kick".equals(req.data().getString("key")) || !mayManage(state, room, caller.getLongValue("uid"), tuid)) {
            throw new ApiServer.ApiError(1, "没有权限");
        }
        putOut(state, room, caller, tuid);
        return new JSONObject().fluentPut("errno", 0).fluentPut("desc", "已踢出房间");
    }

    /** The room of the rid sent, where the caller may manage tuid (see mayManage); 1 otherwise. */
    static JSONObject managedRoom(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject room = liveRoom(state, req);
        if (!mayManage(state, room, req.user(state).getLongValue("uid"), req.data().getLongValue("tuid"))) {
            throw new ApiServer.ApiError(1, "没有权限");
        }
        return room;
    }

    /**
     * The anchor makes tuid an admin of the room (LiveHostEndpoints.ADMINS); 1 for anyone else, 2
     * when tuid is one already, 3 when the room has as many as allowed.
     */
    private static Object setAdmin(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject room = liveRoom(state, req);
        long rid = room.getLongValue("rid");
        long tuid = req.data().getLongValue("tuid");
        if (room.getLongValue("uid") != req.user(state).getLongValue("uid") || state.users.get(tuid) == null) {
            throw new ApiServer.ApiError(1, "没有权限");
        }
        if (roleIn(state, rid, tuid) == 1) {
            throw new ApiServer.ApiError(2, "该用户已是管理员");
        }
        if (state.table(LiveHostEndpoints.ADMINS).stream().filter(a -> a.getLongValue("rid") == rid).count() >= LiveHostEndpoints.ADMIN_LIMIT) {
            throw new ApiServer.ApiError(3, "管理员人数已达上限");
        }
        JSONObject admin = new JSONObject();
        admin.put("rid", rid);
        admin.put("uid", tuid);
        admin.put("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        state.table(LiveHostEndpoints.ADMINS).add(admin);
        return new JSONObject();
    }

    /** The caller silences tuid in the room (its "silenced" uids); 1 without the right, 2 when already silenced. */
    private static Object disableChat(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject room = managedRoom(state, req);
        long tuid = req.data().getLongValue("tuid");
        if (silencedIn(room, tuid)) {
            throw new ApiServer.ApiError(2, "该用户已被禁言");
        }
        if (room.getJSONArray("silenced") == null) {
            room.put("silenced", new JSONArray());
        }
        room.getJSONArray("silenced").add(tuid);
        return new JSONObject();
    }

    /** The rows of a table that belong to the room (rid) or to every room (rid 0). */
    private static JSONArray ofRoom(ApiState state, String table, long rid) {
        JSONArray out = new JSONArray();
        for (JSONObject row : state.table(table)) {
            long of = row.getLongValue("rid");
            if (of == 0 || of == rid) {
                out.add(row);
            }
        }
        return out;
    }

    /**
     * The room's floating windows and its "more" panel: the games and banners set for the room
     * (or for every room), and the caller's role in it (1 the anchor).
     */
    private static Object roomWindows(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        long uid = req.user(state).getLongValue("uid");
        JSONObject room = liveRoom(state, req);
        if (room.getIntValue("ktv") == 1) {
            return KtvEndpoints.windows(state, req);
        }
        long rid = room.getLongValue("rid");
        JSONObject resp = new JSONObject();
        resp.put("gameConfigs", ofRoom(state, GAMES, rid));
        resp.put("gameBanners", ofRoom(state, BANNERS, rid));
        resp.put("role", room.getLongValue("uid") == uid ? 1 : 0);
        return resp;
    }

    /**
     * What to share of a user's room: the link of their page on this server (with where it was
     * shared from), their name and picture, the room when they are live.
     */
    private static Object shareInfo(ApiServer s, ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        req.user(state);
        long tuid = req.data().getLongValue("tuid");
        JSONObject user = state.users.get(tuid);
        if (user == null) {
            throw new ApiServer.ApiError(1, "用户不存在");
        }
        JSONObject share = new JSONObject();
        share.put("url", s.baseUrl() + "share/room?uid=" + tuid + "&from=" + req.data().getIntValue("from"));
        share.put("title", user.getString("nickname") + "的直播间");
        share.put("summary", user.getString("nickname"));
        share.put("cover", user.getString("head"));
        for (JSONObject room : state.table(ROOMS)) {
            if (room.getLongValue("uid") == tuid && room.getIntValue("isliving") == 1) {
                share.put("rid", room.getLongValue("rid"));
            }
        }
        return share;
    }

    /** The room's running red packets, as the join answer carries them (time run so far from their start). */
    private static void redPackets(ApiState state, long rid, JSONObject resp) {
        for (JSONObject pack : state.table(REDPACKS)) {
            if (pack.getLongValue("rid") != rid) {
                continue;
            }
            int total = pack.getIntValue("total_dur");
            int run = (int) Math.min(total, (System.currentTimeMillis() - pack.getLongValue("start")) / 1000);
            JSONObject status = new JSONObject();
            status.put("total_dur", total);
            status.put("current_dur", run);
            if ("share".equals(pack.getString("kind"))) {
                status.put("total_share_cnt", pack.getIntValue("total_share_cnt"));
                status.put("current_share_cnt", pack.getIntValue("current_share_cnt"));
                resp.put("share_redpack_status", status);
            } else {
                status.put("pending_cnt", pack.getIntValue("pending_cnt"));
                resp.put("timer_redpack_status", status);
            }
        }
    }

    /** The caller's danmu styles. */
    private static Object barrageSkins(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        long uid = req.user(state).getLongValue("uid");
        JSONArray list = new JSONArray();
        for (JSONObject skin : state.table(BARRAGE_SKINS)) {
            if (skin.getLongValue("uid") == uid) {
                list.add(skin);
            }
        }
        return new JSONObject().fluentPut("list", list);
    }

    /** The caller wears one of their unlocked danmu styles (the others come off). */
    private static Object selectBarrageSkin(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        long uid = req.user(state).getLongValue("uid");
        int id = req.data().getIntValue("skin_id");
        for (JSONObject skin : state.table(BARRAGE_SKINS)) {
            if (skin.getLongValue("uid") == uid && skin.getIntValue("status") >= 0) {
                skin.put("status", skin.getIntValue("id") == id ? 1 : 0);
            }
        }
        return null;
    }

    /**
     * A danmu in a live room the caller watches: one of the style's danmus is used up (104 when
     * none is left), it is kept (type 1), and the room's chat room gets it (system message 21), as
     * the server relays it to everyone in the room.
     */
    private static Object sendBarrage(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        long uid = user.getLongValue("uid");
        JSONObject room = liveRoom(state, req);
        long rid = room.getLongValue("rid");
        if (room.getIntValue("isliving") != 1 || (uid != room.getLongValue("uid") && !viewers(state, rid).contains(uid))) {
            throw new ApiServer.ApiError(1, "请先进入房间");
        }
        int skinId = req.data().getIntValue("barrageSkinId");
        JSONObject skin = null;
        for (JSONObject s : state.table(BARRAGE_SKINS)) {
            if (s.getLongValue("uid") == uid && s.getIntValue("id") == skinId) {
                skin = s;
            }
        }
        if (skin == null || skin.getIntValue("cnt") <= 0) {
            throw new ApiServer.ApiError(104, "弹幕次数不足");
        }
        skin.put("cnt", skin.getIntValue("cnt") - 1);
        String message = req.data().getString("message");
        state.table(CHATS).add(new JSONObject().fluentPut("rid", rid).fluentPut("uid", uid).fluentPut("msg", message).fluentPut("type", 1));
        JSONObject danmu = new JSONObject();
        danmu.put("type", 1);
        danmu.put("subtype", 21);
        danmu.put("message", message);
        danmu.put("uid", uid);
        danmu.put("nickname", user.getString("nickname"));
        danmu.put("level", user.getIntValue("level"));
        danmu.put("barrageSkinId", skinId);
        tellRoom(user.getString("netid"), room, danmu);
        return new JSONObject().fluentPut("balance", user.getIntValue("balance"));
    }
}
