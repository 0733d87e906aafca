// Stand-in for the app's own API server (not available): hosting a live room. The pre-live
// page's checks (which verification the server wants before a host may start), starting a live
// (the host's room in the home part's rooms table, so the home lists show it), pausing and resuming
// it, ending it with the figures of the end page (duration, viewers, new fans, experience), the
// welcome text, and the host's user management (admins, silenced viewers, blocked users).
package apiserver;

import com.alibaba.fastjson2.JSONObject;

import com.alibaba.fastjson2.JSONArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class LiveHostEndpoints {

    /**
     * ApiState.values: the start policy {"realauth": true when hosts must pass the real-name check,
     * "phone": true when hosts must have a bound phone}; none set asks for neither.
     */
    static final String LIVE_MODEL = "live_model";
    /** Table of who was in a room: rid, uid (the watching part adds its viewers here). */
    static final String VIEWERS = "room_viewers";
    /** Experience a host earns per full minute live. */
    static final int EXP_PER_MINUTE = 1;

    private LiveHostEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/liveroom/get_live_model", r -> liveModel(st, r));
        s.on("cgi-bin/start_live", r -> startLive(st, r));
        s.on("cgi-bin/pause_live", r -> pause(st, r, 1));
        s.on("cgi-bin/resume_live", r -> pause(st, r, 0));
        s.on("cgi-bin/stop_live", r -> stopLive(st, r));
        s.on("v1/live/get_salutatory_list", r -> salutatories(st, r));
        s.on("v1/live/customize_salutatory", r -> customSalutatory(st, r));
        s.on("v1/live/selection_salutatory", r -> selectSalutatory(st, r));
        s.on("cgi-bin/get_admins", r -> admins(st, r));
        s.on("cgi-bin/remove_admin", r -> removeAdmin(st, r));
        s.on("v1/privilege/get_silence_list", r -> silenced(st, r));
        s.on("cgi-bin/enable_chat", r -> enableChat(st, r));
        s.on("v1/one2one/blocklist", r -> blocks(st, r));
        s.on("v1/one2one/unblock", r -> unblock(st, r));
    }

    /** Table of the welcome-text templates hosts may pick: id, salutatory, status. */
    static final String SALUTATORY_TEMPLATES = "salutatory_templates";
    /** Table of each host's welcome text: uid, id (0 for the host's own), salutatory, status (0 under review, 1 passed). */
    static final String SALUTATORIES = "salutatories";

    private static JSONObject salutatoryOf(ApiState st, long uid) {
        for (JSONObject row : st.table(SALUTATORIES)) {
            if (row.getLongValue("uid") == uid) {
                return row;
            }
        }
        return null;
    }

    /** The templates, and the caller's current welcome text (none until one is set). */
    private static Object salutatories(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            JSONObject answer = new JSONObject();
            com.alibaba.fastjson2.JSONArray list = new com.alibaba.fastjson2.JSONArray();
            for (JSONObject t : st.table(SALUTATORY_TEMPLATES)) {
                list.add(t.clone());
            }
            answer.put("list", list);
            JSONObject current = salutatoryOf(st, uid);
            if (current != null) {
                JSONObject info = new JSONObject();
                info.put("id", current.getIntValue("id"));
                info.put("salutatory", current.getString("salutatory"));
                answer.put("salutatoryInfo", info);
            }
            return answer;
        }
    }

    /** The caller's own welcome text, kept for review (status 0); empty text is refused (1). */
    private static Object customSalutatory(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        String text = r.data().getString("salutatory");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiServer.ApiError(1, "欢迎语不能为空");
        }
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            JSONObject row = salutatoryOf(st, uid);
            if (row == null) {
                row = new JSONObject();
                row.put("uid", uid);
                st.table(SALUTATORIES).add(row);
            }
            row.put("id", 0);
            row.put("salutatory", text);
            row.put("status", 0);
            return new JSONObject();
        }
    }

    /** The caller's welcome text becomes the template of the id sent (passed); 1 when no such template. */
    private static Object selectSalutatory(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        int id = r.data().getIntValue("id");
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            for (JSONObject t : st.table(SALUTATORY_TEMPLATES)) {
                if (t.getIntValue("id") == id) {
                    JSONObject row = salutatoryOf(st, uid);
                    if (row == null) {
                        row = new JSONObject();
                        row.put("uid", uid);
                        st.table(SALUTATORIES).add(row);
                    }
                    row.put("id", id);
                    row.put("salutatory", t.getString("salutatory"));
                    row.put("status", 1);
                    return new JSONObject();
                }
            }
            throw new ApiServer.ApiError(1, "欢迎语模板不存在");
        }
    }

    /** What the server wants checked before the caller starts: real name, a bound phone. */
    private static Object liveModel(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            JSONObject user = r.user(st);
            Object policy = st.values.get(LIVE_MODEL);
            JSONObject p = policy instanceof JSONObject ? (JSONObject) policy : new JSONObject();
            JSONObject answer = new JSONObject();
            answer.put("bindRealAuth", p.getBooleanValue("realauth"));
            answer.put("bindPhone", p.getBooleanValue("phone") && !hasPhone(st, user.getLongValue("uid")));
            return answer;
        }
    }

    private static boolean hasPhone(ApiState st, long uid) {
        for (JSONObject account : st.table("accounts")) {
            String phone = account.getString("phone");
            if (account.getLongValue("uid") == uid && phone != null && !phone.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** The caller's room row (one per host), or null. */
    private static JSONObject roomOf(ApiState st, long uid) {
        for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
            if (room.getLongValue("uid") == uid) {
                return room;
            }
        }
        return null;
    }

    /**
     * Starts the caller's live: their room (created on the first live) is live now with the title,
     * tag and location sent, and the answer is the room as AnchorLiveInfo reads it (rid, the media
     * room to publish in (channel: the rid), the stream to publish). A user without avatar may not start (109), as at the pre-check.
     */
    private static Object startLive(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject d = r.data();
        synchronized (st) {
            JSONObject user = r.user(st);
            long uid = user.getLongValue("uid");
            String head = user.getString("head");
            if (head == null || head.isEmpty()) {
                throw new ApiServer.ApiError(109, "开播前请先上传一张本人头像");
            }
            JSONObject room = roomOf(st, uid);
            if (room == null) {
                room = new JSONObject();
                long rid = 100000 + uid;
                room.put("rid", rid);
                room.put("uid", uid);
                st.table(HomeEndpoints.ROOMS).add(room);
            }
            long rid = room.getLongValue("rid");
            String title = d.getString("title");
            room.put("title", title == null || title.isEmpty() ? user.getString("nickname") : title);
            room.put("liveTag", d.getString("live_tag"));
            room.put("city", d.getString("location"));
            if (d.getDoubleValue("longitude") != 0 || d.getDoubleValue("latitude") != 0) {
                room.put("lng", d.getDoubleValue("longitude"));
                room.put("lat", d.getDoubleValue("latitude"));
            }
            room.put("isliving", 1);
            room.put("pause", 0);
            room.put("online", 0);
            room.put("started", System.currentTimeMillis());
            room.put("live_mode", d.getIntValue("live_mode"));
            room.put("enable_mic", d.getIntValue("enable_mic"));
            room.put("vip", d.getIntValue("enable_vip"));
            // a VIP live's viewers pay the host's minimum spend (v1/vip/live/config) to enter
            VipEndpoints.openVip(room, user, d.getIntValue("enable_vip") == 1);
            room.put("room_mode", d.getIntValue("room_mode"));
            room.put("fans_at_start", fans(st, uid));
            st.table(VIEWERS).removeIf(v -> v.getLongValue("rid") == rid);

            JSONObject answer = new JSONObject();
            answer.put("rid", rid);
            answer.put("channel", rid);  // the media room the host publishes in
            answer.put("stream_id", "live-" + rid);
            answer.put("stream", "live-" + rid);
            answer.put("netroom", LiveRoomEndpoints.netroom(room));  // the room's IM chat room
            answer.put("live_mode", d.getIntValue("live_mode"));
            answer.put("head_icon", head);
            answer.put("enable_channel", ChannelEndpoints.presided(room) ? 2 : 0);  // the presenter of its channel
            JSONObject anchor = new JSONObject();
            anchor.put("uid", uid);
            anchor.put("nickname", user.getString("nickname"));
            anchor.put("head", head);
            anchor.put("netid", user.getString("netid"));
            answer.put("anchor", anchor);
            return answer;
        }
    }

    private static int fans(ApiState st, long uid) {
        int n = 0;
        for (JSONObject f : st.table(HomeEndpoints.FOLLOWS)) {
            if (f.getLongValue("tuid") == uid) {
                n++;
            }
        }
        return n;
    }

    /** The caller's live room of the rid sent; 4 when the caller hosts no live of that rid. */
    private static JSONObject ownLive(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        long rid = r.data().getLongValue("rid");
        JSONObject room = roomOf(st, uid);
        if (room == null || room.getLongValue("rid") != rid || room.getIntValue("isliving") != 1) {
            throw new ApiServer.ApiError(4, "直播不存在或已结束");
        }
        return room;
    }

    private static Object pause(ApiState st, ApiServer.Request r, int paused) throws ApiServer.ApiError {
        synchronized (st) {
            ownLive(st, r).put("pause", paused);
            return new JSONObject();
        }
    }

    /**
     * Ends the caller's live: the room leaves the live lists and the answer is what the end page
     * shows: duration (s), the distinct viewers who came, the fans gained, the experience earned.
     */
    private static Object stopLive(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            JSONObject room = ownLive(st, r);
            long rid = room.getLongValue("rid");
            long uid = room.getLongValue("uid");
            long duration = (System.currentTimeMillis() - room.getLongValue("started")) / 1000;
            Set<Long> viewers = new HashSet<>();
            for (JSONObject v : st.table(VIEWERS)) {
                if (v.getLongValue("rid") == rid && v.getLongValue("uid") != uid) {
                    viewers.add(v.getLongValue("uid"));
                }
            }
            room.put("isliving", 0);
            room.put("online", 0);
            LiveRoomEndpoints.liveClosed(room, r.user(st), viewers.size());
            JSONObject answer = new JSONObject();
            answer.put("duration", duration);
            answer.put("total", viewers.size());
            answer.put("fans", Math.max(0, fans(st, uid) - room.getIntValue("fans_at_start")));
            answer.put("exp", duration / 60 * EXP_PER_MINUTE);
            return answer;
        }
    }

    /** Table of a room's admins: rid, uid, ctime (when set, "yyyy-MM-dd HH:mm"). */
    static final String ADMINS = "room_admins";
    /** How many admins, silenced viewers and blocked users the server allows one host. */
    static final int ADMIN_LIMIT = 5;
    static final int SILENCE_LIMIT = 100;
    static final int BLOCK_LIMIT = 200;

    /** The room of the rid sent, which the caller must host; 1 otherwise. */
    private static JSONObject hostedRoom(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        long rid = r.data().getLongValue("rid");
        for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
            if (room.getLongValue("rid") == rid && room.getLongValue("uid") == uid) {
                return room;
            }
        }
        throw new ApiServer.ApiError(1, "无权限操作");
    }

    /** Page pagenum (from 1) of pagesize rows; hasMore is 1 when rows follow it. */
    private static <T> List<T> page(List<T> all, JSONObject d, JSONObject answer) {
        int size = Math.max(1, d.getIntValue("pagesize", 20));
        int from = Math.max(0, d.getIntValue("pagenum", 1) - 1) * size;
        answer.put("hasMore", all.size() > from + size ? 1 : 0);
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    /** The host's admins of the room: the page, how many there are and the limit. */
    private static Object admins(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long rid = hostedRoom(st, r).getLongValue("rid");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject a : st.table(ADMINS)) {
                JSONObject user = st.users.get(a.getLongValue("uid"));
                if (a.getLongValue("rid") == rid && user != null) {
                    JSONObject row = new JSONObject();
                    row.put("uid", a.getLongValue("uid"));
                    row.put("nickname", user.getString("nickname"));
                    row.put("head", user.getString("head"));
                    row.put("ctime", a.getString("ctime"));
                    all.add(row);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("admins", new JSONArray(page(all, r.data(), answer)));
            answer.put("adminCount", all.size());
            answer.put("adminLimit", ADMIN_LIMIT);
            return answer;
        }
    }

    /** The host takes tuid's admin right away; 1 when tuid is no admin of the room. */
    private static Object removeAdmin(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long rid = hostedRoom(st, r).getLongValue("rid");
            long tuid = r.data().getLongValue("tuid");
            if (!st.table(ADMINS).removeIf(a -> a.getLongValue("rid") == rid && a.getLongValue("uid") == tuid)) {
                throw new ApiServer.ApiError(1, "该用户不是管理员");
            }
            return new JSONObject();
        }
    }

    /** The viewers silenced in the host's room (the room's "silenced" uids, oldest first). */
    private static Object silenced(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            JSONArray uids = hostedRoom(st, r).getJSONArray("silenced");
            List<JSONObject> all = new ArrayList<>();
            for (int i = 0; uids != null && i < uids.size(); i++) {
                JSONObject user = st.users.get(uids.getLongValue(i));
                if (user != null) {
                    JSONObject row = new JSONObject();
                    row.put("uid", user.getLongValue("uid"));
                    row.put("cnickName", user.getString("nickname"));
                    row.put("head", user.getString("head"));
                    all.add(row);
                }
            }
            JSONObject answer = new JSONObject();
            answer.put("list", new JSONArray(page(all, r.data(), answer)));
            answer.put("silenceCount", all.size());
            answer.put("silenceLimit", SILENCE_LIMIT);
            return answer;
        }
    }

    /** The host (or an admin) lets tuid speak again in the room; 1 when tuid is not silenced there. */
    private static Object enableChat(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            // the anchor, or an admin of the room for a viewer (the watching part's rule)
            JSONArray uids = LiveRoomEndpoints.managedRoom(st, r).getJSONArray("silenced");
            Long tuid = r.data().getLongValue("tuid");
            if (uids == null || !uids.remove(tuid)) {
                throw new ApiServer.ApiError(1, "该用户未被禁言");
            }
            return new JSONObject();
        }
    }

    /**
     * The users the caller blocked (ImEndpoints' blocks), newest first, each with its record id
     * (given to a block the first time it is listed) that v1/one2one/unblock takes.
     */
    private static Object blocks(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject b : st.table(ImEndpoints.BLOCKS)) {
                JSONObject user = st.users.get(b.getLongValue("tuid"));
                if (b.getLongValue("uid") != uid || user == null) {
                    continue;
                }
                JSONObject row = new JSONObject();
                row.put("id", blockId(st, b));
                row.put("uid", uid);
                row.put("tuid", b.getLongValue("tuid"));
                row.put("date", b.getLongValue("date"));
                row.put("type", 0);
                row.put("nickname", user.getString("nickname"));
                row.put("head", user.getString("head"));
                all.add(0, row);
            }
            JSONObject answer = new JSONObject();
            JSONObject list = new JSONObject();
            list.put("privateChatBlacks", new JSONArray(page(all, r.data(), answer)));
            answer.put("blocklist", list);
            answer.put("blockCount", all.size());
            answer.put("blockLimit", BLOCK_LIMIT);
            return answer;
        }
    }

    /** A block's record id, given the first time it is asked for. */
    static int blockId(ApiState st, JSONObject b) {
        if (!b.containsKey("id")) {
            int id = ((Number) st.values.getOrDefault("block_seq", 0)).intValue() + 1;
            st.values.put("block_seq", id);
            b.put("id", id);
        }
        return b.getIntValue("id");
    }

    /** The caller lifts the block of record id; 1 when the caller has no such block. */
    private static Object unblock(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            int id = r.data().getIntValue("id");
            if (!st.table(ImEndpoints.BLOCKS).removeIf(b -> b.getLongValue("uid") == uid && b.getIntValue("id") == id)) {
                throw new ApiServer.ApiError(1, "该用户未被拉黑");
            }
            return new JSONObject();
        }
    }
}
