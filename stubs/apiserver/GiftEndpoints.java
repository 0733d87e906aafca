// Stand-in for the app's own API server (not available): the gift part. The gift
// configuration (get_gift_conf) lists the gift, entrance-animation, noble and Lottie files the server
// has, and the skin configuration (getSpeakSkinConfig) the chat-message skins, each with the address it is served at (the resource host "res/" below, the CDN's place) and
// the md5 of its bytes; the resource host serves those bytes; the download probe (gift_change)
// keeps what the app reports. The gift catalogue (get_gift_items), the live room's gift (send_gift)
// and the gifts a room received (get_gift_history), the backpack (v3/backpack/get_gift_list) and
// its gifts (v1/backpack/send_gift: out of the backpack, no coins),
// the free gift (v1/free_gift: collected while watching, a number a day, no coins),
// and the one-to-one gift (send_private_gift): the price comes off the sender's balance.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class GiftEndpoints {

    /** The resource host's prefix: a file named n is served at res/n; its bytes are ApiState.values["res/" + n]. */
    public static final String RES_PREFIX = "res/";
    /** ApiState table: gift packages {gid, file, kind ("zip", "webp" or "pag"), face}. */
    public static final String GIFT_FILES = "gift_files";
    /** ApiState table: entrance animations {cid, style, file}. */
    public static final String COME_FILES = "come_files";
    /** ApiState table: Lottie files {id, file}. */
    public static final String LOTTIE_FILES = "lottie_files";
    /** ApiState table: chat-message skins {id, file} (a zip with messageConfig.json / danmuConfig.json and corner icons). */
    public static final String SKIN_FILES = "skin_files";
    /**
     * ApiState table: the nobilities' resources {nid, desc, icon, come, come_cid, info, info_cid}: the
     * noble icon file, and the entrance (come) and card (info) animation packages, as entrance files are.
     */
    public static final String NOBLE_FILES = "noble_files";
    /** ApiState table: the gift catalogue {gid, name, img, price, tabid}. */
    public static final String GIFTS = "gifts";
    /** ApiState table: the gift panel's tabs {tabid, tab_name}. */
    public static final String GIFT_TABS = "gift_tabs";
    /** ApiState table: gifts sent {uid, tuid, gid, cnt, cost, rid (the room live gifts went to)}. */
    public static final String GIFT_SENDS = "gift_sends";
    /** ApiState table: what is in users' backpacks {uid, bid, gid, cnt}. */
    public static final String BACKPACK = "backpack";
    /** The errno of a backpack holding fewer than sent (ErrorType.E_INSUFFICIENT_BACKPACK). */
    static final int E_INSUFFICIENT_BACKPACK = -1000;
    /** Rows of a gift-history page. */
    static final int HISTORY_PAGE = 20;
    /** The errno of a balance too small for the gift (ErrorType.E_INSUFFICIENT_BALANCE). */
    static final int E_INSUFFICIENT_BALANCE = 104;
    /** ApiState value: how the app is told to download (downloadMode: 0 at once, 1 after the check). */
    public static final String DOWNLOAD_MODE = "gift_download_mode";
    /** ApiState table: the app's download reports {uid, event_name, event_data, status}. */
    public static final String GIFT_CHANGE = "gift_change";

    /** ApiState value: the free gift {gid, interval (seconds watching collects one), num (to give a day)}; none when absent. */
    public static final String FREE_GIFT = "free_gift";
    /** ApiState table: free gifts given {uid, tuid, day}. */
    public static final String FREE_GIFT_SENDS = "free_gift_sends";
    /**
     * ApiState value: free diamonds in live rooms {cnt (picks a day), dur (seconds watching before
     * each), inrc (diamonds a pick)}; none when absent. The wait is kept by the app.
     */
    public static final String FREE_DIAMONDS = "free_diamonds";
    /** ApiState table: free diamonds picked {uid, day}. */
    public static final String DIAMOND_PICKS = "diamond_picks";

    private GiftEndpoints() {
    }

    static void register(ApiServer s) {
        s.on("cgi-bin/get_gift_conf", req -> giftConf(s, req));
        s.on("probe/gift_change", req -> giftChange(s, req));
        s.on("v1/dress/getSpeakSkinConfig", req -> skinConfig(s));
        s.on("cgi-bin/get_gift_items", req -> giftItems(s.state));
        s.on("v1/gift/get_gift_items", req -> giftItems(s.state));
        s.on("v1/one2one/send_private_gift", req -> sendPrivateGift(s.state, req));
        s.on("cgi-bin/send_gift", req -> sendGift(s.state, req));
        s.on("cgi-bin/get_gift_history", req -> giftHistory(s.state, req));
        s.on("v3/backpack/get_gift_list", req -> backpack(s.state, req));
        s.on("v1/backpack/send_gift", req -> sendBackpackGift(s.state, req));
        s.on("v1/free_gift/gift_info", req -> freeGiftInfo(s.state, req));
        s.on("v1/free_gift/send_gift", req -> sendFreeGift(s.state, req));
        s.on("cgi-bin/pick_up_diamonnds", req -> pickDiamonds(s.state, req));
        s.on("v1/gift/check_level", req -> checkLevel(s.state, req));
        s.onRaw(RES_PREFIX, (exchange, req, body) -> resource(s, exchange, req));
    }

    private static Object giftConf(ApiServer s, ApiServer.Request req) {
        ApiState state = s.state;
        JSONArray gifts = new JSONArray();
        for (JSONObject row : state.table(GIFT_FILES)) {
            String file = row.getString("file");
            if (!state.values.containsKey(RES_PREFIX + file)) {
                continue;
            }
            JSONObject gift = new JSONObject();
            gift.put("gid", row.getLongValue("gid"));
            gift.put("face", row.getIntValue("face"));
            String kind = row.getString("kind");
            String url = s.baseUrl() + RES_PREFIX + file;
            String md5 = md5(state, file);
            if ("pag".equals(kind)) {
                gift.put("pagurl", url);
                gift.put("pagchecksum", md5);
                gift.put("pagversion", 1);
            } else if ("webp".equals(kind)) {
                gift.put("webpurl", url);
                gift.put("webpchecksum", md5);
            } else {
                gift.put("url", url);
                gift.put("checksum", md5);
            }
            gifts.add(gift);
        }
        JSONArray comes = new JSONArray();
        for (JSONObject row : state.table(COME_FILES)) {
            String file = row.getString("file");
            if (state.values.containsKey(RES_PREFIX + file)) {
                JSONObject come = new JSONObject();
                come.put("cid", row.getLongValue("cid"));
                come.put("style", row.getLongValue("style"));
                come.put("url", s.baseUrl() + RES_PREFIX + file);
                come.put("checksum", md5(state, file));
                comes.add(come);
            }
        }
        JSONArray lotties = new JSONArray();
        for (JSONObject row : state.table(LOTTIE_FILES)) {
            String file = row.getString("file");
            if (state.values.containsKey(RES_PREFIX + file)) {
                JSONObject lottie = new JSONObject();
                lottie.put("id", row.getLongValue("id"));
                lottie.put("url", s.baseUrl() + RES_PREFIX + file);
                lottie.put("md5", md5(state, file));
                lottie.put("fileName", file);
                lotties.add(lottie);
            }
        }
        JSONArray nobles = new JSONArray();
        for (JSONObject row : state.table(NOBLE_FILES)) {
            JSONObject noble = JSONObject.of("nid", row.getIntValue("nid"), "desc", row.getString("desc"),
                    "gif_url", s.baseUrl() + RES_PREFIX + row.getString("icon"));
            noble.put("come_webp", JSONObject.of("cid", row.getLongValue("come_cid"), "url", s.baseUrl() + RES_PREFIX + row.getString("come"),
                    "checksum", md5(state, row.getString("come"))));
            noble.put("info_webp", JSONObject.of("cid", row.getLongValue("info_cid"), "url", s.baseUrl() + RES_PREFIX + row.getString("info"),
                    "checksum", md5(state, row.getString("info"))));
            nobles.add(noble);
        }
        JSONObject data = new JSONObject();
        data.put("noble_data", nobles);
        data.put("gift_list", gifts);
        data.put("come_list", comes);
        data.put("lottie_list", lotties);
        Object mode = state.values.get(DOWNLOAD_MODE);
        data.put("downloadMode", mode == null ? 0 : mode);
        data.put("eventReportMode", 1);
        return data;
    }

    /** The catalogue and its tabs (every scene gets the same catalogue). */
    private static Object giftItems(ApiState state) {
        JSONArray gifts = new JSONArray();
        gifts.addAll(state.table(GIFTS));
        JSONArray tabs = new JSONArray();
        tabs.addAll(state.table(GIFT_TABS));
        return JSONObject.of("gifts", gifts, "gift_item_conf", JSONObject.of("tabs", tabs));
    }

    /**
     * The gift the request names (errno 1 for an unknown user or gift), its price times the count
     * taken off the sender's balance (104 when the balance is short).
     */
    static JSONObject charge(ApiState state, JSONObject user, JSONObject data) throws ApiServer.ApiError {
        if (!state.users.containsKey(data.getLongValue("tuid"))) {
            throw new ApiServer.ApiError(1, "用户不存在");
        }
        JSONObject gift = null;
        for (JSONObject row : state.table(GIFTS)) {
            if (row.getLongValue("gid") == data.getLongValue("gid")) {
                gift = row;
            }
        }
        if (gift == null) {
            throw new ApiServer.ApiError(1, "礼物不存在");
        }
        int cost = gift.getIntValue("price") * Math.max(1, data.getIntValue("cnt"));
        int balance = user.getIntValue("balance");
        if (balance < cost) {
            throw new ApiServer.ApiError(E_INSUFFICIENT_BALANCE, "余额不足");
        }
        user.put("balance", balance - cost);
        return gift;
    }

    /** Experience a gift level spans: the diamonds a user has given in gifts make its experience. */
    static final long LEVEL_EXP = 1000;

    /**
     * The sender's gift level: its experience is the cost of all it has sent (gift_sends), the level
     * that over LEVEL_EXP; addExp is what the gift asked about (gid) would add.
     */
    private static Object checkLevel(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        long exp = 0;
        for (JSONObject send : state.table(GIFT_SENDS)) {
            if (send.getLongValue("uid") == user.getLongValue("uid")) {
                exp += send.getLongValue("cost");
            }
        }
        long add = 0;
        for (JSONObject gift : state.table(GIFTS)) {
            if (gift.getLongValue("gid") == req.data().getLongValue("gid")) {
                add = gift.getLongValue("price");
            }
        }
        int level = (int) (exp / LEVEL_EXP);
        long next = (level + 1) * LEVEL_EXP;
        JSONObject answer = JSONObject.of("currentExp", exp, "addExp", add, "currentLevel", level,
                "currentLevelExp", level * LEVEL_EXP, "nextLevelExp", next);
        answer.put("leftMsg", "Lv." + level);
        answer.put("rightMsg", "距Lv." + (level + 1) + "还差" + (next - exp));
        return answer;
    }

    /** One gift to a user: its price comes off the sender's balance (104 when the balance is short). */
    private static Object sendPrivateGift(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        JSONObject data = req.data();
        long tuid = data.getLongValue("tuid");
        JSONObject gift = charge(state, user, data);
        int cnt = Math.max(1, data.getIntValue("cnt"));
        int cost = gift.getIntValue("price") * cnt;
        state.table(GIFT_SENDS).add(JSONObject.of("uid", user.getLongValue("uid"), "tuid", tuid,
                "gid", gift.getLongValue("gid"), "cnt", cnt, "cost", cost));
        return JSONObject.of("gid", gift.getLongValue("gid"), "cnt", cnt, "img", gift.getString("img"),
                "balance", user.getIntValue("balance"), "total", cost);
    }

    /**
     * A gift in a live room to its anchor (tuid): the price times the count comes off the sender's
     * balance (104 when the balance is short), the send is kept in gift_sends, and the room the
     * anchor is living in hears it in its chat room (type 0, subtype 1: the gift message).
     */
    private static Object sendGift(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        JSONObject data = req.data();
        long tuid = data.getLongValue("tuid");
        JSONObject gift = charge(state, user, data);
        int cnt = Math.max(1, data.getIntValue("cnt"));
        int cost = gift.getIntValue("price") * cnt;
        tellRoom(state, user, tuid, gift, cnt, cost, data.getIntValue("type"));
        return JSONObject.of("gid", gift.getLongValue("gid"), "cnt", cnt, "total", cnt, "img", gift.getString("img"),
                "balance", user.getIntValue("balance"), "level", user.getIntValue("level"));
    }

    /** Keeps a gift given to tuid in gift_sends and, when tuid is living, tells the room. */
    private static JSONObject tellRoom(ApiState state, JSONObject user, long tuid, JSONObject gift, int cnt, int cost, int type) {
        JSONObject room = null;
        for (JSONObject r : state.table(LiveRoomEndpoints.ROOMS)) {
            if (r.getLongValue("uid") == tuid && r.getIntValue("isliving") == 1) {
                room = r;
            }
        }
        long rid = room == null ? 0 : room.getLongValue("rid");
        JSONObject send = JSONObject.of("uid", user.getLongValue("uid"), "tuid", tuid,
                "gid", gift.getLongValue("gid"), "cnt", cnt, "cost", cost, "rid", rid,
                "seq", state.table(GIFT_SENDS).size() + 1, "ctime", System.currentTimeMillis() / 1000);
        state.table(GIFT_SENDS).add(send);
        PkEndpoints.giftScored(state, user, tuid, gift.getIntValue("price") * cnt);
        if (room != null) {
            JSONObject msg = new JSONObject();
            msg.put("type", 0);
            msg.put("subtype", 1);
            msg.put("rid", rid);
            msg.put("uid", user.getLongValue("uid"));
            msg.put("nickname", user.getString("nickname"));
            msg.put("level", user.getIntValue("level"));
            msg.put("head", user.getString("head"));
            msg.put("gid", gift.getLongValue("gid"));
            msg.put("gname", gift.getString("name"));
            msg.put("img", gift.getString("img"));
            msg.put("num", cnt);
            msg.put("incr", 1);
            msg.put("repeat_type", type);
            NimCloud.get().sendChatRoomMessage(user.getString("netid"), String.valueOf(LiveRoomEndpoints.netroom(room)),
                    MsgTypeEnum.custom, null, msg);
        }
        return send;
    }

    /** The caller's backpack: rows of the table backpack {uid, bid, gid, cnt} with the catalogue's name and picture. */
    private static Object backpack(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        long uid = req.user(state).getLongValue("uid");
        JSONArray gifts = new JSONArray();
        for (JSONObject row : state.table(BACKPACK)) {
            JSONObject gift = catalogued(state, row.getLongValue("gid"));
            if (row.getLongValue("uid") == uid && row.getIntValue("cnt") > 0 && gift != null) {
                gifts.add(JSONObject.of("bid", row.getLongValue("bid"), "gid", gift.getLongValue("gid"), "name", gift.getString("name"),
                        "img", gift.getString("img"), "type", gift.getIntValue("type"), "cnt", row.getIntValue("cnt")));
            }
        }
        return JSONObject.of("gifts", gifts);
    }

    /** A backpack gift (bid) to tuid: the count comes out of the backpack (-1000 when it holds fewer), no coins. */
    private static Object sendBackpackGift(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        JSONObject data = req.data();
        long tuid = data.getLongValue("tuid");
        if (!state.users.containsKey(tuid)) {
            throw new ApiServer.ApiError(1, "用户不存在");
        }
        JSONObject row = null;
        for (JSONObject r : state.table(BACKPACK)) {
            if (r.getLongValue("uid") == user.getLongValue("uid") && r.getLongValue("bid") == data.getLongValue("bid")) {
                row = r;
            }
        }
        int cnt = Math.max(1, data.getIntValue("cnt"));
        if (row == null || row.getIntValue("cnt") < cnt) {
            throw new ApiServer.ApiError(E_INSUFFICIENT_BACKPACK, "背包礼物不足");
        }
        JSONObject gift = catalogued(state, row.getLongValue("gid"));
        row.put("cnt", row.getIntValue("cnt") - cnt);
        tellRoom(state, user, tuid, gift, cnt, 0, data.getIntValue("type")).put("bid", row.getLongValue("bid"));
        return JSONObject.of("gid", gift.getLongValue("gid"), "cnt", cnt, "total", cnt, "img", gift.getString("img"),
                "balance", user.getIntValue("balance"), "level", user.getIntValue("level"));
    }

    /** The free gift as the caller has it today: which, how long one takes to collect, how many are left to give. */
    private static Object freeGiftInfo(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        JSONObject free = (JSONObject) state.values.get(FREE_GIFT);
        JSONObject gift = free == null ? null : catalogued(state, free.getLongValue("gid"));
        if (gift == null) {
            return JSONObject.of("num", 0);
        }
        return JSONObject.of("interval", free.getIntValue("interval"), "num", freeGiftsLeft(state, user, free), "newUser", false,
                "giftName", gift.getString("name"), "gid", gift.getIntValue("gid"), "giftImg", gift.getString("img"), "popup", false);
    }

    /** One free gift to tuid: one of the day's fewer (errno 1 when none are left), no coins, told to the room like a paid gift. */
    private static Object sendFreeGift(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        long tuid = req.data().getLongValue("tuid");
        JSONObject free = (JSONObject) state.values.get(FREE_GIFT);
        if (!state.users.containsKey(tuid) || free == null || catalogued(state, free.getLongValue("gid")) == null) {
            throw new ApiServer.ApiError(1, "礼物不存在");
        }
        int left = freeGiftsLeft(state, user, free);
        if (left <= 0) {
            throw new ApiServer.ApiError(1, "今天已送完，明天还有");
        }
        state.table(FREE_GIFT_SENDS).add(JSONObject.of("uid", user.getLongValue("uid"), "tuid", tuid, "day", java.time.LocalDate.now().toString()));
        tellRoom(state, user, tuid, catalogued(state, free.getLongValue("gid")), 1, 0, 1);
        return JSONObject.of("num", left - 1);
    }

    /**
     * A live room's joiner is shown the free diamonds (pick_dia_display, pick_dia_status: the day's
     * picks, those left, the wait; -1 when none are left).
     */
    static void diamondStatus(ApiState state, JSONObject user, JSONObject resp) {
        JSONObject free = (JSONObject) state.values.get(FREE_DIAMONDS);
        if (free != null) {
            resp.put("pick_dia_display", 1);
            resp.put("pick_dia_status", diamonds(free, diamondsLeft(state, user, free), 0));
        }
    }

    /** One free pick: the diamonds go onto the balance; errno 1 when none is left today. */
    private static Object pickDiamonds(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject user = req.user(state);
        JSONObject free = (JSONObject) state.values.get(FREE_DIAMONDS);
        int left = free == null ? 0 : diamondsLeft(state, user, free);
        if (left <= 0) {
            throw new ApiServer.ApiError(1, "今天的爱钻已领完");
        }
        state.table(DIAMOND_PICKS).add(JSONObject.of("uid", user.getLongValue("uid"), "day", java.time.LocalDate.now().toString()));
        user.put("balance", user.getIntValue("balance") + free.getIntValue("inrc"));
        return diamonds(free, left - 1, free.getIntValue("inrc"));
    }

    private static JSONObject diamonds(JSONObject free, int left, int given) {
        return JSONObject.of("dia_total_cnt", free.getIntValue("cnt"), "dia_remain_cnt", left, "dia_total_dur", free.getIntValue("dur"),
                "dia_remain_dur", left > 0 ? free.getIntValue("dur") : -1, "dia_inrc", given);
    }

    private static int diamondsLeft(ApiState state, JSONObject user, JSONObject free) {
        String today = java.time.LocalDate.now().toString();
        long picked = state.table(DIAMOND_PICKS).stream()
                .filter(r -> r.getLongValue("uid") == user.getLongValue("uid") && today.equals(r.getString("day"))).count();
        return (int) Math.max(0, free.getIntValue("cnt") - picked);
    }

    private static int freeGiftsLeft(ApiState state, JSONObject user, JSONObject free) {
        String today = java.time.LocalDate.now().toString();
        long given = state.table(FREE_GIFT_SENDS).stream()
                .filter(r -> r.getLongValue("uid") == user.getLongValue("uid") && today.equals(r.getString("day"))).count();
        return (int) Math.max(0, free.getIntValue("num") - given);
    }

    private static JSONObject catalogued(ApiState state, long gid) {
        for (JSONObject g : state.table(GIFTS)) {
            if (g.getLongValue("gid") == gid) {
                return g;
            }
        }
        return null;
    }

    /**
     * The gifts a live room received (gift_sends of its rid), newest first, a page of HISTORY_PAGE
     * after the cursor minseq (the seq of the last row the app has; 0 for the first page).
     */
    private static Object giftHistory(ApiState state, ApiServer.Request req) {
        long rid = req.data().getLongValue("rid");
        long minseq = req.data().getLongValue("minseq");
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (JSONObject send : state.table(GIFT_SENDS)) {
            if (send.getLongValue("rid") == rid && send.containsKey("seq") && (minseq == 0 || send.getLongValue("seq") < minseq)) {
                rows.add(0, send);
            }
        }
        JSONArray gifts = new JSONArray();
        for (JSONObject send : rows.subList(0, Math.min(HISTORY_PAGE, rows.size()))) {
            JSONObject sender = state.users.get(send.getLongValue("uid"));
            String gname = null;
            for (JSONObject g : state.table(GIFTS)) {
                if (g.getLongValue("gid") == send.getLongValue("gid")) {
                    gname = g.getString("name");
                }
            }
            gifts.add(JSONObject.of("nickname", sender == null ? "" : sender.getString("nickname"), "gname", gname,
                    "cnt", send.getIntValue("cnt"), "seq", send.getLongValue("seq"),
                    "ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(send.getLongValue("ctime") * 1000))));
        }
        return JSONObject.of("gifts", gifts, "hasmore", rows.size() > HISTORY_PAGE ? 1 : 0);
    }

    private static Object skinConfig(ApiServer s) {
        JSONArray list = new JSONArray();
        for (JSONObject row : s.state.table(SKIN_FILES)) {
            String file = row.getString("file");
            if (s.state.values.containsKey(RES_PREFIX + file)) {
                list.add(JSONObject.of("id", row.getIntValue("id"), "skinFile", s.baseUrl() + RES_PREFIX + file,
                        "skinFileMd5", md5(s.state, file)));
            }
        }
        return JSONObject.of("list", list);
    }

    private static Object giftChange(ApiServer s, ApiServer.Request req) {
        JSONObject data = req.data();
        JSONObject row = new JSONObject();
        row.put("uid", req.uid());
        row.put("event_name", data.getString("event_name"));
        row.put("event_data", data.getString("event_data"));
        row.put("status", data.getString("status"));
        s.state.table(GIFT_CHANGE).add(row);
        return new JSONObject();
    }

    public static void resource(ApiServer s, HttpExchange exchange, ApiServer.Request req) throws IOException {
        byte[] data;
        synchronized (s.state) {
            data = (byte[]) s.state.values.get(req.path);
        }
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(200, head ? -1 : data.length);
        if (!head) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(data);
            }
        }
        exchange.close();
    }

    private static String md5(ApiState state, String file) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((byte[]) state.values.get(RES_PREFIX + file));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
