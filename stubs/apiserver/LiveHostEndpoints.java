// Stand-in for the app's own API server (not available): hosting a live room (P09). The pre-live
// page's start (the checks before it: PartyEndpoints' get_live_model), starting a live
// (the host's room in the home part's rooms table, so the home lists show it), pausing and resuming
// it, and ending it with the figures of the end page (duration, viewers, new fans, experience).
package apiserver;

import com.alibaba.fastjson2.JSONObject;

import java.util.HashSet;
import java.util.Set;

final class LiveHostEndpoints {

    /** Table of who was in a room: rid, uid (the watching part adds its viewers here). */
    static final String VIEWERS = "room_viewers";
    /** Experience a host earns per full minute live. */
    static final int EXP_PER_MINUTE = 1;

    private LiveHostEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("cgi-bin/start_live", r -> startLive(st, r));
        s.on("cgi-bin/pause_live", r -> pause(st, r, 1));
        s.on("cgi-bin/resume_live", r -> pause(st, r, 0));
        s.on("cgi-bin/stop_live", r -> stopLive(st, r));
        s.on("v1/live/get_salutatory_list", r -> salutatories(st, r));
        s.on("v1/live/customize_salutatory", r -> customSalutatory(st, r));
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
            room.put("room_mode", d.getIntValue("room_mode"));
            room.put("fans_at_start", fans(st, uid));
            st.table(VIEWERS).removeIf(v -> v.getLongValue("rid") == rid);

            JSONObject answer = new JSONObject();
            answer.put("rid", rid);
            answer.put("channel", rid);  // the media room the host publishes in
            answer.put("stream_id", "live-" + rid);
            answer.put("stream", "live-" + rid);
            answer.put("live_mode", d.getIntValue("live_mode"));
            answer.put("head_icon", head);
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
            JSONObject answer = new JSONObject();
            answer.put("duration", duration);
            answer.put("total", viewers.size());
            answer.put("fans", Math.max(0, fans(st, uid) - room.getIntValue("fans_at_start")));
            answer.put("exp", duration / 60 * EXP_PER_MINUTE);
            return answer;
        }
    }
}
