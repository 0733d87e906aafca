// Stand-in for the app's own API server (not available): the endpoints of the home feed, discovery
// and search: the home tabs (classifications), the room lists (follow, hot with its banners,
// latest, a classification, nearby, a tag), the follow recommendations and "follow all", the user
// search and the search tags, the hot page's party rows and floating windows, the home windows
// config and popups, the live rooms offered when a live has ended, and the new user's reward after a recommended video. Every list is computed from the
// rooms, users, follows and tags ApiState holds.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class HomeEndpoints {

    /**
     * Table of rooms: rid, uid (the host, a user of ApiState.users), title, isliving (1 live now),
     * online (viewers), started (ms the live began), city, lat, lng, cids (the home classifications
     * it is listed under), tids (its tags), liveTag, starTag, topic.
     */
    public static final String ROOMS = "rooms";
    /** Table of the home tabs: cid, name, top (1: fixed tab, topConfig; else a list tab), column_num. */
    public static final String HOME_TABS = "home_tabs";
    /** Table of the search tags: tid, tname, type (1 singer … 6 video tag). */
    public static final String TAGS = "search_tags";
    /** Table of follows: uid follows tuid. */
    public static final String FOLLOWS = "follows";
    /** Table of the hot list's banners: img, border, target, title, jump (0 web, 1 apk, 2 in-app link). */
    public static final String HOT_BANNERS = "hot_banners";
    /**
     * Table of the hot list's party rows: row (the list row it goes in), title, intro, logo,
     * content, ktv_room, tid (the tag whose live rooms it shows), tname, ttype.
     */
    public static final String HOT_PARTIES = "hot_parties";
    /** Table of the hot list's floating windows (HotRoomWindowBean): startTime, endTime (ms), linkType, imageH5, target, … */
    public static final String HOT_WINDOWS = "hot_windows";
    /** ApiState.values: the home windows config {showTime, inWelfare, inWelfareShowDuration}; none set is all 0. */
    public static final String WINDOWS_CONF = "windows_conf";
    /** Table of the main screen's popups (EmbeddedWindowHomeResp.PopupConfigBean): pid, type, bgImageUrl, action, switch (1 on), start, end, title, … */
    public static final String HOME_POPUPS = "home_popups";
    /** The table of the videos recommended after the first login: vid, videoInfo, reward {rewardType, rewardAmount, rewardText}. */
    public static final String AFTER_LOGIN_VIDEOS = "after_login_videos";
    /** Table of the rewards claimed after a recommended video: uid, vid. */
    public static final String AFTER_WATCH_CLAIMS = "after_watch_claims";

    /** Rooms or users per page. */
    public static final int PAGE_SIZE = 20;
    /** Rooms offered to follow on the follow tab. */
    static final int RECOMMEND_COUNT = 6;

    /** get_live_rooms' type (LiveShowType's ordinal). */
    static final int TYPE_FOLLOW = 0;
    static final int TYPE_HOT = 1;
    static final int TYPE_LATEST = 2;

    private HomeEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/classification/get_classifications", r -> classifications(st));
        s.on("cgi-bin/get_live_rooms", r -> liveRooms(st, r));
        s.on("v1/classification/get_live_rooms_by_classification", r -> classificationRooms(st, r));
        s.on("cgi-bin/get_nearby_rooms", r -> nearbyRooms(st, r));
        s.on("v1/anchor/tag/get_tag_info", r -> tagRooms(st, r));
        s.on("v1/anchor/tag/get_search_tags", r -> searchTags(st));
        s.on("cgi-bin/search_users", r -> searchUsers(st, r));
        s.on("v1/anchor/get_follow_anchors", r -> followRecommend(st, r));
        s.on("cgi-bin/batch_follow", r -> batchFollow(st, r));
        s.on("v1/hot_page/get_list", r -> hotPage(st, r));
        s.on("v1/liveroom/windows_conf", r -> windowsConf(st));
        s.on("v1/newuser/after_watch", r -> afterWatch(st, r));
        s.on("v1/homePage/windowStatus", r -> homePopups(st));
        s.on("v1/anchor/get_live_end_anchors", r -> liveEndRooms(st, r));
    }

    /** The main screen's popups that are switched on. */
    private static Object homePopups(ApiState st) {
        JSONArray on = new JSONArray();
        for (JSONObject popup : st.table(HOME_POPUPS)) {
            if (popup.getIntValue("switch") == 1) {
                on.add(popup.clone());
            }
        }
        return JSONObject.of("popupConfig", on);
    }

    /** After a live ended: the rooms live now, most viewers first, not the caller's own. */
    private static Object liveEndRooms(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long viewer = r.user(st).getLongValue("uid");
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : st.table(ROOMS)) {
            if (living(room) && room.getLongValue("uid") != viewer) {
                rooms.add(room);
            }
        }
        rooms.sort(BY_ONLINE);
        return page(st, rooms, 0, null, viewer);
    }

    // ---- home tabs ----------------------------------------------------------------------------

    /** The fixed tabs (topConfig) and the list tabs, in the order kept. */
    private static Object classifications(ApiState st) {
        JSONArray top = new JSONArray();
        JSONArray list = new JSONArray();
        for (JSONObject tab : st.table(HOME_TABS)) {
            JSONObject item = new JSONObject();
            item.put("cid", tab.getIntValue("cid"));
            item.put("name", tab.getString("name"));
            item.put("column_num", tab.getIntValue("column_num"));
            (tab.getIntValue("top") == 1 ? top : list).add(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("topConfig", top);
        answer.put("list", list);
        answer.put("mode", list.size() > 1 ? 1 : 0);
        return answer;
    }

    // ---- room lists ---------------------------------------------------------------------------

    /** get_live_rooms: the follow (0), hot (1) or latest (2) list, a page after minseq. */
    private static Object liveRooms(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject data = r.data();
        if (!data.containsKey("type")) {
            throw new ApiServer.ApiError(1, "type missing");
        }
        int type = data.getIntValue("type");
        long viewer = r.uid();
        List<JSONObject> rooms = new ArrayList<>();
        String tip = null;
        switch (type) {
            case TYPE_FOLLOW: {
                viewer = r.user(st).getLongValue("uid");
                Set<Long> followed = followed(st, viewer);
                for (JSONObject room : st.table(ROOMS)) {
                    if (living(room) && followed.contains(room.getLongValue("uid"))) {
                        rooms.add(room);
                    }
                }
                rooms.sort(BY_ONLINE);
                if (followed.isEmpty()) {
                    tip = "你还没有关注任何主播哦";
                } else if (rooms.isEmpty()) {
                    tip = "你关注的主播都还没有开播";
                }
                break;
            }
            case TYPE_HOT:
                for (JSONObject room : st.table(ROOMS)) {
                    if (living(room)) {
                        rooms.add(room);
                    }
                }
                rooms.sort(BY_ONLINE);
                break;
            case TYPE_LATEST:
                for (JSONObject room : st.table(ROOMS)) {
                    if (living(room)) {
                        rooms.add(room);
                    }
                }
                rooms.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("started")).reversed()
                        .thenComparingLong(o -> o.getLongValue("rid")));
                break;
            default:
                throw new ApiServer.ApiError(1, "unknown list type " + type);
        }
        long minseq = data.getLongValue("minseq");
        JSONObject answer = page(st, rooms, minseq, filter(data), viewer);
        if (tip != null) {
            answer.put("tip", tip);
        }
        if (type == TYPE_HOT && minseq <= 0 && !st.table(HOT_BANNERS).isEmpty()) {
            JSONArray banners = new JSONArray();
            for (JSONObject banner : st.table(HOT_BANNERS)) {
                banners.add(banner.clone());
            }
            answer.put("banners", banners);
        }
        return answer;
    }

    /** A classification's live rooms, most watched first. */
    private static Object classificationRooms(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject data = r.data();
        int cid = data.getIntValue("cid");
        boolean known = false;
        for (JSONObject tab : st.table(HOME_TABS)) {
            known |= tab.getIntValue("cid") == cid;
        }
        if (!known) {
            throw new ApiServer.ApiError(1, "分类不存在");
        }
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : st.table(ROOMS)) {
            if (living(room) && contains(room.getJSONArray("cids"), String.valueOf(cid))) {
                rooms.add(room);
            }
        }
        rooms.sort(BY_ONLINE);
        return page(st, rooms, data.getLongValue("minseq"), null, r.uid());
    }

    /**
     * The live rooms nearest to the place sent, each with its city and distance; none when the
     * app has no location to send.
     */
    private static Object nearbyRooms(ApiState st, ApiServer.Request r) {
        JSONObject data = r.data();
        double lng = data.getDoubleValue("longitude");
        double lat = data.getDoubleValue("latitude");
        List<JSONObject> rooms = new ArrayList<>();
        if (lng != 0 || lat != 0) {
            for (JSONObject room : st.table(ROOMS)) {
                if (living(room) && room.containsKey("lat") && room.containsKey("lng")) {
                    JSONObject placed = room.clone();
                    double km = distanceKm(lat, lng, room.getDoubleValue("lat"), room.getDoubleValue("lng"));
                    placed.put("km", km);
                    placed.put("location", String.format(java.util.Locale.ROOT, "%s %.1fkm",
                            room.getString("city") == null ? "" : room.getString("city"), km));
                    rooms.add(placed);
                }
            }
            rooms.sort(Comparator.comparingDouble(o -> o.getDoubleValue("km")));
        }
        return page(st, rooms, data.getLongValue("minseq"), null, r.uid());
    }

    /** A tag's rooms: the live ones first (most watched first), then the others. */
    private static Object tagRooms(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject data = r.data();
        String tid = data.getString("tid");
        JSONObject tag = null;
        for (JSONObject t : st.table(TAGS)) {
            if (String.valueOf(t.get("tid")).equals(tid)) {
                tag = t;
            }
        }
        if (tag == null) {
            throw new ApiServer.ApiError(1, "标签不存在");
        }
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : st.table(ROOMS)) {
            if (contains(room.getJSONArray("tids"), tid)) {
                rooms.add(room);
            }
        }
        rooms.sort(Comparator.comparingInt((JSONObject o) -> living(o) ? 0 : 1).thenComparing(BY_ONLINE));
        // the first page is asked with minseq -1 or without it
        long minseq = data.containsKey("minseq") ? data.getLongValue("minseq") : 0;
        return page(st, rooms, minseq, null, r.uid());
    }

    /**
     * One page of an ordered list: the rooms after position minseq (seq is a room's 1-based
     * position in the list), leaving out the rids the app already shows (rids), as the app's
     * LiveRoom reads them for this viewer.
     */
    private static JSONObject page(ApiState st, List<JSONObject> ordered, long minseq, Set<Long> shown, long viewer) {
        Set<Long> followed = viewer > 0 ? followed(st, viewer) : new HashSet<>();
        JSONArray out = new JSONArray();
        boolean more = false;
        for (int i = (int) Math.max(0, minseq); i < ordered.size(); i++) {
            JSONObject room = ordered.get(i);
            if (shown != null && shown.contains(room.getLongValue("rid"))) {
                continue;
            }
            if (out.size() == PAGE_SIZE) {
                more = true;
                break;
            }
            out.add(roomRow(st, room, i + 1, followed));
        }
        JSONObject answer = new JSONObject();
        answer.put("rooms", out);
        answer.put("hasmore", more ? 1 : 0);
        answer.put("filter_count", PAGE_SIZE);
        return answer;
    }

    /** A room as the app's LiveRoom reads it: the host's name and picture, follow state, seq. */
    static JSONObject roomRow(ApiState st, JSONObject room, long seq, Set<Long> followed) {
        JSONObject row = new JSONObject();
        long uid = room.getLongValue("uid");
        JSONObject host = st.users.get(uid);
        row.put("rid", room.getLongValue("rid"));
        row.put("uid", uid);
        row.put("nickname", host == null ? "" : host.getString("nickname"));
        row.put("head", host == null ? "" : host.getString("head"));
        row.put("sex", host == null ? 0 : host.getIntValue("sex"));
        row.put("title", room.getString("title"));
        row.put("topic", room.getString("topic"));
        row.put("isliving", living(room) ? 1 : 0);
        row.put("status_msg", living(room) ? "直播中" : "休息中");
        row.put("online", room.getIntValue("online"));
        row.put("location", room.containsKey("location") ? room.getString("location") : room.getString("city"));
        row.put("liveTag", room.getString("liveTag"));
        row.put("starTag", room.getString("starTag"));
        row.put("hasfollow", followed.contains(uid) ? 1 : 0);
        row.put("seq", seq);
        return row;
    }

    /** The rids the app sent to leave out (rids), or none. */
    private static Set<Long> filter(JSONObject data) {
        Set<Long> rids = new HashSet<>();
        JSONArray sent = data.getJSONArray("rids");
        if (sent != null) {
            for (int i = 0; i < sent.size(); i++) {
                rids.add(sent.getLongValue(i));
            }
        }
        return rids;
    }

    private static final Comparator<JSONObject> BY_ONLINE =
            Comparator.comparingInt((JSONObject o) -> o.getIntValue("online")).reversed()
                    .thenComparingLong(o -> o.getLongValue("rid"));

    static boolean living(JSONObject room) {
        return room.getIntValue("isliving") == 1;
    }

    private static boolean contains(JSONArray values, String value) {
        if (values == null || value == null) {
            return false;
        }
        for (Object v : values) {
            if (value.equals(String.valueOf(v))) {
                return true;
            }
        }
        return false;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- follows ------------------------------------------------------------------------------

    /** The uids the user follows. */
    static Set<Long> followed(ApiState st, long uid) {
        Set<Long> out = new HashSet<>();
        for (JSONObject f : st.table(FOLLOWS)) {
            if (f.getLongValue("uid") == uid) {
                out.add(f.getLongValue("tuid"));
            }
        }
        return out;
    }

    /** Live rooms of hosts the caller does not follow yet, most watched first. */
    private static Object followRecommend(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long viewer = r.user(st).getLongValue("uid");
        Set<Long> followed = followed(st, viewer);
        List<JSONObject> rooms = new ArrayList<>();
        for (JSONObject room : st.table(ROOMS)) {
            long host = room.getLongValue("uid");
            if (living(room) && host != viewer && !followed.contains(host)) {
                rooms.add(room);
            }
        }
        rooms.sort(BY_ONLINE);
        JSONArray list = new JSONArray();
        for (int i = 0; i < rooms.size() && i < RECOMMEND_COUNT; i++) {
            list.add(roomRow(st, rooms.get(i), i + 1, followed));
        }
        JSONObject answer = new JSONObject();
        answer.put("list", list);
        return answer;
    }

    /** The caller follows each of the users sent (a user followed already, or unknown, or oneself is skipped). */
    private static Object batchFollow(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        JSONArray tuids = r.data().getJSONArray("tuids");
        if (tuids == null || tuids.isEmpty()) {
            throw new ApiServer.ApiError(1, "tuids missing");
        }
        Set<Long> followed = followed(st, uid);
        int added = 0;
        for (int i = 0; i < tuids.size(); i++) {
            long tuid = tuids.getLongValue(i);
            if (tuid != uid && st.users.containsKey(tuid) && followed.add(tuid)) {
                st.table(FOLLOWS).add(new JSONObject().fluentPut("uid", uid).fluentPut("tuid", tuid));
                added++;
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("count", added);
        return answer;
    }

    // ---- search -------------------------------------------------------------------------------

    private static Object searchTags(ApiState st) {
        JSONArray list = new JSONArray();
        for (JSONObject tag : st.table(TAGS)) {
            JSONObject item = new JSONObject();
            item.put("tid", String.valueOf(tag.get("tid")));
            item.put("tname", tag.getString("tname"));
            item.put("type", tag.getIntValue("type"));
            list.add(item);
        }
        JSONObject answer = new JSONObject();
        answer.put("list", list);
        return answer;
    }

    /**
     * The users whose nickname (any case) or uid contains the words sent, a page after minseq
     * (seq is a user's 1-based position); errno 103 when no user matches at all.
     */
    private static Object searchUsers(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject data = r.data();
        String words = data.getString("search");
        if (words == null || words.trim().isEmpty()) {
            throw new ApiServer.ApiError(1, "请输入搜索内容");
        }
        String lower = words.trim().toLowerCase(java.util.Locale.ROOT);
        long viewer = r.uid();
        Set<Long> followed = viewer > 0 ? followed(st, viewer) : new HashSet<>();
        Set<Long> living = new HashSet<>();
        for (JSONObject room : st.table(ROOMS)) {
            if (living(room)) {
                living.add(room.getLongValue("uid"));
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : st.users.values()) {
            String nickname = user.getString("nickname");
            if ((nickname != null && nickname.toLowerCase(java.util.Locale.ROOT).contains(lower))
                    || String.valueOf(user.getLongValue("uid")).contains(lower)) {
                found.add(user);
            }
        }
        if (found.isEmpty()) {
            throw new ApiServer.ApiError(103, "没有找到相关用户");
        }
        int from = Math.max(0, data.getIntValue("minseq"));
        JSONArray users = new JSONArray();
        for (int i = from; i < found.size() && users.size() < PAGE_SIZE; i++) {
            JSONObject user = found.get(i);
            long uid = user.getLongValue("uid");
            JSONObject row = new JSONObject();
            row.put("uid", uid);
            row.put("nickname", user.getString("nickname"));
            row.put("head", user.getString("head"));
            row.put("sex", user.getIntValue("sex"));
            row.put("level", user.getIntValue("level"));
            row.put("isOfficial", user.getIntValue("isOfficial"));
            row.put("userType", 0);
            row.put("seq", i + 1);
            row.put("isself", uid == viewer ? 1 : 0);
            row.put("hasfollow", followed.contains(uid) ? 1 : 0);
            row.put("isliving", living.contains(uid) ? 1 : 0);
            users.add(row);
        }
        JSONObject answer = new JSONObject();
        answer.put("users", users);
        answer.put("hasmore", from + users.size() < found.size() ? 1 : 0);
        return answer;
    }

    // ---- hot page extras ----------------------------------------------------------------------

    /**
     * The hot list's party rows, each with its tag's live rooms (a row whose tag has none is left
     * out), and the floating windows whose time includes now.
     */
    private static Object hotPage(ApiState st, ApiServer.Request r) {
        Set<Long> followed = r.uid() > 0 ? followed(st, r.uid()) : new HashSet<>();
        JSONArray parties = new JSONArray();
        for (JSONObject party : st.table(HOT_PARTIES)) {
            String tid = party.getString("tid");
            List<JSONObject> rooms = new ArrayList<>();
            for (JSONObject room : st.table(ROOMS)) {
                if (living(room) && contains(room.getJSONArray("tids"), tid)) {
                    rooms.add(room);
                }
            }
            if (rooms.isEmpty()) {
                continue;
            }
            rooms.sort(BY_ONLINE);
            JSONArray rows = new JSONArray();
            for (int i = 0; i < rooms.size(); i++) {
                rows.add(roomRow(st, rooms.get(i), i + 1, followed));
            }
            JSONObject item = new JSONObject();
            item.put("hot_page", party.clone());
            item.put("rooms", rows);
            parties.add(item);
        }
        long now = System.currentTimeMillis();
        JSONArray windows = new JSONArray();
        for (JSONObject window : st.table(HOT_WINDOWS)) {
            if (window.getLongValue("startTime") <= now && now <= window.getLongValue("endTime")) {
                windows.add(window.clone());
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("list", parties);
        answer.put("hpwc", windows);
        return answer;
    }

    private static Object windowsConf(ApiState st) {
        Object conf = st.values.get(WINDOWS_CONF);
        JSONObject answer = new JSONObject();
        JSONObject set = conf instanceof JSONObject ? (JSONObject) conf : new JSONObject();
        answer.put("showTime", set.getIntValue("showTime"));
        answer.put("inWelfare", set.getIntValue("inWelfare"));
        answer.put("inWelfareShowDuration", set.getIntValue("inWelfareShowDuration"));
        return answer;
    }

    // ---- recommended videos -------------------------------------------------------------------

    /**
     * The reward for watching a recommended video, once per user and video: the video's reward is
     * added to the user's balance.
     */
    private static Object afterWatch(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        long uid = user.getLongValue("uid");
        int vid = r.data().getIntValue("vid");
        JSONObject video = null;
        for (JSONObject v : st.table(AFTER_LOGIN_VIDEOS)) {
            if (v.getIntValue("vid") == vid) {
                video = v;
            }
        }
        if (video == null || video.getJSONObject("reward") == null) {
            throw new ApiServer.ApiError(1, "该视频没有红包");
        }
        for (JSONObject claim : st.table(AFTER_WATCH_CLAIMS)) {
            if (claim.getLongValue("uid") == uid && claim.getIntValue("vid") == vid) {
                throw new ApiServer.ApiError(2, "红包已领取");
            }
        }
        JSONObject reward = video.getJSONObject("reward");
        st.table(AFTER_WATCH_CLAIMS).add(new JSONObject().fluentPut("uid", uid).fluentPut("vid", vid));
        user.put("balance", user.getIntValue("balance") + reward.getIntValue("rewardAmount"));
        JSONObject answer = new JSONObject();
        answer.put("uid", uid);
        answer.put("vid", vid);
        answer.put("rewardType", reward.getIntValue("rewardType"));
        answer.put("rewardAmount", reward.getIntValue("rewardAmount"));
        answer.put("rewardText", reward.getString("rewardText"));
        return answer;
    }
}
