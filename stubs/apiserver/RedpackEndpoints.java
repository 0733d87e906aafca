// Stand-in for the app's own API server (not available): the red packet part. The send
// screen's packet choices (get_live_redpack_conf, from the value "redpack_conf"), a packet sent in
// a live room (send_live_redpack: its diamonds come off the sender's balance, 104 when it is
// short; the room's chat room hears it as system message 23), its state for a user
// (get_live_redpack_info, get_live_redpack_status) and a grab (grab_live_redpack: the diamonds
// left are split at random among the packets left, each at least 1, the share added to the
// grabber's balance; one grab a user). For the main screen's first dialogs: the
// chat-up window's users (v1/one2one/chatUpWindows: the square's anchors on line now).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.Random;

public final class RedpackEndpoints {

    /** ApiState value: the packet choices {luck_redpack_items: [{diamond, cnt, delay}], share_redpack: [{diamond, cnt, delay, share_cnt}]}. */
    public static final String CONF = "redpack_conf";
    /** ApiState table: packets sent {packid, rid, uid, type, diamonds, number, left, left_diamonds, message, share_dur, share_cnt, ctime}. */
    public static final String PACKS = "redpacks";
    /** ApiState table: grabs {packid, uid, grab}. */
    public static final String GRABS = "redpack_grabs";

    /** Status of a packet for a user: grabbable, grabbed by them, none left. */
    static final int CAN_GRAB = 1, GRABBED = 2, EMPTY = 3;

    private static final Random RANDOM = new Random();

