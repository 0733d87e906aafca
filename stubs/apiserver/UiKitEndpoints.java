// Stand-in for the app's own API server (not available): the endpoints the shared UI kit's jobs
// (P06) reach: the broadcast pre-check behind the main screen's start button, whose answers open
// the kit's loading, alert and toast.
package apiserver;

import com.alibaba.fastjson2.JSONObject;

final class UiKitEndpoints {

    /** ApiState.values: uid → the reason the user may not broadcast now (errno 115 carries it). */
    static final String LIVE_BANS = "live_bans";

    private UiKitEndpoints() {
    }

    static void register(ApiServer s) {
        s.on("cgi-bin/live_precheck", req -> livePrecheck(s.state, req));
    }

    /**
     * Whether the caller may broadcast, and the encoder settings for the network it is on
     * (nettype 0 wifi, 1 mobile): errno 109 when the user has no head picture yet (the app offers
     * the upload), 115 with the reason when broadcasting is barred for the user.
     */
    private static Object livePrecheck(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        if (!data.containsKey("nettype")) {
            throw new ApiServer.ApiError(1, "nettype missing");
        }
        JSONObject user;
        String ban;
        synchronized (state) {
            user = req.user(state);
            Object bans = state.values.get(LIVE_BANS);
            ban = bans instanceof JSONObject ? ((JSONObject) bans).getString(String.valueOf(user.getLongValue("uid"))) : null;
        }
        String head = user.getString("head");
        if (head == null || head.isEmpty()) {
            throw new ApiServer.ApiError(109, "开播前请先上传一张本人头像");
        }
        if (ban != null) {
            throw new ApiServer.ApiError(115, ban);
        }
        boolean wifi = data.getIntValue("nettype") == 0;
        JSONObject answer = new JSONObject();
        answer.put("width", 540);
        answer.put("height", 960);
        answer.put("fps", wifi ? 20 : 15);
        answer.put("bitrate", wifi ? 1200 : 800);
        answer.put("zwidth", 360);
        answer.put("zheight", 640);
        answer.put("zfps", 15);
        answer.put("zbitrate", wifi ? 900 : 600);
        answer.put("beauty", 1);
        answer.put("is_certified", user.getIntValue("is_certified"));
        if (!wifi) {
            answer.put("toast", "当前为移动网络，直播将消耗较多流量");
        }
        return answer;
    }
}
