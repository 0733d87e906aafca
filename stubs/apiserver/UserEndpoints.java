// Stand-in for the app's own API server (not available): the user part (profiles, follows,
// fans, friends): a user's page with its follow and fan counts (get_user_info, the profile
// the card and the page read), their tags, unfollowing, the
// follow and fan lists and the friends list (users who follow each other), paged by seq, and the
// card's skin and fans-list switch (v2/user/getUserInfo: the user's "card_skin" picture). Users are
// ApiState's; follows are the shared follows table (following itself is LiveRoomEndpoints').
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class UserEndpoints {

    /** Table of follows: uid follows tuid (LiveRoomEndpoints.FOLLOWS). */
    public static final String FOLLOWS = LiveRoomEndpoints.FOLLOWS;
    /**
     * The tag catalog: groups of name, limit (how many of the group a user may have) and tags
     * (tid, tname). A user's chosen tags are the user's "tags" (tid, tname).
     */
    public static final String TAG_GROUPS = "tag_groups";
    /** The texts the voice intro offers to read aloud (the server's; next one on each ask). */
    public static final String VOICE_TEXTS = "voice_texts";
    /** Rows of a list page. */
    static final int PAGE = 20;

    private UserEndpoints() {
    }

    /** The user's card skin (none unless the user's "card_skin" is set) and whether the card hides the fans list. */
    private static Object cardSkin(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        r.user(st);
        JSONObject user = st.users.get(r.data().getLongValue("uid"));
        if (user == null) {
            throw new ApiServer.ApiError(ImEndpoints.E_NOT_EXISTS, "用户不存在");
        }
        JSONObject answer = JSONObject.of("hideFansList", user.getIntValue("hideFansList"));
        if (user.getString("card_skin") != null) {
            answer.put("currentSkin", JSONObject.of("img", user.getString("card_skin")));
        }
        return answer;
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("cgi-bin/get_user_info", r -> userInfo(st, r));
        s.on("v2/user/getUserInfo", r -> cardSkin(st, r));
        s.on("v1/anchor/tag/get_user_tags", r -> userTags(st, r));
        s.on("cgi-bin/unfollow", r -> unfollow(st, r));
        s.on("cgi-bin/follow_status", r -> followStatus(st, r));
        s.on("cgi-bin/get_fan_follower", r -> followList(st, r));
        s.on("v1/friend/getFriends", r -> friends(st, r));
        s.on("v1/user/info/get_home_page", r -> homePage(st, r));
        s.on("v1/friend/getStatus", r -> friendStatus(st, r));
        s.on("v1/user/get_posts", r -> posts(st, r));
        s.on("v1/anchor/tag/get_all_tags", r -> allTags(st, r));
        s.on("v1/user/info/get_user_base_info", r -> new JSONObject().fluentPut("baseInfo", baseInfo(r.user(st))));
        s.on("v1/user/info/mod_user_base_info", r -> modBaseInfo(st, r));
        s.on("v1/one2one/getVoiceText", r -> voiceText(st, r));
        s.on("v1/anchor/tag/set_user_tags", r -> setTags(st, r));
    }

    static JSONObject known(ApiState st, long uid) throws ApiServer.ApiError {
        JSONObject user = st.users.get(uid);
        if (user == null) {
            throw new ApiServer.ApiError(1, "用户不存在");
        }
        return user;
    }

    /** The profile as User reads it: what the user set, and the counts and the caller's follow. */
    private static Object userInfo(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long viewer = r.user(st).getLongValue("uid");
        long tuid = r.data().getLongValue("tuid");
        JSONObject info = new JSONObject(known(st, tuid));
        info.remove("nettoken");
        info.put("tnetid", info.getString("netid"));
        info.putIfAbsent("tag", ""); // no certification tag: sent empty
        info.put("followcnt", follows(st, tuid, false).size());
        info.put("fancnt", follows(st, tuid, true).size());
        info.put("hasfollow", LiveRoomEndpoints.follows(st, viewer, tuid) ? 1 : 0);
        if (r.data().containsKey("rid")) {
            long rid = r.data().getLongValue("rid");
            info.put("rid", rid);
            // in a room: the caller's role and the user's there (1 an admin), and whether the user is silenced there
            info.put("role", LiveRoomEndpoints.roleIn(st, rid, viewer));
            info.put("trole", LiveRoomEndpoints.roleIn(st, rid, tuid));
            info.put("status", LiveRoomEndpoints.silencedIn(LiveRoomEndpoints.room(st, rid), tuid) ? 1 : 0);
        }
        return info;
    }

    /** Whom uid follows (fans false) or who follows uid (fans true), in the order they followed. */
    static List<Long> follows(ApiState st, long uid, boolean fans) {
        List<Long> out = new ArrayList<>();
        for (JSONObject f : st.table(FOLLOWS)) {
            if (f.getLongValue(fans ? "tuid" : "uid") == uid) {
                out.add(f.getLongValue(fans ? "uid" : "tuid"));
            }
        }
        return out;
    }

    /** The users uid follows who follow uid back. */
    static List<Long> friendsOf(ApiState st, long uid) {
        List<Long> out = follows(st, uid, false);
        out.retainAll(follows(st, uid, true));
        return out;
    }

    /** Friendship of the caller and uid: intimacy grows with mutual following (100 of 1000 for friends). */
    static JSONObject friendProfile(ApiState st, long viewer, long uid) {
        JSONObject profile = new JSONObject();
        boolean friends = friendsOf(st, viewer).contains(uid);
        profile.put("currentIntimacy", friends ? 100 : 0);
        profile.put("maxIntimacy", 1000);
        profile.put("friendCount", friendsOf(st, uid).size());
        return profile;
    }

    /**
     * A user's page (HomePage): the profile as baseInfo (with its counts, tags and voice intro),
     * whether the caller follows them, their album, the skills they offer (AccompanyEndpoints); and
     * the friendship with the caller.
     */
    private static Object homePage(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long viewer = r.user(st).getLongValue("uid");
        long tuid = r.data().getLongValue("tuid");
        JSONObject user = known(st, tuid);
        JSONObject base = new JSONObject();
        for (String key : new String[] {"uid", "nickname", "head", "sex", "age", "level", "signature", "location",
                "constellation", "voice", "duration"}) {
            if (user.containsKey(key)) {
                base.put(key, user.get(key));
            }
        }
        base.put("netId", user.getString("netid"));
        base.put("followcnt", follows(st, tuid, false).size());
        base.put("fancnt", follows(st, tuid, true).size());
        base.put("tagList", user.containsKey("tags") ? user.getJSONArray("tags") : new JSONArray());
        JSONObject page = new JSONObject();
        page.put("baseInfo", base);
        page.put("hasFollow", LiveRoomEndpoints.follows(st, viewer, tuid) ? 1 : 0);
        page.put("chat", 1);
        page.put("hideFansList", user.getIntValue("hideFansList"));
        // the viewer's block of this user (its record id, which unblocking sends), 0 when none
        page.put("blockId", st.table(ImEndpoints.BLOCKS).stream().filter(b -> b.getLongValue("uid") == viewer
                && b.getLongValue("tuid") == tuid).findFirst().map(b -> LiveHostEndpoints.blockId(st, b)).orElse(0));
        page.put("pics", user.containsKey("head") ? new JSONArray().fluentAdd(user.getString("head")) : new JSONArray());
        page.put("skillList", AccompanyEndpoints.offered(st, tuid));
        if (user.containsKey("voice")) {
            page.put("voiceIntroduction", new JSONObject().fluentPut("voice", user.getString("voice"))
                    .fluentPut("duration", user.getIntValue("duration")));
        }
        JSONObject answer = new JSONObject();
        answer.put("homePage", page);
        answer.put("friendProfile", friendProfile(st, viewer, tuid));
        return answer;
    }

    /** tuid's posts (UiKitEndpoints' posts table), newest first, a page of page_num (from 1). */
    private static Object posts(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long viewer = r.user(st).getLongValue("uid");
        long tuid = known(st, r.data().getLongValue("tuid")).getLongValue("uid");
        int page = r.data().getIntValue("page_num");
        if (page < 1) {
            throw new ApiServer.ApiError(1, "page_num must be 1 or more");
        }
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject post : st.table(UiKitEndpoints.POSTS)) {
            if (post.getLongValue("uid") == tuid) {
                posts.add(post);
            }
        }
        posts.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
        int from = (page - 1) * UiKitEndpoints.PAGE_SIZE;
        JSONArray list = new JSONArray();
        for (int i = from; i < posts.size() && i < from + UiKitEndpoints.PAGE_SIZE; i++) {
            list.add(UiKitEndpoints.row(st, posts.get(i), viewer));
        }
        JSONObject answer = new JSONObject();
        answer.put("list", list);
        answer.put("hasMore", posts.size() > from + UiKitEndpoints.PAGE_SIZE ? 1 : 0);
        return answer;
    }

    private static Object friendStatus(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long viewer = r.user(st).getLongValue("uid");
        long uid = known(st, r.data().getLongValue("uid")).getLongValue("uid");
        return new JSONObject().fluentPut("friendProfile", friendProfile(st, viewer, uid));
    }

    /** Each user's tags (the user's "tags": tid, tname) and friend count. */
    private static Object userTags(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        r.user(st);
        JSONArray uids = r.data().getJSONArray("uids");
        JSONArray list = new JSONArray();
        for (int i = 0; uids != null && i < uids.size(); i++) {
            long uid = uids.getLongValue(i);
            JSONObject user = st.users.get(uid);
            if (user == null) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("uid", uid);
            JSONArray tags = user.getJSONArray("tags");
            item.put("userTags", tags != null ? tags : new JSONArray());
            item.put("officalTags", new JSONArray());
            item.put("friendProfile", friendProfile(st, r.user(st).getLongValue("uid"), uid));
            // the daily-task guide (the sign-in notice) while the user's flag is up
            item.put("dailyTaskGuide", user.getIntValue("dailyTaskGuide"));
            list.add(item);
        }
        return new JSONObject().fluentPut("list", list);
    }

    /** What UserBaseInfo reads: age, constellation, location, pic, voice, duration. */
    static JSONObject baseInfo(JSONObject user) {
        JSONObject info = new JSONObject();
        for (String key : new String[] {"age", "constellation", "location", "pic", "voice", "duration"}) {
            if (user.containsKey(key)) {
                info.put(key, user.get(key));
            }
        }
        return info;
    }

    /**
     * One part of the caller's base info changes, as mod_type says: 6 age (18 to 99), 7 location,
     * 8 constellation, 9 pictures, 10 voice intro (its url and duration; an empty url clears it).
     */
    private static Object modBaseInfo(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject d = r.data();
        switch (d.getIntValue("mod_type")) {
            case 6:
                int age = d.getIntValue("age");
                if (age < 18 || age > 99) {
                    throw new ApiServer.ApiError(2, "年龄不合法");
                }
                user.put("age", age);
                break;
            case 7:
                user.put("location", d.getString("location"));
                break;
            case 8:
                user.put("constellation", d.getString("constellation"));
                break;
            case 9:
                user.put("pic", d.getString("pic"));
                break;
            case 10:
                String voice = d.getString("voice");
                if (voice == null || voice.isEmpty()) {
                    user.remove("voice");
                    user.remove("duration");
                } else {
                    user.put("voice", voice);
                    user.put("duration", d.getString("duration"));
                }
                break;
            default:
                throw new ApiServer.ApiError(2, "mod_type 不支持");
        }
        return new JSONObject().fluentPut("info", baseInfo(user));
    }

    /** The next of the server's texts to read, in turn for each caller. */
    private static Object voiceText(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        List<JSONObject> texts = st.table(VOICE_TEXTS);
        if (texts.isEmpty()) {
            throw new ApiServer.ApiError(1, "暂无文案");
        }
        int next = user.getIntValue("voiceTextTurn");
        user.put("voiceTextTurn", next + 1);
        return new JSONObject().fluentPut("voiceText", texts.get(next % texts.size()).getString("text"));
    }

    /** The catalog, each tag marked owned when the caller has it. */
    private static Object allTags(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONArray mine = r.user(st).getJSONArray("tags");
        JSONArray list = new JSONArray();
        for (JSONObject group : st.table(TAG_GROUPS)) {
            JSONObject out = new JSONObject(group);
            JSONArray tags = new JSONArray();
            for (int i = 0; i < group.getJSONArray("tags").size(); i++) {
                JSONObject tag = new JSONObject(group.getJSONArray("tags").getJSONObject(i));
                tag.put("owned", owns(mine, tag.getIntValue("tid")) ? 1 : 0);
                tags.add(tag);
            }
            out.put("limit", String.valueOf(group.getIntValue("limit")));
            out.put("tags", tags);
            list.add(out);
        }
        return new JSONObject().fluentPut("list", list);
    }

    private static boolean owns(JSONArray tags, int tid) {
        for (int i = 0; tags != null && i < tags.size(); i++) {
            if (tags.getJSONObject(i).getIntValue("tid") == tid) {
                return true;
            }
        }
        return false;
    }

    /** The caller's tags become the tids sent: each must be in the catalog, within its group's limit. */
    private static Object setTags(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONArray tids = r.data().getJSONArray("tids");
        JSONArray chosen = new JSONArray();
        for (JSONObject group : st.table(TAG_GROUPS)) {
            int inGroup = 0;
            for (int i = 0; i < group.getJSONArray("tags").size(); i++) {
                JSONObject tag = group.getJSONArray("tags").getJSONObject(i);
                if (tids != null && tids.contains(tag.getIntValue("tid"))) {
                    if (++inGroup > group.getIntValue("limit")) {
                        throw new ApiServer.ApiError(2, group.getString("name") + "最多可选" + group.getIntValue("limit") + "个");
                    }
                    chosen.add(new JSONObject().fluentPut("tid", String.valueOf(tag.getIntValue("tid")))
                            .fluentPut("tname", tag.getString("tname")));
                }
            }
        }
        if (tids != null && chosen.size() < tids.size()) {
            throw new ApiServer.ApiError(1, "标签不存在");
        }
        user.put("tags", chosen);
        return null;
    }

    /** The caller stops following tuid; not following them is refused. */
    private static Object unfollow(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        long tuid = r.data().getLongValue("tuid");
        known(st, tuid);
        if (!st.table(FOLLOWS).removeIf(f -> f.getLongValue("uid") == uid && f.getLongValue("tuid") == tuid)) {
            throw new ApiServer.ApiError(1, "未关注该用户");
        }
        return null;
    }

    private static Object followStatus(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        JSONObject target = known(st, r.data().getLongValue("tuid"));
        JSONObject answer = new JSONObject();
        answer.put("status", LiveRoomEndpoints.follows(st, uid, target.getLongValue("uid")));
        answer.put("nick", target.getString("nickname"));
        answer.put("head", target.getString("head"));
        return answer;
    }

    /** A user as the list rows read it; seq is its 1-based place in the list. */
    private static JSONObject row(ApiState st, long uid, int seq, long owner) {
        JSONObject user = st.users.get(uid);
        JSONObject row = new JSONObject();
        row.put("uid", uid);
        row.put("seq", seq);
        row.put("nickname", user.getString("nickname"));
        row.put("head", user.getString("head"));
        row.put("netid", user.getString("netid"));
        row.put("level", user.getIntValue("level"));
        row.put("sex", user.containsKey("sex") ? user.getIntValue("sex") : 1);
        row.put("followEachOther", LiveRoomEndpoints.follows(st, uid, owner) && LiveRoomEndpoints.follows(st, owner, uid) ? 1 : 0);
        return row;
    }

    /** The rows after seq `after`, a page, and whether more follow. */
    private static JSONObject page(ApiState st, List<Long> uids, int after, long owner, String key) {
        JSONArray rows = new JSONArray();
        for (int i = after; i < uids.size() && rows.size() < PAGE; i++) {
            rows.add(row(st, uids.get(i), i + 1, owner));
        }
        JSONObject answer = new JSONObject();
        answer.put(key, rows);
        answer.put("hasmore", after + rows.size() < uids.size() ? 1 : 0);
        return answer;
    }

    /** tuid's follows (type 1) or fans (type 0), newest first, after minseq. */
    private static Object followList(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        r.user(st);
        JSONObject d = r.data();
        long tuid = known(st, d.getLongValue("tuid")).getLongValue("uid");
        int type = d.getIntValue("type");
        if (type != 0 && type != 1) {
            throw new ApiServer.ApiError(2, "参数错误");
        }
        List<Long> uids = follows(st, tuid, type == 0);
        java.util.Collections.reverse(uids);
        return page(st, uids, Math.max(0, d.getIntValue("minseq")), tuid, "members");
    }

    /** tuid's friends after seq. */
    private static Object friends(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        r.user(st);
        long tuid = known(st, r.data().getLongValue("tuid")).getLongValue("uid");
        return page(st, friendsOf(st, tuid), Math.max(0, r.data().getIntValue("seq")), tuid, "list");
    }
}