    private RedpackEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("cgi-bin/get_live_redpack_conf", r -> conf(st, r));
        s.on("cgi-bin/send_live_redpack", r -> send(st, r));
        s.on("cgi-bin/get_live_redpack_info", r -> info(st, r));
        s.on("cgi-bin/get_live_redpack_status", r -> status(st, r));
        s.on("cgi-bin/grab_live_redpack", r -> grab(st, r));
        s.on("v1/one2one/chatUpWindows", r -> chatUps(st, r));
    }

    /** The square's anchors on line now (OneByOneEndpoints.ANCHORS), the caller left out, four at most. */
    private static Object chatUps(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        long me = req.user(state).getLongValue("uid");
        JSONArray list = new JSONArray();
        for (JSONObject a : state.table(OneByOneEndpoints.ANCHORS)) {
            JSONObject u = state.users.get(a.getLongValue("uid"));
            if (u == null || u.getLongValue("uid") == me || a.getIntValue("online") != 1 || list.size() == 4) {
                continue;
            }
            list.add(JSONObject.of("uid", u.getLongValue("uid"), "nickname", u.getString("nickname"), "head", u.getString("head"),
                    "realAuth", a.getIntValue("realAuth"), "showInfo", a.getIntValue("age") + "岁 · " + a.getString("location")));
        }
        return JSONObject.of("chatUpWindows", list);
    }

    private static Object conf(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        req.user(state);
        Object conf = state.values.get(CONF);
        return conf != null ? conf : JSONObject.of("luck_redpack_items", new JSONArray(), "share_redpack", new JSONArray());
    }

    /** A packet in a live room: diamonds split later into number packets; the room hears of it. */
    private static Object send(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        JSONObject data = req.data();
        JSONObject room = LiveRoomEndpoints.room(state, data.getLongValue("rid"));
        if (room == null || room.getIntValue("isliving") != 1) {
            throw new ApiServer.ApiError(4, "直播已结束");
        }
        int diamonds = data.getIntValue("diamonds");
        int number = data.getIntValue("number");
        if (number < 1 || diamonds < number) {
            throw new ApiServer.ApiError(1, "红包金额不能少于红包个数");
        }
        int balance = user.getIntValue("balance");
        if (balance < diamonds) {
            throw new ApiServer.ApiError(GiftEndpoints.E_INSUFFICIENT_BALANCE, "余额不足");
        }
        user.put("balance", balance - diamonds);
        JSONObject pack = new JSONObject();
        pack.put("packid", "p" + (state.table(PACKS).size() + 1) + "-" + room.getLongValue("rid"));
        pack.put("rid", room.getLongValue("rid"));
        pack.put("uid", user.getLongValue("uid"));
        pack.put("type", data.getIntValue("type"));
        pack.put("diamonds", diamonds);
        pack.put("number", number);
        pack.put("left", number);
        pack.put("left_diamonds", diamonds);
        pack.put("message", data.getString("message"));
        pack.put("share_dur", data.getIntValue("share_dur"));
        pack.put("share_cnt", data.getIntValue("share_cnt"));
        pack.put("ctime", System.currentTimeMillis() / 1000);
        state.table(PACKS).add(pack);

        JSONObject msg = new JSONObject();
        msg.put("type", 1);
        msg.put("subtype", 23);
        msg.put("packid", pack.getString("packid"));
        msg.put("uid", user.getLongValue("uid"));
        msg.put("nickname", user.getString("nickname"));
        msg.put("head", user.getString("head"));
        msg.put("level", user.getIntValue("level"));
        msg.put("message", pack.getString("message"));
        msg.put("redpack_type", pack.getIntValue("type"));
        msg.put("msg", user.getString("nickname") + " 发了一个红包");
        LiveRoomEndpoints.tellRoom(user.getString("netid"), room, msg);
        return JSONObject.of("balance", user.getIntValue("balance"));
    }

    private static JSONObject pack(ApiState state, String packid) throws ApiServer.ApiError {
        for (JSONObject pack : state.table(PACKS)) {
            if (pack.getString("packid").equals(packid)) {
                return pack;
            }
        }
        throw new ApiServer.ApiError(1, "红包不存在");
    }

    private static JSONObject grabOf(ApiState state, String packid, long uid) {
        for (JSONObject g : state.table(GRABS)) {
            if (g.getString("packid").equals(packid) && g.getLongValue("uid") == uid) {
                return g;
            }
        }
        return null;
    }

    /** The packet as the grab dialog reads it: sender, wish and who grabbed how much. */
    private static JSONObject packInfo(ApiState state, JSONObject pack) {
        JSONObject sender = state.users.get(pack.getLongValue("uid"));
        JSONArray details = new JSONArray();
        for (JSONObject g : state.table(GRABS)) {
            if (g.getString("packid").equals(pack.getString("packid"))) {
                JSONObject u = state.users.get(g.getLongValue("uid"));
                details.add(JSONObject.of("uid", g.getLongValue("uid"), "nickname", u == null ? null : u.getString("nickname"),
                        "head", u == null ? null : u.getString("head"), "level", u == null ? 0 : u.getIntValue("level"),
                        "grab", g.getIntValue("grab")));
            }
        }
        return JSONObject.of("packid", pack.getString("packid"), "head", sender == null ? null : sender.getString("head"),
                "nick", sender == null ? null : sender.getString("nickname"), "level", sender == null ? 0 : sender.getIntValue("level"),
                "type", pack.getIntValue("type"), "message", pack.getString("message"), "details", details);
    }

    /** The packet's state for the caller (CheckRedPacketResp). */
    private static JSONObject stateFor(ApiState state, JSONObject pack, JSONObject user) {
        JSONObject grabbed = grabOf(state, pack.getString("packid"), user.getLongValue("uid"));
        JSONObject out = new JSONObject();
        if (grabbed != null) {
            out.put("status", GRABBED);
            out.put("grab", grabbed.getIntValue("grab"));
        } else if (pack.getIntValue("left") > 0) {
            out.put("status", CAN_GRAB);
        } else {
            out.put("status", EMPTY);
            out.put("msg", "手慢了，红包派完了");
        }
        out.put("balance", user.getIntValue("balance"));
        out.put("redpack_info", packInfo(state, pack));
        return out;
    }

    private static Object info(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        return stateFor(state, pack(state, req.data().getString("packid")), user);
    }

    /** One grab: the last packet takes what is left, the others a random share leaving at least 1 for each after it. */
    private static Object grab(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        JSONObject pack = pack(state, req.data().getString("packid"));
        synchronized (pack) {
            if (grabOf(state, pack.getString("packid"), user.getLongValue("uid")) != null || pack.getIntValue("left") <= 0) {
                return stateFor(state, pack, user);
            }
            int left = pack.getIntValue("left");
            int money = pack.getIntValue("left_diamonds");
            int share;
            if (left == 1) {
                share = money;
            } else {
                int most = Math.min(money - (left - 1), Math.max(1, 2 * money / left - 1));
                share = 1 + RANDOM.nextInt(most);
            }
            pack.put("left", left - 1);
            pack.put("left_diamonds", money - share);
            state.table(GRABS).add(JSONObject.of("packid", pack.getString("packid"), "uid", user.getLongValue("uid"), "grab", share));
            user.put("balance", user.getIntValue("balance") + share);
        }
        return stateFor(state, pack, user);
    }

    /** The latest packet of a room (or the one named) with its time run and the packets the caller can still grab there. */
    private static Object status(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        JSONObject data = req.data();
        JSONObject pack = null;
        if (data.getString("packid") != null) {
            pack = pack(state, data.getString("packid"));
        } else {
            for (JSONObject p : state.table(PACKS)) {
                JSONObject room = LiveRoomEndpoints.room(state, p.getLongValue("rid"));
                if (room != null && room.getLongValue("uid") == data.getLongValue("tuid")) {
                    pack = p;
                }
            }
        }
        if (pack == null) {
            throw new ApiServer.ApiError(1, "没有红包");
        }
        int pending = 0;
        for (JSONObject p : state.table(PACKS)) {
            if (p.getLongValue("rid") == pack.getLongValue("rid") && p.getIntValue("left") > 0
                    && grabOf(state, p.getString("packid"), user.getLongValue("uid")) == null) {
                pending++;
            }
        }
        JSONObject sender = state.users.get(pack.getLongValue("uid"));
        JSONObject status = new JSONObject();
        status.put("uid", pack.getLongValue("uid"));
        status.put("head", sender == null ? null : sender.getString("head"));
        status.put("nickname", sender == null ? null : sender.getString("nickname"));
        status.put("level", sender == null ? 0 : sender.getIntValue("level"));
        status.put("message", pack.getString("message"));
        status.put("diamonds", pack.getIntValue("diamonds"));
        status.put("number", pack.getIntValue("number"));
        status.put("redpack_type", pack.getIntValue("type"));
        status.put("ctime", pack.getLongValue("ctime"));
        status.put("total_dur", pack.getIntValue("share_dur"));
        status.put("current_dur", (int) Math.min(pack.getIntValue("share_dur"), System.currentTimeMillis() / 1000 - pack.getLongValue("ctime")));
        status.put("pending_cnt", pending);
        status.put("followed", LiveRoomEndpoints.follows(state, user.getLongValue("uid"), pack.getLongValue("uid")));
        return JSONObject.of("status", status);
    }
}
