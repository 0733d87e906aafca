// Stand-in for the app's own API server (not available): what the server tells the two sides of a
// connect mic as the requests of PkEndpoints' v1/joinMic/* change: the host hears how many
// viewers are asking (IM P2P 180, or 180 without a count when a viewer withdraws), a viewer the host
// refused hears it (182), and the room hears who is on the mic now (chat-room 181, micInfos: the host
// and the viewers on the mic, or an empty list once no viewer is left on it). A host's own side: the friends
// it may invite onto its mic (v1/joinMic/anchorList: the users it follows, could_line 1 while one watches
// its live room with no request open), an invitation (v1/joinMic/inviteMic, a row of `mics` with invited 1,
// told to the friend as 183, whom acceptMic then takes), and a random match asked for
// (v1/joinMic/applyRandMic, table rand_mic_waits; no one is matched yet).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import java.util.ArrayList;
import java.util.List;

public final class ConnectMicEndpoints {

    /** MultiConnMicStatus: on the mic. */
    private static final int CONNECTED = 4;

    /** Table of hosts who asked for a random match: uid, rid. */
    public static final String RAND_WAITS = "rand_mic_waits";
    private static final int PAGE = 20;

    private ConnectMicEndpoints() {
    }

    public static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/joinMic/anchorList", r -> friends(st, r));
        s.on("v1/joinMic/inviteMic", r -> invite(st, r));
        s.on("v1/joinMic/applyRandMic", r -> randomMatch(st, r));
    }

    private static JSONObject liveRoomOf(ApiState st, long uid) throws ApiServer.ApiError {
        for (JSONObject room : st.table(HomeEndpoints.ROOMS)) {
            if (room.getLongValue("uid") == uid && room.getIntValue("isliving") == 1) {
                return room;
            }
        }
        throw new ApiServer.ApiError(4, "你不在直播中");
    }

    private static JSONObject openRequest(ApiState st, long uid) {
        for (JSONObject m : st.table(PkEndpoints.MICS)) {
            if (m.getLongValue("uid") == uid && m.getIntValue("status") < 2) {
                return m;
            }
        }
        return null;
    }

    /** The caller's friends (the users it follows), a page at a time, each with whether it may be invited now. */
    private static Object friends(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            long rid = liveRoomOf(st, uid).getLongValue("rid");
            List<Long> watching = LiveRoomEndpoints.viewers(st, rid);
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject f : st.table(LiveRoomEndpoints.FOLLOWS)) {
                JSONObject friend = f.getLongValue("uid") == uid ? st.users.get(f.getLongValue("tuid")) : null;
                if (friend == null) {
                    continue;
                }
                JSONObject open = openRequest(st, friend.getLongValue("uid"));
                all.add(new JSONObject().fluentPut("uid", friend.getLongValue("uid")).fluentPut("nick", friend.getString("nickname"))
                        .fluentPut("head", friend.getString("head")).fluentPut("level", friend.getIntValue("level"))
                        .fluentPut("could_line", watching.contains(friend.getLongValue("uid")) && open == null ? 1 : 0)
                        .fluentPut("hadInvited", open != null && open.getIntValue("invited") == 1 && open.getLongValue("rid") == rid ? 1 : 0));
            }
            int page = Math.max(1, r.data().getIntValue("pageNum"));
            int from = Math.min(all.size(), (page - 1) * PAGE);
            int to = Math.min(all.size(), from + PAGE);
            return new JSONObject().fluentPut("anchors", new JSONArray(all.subList(from, to))).fluentPut("total", all.size())
                    .fluentPut("has_more", to < all.size() ? 1 : 0);
        }
    }

    /** The live caller invites tuid, who watches its room and has no request open, onto its mic. */
    private static Object invite(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            JSONObject room = liveRoomOf(st, uid);
            long tuid = r.data().getLongValue("tuid");
            if (!LiveRoomEndpoints.viewers(st, room.getLongValue("rid")).contains(tuid)) {
                throw new ApiServer.ApiError(4, "对方不在你的直播间");
            }
            if (openRequest(st, tuid) != null) {
                throw new ApiServer.ApiError(5, "对方已在连麦中");
            }
            long id = st.table(PkEndpoints.MICS).size() + 1;
            JSONObject mic = new JSONObject().fluentPut("id", id).fluentPut("rid", room.getLongValue("rid"))
                    .fluentPut("host", uid).fluentPut("uid", tuid).fluentPut("micType", r.data().getIntValue("micType"))
                    .fluentPut("status", 0).fluentPut("invited", 1);
            st.table(PkEndpoints.MICS).add(mic);
            changed(st, mic, 0, uid);
            return new JSONObject().fluentPut("id", id);
        }
    }

    /** The live caller asks to be matched at random; once at a time. */
    private static Object randomMatch(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        synchronized (st) {
            long uid = r.user(st).getLongValue("uid");
            JSONObject room = liveRoomOf(st, uid);
            for (JSONObject w : st.table(RAND_WAITS)) {
                if (w.getLongValue("uid") == uid) {
                    throw new ApiServer.ApiError(5, "正在匹配中");
                }
            }
            st.table(RAND_WAITS).add(new JSONObject().fluentPut("uid", uid).fluentPut("rid", room.getLongValue("rid")));
            return new JSONObject();
        }
    }

    /** A request of the mics table changed from status before to its status now; st is held. */
    static void changed(ApiState st, JSONObject mic, int before, long by) {
        int now = mic.getIntValue("status");
        JSONObject host = st.users.get(mic.getLongValue("host"));
        JSONObject viewer = st.users.get(mic.getLongValue("uid"));
        if (mic.getIntValue("invited") == 1) {
            if (now == 0) {
                tell(viewer, 183, new JSONObject().fluentPut("id", mic.getIntValue("id")).fluentPut("micRid", mic.getIntValue("rid")));
            }
        } else if (now == 0) {
            int asking = 0;
            for (JSONObject m : st.table(PkEndpoints.MICS)) {
                if (m.getLongValue("host") == mic.getLongValue("host") && m.getIntValue("status") == 0 && m.getIntValue("invited") == 0) {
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
        LiveRoomEndpoints.tellRoom(PkEndpoints.NOTICE_ACCOUNT, LiveRoomEndpoints.room(st, rid), new JSONObject()
                .fluentPut("type", 1).fluentPut("subtype", 181).fluentPut("ext", new JSONObject().fluentPut("micInfos", infos)));
    }

    private static JSONObject info(JSONObject user, int id, int micType, long rid, boolean main) {
        return new JSONObject().fluentPut("id", id).fluentPut("uid", user.getLongValue("uid"))
                .fluentPut("nickname", user.getString("nickname")).fluentPut("head", user.getString("head"))
                .fluentPut("status", CONNECTED).fluentPut("micType", micType).fluentPut("isMainScreen", main)
                .fluentPut("streamId", main ? "live-" + rid : "mic-" + rid + "-" + user.getLongValue("uid"));
    }
}
