// Stand-in for the app's own API server (not available): the endpoints of the media engine:
// the beauty defaults, the face decorations and connect-mic effects, the host's cue cards, and the
// stream probes (heartbeat, play/stream/line events, stall and resume reports).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.List;

final class MediaEndpoints {

    /** errno of a cue card the server does not offer. */
    static final int ERRNO_NO_SUCH_CUE_CARD = 1601;

    /** state.values key: the beauty defaults the operators configured ({"beautyConf":{"android":…}}). */
    static final String BEAUTY_CONF = "beauty_conf";
    /** Tables: what the server offers, what rooms show, what the probes received. */
    static final String FACE_DECORATIONS = "face_decorations";
    static final String MIC_SPECIALS = "mic_specials";
    static final String CUE_CARDS = "cue_cards";
    static final String ROOM_CUE_CARDS = "room_cue_cards";
    static final String PROBE_EVENTS = "probe_events";

    private MediaEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState state = s.state;
        // The configured defaults as they are stored; nothing configured gives an empty object,
        // which leaves the app on its built-in defaults.
        s.on("v1/liveroom/get_beauty_conf", req -> {
            Object conf = state.values.get(BEAUTY_CONF);
            return conf == null ? new JSONObject() : conf;
        });
        s.on("v1/decoration/get_face_decorations", req -> list("list", state.table(FACE_DECORATIONS)));
        s.on("v1/special/get_mic_special", req -> list("list", state.table(MIC_SPECIALS)));
        s.on("cgi-bin/get_cue_cards", req -> list("cue_card_list", state.table(CUE_CARDS)));
        // The host shows cue card `item` in room `rid`; item 0 takes the card down.
        s.on("cgi-bin/set_cue_card", req -> {
            JSONObject user = req.user(state);
            JSONObject data = req.data();
            int item = data.getIntValue("item");
            long rid = data.getLongValue("rid");
            if (item != 0 && findCueCard(state.table(CUE_CARDS), item) == null) {
                throw new ApiServer.ApiError(ERRNO_NO_SUCH_CUE_CARD, "no such cue card");
            }
            List<JSONObject> shown = state.table(ROOM_CUE_CARDS);
            shown.removeIf(row -> row.getLongValue("rid") == rid);
            if (item != 0) {
                JSONObject row = new JSONObject();
                row.put("rid", rid);
                row.put("item", item);
                row.put("uid", user.getLongValue("uid"));
                shown.add(row);
            }
            return null;
        });
        // The probes only collect what the clients report.
        for (String path : new String[]{"probe/heartbeat", "probe/play_event", "probe/stream_event",
                "probe/line_event", "v1/probe/broadcast/caton", "v1/probe/broadcast/resume"}) {
            s.on(path, req -> {
                JSONObject row = new JSONObject();
                row.put("path", req.path);
                row.put("uid", req.uid());
                row.put("data", req.data());
                state.table(PROBE_EVENTS).add(row);
                return null;
            });
        }
    }

    private static JSONObject list(String name, List<JSONObject> rows) {
        JSONObject data = new JSONObject();
        data.put(name, new JSONArray(rows));
        return data;
    }

    private static JSONObject findCueCard(List<JSONObject> cards, int item) {
        for (JSONObject card : cards) {
            if (card.getIntValue("item") == item) {
                return card;
            }
        }
        return null;
    }
}
