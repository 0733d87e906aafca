// Stand-in for the app's own API server (not available): the accompany part ("yueliao"):
// the accompany tab's list (takers for a user; for a taker, the users who ordered from it), the
// greeting of users on line, a taker's skills, orders (placed, accepted or refused, served,
// refunded, finished, rated, cancelled) and the order centre's lists. Every answer is computed from
// the users, skills, orders and heartbeats ApiState holds.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class AccompanyEndpoints {

    /** Takers listed on the accompany tab: uid, label, cover, voice (URL), seconds, status (2 on line, 1 active). */
    public static final String TAKERS = "accompany_takers";
    /** A taker's skills: yid, uid, type, name, fee (coins a unit), duration (minutes a unit), switched (1 offered), sort. */
    public static final String SKILLS = "accompany_skills";
    /** Orders: id, uid (who ordered), tuid (the taker), yid, type, typeName, fee, duration, quantity, startTime, remark, status, refundStatus, score, ctime, unread, tunread. */
    public static final String ORDERS = "accompany_orders";
    /** Banners over the tab's list: img, target, title, jump. */
    public static final String BANNERS = "accompany_banners";
    /** Greetings sent: uid (the taker), tuid (the user greeted), at. */
    public static final String HELLOS = "accompany_hellos";
    /** The skills one may offer: type, name, prices (a list of {spid, fee, unit: 0 half an hour, 1 a time}). */
    public static final String SKILL_TYPES = "accompany_skill_types";
    /** ApiState.values: the greeting's text ("%s" the taker's nickname). */
    public static final String HELLO_TEXT = "accompany_hello_text";

    static final int PAGE_SIZE = 20;
    /** A heartbeat newer than this counts as on line for the greeting. */
    static final long ONLINE_MS = 10 * 60_000L;

    static final int WAIT_ACCEPT = 1, ACCEPTED = 3, IN_SERVICE = 5, FINISH = 7, EVALUATE = 9, REJECT = 11, CANCEL = 13;
    static final int REFUND_NONE = 0, REFUND_APPLY = 1, REFUND_ACCEPT = 2, REFUND_REJECT = 3;

    private AccompanyEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/yueliao/tab_details", r -> tabDetails(st, r));
        s.on("v1/yueliao/yueliao_follow", r -> followed(st, r));
        s.on("v1/yueliao/get_hello_users", r -> helloUsers(st, r));
        s.on("v1/yueliao/say_hello", r -> sayHello(st, r));
        s.on("v1/yueliao/get_skills", r -> skills(st, r));
        s.on("v1/yueliao/order", r -> placeOrder(st, r));
        s.on("v1/yueliao/order_detail", r -> detail(st, r));
        s.on("v1/yueliao/handle_order", r -> handleOrder(st, r));
        s.on("v1/yueliao/start_service", r -> startService(st, r));
        s.on("v1/yueliao/cancel_order", r -> cancelOrder(st, r));
        s.on("v1/yueliao/apply_refund", r -> applyRefund(st, r));
        s.on("v1/yueliao/handle_refund", r -> handleRefund(st, r));
        s.on("v1/yueliao/finish_order", r -> finishOrder(st, r));
        s.on("v1/yueliao/evaluate_order", r -> evaluate(st, r));
        s.on("v1/yueliao/get_my_orders", r -> myOrders(st, r));
        s.on("v1/yueliaoOrderSet/info", r -> settings(st, r));
        s.on("v1/yueliaoOrderSet/setSwitched", r -> setSwitched(st, r));
        s.on("v1/yueliaoOrderSet/setSkillPrice", r -> setPrice(st, r));
    }

    // ---- the tab ------------------------------------------------------------------------------

    static boolean isTaker(ApiState st, long uid) {
        for (JSONObject s : st.table(SKILLS)) {
            if (s.getLongValue("uid") == uid && s.getIntValue("switched") == 1) {
                return true;
            }
        }
        return false;
    }

    /** A user: takers (type 0); a taker: the users who ordered from it, latest first (type 1). */
    private static Object tabDetails(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        long minseq = r.data().getLongValue("minseq");
        boolean taker = isTaker(st, me);
        List<JSONObject> rows = new ArrayList<>();
        if (taker) {
            Set<Long> seen = new LinkedHashSet<>();
            List<JSONObject> orders = new ArrayList<>(st.table(ORDERS));
            orders.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            for (JSONObject o : orders) {
                if (o.getLongValue("tuid") == me && seen.add(o.getLongValue("uid"))) {
                    rows.add(item(st, o.getLongValue("uid"), null));
                }
            }
        } else {
            for (JSONObject t : st.table(TAKERS)) {
                long uid = t.getLongValue("uid");
                if (uid != me && isTaker(st, uid)) {
                    rows.add(item(st, uid, t));
                }
            }
            // active first, then on line, the busy last
            rows.sort((a, b) -> Integer.compare(rank(a.getIntValue("status")), rank(b.getIntValue("status"))));
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i);
            row.put("seq", i + 1);
            if (i + 1 > minseq && list.size() < PAGE_SIZE) {
                list.add(row);
            }
        }
        long last = list.isEmpty() ? minseq : list.getJSONObject(list.size() - 1).getLongValue("seq");
        JSONObject answer = new JSONObject();
        answer.put("type", taker ? 1 : 0);
        answer.put("list", list);
        answer.put("hasMore", last < rows.size() ? 1 : 0);
        answer.put("banners", taker ? new JSONArray() : new JSONArray(st.table(BANNERS)));
        return answer;
    }

    /** The takers the caller follows (HomeEndpoints' follows), 20 a page (page_num from 1). */
    private static Object followed(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        int page = Math.max(1, r.data().getIntValue("page_num"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : st.table(HomeEndpoints.FOLLOWS)) {
            long tuid = f.getLongValue("tuid");
            if (f.getLongValue("uid") == me && isTaker(st, tuid)) {
                JSONObject taker = null;
                for (JSONObject t : st.table(TAKERS)) {
                    taker = t.getLongValue("uid") == tuid ? t : taker;
                }
                rows.add(item(st, tuid, taker));
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            list.add(rows.get(i));
        }
        return JSONObject.of("type", 0, "list", list, "hasMore", page * PAGE_SIZE < rows.size() ? 1 : 0);
    }

    private static int rank(int status) {
        return status == 1 ? 0 : status == 2 ? 1 : 2;
    }

    private static JSONObject item(ApiState st, long uid, JSONObject taker) {
        JSONObject user = st.users.get(uid);
        JSONObject item = new JSONObject();
        item.put("uid", uid);
        item.put("netid", user.getString("netid"));
        item.put("cnickName", user.getString("nickname"));
        item.put("csignature", user.getString("signature"));
        item.put("cover", taker != null && taker.containsKey("cover") ? taker.getString("cover") : user.getString("head"));
        if (taker != null) {
            item.put("label", taker.getString("label"));
            item.put("voiceIntroduction", taker.getString("voice"));
            item.put("seconds", taker.getIntValue("seconds"));
        }
        item.put("status", inService(st, uid) ? 0 : taker != null && taker.containsKey("status") ? taker.getIntValue("status") : 2);
        return item;
    }

    private static boolean inService(ApiState st, long tuid) {
        for (JSONObject o : st.table(ORDERS)) {
            if (o.getLongValue("tuid") == tuid && o.getIntValue("status") == IN_SERVICE) {
                return true;
            }
        }
        return false;
    }

    /** For a taker: the users on line (a recent heartbeat) it has not greeted yet, takers left out; else none. */
    private static Object helloUsers(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        JSONArray list = new JSONArray();
        if (isTaker(st, me)) {
            long now = System.currentTimeMillis();
            for (JSONObject p : st.table(StartEndpoints.PRESENCE)) {
                long uid = p.getLongValue("uid");
                if (uid == me || now - p.getLongValue("at") > ONLINE_MS || isTaker(st, uid) || greeted(st, me, uid)) {
                    continue;
                }
                JSONObject user = st.users.get(uid);
                list.add(JSONObject.of("uid", String.valueOf(uid), "nick", user.getString("nickname"), "headurl", user.getString("head")));
            }
        }
        return JSONObject.of("list", list);
    }

    private static boolean greeted(ApiState st, long from, long to) {
        for (JSONObject h : st.table(HELLOS)) {
            if (h.getLongValue("uid") == from && h.getLongValue("tuid") == to) {
                return true;
            }
        }
        return false;
    }

    /** A taker greets users: each gets the greeting as a private message, once. */
    private static Object sayHello(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject me = r.user(st);
        long uid = me.getLongValue("uid");
        if (!isTaker(st, uid)) {
            throw new ApiServer.ApiError(1, "只有接单用户可以打招呼");
        }
        JSONArray uids = r.data().getJSONArray("uids");
        if (uids == null || uids.isEmpty()) {
            throw new ApiServer.ApiError(1, "uids missing");
        }
        Object format = st.values.getOrDefault(HELLO_TEXT, "你好，我是%s，有空一起聊聊吗？");
        String text = String.format(String.valueOf(format), me.getString("nickname"));
        for (int i = 0; i < uids.size(); i++) {
            long to = uids.getLongValue(i);
            JSONObject user = st.users.get(to);
            if (user == null || greeted(st, uid, to)) {
                continue;
            }
            st.table(HELLOS).add(JSONObject.of("uid", uid, "tuid", to, "at", System.currentTimeMillis()));
            NimCloud.get().sendP2PMessage(me.getString("netid"), user.getString("netid"), MsgTypeEnum.text, text, null);
        }
        return null;
    }

    // ---- skills and orders --------------------------------------------------------------------

    private static Object skills(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long tuid = r.data().getLongValue("uid");
        JSONObject taker = st.users.get(tuid);
        if (taker == null) {
            throw new ApiServer.ApiError(1, "no such user");
        }
        JSONArray list = new JSONArray();
        for (JSONObject s : offered(st, tuid)) {
            JSONObject skill = new JSONObject(s);
            skill.put("showPrice", s.getIntValue("fee") + "爱钻/" + showDuration(s.getIntValue("duration")));
            list.add(skill);
        }
        return JSONObject.of("nick", taker.getString("nickname"), "headurl", taker.getString("head"), "list", list);
    }

    static List<JSONObject> offered(ApiState st, long tuid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : st.table(SKILLS)) {
            if (s.getLongValue("uid") == tuid && s.getIntValue("switched") == 1) {
                list.add(s);
            }
        }
        list.sort((a, b) -> Integer.compare(b.getIntValue("sort"), a.getIntValue("sort")));
        return list;
    }

    /** An order for one of the taker's offered skills at its current price, paid from the balance at once. */
    private static Object placeOrder(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject me = r.user(st);
        JSONObject d = r.data();
        long tuid = d.getLongValue("uid");
        if (tuid == me.getLongValue("uid")) {
            throw new ApiServer.ApiError(1, "不能给自己下单");
        }
        JSONObject skill = null;
        for (JSONObject s : offered(st, tuid)) {
            if (s.getIntValue("yid") == d.getIntValue("yid")) {
                skill = s;
            }
        }
        if (skill == null) {
            throw new ApiServer.ApiError(1, "对方暂未开启该技能");
        }
        if (skill.getIntValue("fee") != d.getIntValue("fee")) {
            throw new ApiServer.ApiError(2, "价格已变动，请重新下单");
        }
        int quantity = d.getIntValue("quantity");
        if (quantity < 1 || quantity > 99) {
            throw new ApiServer.ApiError(1, "数量错误");
        }
        int total = quantity * skill.getIntValue("fee");
        if (me.getIntValue("balance") < total) {
            throw new ApiServer.ApiError(1100, "余额不足");
        }
        me.put("balance", me.getIntValue("balance") - total);
        JSONObject order = new JSONObject();
        order.put("id", st.table(ORDERS).size() + 1);
        order.put("uid", me.getLongValue("uid"));
        order.put("tuid", tuid);
        for (String k : new String[] {"yid", "type", "fee", "duration"}) {
            order.put(k, skill.getIntValue(k));
        }
        order.put("typeName", skill.getString("name"));
        order.put("quantity", quantity);
        order.put("startTime", d.getLongValue("startTime"));
        order.put("remark", d.getString("remark"));
        order.put("status", WAIT_ACCEPT);
        order.put("refundStatus", REFUND_NONE);
        order.put("ctime", System.currentTimeMillis());
        order.put("tunread", 1);
        st.table(ORDERS).add(order);
        return JSONObject.of("order", shown(st, order));
    }

    /** The order as the app shows it (OrderDetail), with the other side's name and avatar. */
    private static JSONObject shown(ApiState st, JSONObject o) {
        JSONObject s = new JSONObject(o);
        int total = o.getIntValue("fee") * o.getIntValue("quantity");
        s.put("totalCost", total);
        s.put("statusText", statusText(o));
        s.put("showStatus", statusText(o));
        s.put("statusColor", o.getIntValue("status") == WAIT_ACCEPT || o.getIntValue("status") == IN_SERVICE ? "#FF6A00" : "#999999");
        s.put("showFee", o.getIntValue("fee") + "爱钻");
        s.put("showDuration", showDuration(o.getIntValue("duration")));
        s.put("showStartTime", new SimpleDateFormat("MM.dd HH:mm", Locale.CHINA).format(new Date(o.getLongValue("startTime"))));
        JSONObject user = st.users.get(o.getLongValue("uid"));
        s.put("nick", user.getString("nickname"));
        s.put("headurl", user.getString("head"));
        return s;
    }

    static String statusText(JSONObject o) {
        switch (o.getIntValue("refundStatus")) {
            case REFUND_APPLY:
                return "退款中";
            case REFUND_ACCEPT:
                return "已退款";
            default:
                break;
        }
        switch (o.getIntValue("status")) {
            case WAIT_ACCEPT:
                return "待接单";
            case ACCEPTED:
                return "已接单";
            case IN_SERVICE:
                return o.getIntValue("refundStatus") == REFUND_REJECT ? "退款被拒" : "服务中";
            case EVALUATE:
                return "待评价";
            case FINISH:
                return "已完成";
            case REJECT:
                return "已拒绝";
            default:
                return "已取消";
        }
    }

    private static String showDuration(int minutes) {
        return minutes % 60 == 0 ? minutes / 60 + "小时" : minutes + "分钟";
    }

    /** The order, for its two sides only; reading it clears the reader's unread mark. */
    private static JSONObject order(ApiState st, ApiServer.Request r, long me) throws ApiServer.ApiError {
        int id = r.data().getIntValue("id");
        for (JSONObject o : st.table(ORDERS)) {
            if (o.getIntValue("id") == id && (o.getLongValue("uid") == me || o.getLongValue("tuid") == me)) {
                return o;
            }
        }
        throw new ApiServer.ApiError(1, "订单不存在");
    }

    private static Object detail(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        JSONObject o = order(st, r, me);
        o.put(o.getLongValue("uid") == me ? "unread" : "tunread", 0);
        JSONObject user = st.users.get(o.getLongValue("uid"));
        JSONObject taker = st.users.get(o.getLongValue("tuid"));
        JSONObject answer = new JSONObject();
        answer.put("detail", shown(st, o));
        answer.put("nick", user.getString("nickname"));
        answer.put("headurl", user.getString("head"));
        answer.put("userNetid", user.getString("netid"));
        answer.put("tnick", taker.getString("nickname"));
        answer.put("theadurl", taker.getString("head"));
        answer.put("tuserNetid", taker.getString("netid"));
        return answer;
    }

    /** The state after a change, marked unread for the other side (DealOrderResp). */
    private static JSONObject changed(ApiState st, JSONObject o, long me, long shownUser) {
        o.put(o.getLongValue("uid") == me ? "tunread" : "unread", 1);
        JSONObject shown = st.users.get(shownUser);
        return JSONObject.of("status", o.getIntValue("status"), "statusText", statusText(o),
                "refundStatus", o.getIntValue("refundStatus"), "nick", shown.getString("nickname"), "headurl", shown.getString("head"));
    }

    private static void require(boolean ok, String desc) throws ApiServer.ApiError {
        if (!ok) {
            throw new ApiServer.ApiError(1, desc);
        }
    }

    private static void refund(ApiState st, JSONObject o) {
        JSONObject user = st.users.get(o.getLongValue("uid"));
        user.put("balance", user.getIntValue("balance") + o.getIntValue("fee") * o.getIntValue("quantity"));
    }

    /** The taker accepts (type 1) or refuses (type 2, the coins go back) a waiting order. */
    private static Object handleOrder(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        JSONObject o = order(st, r, me);
        require(o.getLongValue("tuid") == me, "无权操作");
        require(o.getIntValue("status") == WAIT_ACCEPT, "订单状态已变化");
        int type = r.data().getIntValue("type");
        require(type == 1 || type == 2, "type error");
        o.put("status", type == 1 ? ACCEPTED : REJECT);
        if (type == 2) {
            refund(st, o);
        }
        return changed(st, o, me, o.getLongValue("uid"));
    }

    private static Object startService(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        JSONObject o = order(st, r, me);
        require(o.getLongValue("tuid") == me, "无权操作");
        require(o.getIntValue("status") == ACCEPTED, "订单状态已变化");
        o.put("status", IN_SERVICE);
        return changed(st, o, me, o.getLongValue("uid"));
    }

    /** The user cancels before the service starts; the coins go back. */
    private static Object cancelOrder(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        JSONObject o = order(st, r, me);
        require(o.getLongValue("uid") == me, "无权操作");
        require(o.getIntValue("status") == WAIT_ACCEPT || o.getIntValue("status") == ACCEPTED, "服务已开始，不能取消");
        o.put("status", CANCEL);
        refund(st, o);
        return changed(st, o, me, o.getLongValue("tuid"));
    }

    private static Object applyRefund(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        JSONObject o = order(st, r, me);
        require(o.getLongValue("uid") == me, "无权操作");
        require(o.getIntValue("status") == IN_SERVICE && o.getIntValue("refundStatus") == REFUND_NONE, "不能申请退款");
        o.put("refundStatus", REFUND_APPLY);
        return changed(st, o, me, o.getLongValue("tuid"));
    }

    /** The taker agrees (type 1: the coins go back, the order is cancelled) or refuses (2) a refund. */
    private static Object handleRefund(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        JSONObject o = order(st, r, me);
        require(o.getLongValue("tuid") == me, "无权操作");
        require(o.getIntValue("refundStatus") == REFUND_APPLY, "没有待处理的退款");
        int type = r.data().getIntValue("type");
        require(type == 1 || type == 2, "type error");
        o.put("refundStatus", type == 1 ? REFUND_ACCEPT : REFUND_REJECT);
        if (type == 1) {
            o.put("status", CANCEL);
            refund(st, o);
        }
        return changed(st, o, me, o.getLongValue("uid"));
    }

    /** The user confirms the service: the taker earns the order's coins; the order waits for a rating. */
    private static Object finishOrder(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        JSONObject o = order(st, r, me);
        require(o.getLongValue("uid") == me, "无权操作");
        require(o.getIntValue("status") == IN_SERVICE && o.getIntValue("refundStatus") != REFUND_APPLY, "订单还不能完成");
        o.put("status", EVALUATE);
        JSONObject taker = st.users.get(o.getLongValue("tuid"));
        taker.put("avaexp", taker.getIntValue("avaexp") + o.getIntValue("fee") * o.getIntValue("quantity"));
        return changed(st, o, me, o.getLongValue("tuid"));
    }

    /** The user's rating, 1 to 5 stars, once. */
    private static Object evaluate(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        JSONObject o = order(st, r, me);
        require(o.getLongValue("uid") == me, "无权操作");
        require(o.getIntValue("status") == EVALUATE, "订单不能评价");
        int score = r.data().getIntValue("score");
        require(score >= 1 && score <= 5, "请选择评分");
        o.put("score", score);
        o.put("status", FINISH);
        o.put("tunread", 1);
        return null;
    }

    /** The caller's placed (type 1) or accepted (type 2) orders, newest first, 20 a page, with the unread count. */
    private static Object myOrders(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        boolean placed = r.data().getIntValue("type") != 2;
        int page = Math.max(1, r.data().getIntValue("pageNum"));
        List<JSONObject> mine = mine(st, me, placed);
        int unread = 0;
        for (JSONObject o : mine) {
            unread += o.getIntValue(placed ? "unread" : "tunread");
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) {
            list.add(shown(st, mine.get(i)));
        }
        return JSONObject.of("list", list, "unread_count", unread, "hasMore", page * PAGE_SIZE < mine.size() ? 1 : 0);
    }

    private static List<JSONObject> mine(ApiState st, long me, boolean placed) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject o : st.table(ORDERS)) {
            if (o.getLongValue(placed ? "uid" : "tuid") == me) {
                mine.add(o);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
        return mine;
    }

    // ---- take-orders settings -----------------------------------------------------------------

    /** Each skill one may offer, with the caller's switch and price (a skill first asked for is off, at its first price). */
    private static Object settings(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        JSONArray list = new JSONArray();
        for (JSONObject type : st.table(SKILL_TYPES)) {
            JSONObject mine = mySkill(st, me, type.getIntValue("type"));
            JSONArray prices = type.getJSONArray("prices");
            if (mine == null) {
                mine = new JSONObject();
                mine.put("yid", st.table(SKILLS).size() + 1);
                mine.put("uid", me);
                mine.put("type", type.getIntValue("type"));
                mine.put("name", type.getString("name"));
                mine.put("switched", 0);
                price(mine, prices.getJSONObject(0));
                st.table(SKILLS).add(mine);
            }
            JSONObject item = new JSONObject(mine);
            item.put("priceList", prices);
            list.add(item);
        }
        return JSONObject.of("skillList", list);
    }

    private static JSONObject mySkill(ApiState st, long uid, int type) {
        for (JSONObject s : st.table(SKILLS)) {
            if (s.getLongValue("uid") == uid && s.getIntValue("type") == type) {
                return s;
            }
        }
        return null;
    }

    private static JSONObject skillOf(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long me = r.user(st).getLongValue("uid");
        for (JSONObject s : st.table(SKILLS)) {
            if (s.getLongValue("uid") == me && s.getIntValue("yid") == r.data().getIntValue("yid")) {
                return s;
            }
        }
        throw new ApiServer.ApiError(1, "技能不存在");
    }

    private static void price(JSONObject skill, JSONObject price) {
        skill.put("spid", price.getIntValue("spid"));
        skill.put("fee", price.getIntValue("fee"));
        skill.put("unit", price.getIntValue("unit"));
        skill.put("duration", price.getIntValue("unit") == 0 ? 30 : 60);
    }

    private static Object setSwitched(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject skill = skillOf(st, r);
        int switched = r.data().getIntValue("switched");
        require(switched == 0 || switched == 1, "switched error");
        skill.put("switched", switched);
        return null;
    }

    /** One of the skill's listed prices. */
    private static Object setPrice(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject skill = skillOf(st, r);
        for (JSONObject type : st.table(SKILL_TYPES)) {
            if (type.getIntValue("type") == skill.getIntValue("type")) {
                for (int i = 0; i < type.getJSONArray("prices").size(); i++) {
                    JSONObject price = type.getJSONArray("prices").getJSONObject(i);
                    if (price.getIntValue("spid") == r.data().getIntValue("spid")) {
                        price(skill, price);
                        return null;
                    }
                }
            }
        }
        throw new ApiServer.ApiError(1, "价格不存在");
    }
}
