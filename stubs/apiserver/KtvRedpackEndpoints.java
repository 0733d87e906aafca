// Stand-in for the app's own API server (not available): the red packets of the KTV rooms.
// A packet waits for one user (the server offers it in a private IM message, subtype 109, or
// as the answer to a share of a room that has one: v1/share/ktvshare_event); opening it
// (v1/share/get_redpack) adds its diamonds to that user's balance, once. Every answer is computed
// from the rooms, users, packets and values ApiState holds.
package apiserver;

import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

public final class KtvRedpackEndpoints {

    /** ApiState table: the packets {hid, rid, uid (the one it waits for), redpack (diamonds), share (1: won by a share), taken (0/1)}. */
    public static final String PACKS = "ktv_redpacks";
    /** ApiState value: diamonds of the packet a share of a room with has_red 1 wins (Integer; none set: a share wins none). */
    public static final String SHARE_DIAMONDS = "ktv_share_redpack";
    /** The unit the packets are counted in. */
    static final String UNIT = "爱钻";

    private KtvRedpackEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/share/ktvshare_event", r -> shareEvent(st, r));
        s.on("v1/share/get_redpack", r -> open(st, r));
        s.on("v1/share/get_share_ktv", r -> shareText(st, r));
    }

    /** What sharing tuid's open KTV room says: its topic, who sings there now, a link into it. */
    private static Object shareText(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        r.user(st);
        long tuid = r.data().getLongValue("tuid");
        JSONObject room = st.table(LiveRoomEndpoints.ROOMS).stream().filter(o -> o.getIntValue("ktv") == 1
                && o.getIntValue("isliving") == 1 && o.getLongValue("uid") == tuid).findFirst().orElse(null);
        JSONObject owner = st.users.get(tuid);
        if (room == null || owner == null) {
            throw new ApiServer.ApiError(1, "K歌房不存在");
        }
        String song = room.getString("currentSong");
        JSONObject out = new JSONObject();
        out.put("share_text", owner.getString("nickname") + "的K歌房：" + room.getString("title"));
        out.put("share_msg", song == null ? "快来一起K歌吧" : "正在演唱《" + song + "》，快来一起K歌吧");
        out.put("share_url", "brivarix://ktvroom?rid=" + room.getLongValue("rid"));
        out.put("share_img_url", owner.getString("head"));
        return out;
    }

    /**
     * The server offers the room's packet of diamonds to user uid: stored, then told to the user's
     * app in a private message from the room's owner (subtype 109). Returns the packet's hid.
     */
    public static int offer(ApiState st, long rid, long uid, int diamonds) {
        int hid = add(st, rid, uid, diamonds, 0).getIntValue("hid");
        tell(st, rid, uid, hid);
        return hid;
    }

    /** Tells user uid's app of packet hid of room rid (the private message, subtype 109). */
    public static void tell(ApiState st, long rid, long uid, int hid) {
        JSONObject room = LiveRoomEndpoints.room(st, rid);
        JSONObject msg = new JSONObject();
        msg.put("type", 1);
        msg.put("subtype", 109);
        msg.put("rid", rid);
        msg.put("hid", hid);
        NimCloud.get().sendP2PMessage(st.users.get(room.getLongValue("uid")).getString("netid"),
                st.users.get(uid).getString("netid"), MsgTypeEnum.custom, null, msg);
    }

    private static JSONObject add(ApiState st, long rid, long uid, int diamonds, int share) {
        JSONObject pack = JSONObject.of("hid", 1 + st.table(PACKS).size(), "rid", rid, "uid", uid, "redpack", diamonds);
        pack.put("share", share);
        pack.put("taken", 0);
        st.table(PACKS).add(pack);
        return pack;
    }

    /**
     * The user shared room rid (type: the room's kind, position: where it was shared). A room with
     * has_red 1 gives the sharer one packet (is_show 1 and its hid); later shares, or a room
     * without one, give none (is_show 0).
     */
    private static Object shareEvent(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        long rid = r.data().getLongValue("rid");
        JSONObject room = LiveRoomEndpoints.room(st, rid);
        if (room == null) {
            throw new ApiServer.ApiError(4, "房间不存在");
        }
        Object diamonds = st.values.get(SHARE_DIAMONDS);
        boolean had = st.table(PACKS).stream().anyMatch(p -> p.getLongValue("rid") == rid
                && p.getLongValue("uid") == uid && p.getIntValue("share") == 1);
        if (room.getIntValue("has_red") != 1 || diamonds == null || had) {
            return JSONObject.of("is_show", 0);
        }
        return JSONObject.of("is_show", 1, "hid", add(st, rid, uid, (Integer) diamonds, 1).getIntValue("hid"));
    }

    /** Opens packet hid for the user it waits for: its diamonds go to the balance; what to share of it. */
    private static Object open(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        int hid = r.data().getIntValue("hid");
        JSONObject pack = st.table(PACKS).stream().filter(p -> p.getIntValue("hid") == hid
                && p.getLongValue("uid") == user.getLongValue("uid")).findFirst().orElse(null);
        if (pack == null) {
            throw new ApiServer.ApiError(1, "红包不存在");
        }
        if (pack.getIntValue("taken") == 1) {
            throw new ApiServer.ApiError(2, "红包已领取");
        }
        pack.put("taken", 1);
        int diamonds = pack.getIntValue("redpack");
        user.put("balance", user.getIntValue("balance") + diamonds);
        JSONObject room = LiveRoomEndpoints.room(st, pack.getLongValue("rid"));
        JSONObject out = JSONObject.of("hasRedpack", 1, "redpack", diamonds, "unit", UNIT,
                "redpack_text", "已存入余额，当前余额" + user.getIntValue("balance") + UNIT);
        out.put("share_text", room == null ? null : room.getString("title"));
        out.put("share_msg", "我在K歌房抢到了" + diamonds + UNIT + "红包");
        out.put("share_url", "brivarix://ktvroom?rid=" + pack.getLongValue("rid"));
        return out;
    }
}
