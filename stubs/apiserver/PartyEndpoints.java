// Stand-in for the app's own API server (not available): the endpoints of the party rooms:
// the start check (v1/vip/live/check_live), the party types a host picks from (v1/partyRoom/getConfig),
// opening the room (v1/liveroom/startLive), joining and leaving it, its name and notice (kept for
// review, as the app says edits apply once reviewed), asking for a seat, seat emoji,
// gifts to the seats (and the boss seat they buy), and closing it.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.List;

public final class PartyEndpoints {

    /** ApiState table: the users who may open a party room {uid}. */
    public static final String PARTY_HOSTS = "party_hosts";
    /**
     * The rooms (the one room list, HomeEndpoints.ROOMS); a party room is a row with roomMode 2,
     * partyType, cover, and its notice.
     */
    public static final String ROOMS = HomeEndpoints.ROOMS;
    /** ApiState table: the party types a host picks from {theme, bgImageUrl, partyType}. */
    public static final String PARTY_TYPES = "party_types";

    private PartyEndpoints() {
    }

    static void register(ApiServer s) {
        s.on("v1/vip/live/check_live", req -> checkLive(s.state, req));
        s.on("v1/partyRoom/getConfig", req -> config(s.state, req));
        s.on("v1/liveroom/startLive", req -> startLive(s.state, req));
        s.on("v1/liveroom/joinRoom", req -> joinRoom(s.state, req));
        s.on("v1/liveroom/leaveRoom", req -> leaveRoom(s.state, req));
        s.on("v1/liveroom/closeRoom", req -> closeRoom(s.state, req));
        s.on("v1/liveroom/getRoomInfo", req -> roomInfo(s.state, req));
        s.on("v1/liveroom/manage/setting", req -> setRoomInfo(s.state, req));
        s.on("v1/partyRoom/applyMic", req -> applyMic(s.state, req));
        s.on("v1/liveroom/getUserDetail", req -> userDetails(s.state, req));
        s.on("v1/partyRoom/getApplyMicList", req -> applies(s.state, req));
        s.on("v1/partyRoom/reportMic", req -> reportMic(s.state, req, true));
        s.on("v1/partyRoom/reportOffMic", req -> reportMic(s.state, req, false));
        s.on("v1/partyRoom/checkMic", req -> checkMic(s.state, req));
        s.on("v1/partyRoom/cancelMic", req -> cancelMic(s.state, req));
        s.on("v1/send/party_effects", req -> seatEmoji(s.state, req));
        s.on("v1/gift/sendGift", req -> partyGift(s.state, req));
    }

