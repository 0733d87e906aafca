// Stand-in for the app's own API server (not available): the endpoints of the party rooms (P14):
// the start check (v1/vip/live/check_live), the party types a host picks from (v1/partyRoom/getConfig),
// and opening the room (v1/liveroom/startLive).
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
    }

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
