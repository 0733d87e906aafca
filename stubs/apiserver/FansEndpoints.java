// Stand-in for the app's own API server (not available): the fans groups. Every user has a
// fans group (made on first use); a fan joins it for a number of days at a price from the group's
// price list, paid from the balance (1100 when the balance is short), and a joined fan renews by
// paying again (the days are added to what is left). The group's page (get_group_detail), its
// price list, the groups a user joined, the owner's edit and settings, and the group chat:
// v1/fansgroup/chat checks the sender (owner or a fan whose days have not run out, not muted) and
// sends the line into the group's IM chat room, where every client in the room gets it; the owner
// mutes and unmutes fans (disableChat / enableChat / isDisableChat).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FansEndpoints {

    /** ApiState table: the groups {tuid, name, notice, level, groupLevel, vault, roomId, privateStatus, isreview}. */
    public static final String GROUPS = "fans_groups";
    /** ApiState table: the fans {tuid, uid, joinedAt, expireAt (ms), realLoveValue}. */
    public static final String MEMBERS = "fans_members";
    /** ApiState table: mutes in the group chats {tuid, uid, until (ms)}. */
    public static final String MUTES = "fans_mutes";
    /** The errno of a balance too small for the price (the app then offers the recharge). */
    static final int E_NO_MONEY = 1100;
    /** A group's chat room: this plus the owner's uid (the live rooms' chat rooms are 70000 + rid). */
    static final long CHAT_ROOM_BASE = 5_000_000L;
    /** The longest group name the server takes. */
    static final int NAME_MAX = 6;
    /** The price list {day, price, discounts (1: a discount)}, the same for every group. */
    static final int[][] PRICES = {{30, 100, 0}, {90, 270, 1}, {180, 500, 1}, {365, 900, 1}};
    private static final long DAY_MS = 24L * 3600 * 1000;

    private FansEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/fansgroup/get_group_detail", r -> detail(st, r));
        s.on("v1/fansgroup/get_price_list", r -> priceList(st, r));
        s.on("v1/fansgroup/join_group", r -> join(st, r));
        s.on("v1/fansgroup/get_joined_groups", r -> joined(st, r));
        s.on("v1/fansgroup/update_group", r -> update(st, r));
        s.on("v1/fansgroup/setPrivateStatus", r -> privateStatus(st, r));
        s.on("v1/fansgroup/chat", r -> chat(st, r));
        s.on("v1/fansgroup/isDisableChat", r -> new JSONObject().fluentPut("isDisableChat",
                muted(st, r.data().getLongValue("tuid"), r.data().getLongValue("uid"))));
        s.on("v1/fansgroup/disableChat", r -> mute(st, r, true));
        s.on("v1/fansgroup/enableChat", r -> mute(st, r, false));
    }

    /** The user's fans group, made on first use (no name yet, the lowest level). */
    public static JSONObject group(ApiState st, long tuid) throws ApiServer.ApiError {
        UserEndpoints.known(st, tuid);
        for (JSONObject g : st.table(GROUPS)) {
            if (g.getLongValue("tuid") == tuid) {
                return g;
            }
        }
        JSONObject g = new JSONObject();
        g.put("tuid", tuid);
        g.put("name", "");
        g.put("notice", "");
        g.put("level", "putong");
        g.put("groupLevel", 1);
        g.put("vault", 0);
        g.put("roomId", CHAT_ROOM_BASE + tuid);
        g.put("privateStatus", 0);
        g.put("isreview", 0);
        st.table(GROUPS).add(g);
        return g;
    }

    /** uid's row in tuid's group while its days last, else null. */
    static JSONObject member(ApiState st, long tuid, long uid) {
        long now = System.currentTimeMillis();
        for (JSONObject m : st.table(MEMBERS)) {
            if (m.getLongValue("tuid") == tuid && m.getLongValue("uid") == uid && m.getLongValue("expireAt") > now) {
                return m;
            }
        }
        return null;
    }

    private static List<JSONObject> members(ApiState st, long tuid) {
        long now = System.currentTimeMillis();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : st.table(MEMBERS)) {
            if (m.getLongValue("tuid") == tuid && m.getLongValue("expireAt") > now) {
                out.add(m);
            }
        }
        out.sort((a, b) -> Integer.compare(b.getIntValue("realLoveValue"), a.getIntValue("realLoveValue")));
        return out;
    }

    private static String expireText(JSONObject m) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(m.getLongValue("expireAt"))) + "到期";
    }

    /** A fan as FansDetail reads it. */
    private static JSONObject fan(ApiState st, JSONObject m) {
        JSONObject user = st.users.get(m.getLongValue("uid"));
        long days = Math.max(1, (System.currentTimeMillis() - m.getLongValue("joinedAt")) / DAY_MS + 1);
        JSONObject f = new JSONObject();
        f.put("uid", m.getLongValue("uid"));
        f.put("nick", user.getString("nickname"));
        f.put("headurl", user.getString("head"));
        f.put("level", user.getIntValue("level"));
        f.put("sex", user.getString("sex"));
        f.put("realLoveValue", m.getIntValue("realLoveValue"));
        f.put("accompanyDays", days);
        f.put("text", "加入粉丝团一共" + days + "天");
        f.put("expireText", expireText(m));
        return f;
    }

    /** What the love value of the group needs for its next level. */
    private static int needRealValue(JSONObject g) {
        return g.getIntValue("groupLevel") * 1000;
    }

    /** The group's page: the owner's name and head, its fans (by love value), and the caller's place in it. */
    private static Object detail(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        long tuid = r.data().getLongValue("tuid");
        JSONObject g = group(st, tuid);
        JSONObject owner = st.users.get(tuid);
        List<JSONObject> members = members(st, tuid);
        JSONArray all = new JSONArray();
        int love = 0;
        for (JSONObject m : members) {
            all.add(fan(st, m));
            love += m.getIntValue("realLoveValue");
        }
        JSONObject d = new JSONObject();
        d.put("tuid", tuid);
        d.put("name", g.getString("name"));
        d.put("notice", g.getString("notice"));
        d.put("level", g.getString("level"));
        d.put("groupLevel", g.getIntValue("groupLevel"));
        d.put("vault", g.getIntValue("vault"));
        d.put("roomId", g.getLongValue("roomId"));
        d.put("privateStatus", g.getIntValue("privateStatus"));
        d.put("isreview", g.getIntValue("isreview"));
        d.put("nick", owner.getString("nickname"));
        d.put("headurl", owner.getString("head"));
        d.put("all", all);
        d.put("top", new JSONArray(all.subList(0, Math.min(3, all.size()))));
        d.put("total", members.size());
        d.put("member", members.size());
        d.put("realLoveValue", love);
        d.put("needRealValue", needRealValue(g));
        d.put("rank", rank(st, g));
        JSONObject mine = member(st, tuid, uid);
        d.put("isFansGroupMember", mine != null);
        d.put("expireText", mine != null ? expireText(mine) : "");
        return d;
    }

    /** The group's place among all groups by what was paid into them (1 = the most). */
    private static int rank(ApiState st, JSONObject g) {
        int rank = 1;
        for (JSONObject other : st.table(GROUPS)) {
            if (other.getIntValue("vault") > g.getIntValue("vault")) {
                rank++;
            }
        }
        return rank;
    }

    /** The prices; text names the caller's end date when they are a fan (a renewal), else empty. */
    private static Object priceList(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        long tuid = r.data().getLongValue("tuid");
        group(st, tuid);
        JSONArray list = new JSONArray();
        for (int[] p : PRICES) {
            list.add(new JSONObject().fluentPut("day", p[0]).fluentPut("price", p[1]).fluentPut("discounts", p[2]));
        }
        JSONObject mine = member(st, tuid, uid);
        return new JSONObject().fluentPut("text", mine != null ? expireText(mine) : "").fluentPut("list", list);
    }

    /** Joins (or renews) for the days of a listed price, paid from the balance. */
    private static Object join(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        long uid = user.getLongValue("uid");
        long tuid = r.data().getLongValue("tuid");
        int price = r.data().getIntValue("price");
        int day = r.data().getIntValue("day");
        JSONObject g = group(st, tuid);
        if (tuid == uid) {
            throw new ApiServer.ApiError(1, "不能加入自己的粉丝团");
        }
        boolean listed = false;
        for (int[] p : PRICES) {
            listed |= p[0] == day && p[1] == price;
        }
        if (!listed) {
            throw new ApiServer.ApiError(1, "价格已变化，请重新选择");
        }
        int balance = user.getIntValue("balance");
        if (balance < price) {
            throw new ApiServer.ApiError(E_NO_MONEY, "余额不足");
        }
        user.put("balance", balance - price);
        g.put("vault", g.getIntValue("vault") + price);
        long now = System.currentTimeMillis();
        JSONObject m = member(st, tuid, uid);
        if (m == null) {
            st.table(MEMBERS).removeIf(old -> old.getLongValue("tuid") == tuid && old.getLongValue("uid") == uid);
            m = new JSONObject().fluentPut("tuid", tuid).fluentPut("uid", uid).fluentPut("joinedAt", now)
                    .fluentPut("expireAt", now).fluentPut("realLoveValue", 0);
            st.table(MEMBERS).add(m);
        }
        m.put("expireAt", m.getLongValue("expireAt") + day * DAY_MS);
        m.put("realLoveValue", m.getIntValue("realLoveValue") + price);
        pushGroupTotal(st, tuid);
        return new JSONObject().fluentPut("balance", user.getIntValue("balance"));
    }

    /**
     * The owner's live room (when live) is told the group's member count, in the room's income
     * message (system subtype 5) with the room's current counts (gifts received, viewers).
     */
    public static void pushGroupTotal(ApiState st, long tuid) throws ApiServer.ApiError {
        for (JSONObject room : st.table(LiveRoomEndpoints.ROOMS)) {
            if (room.getLongValue("uid") == tuid && room.getIntValue("isliving") == 1) {
                long viewers = st.table(LiveRoomEndpoints.VIEWERS).stream()
                        .filter(v -> v.getLongValue("rid") == room.getLongValue("rid")).count();
                long income = st.table(GiftEndpoints.GIFT_SENDS).stream()
                        .filter(g -> g.getLongValue("rid") == room.getLongValue("rid"))
                        .mapToLong(g -> g.getLongValue("cost")).sum();
                Map<String, Object> ext = new HashMap<>();
                ext.put("type", 1);
                ext.put("subtype", 5);
                ext.put("total", income);
                ext.put("cur", income);
                ext.put("online", viewers);
                ext.put("group_total", members(st, tuid).size());
                ext.put("seq", System.currentTimeMillis());
                LiveRoomEndpoints.tellRoom(st.users.get(tuid).getString("netid"), room, ext);
            }
        }
    }

    /**
     * A joined room's answer names the anchor's group (tgroup_name, tgroup_level, tgroup_total) and,
     * when the viewer is its fan, the viewer's badge in it (group_name, group_level).
     */
    static void roomGroup(ApiState st, JSONObject resp, long anchor, long uid) throws ApiServer.ApiError {
        if (!st.users.containsKey(anchor)) {
            return;
        }
        JSONObject g = group(st, anchor);
        resp.put("tgroup_name", g.getString("name"));
        resp.put("tgroup_level", g.getString("level"));
        resp.put("tgroup_total", members(st, anchor).size());
        if (member(st, anchor, uid) != null) {
            resp.put("group_name", g.getString("name"));
            resp.put("group_level", g.getString("level"));
        }
    }

    /** The groups the caller is a fan of, with each owner's live room when they are live (rid, else 0). */
    private static Object joined(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        long now = System.currentTimeMillis();
        JSONArray list = new JSONArray();
        for (JSONObject m : st.table(MEMBERS)) {
            if (m.getLongValue("uid") != uid || m.getLongValue("expireAt") <= now) {
                continue;
            }
            long tuid = m.getLongValue("tuid");
            JSONObject g = group(st, tuid);
            JSONObject owner = st.users.get(tuid);
            long rid = 0;
            for (JSONObject room : st.table(LiveRoomEndpoints.ROOMS)) {
                if (room.getLongValue("uid") == tuid && room.getIntValue("isliving") == 1) {
                    rid = room.getLongValue("rid");
                }
            }
            list.add(new JSONObject().fluentPut("tuid", tuid).fluentPut("nick", owner.getString("nickname"))
                    .fluentPut("headurl", owner.getString("head")).fluentPut("name", g.getString("name"))
                    .fluentPut("level", g.getString("level")).fluentPut("rid", rid)
                    .fluentPut("expireText", expireText(m)));
        }
        return new JSONObject().fluentPut("list", list);
    }

    /** The owner renames the group and sets its notice; the new name waits for review (isreview 1). */
    private static Object update(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        String name = r.data().getString("name");
        if (name == null || name.trim().isEmpty()) {
            throw new ApiServer.ApiError(1, "粉丝团名称不能为空");
        }
        if (name.length() > NAME_MAX) {
            throw new ApiServer.ApiError(1, "粉丝团名称最多" + NAME_MAX + "个字");
        }
        JSONObject g = group(st, uid);
        g.put("name", name);
        g.put("notice", r.data().getString("notice"));
        g.put("isreview", 1);
        return null;
    }

    private static Object privateStatus(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject g = group(st, r.user(st).getLongValue("uid"));
        g.put("privateStatus", r.data().getIntValue("status"));
        return null;
    }

    static boolean muted(ApiState st, long tuid, long uid) {
        long now = System.currentTimeMillis();
        return st.table(MUTES).stream().anyMatch(m -> m.getLongValue("tuid") == tuid
                && m.getLongValue("uid") == uid && m.getLongValue("until") > now);
    }

    /** The owner mutes a fan for some minutes (disable) or lifts it (enable). */
    private static Object mute(ApiState st, ApiServer.Request r, boolean disable) throws ApiServer.ApiError {
        long caller = r.user(st).getLongValue("uid");
        long tuid = r.data().getLongValue("tuid");
        long uid = r.data().getLongValue("uid");
        if (caller != tuid) {
            throw new ApiServer.ApiError(1, "没有权限");
        }
        st.table(MUTES).removeIf(m -> m.getLongValue("tuid") == tuid && m.getLongValue("uid") == uid);
        if (disable) {
            st.table(MUTES).add(new JSONObject().fluentPut("tuid", tuid).fluentPut("uid", uid)
                    .fluentPut("until", System.currentTimeMillis() + r.data().getLongValue("minute") * 60_000L));
        }
        return null;
    }

    /** A line of the group chat, sent into the group's chat room as the sender's message (subtype 1019). */
    private static Object chat(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        return new JSONObject().fluentPut("msgId", say(st, r.user(st), r.data()).getUuid());
    }

    /** user's line (the chat request's data: tuid, roomId, msg_type, text or img, atids) into the group's chat room. */
    public static ChatRoomMessage say(ApiState st, JSONObject user, JSONObject data) throws ApiServer.ApiError {
        long uid = user.getLongValue("uid");
        long tuid = data.getLongValue("tuid");
        JSONObject g = group(st, tuid);
        if (data.getLongValue("roomId") != g.getLongValue("roomId")) {
            throw new ApiServer.ApiError(1, "聊天室不存在");
        }
        if (uid != tuid && member(st, tuid, uid) == null) {
            throw new ApiServer.ApiError(1, "加入粉丝团，一起团嗨聊吧~");
        }
        if (muted(st, tuid, uid)) {
            throw new ApiServer.ApiError(1, "你已被禁言");
        }
        int type = data.getIntValue("msg_type");
        String key = type == 2 ? "img" : "text";
        String content = data.getString(key);
        if (content == null || content.trim().isEmpty()) {
            throw new ApiServer.ApiError(1, "消息不能为空");
        }
        Map<String, Object> info = new HashMap<>();
        info.put("uid", uid);
        info.put("nickname", user.getString("nickname"));
        info.put("level", user.getIntValue("level"));
        info.put("head", user.getString("head"));
        info.put("nid", user.getIntValue("nid"));
        Map<String, Object> ext = new HashMap<>();
        ext.put("msg_type", type);
        ext.put("user_info", info);
        ext.put(key, content);
        ext.put("imgWidth", data.getIntValue("imgWidth"));
        ext.put("imgHeight", data.getIntValue("imgHeight"));
        if (data.getJSONArray("atids") != null && !data.getJSONArray("atids").isEmpty()) {
            ext.put("atids", data.getJSONArray("atids").toJavaList(Long.class));
        }
        Map<String, Object> remote = new HashMap<>();
        remote.put("subtype", 1019);
        remote.put("ext", ext);
        return NimCloud.get().sendChatRoomMessage(user.getString("netid"),
                String.valueOf(g.getLongValue("roomId")), MsgTypeEnum.custom, null, remote);
    }
}
