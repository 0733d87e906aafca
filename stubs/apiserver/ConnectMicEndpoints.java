// Stand-in for the app's own API server (not available): what the server tells the two sides of a
// connect mic (P15) as the requests of PkEndpoints' v1/joinMic/* change: the host hears how many
// viewers are asking (IM P2P 180, or 180 without a count when a viewer withdraws), a viewer the host
// refused hears it (182), and the room hears who is on the mic now (chat-room 181, micInfos: the host
// and the viewers on the mic, or an empty list once no viewer is left on it).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

public final class ConnectMicEndpoints {

    /** MultiConnMicStatus: on the mic. */
    private static final int CONNECTED = 4;

    private ConnectMicEndpoints() {
    }

    /** A request of the mics table changed from status before to its status now; st is held. */
    static void changed(ApiState st, JSONObject mic, int before, long by) {
        int now = mic.getIntValue("status");
        JSONObject host = st.users.get(mic.getLongValue("host"));
        JSONObject viewer = st.users.get(mic.getLongValue("uid"));
        if (now == 0) {
            int asking = 0;
            for (JSONObject m : st.table(PkEndpoints.MICS)) {
                if (m.getLongValue("host") == mic.getLongValue("host") && m.getIntValue("status") == 0) {
                    asking++;
                }
            }
            tell(host, 180, new JSONObject().fluentPut("applyCount", asking));
        } else if (before == 0 && now == 2 && by == mic.getLongValue("uid")) {
            tell(host, 180, new JSONObject());
        } else if (before == 0 && now == 2) {
            tell(viewer, 182, new JSONObject().fluentPut("micRid", mic.getIntValue("rid")));
        }
        if (before == 1 || now == 1) {
            tellRoom(st, mic.getLongValue("rid"), host);
        }
    }

    private static void tell(JSONObject to, int subtype, JSONObject ext) {
        JSONObject msg = new JSONObject().fluentPut("type", 1).fluentPut("subtype", subtype).fluentPut("ext", ext);
        NimCloud.get().sendP2PMessage(PkEndpoints.NOTICE_ACCOUNT, to.getString("netid"), MsgTypeEnum.text, "连麦", msg);
    }

    /** The room's mic list: the host first, then each viewer on the mic; empty when none is. */
    private static void tellRoom(ApiState st, long rid, JSONObject host) {
        JSONArray infos = new JSONArray();
        JSONArray closers = new JSONArray().fluentAdd(host.getLongValue("uid"));
        for (JSONObject m : st.table(PkEndpoints.MICS)) {
            if (m.getLongValue("rid") == rid && m.getIntValue("status") == 1) {
                infos.add(info(st.users.get(m.getLongValue("uid")), m.getIntValue("id"), m.getIntValue("micType"), rid, false)
                        .fluentPut("closeableUids", new JSONArray().fluentAdd(host.getLongValue("uid")).fluentAdd(m.getLongValue("uid"))));
            }
        }
        if (!infos.isEmpty()) {
            infos.add(0, info(host, 0, 2, rid, true).fluentPut("closeableUids", closers));
        }
        JSONObject room = LiveRoomEndpoints.room(st, rid);
        JSONObject msg = new JSONObject().fluentPut("type", 1).fluentPut("subtype", 181)
                .fluentPut("ext", new JSONObject().fluentPut("micInfos", infos));
        NimCloud.get().sendChatRoomMessage(PkEndpoints.NOTICE_ACCOUNT, String.valueOf(LiveRoomEndpoints.netroom(room)),
                MsgTypeEnum.custom, null, msg);
    }

    private static JSONObject info(JSONObject user, int id, int micType, long rid, boolean main) {
        return new JSONObject().fluentPut("id", id).fluentPut("uid", user.getLongValue("uid"))
                .fluentPut("nickname", user.getString("nickname")).fluentPut("head", user.getString("head"))
                .fluentPut("status", CONNECTED).fluentPut("micType", micType).fluentPut("isMainScreen", main)
                .fluentPut("streamId", main ? "live-" + rid : "mic-" + rid + "-" + user.getLongValue("uid"));
    }
}