    /** The room's waiting applies, oldest first, with who asked (PartyUserSeatResp). */
    private static Object applies(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            req.user(state);
            JSONObject room = partyRoom(state, req);
            JSONArray list = new JSONArray();
            for (JSONObject apply : state.table(MIC_APPLIES)) {
                if (apply.getLongValue("rid") == room.getLongValue("rid") && apply.getIntValue("status") == 0) {
                    JSONObject row = apply.clone();
                    JSONObject user = state.users.get(apply.getLongValue("uid"));
                    row.put("nickname", user == null ? null : user.getString("nickname"));
                    row.put("headurl", user == null ? null : user.getString("head"));
                    list.add(row);
                }
            }
            return JSONObject.of("list", list);
        }
    }

    /**
     * A seat taken (up) or left (!up) under the granted apply id: the apply records it (onMic, place,
     * since); leaving answers the time spent on the seat. Id 0 on leaving is one who manages the room
     * taking user uid down: that user's seat in the room ends. An id that is not a granted apply of
     * the room, or a take-down by one who does not manage it, is refused.
     */
    private static Object reportMic(ApiState state, ApiServer.Request req, boolean up) throws ApiServer.ApiError {
        synchronized (state) {
            long caller = req.user(state).getLongValue("uid");
            JSONObject p = req.data();
            boolean takeDown = !up && p.getLongValue("id") == 0;
            if (takeDown && !manages(partyRoom(state, req), caller)) {
                throw new ApiServer.ApiError(403, "没有权限");
            }
            JSONObject apply = null;
            for (JSONObject a : state.table(MIC_APPLIES)) {
                if ((takeDown ? a.getLongValue("uid") == p.getLongValue("uid") && a.getIntValue("onMic") == 1
                        : a.getLongValue("id") == p.getLongValue("id")) && a.getLongValue("rid") == p.getLongValue("rid")
                        && a.getIntValue("status") == 1) {
                    apply = a;
                }
            }
            if (apply == null) {
                throw new ApiServer.ApiError(1, "上麦申请不存在");
            }
            if (up) {
                apply.put("onMic", 1);
                apply.put("place", p.getIntValue("place"));
                apply.put("since", System.currentTimeMillis());
                return new JSONObject();
            }
            apply.put("onMic", 0);
            apply.put("status", 2);
            JSONObject info = new JSONObject();
            info.put("micSeconds", (int) ((System.currentTimeMillis() - apply.getLongValue("since")) / 1000));
            info.put("aidou", "0");
            info.put("followCount", "0");
            info.put("userCount", String.valueOf(LiveRoomEndpoints.viewers(state, p.getLongValue("rid")).size()));
            return JSONObject.of("info", info);
        }
    }

    /**
     * The owner or an admin grants the waiting apply id of the room (status 1); an id that is not a
     * waiting apply of the room, or a caller who does not manage it, is refused.
     */
    private static Object checkMic(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject room = partyRoom(state, req);
            if (!manages(room, uid)) {
                throw new ApiServer.ApiError(403, "没有权限");
            }
            for (JSONObject a : state.table(MIC_APPLIES)) {
                if (a.getLongValue("id") == req.data().getLongValue("id") && a.getLongValue("rid") == room.getLongValue("rid")
                        && a.getIntValue("status") == 0) {
                    a.put("status", 1);
                    return new JSONObject();
                }
            }
            throw new ApiServer.ApiError(1, "对方已取消申请");
        }
    }

    /** The waiting apply of user uid in the room is withdrawn (status 3), by that user or one who manages the room. */
    private static Object cancelMic(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long caller = req.user(state).getLongValue("uid");
            JSONObject room = partyRoom(state, req);
            long uid = req.data().getLongValue("uid");
            if (uid != caller && !manages(room, caller)) {
                throw new ApiServer.ApiError(403, "没有权限");
            }
            boolean found = false;
            for (JSONObject a : state.table(MIC_APPLIES)) {
                if (a.getLongValue("rid") == room.getLongValue("rid") && a.getLongValue("uid") == uid && a.getIntValue("status") == 0) {
                    a.put("status", 3);
                    found = true;
                }
            }
            if (!found) {
                throw new ApiServer.ApiError(1, "没有待处理的上麦申请");
            }
            return new JSONObject();
        }
    }

    /**
     * A seat emoji id (1 fruit machine, 2 sticks, 3 finger game, 4 dice, 79..84 faces) sent by a
     * member seated in the room: the server draws the game's result (three fruits 1..3, a stick
     * 1..9, a hand 1..3, a die 1..6; a face has none) and the room's chat room hears it (system
     * message, subtype 1015, ext: the emoji). An unknown id, or a sender on no seat, is refused.
     */
    private static Object seatEmoji(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user;
        JSONObject room;
        JSONObject ext = new JSONObject();
        synchronized (state) {
            user = req.user(state);
            room = partyRoom(state, req);
            long uid = user.getLongValue("uid");
            boolean seated = false;
            for (JSONObject a : state.table(MIC_APPLIES)) {
                seated |= a.getLongValue("rid") == room.getLongValue("rid") && a.getLongValue("uid") == uid && a.getIntValue("onMic") == 1;
            }
            if (!seated) {
                throw new ApiServer.ApiError(1, "上麦后才能发送表情哦！");
            }
            long id = req.data().getLongValue("id");
            java.util.concurrent.ThreadLocalRandom random = java.util.concurrent.ThreadLocalRandom.current();
            if (id == 1) {
                ext.put("result", (1 + random.nextInt(3)) + "," + (1 + random.nextInt(3)) + "," + (1 + random.nextInt(3)));
            } else if (id >= 2 && id <= 4) {
                ext.put("result", String.valueOf(1 + random.nextInt(id == 2 ? 9 : id == 3 ? 3 : 6)));
            } else if (id < 79 || id > 84) {
                throw new ApiServer.ApiError(1, "表情不存在");
            }
            ext.put("id", id);
            ext.put("type", id <= 4 ? id : 5);
            ext.put("uid", uid);
            ext.put("rid", room.getLongValue("rid"));
            ext.put("nickname", user.getString("nickname"));
            ext.put("level", user.getIntValue("level"));
        }
        LiveRoomEndpoints.tellRoom(user.getString("netid"), room, JSONObject.of("type", 1, "subtype", 1015, "ext", ext));
        return ext;
    }

    /**
     * A gift in a party room to the seat users tuids, cnt each: charged as GiftEndpoints charges, for
     * all of them (104 when short), kept in gift_sends once a receiver, and heard by the room's chat
     * room (type 0, subtype 40, ext: the gift with its receivers tuidInfos). The room's boss-seat gift (the
     * global conf's partyRoomBossSeat) also seats the sender on the room's boss seat for ten minutes,
     * and the room's chat room hears it (system message, subtype 1017). No receiver is refused.
     */
    private static Object partyGift(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user;
        JSONObject room;
        JSONObject boss = null;
        JSONObject gifted;
        JSONObject info = new JSONObject();
        synchronized (state) {
            user = req.user(state);
            room = partyRoom(state, req);
            JSONObject p = req.data();
            Object t = p.get("tuids");
            JSONArray tuids = t instanceof String ? JSONArray.parseArray((String) t) : (JSONArray) t;
            if (tuids == null || tuids.isEmpty()) {
                throw new ApiServer.ApiError(1, "请先选择送礼嘉宾");
            }
            int cnt = Math.max(1, p.getIntValue("cnt"));
            JSONObject gift = GiftEndpoints.charge(state, user, JSONObject.of("tuid", tuids.getLongValue(0),
                    "gid", p.getLongValue("gid"), "cnt", cnt * tuids.size()));
            long uid = user.getLongValue("uid");
            long rid = room.getLongValue("rid");
            for (int i = 0; i < tuids.size(); i++) {
                state.table(GiftEndpoints.GIFT_SENDS).add(JSONObject.of("uid", uid, "tuid", tuids.getLongValue(i),
                        "gid", gift.getLongValue("gid"), "cnt", cnt, "cost", gift.getIntValue("price") * cnt, "rid", rid,
                        "seq", state.table(GiftEndpoints.GIFT_SENDS).size() + 1, "ctime", System.currentTimeMillis() / 1000));
            }
            Object conf = state.values.get(StartEndpoints.GLOBAL_CONF);
            if (conf instanceof JSONObject && ((JSONObject) conf).getLongValue("partyRoomBossSeat") == gift.getLongValue("gid")) {
                boss = JSONObject.of("uid", uid, "nick", user.getString("nickname"), "head", user.getString("head"),
                        "end_time", System.currentTimeMillis() + 10 * 60 * 1000, "rid", rid);
                room.put("bossSeat", boss);
            }
            gifted = JSONObject.of("rid", rid, "uid", uid, "nickname", user.getString("nickname"), "level", user.getIntValue("level"),
                    "head", user.getString("head"), "gid", gift.getLongValue("gid"), "gname", gift.getString("name"), "img", gift.getString("img"));
            gifted.put("num", cnt);
            gifted.put("incr", 1);
            gifted.put("repeat_type", p.getIntValue("type"));
            gifted.put("toAll", p.getIntValue("toAll"));
            JSONArray receivers = new JSONArray();
            for (int i = 0; i < tuids.size(); i++) {
                JSONObject to = state.users.get(tuids.getLongValue(i));
                receivers.add(JSONObject.of("uid", tuids.getLongValue(i), "nickname", to == null ? null : to.getString("nickname"),
                        "nick", to == null ? null : to.getString("nickname"), "headIcon", to == null ? null : to.getString("head")));
            }
            gifted.put("tuidInfos", receivers);
            info.put("gid", gift.getLongValue("gid"));
            info.put("cnt", cnt);
            info.put("total", cnt);
            info.put("img", gift.getString("img"));
            info.put("balance", user.getIntValue("balance"));
            info.put("level", user.getIntValue("level"));
        }
        LiveRoomEndpoints.tellRoom(user.getString("netid"), room, JSONObject.of("type", 0, "subtype", 40, "ext", gifted));
        if (boss != null) {
            LiveRoomEndpoints.tellRoom(user.getString("netid"), room, JSONObject.of("type", 1, "subtype", 1017, "ext", boss));
        }
        return JSONObject.of("info", info);
    }

    /** The users tuids (required) as the room's seats show them (PartyUser), with their granted seat apply. */
    private static Object userDetails(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long caller = req.user(state).getLongValue("uid");
            long rid = req.data().getLongValue("rid");
            Object tuids = req.data().get("tuids");
            JSONArray uids = tuids instanceof String ? JSONArray.parseArray((String) tuids) : (JSONArray) tuids;
            if (uids == null || uids.isEmpty()) {
                // tuids is required
                throw new ApiServer.ApiError(1, "参数错误");
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < uids.size(); i++) {
                long uid = uids.getLongValue(i);
                if (!state.users.containsKey(uid)) {
                    continue;
                }
                JSONObject user = LiveRoomEndpoints.userCard(state, uid, caller);
                user.put("nick", user.getString("nickname"));
                user.put("headIcon", user.getString("head"));
                user.put("sex", state.users.get(uid).getIntValue("sex"));
                user.put("inRoom", 1);
                for (JSONObject apply : state.table(MIC_APPLIES)) {
                    if (apply.getLongValue("rid") == rid && apply.getLongValue("uid") == uid && apply.getIntValue("status") == 1) {
                        user.put("partyMicId", apply.getLongValue("id"));
                    }
                }
                list.add(user);
            }
            return JSONObject.of("list", list);
        }
    }

    /** ApiState table: who asked for which seat {id, rid, uid, place, type, status (0 waiting, 1 granted, 2 left, 3 withdrawn), ctime}. */
    public static final String MIC_APPLIES = "party_mic_applies";

    /** The open party room the request names; a missing or ended one is refused. */
    private static JSONObject partyRoom(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject room = LiveRoomEndpoints.room(state, req.data().getLongValue("rid"));
        if (room == null || room.getIntValue("roomMode") != 2) {
            throw new ApiServer.ApiError(4, "房间不存在");
        }
        if (room.getIntValue("isliving") != 1) {
            throw new ApiServer.ApiError(5, "派对已结束");
        }
        return room;
    }

    /** The owner and the room's admins (its "admins" list of uids) manage it. */
    private static boolean manages(JSONObject room, long uid) {
        JSONArray admins = room.getJSONArray("admins");
        return room.getLongValue("uid") == uid || (admins != null && admins.contains(uid));
    }

    /** Enters the caller into the party room: one of its audience; the room as PartyRoomResp reads it. */
    private static Object joinRoom(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject room = partyRoom(state, req);
            long rid = room.getLongValue("rid");
            long ownerUid = room.getLongValue("uid");
            if (uid != ownerUid && !LiveRoomEndpoints.viewers(state, rid).contains(uid)) {
                state.table(LiveRoomEndpoints.VIEWERS).add(JSONObject.of("rid", rid, "uid", uid,
                        "since", System.currentTimeMillis()));
            }
            JSONObject owner = LiveRoomEndpoints.userCard(state, ownerUid, uid);
            owner.put("nick", owner.getString("nickname"));
            owner.put("headIcon", owner.getString("head"));
            owner.put("netRoom", LiveRoomEndpoints.netroom(room));
            JSONObject ext = new JSONObject();
            ext.put("title", room.getString("title"));
            ext.put("coverUrl", room.getString("cover"));
            ext.put("partyType", room.getIntValue("partyType"));
            for (JSONObject type : state.table(PARTY_TYPES)) {
                if (type.getIntValue("partyType") == room.getIntValue("partyType")) {
                    ext.put("theme", type.getString("theme"));
                    ext.put("bgImageUrl", type.getString("bgImageUrl"));
                }
            }
            JSONArray audience = new JSONArray();
            for (long viewer : LiveRoomEndpoints.viewers(state, rid)) {
                audience.add(LiveRoomEndpoints.userCard(state, viewer, uid));
            }
            JSONObject context = new JSONObject();
            context.put("roomOwner", owner);
            context.put("ext", ext);
            context.put("allAudiences", audience);
            JSONObject answer = new JSONObject();
            answer.put("rid", rid);
            answer.put("heartbeat_interval", 30);
            answer.put("context", context);
            answer.put("audience_list", audience);
            answer.put("hasfollow", owner.getIntValue("hasfollow"));
            answer.put("role", uid != ownerUid && manages(room, uid) ? 1 : 0);
            answer.put("silence", room.getIntValue("silence"));
            return JSONObject.of("room", answer);
        }
    }

    private static Object leaveRoom(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            long rid = req.data().getLongValue("rid");
            state.table(LiveRoomEndpoints.VIEWERS).removeIf(v -> v.getLongValue("rid") == rid && v.getLongValue("uid") == uid);
            return new JSONObject();
        }
    }

    /** Only the owner closes the room: it ends and its audience goes. */
    private static Object closeRoom(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject room = partyRoom(state, req);
            if (room.getLongValue("uid") != uid) {
                throw new ApiServer.ApiError(403, "没有权限");
            }
            room.put("isliving", 0);
            long rid = room.getLongValue("rid");
            state.table(LiveRoomEndpoints.VIEWERS).removeIf(v -> v.getLongValue("rid") == rid);
            return new JSONObject();
        }
    }

    /** The room's name and notice, and the edit waiting for review when there is one. */
    private static Object roomInfo(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            req.user(state);
            JSONObject room = partyRoom(state, req);
            JSONObject info = new JSONObject();
            info.put("rid", room.getLongValue("rid"));
            info.put("uid", room.getLongValue("uid"));
            info.put("name", room.getString("title"));
            info.put("notice", room.getString("notice"));
            info.put("netRoom", LiveRoomEndpoints.netroom(room));
            info.put("curNum", LiveRoomEndpoints.viewers(state, room.getLongValue("rid")).size());
            JSONObject answer = JSONObject.of("info", info);
            if (room.get("audit") != null) {
                answer.put("auditInfo", room.getJSONObject("audit"));
            }
            return answer;
        }
    }

    /**
     * A new name and notice from the owner or an admin, kept for review (the room keeps its current
     * ones meanwhile); an empty name or one over 16 characters, a notice over 200, are refused.
     */
    private static Object setRoomInfo(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject room = partyRoom(state, req);
            if (!manages(room, uid)) {
                throw new ApiServer.ApiError(403, "没有权限");
            }
            String name = req.data().getString("name");
            String notice = req.data().getString("notice");
            if (name == null || name.trim().isEmpty()) {
                throw new ApiServer.ApiError(1, "房间名称不能为空");
            }
            if (name.length() > 16 || (notice != null && notice.length() > 200)) {
                throw new ApiServer.ApiError(1, "内容过长");
            }
            room.put("audit", JSONObject.of("name", name, "notice", notice));
            return new JSONObject();
        }
    }

    /**
     * The caller asks for seat place (0..8) of the room: the owner and admins get it at once (status
     * 1), anyone else waits in the room's queue (status 0); the answer is the apply (ApplyMicResp.info).
     */
    private static Object applyMic(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject room = partyRoom(state, req);
            int place = req.data().getIntValue("place");
            if (place < 0 || place > 8) {
                throw new ApiServer.ApiError(1, "麦位不存在");
            }
            List<JSONObject> applies = state.table(MIC_APPLIES);
            JSONObject apply = new JSONObject();
            apply.put("id", applies.size() + 1);
            apply.put("rid", room.getLongValue("rid"));
            apply.put("uid", uid);
            apply.put("place", place);
            apply.put("type", req.data().getIntValue("type"));
            apply.put("status", manages(room, uid) ? 1 : 0);
            apply.put("ctime", System.currentTimeMillis() / 1000);
            applies.add(apply);
            return JSONObject.of("info", apply);
        }    }

    /** Opens the caller's room (or answers the one already open) with the title, type and cover sent. */
    private static Object startLive(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        long uid = user.getLongValue("uid");
        JSONObject p = req.data();
        JSONObject room = null;
        synchronized (state) {
            List<JSONObject> rooms = state.table(ROOMS);
            for (JSONObject r : rooms) {
                if (r.getLongValue("uid") == uid && r.getIntValue("isliving") == 1) {
                    room = r;
                }
            }
            if (room == null) {
                room = LiveRoomEndpoints.addRoom(state, uid, p.getString("title"));
                room.put("roomMode", p.getIntValue("roomMode"));
                room.put("partyType", p.getIntValue("partyType"));
                room.put("cover", p.getString("coverUrl"));
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("rid", room.getLongValue("rid"));
        answer.put("heartbeat_interval", 30);
        JSONObject data = new JSONObject();
        data.put("room", answer);
        return data;
    }

    /**
     * Whether the caller may open a party room and whether a room of theirs is open: a user without a
     * picture is refused with errno 109 (the app asks for a picture).
     */
    private static Object checkLive(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        long uid = user.getLongValue("uid");
        String pic = user.getString("pic");
        if (pic == null || pic.isEmpty()) {
            throw new ApiServer.ApiError(109, "上传头像后才能开派对哦");
        }
        JSONObject data = new JSONObject();
        boolean host = false;
        for (JSONObject h : state.table(PARTY_HOSTS)) {
            host |= h.getLongValue("uid") == uid;
        }
        data.put("privilegedParty", host ? 1 : 0);
        // VIP rooms for hosts allowed them (user vip_host), with the setting they kept last
        data.put("privilegedVip", user.getIntValue("vip_host"));
        data.put("minutes", user.getIntValue("vip_minutes"));
        data.put("minConsumption", user.getIntValue("vip_min_consumption"));
        data.put("isLiving", 0);
        for (JSONObject room : state.table(ROOMS)) {
            if (room.getLongValue("uid") == uid && room.getIntValue("isliving") == 1) {
                data.put("isLiving", 1);
                data.put("rid", room.getLongValue("rid"));
                data.put("roomMode", room.getIntValue("roomMode"));
            }
        }
        return data;
    }

    private static Object config(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        req.user(state);
        JSONObject config = new JSONObject();
        config.put("partyTypeConfig", new JSONArray(state.table(PARTY_TYPES)));
        JSONObject data = new JSONObject();
        data.put("config", config);
        return data;
    }
}
