// Stand-in for the app's own API server (not available): the endpoints of the party rooms (P14):
// the start check (v1/vip/live/check_live) and the party types a host picks from (v1/partyRoom/getConfig).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

public final class PartyEndpoints {

    /** ApiState table: the users who may open a party room {uid}. */
    public static final String PARTY_HOSTS = "party_hosts";
    /** ApiState table: the open rooms {rid, uid, roomMode (2 party), name, notice}. */
    public static final String ROOMS = "party_rooms";
    /** ApiState table: the party types a host picks from {theme, bgImageUrl, partyType}. */
    public static final String PARTY_TYPES = "party_types";

    private PartyEndpoints() {
    }

    static void register(ApiServer s) {
        s.on("v1/vip/live/check_live", req -> checkLive(s.state, req));
        s.on("v1/partyRoom/getConfig", req -> config(s.state, req));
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
            if (room.getLongValue("uid") == uid) {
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
