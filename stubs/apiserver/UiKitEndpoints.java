// Stand-in for the app's own API server (not available): the endpoints the shared UI kit's jobs
// reach: the broadcast pre-check behind the main screen's start button, whose answers open
// the kit's loading, alert and toast; the post feeds, likes and banners of the dynamic tab, whose
// list, pull-to-refresh, banner and picture viewer are the kit's.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class UiKitEndpoints {

    /** ApiState.values: uid → the reason the user may not broadcast now (errno 115 carries it). */
    public static final String LIVE_BANS = "live_bans";
    /**
     * ApiState.values: the pre-live tags and agreement the precheck answers {enable, tags,
     * agreementEnable, agreementText, agreementTip}; none set answers none.
     */
    public static final String LIVE_TAGS = "live_tags";

    /**
     * Table of posts: id, uid, content, pictureUrl (";"-separated), ctime (ms), flag (0 text and
     * pictures, 1 video), location, likers (uids), commentCount.
     */
    public static final String POSTS = "posts";
    /** Table of follows: uid follows tuid. */
    public static final String FOLLOWS = "follows";
    /** Table of banners: type (0 the post tabs), img, border, target, title, jump. */
    public static final String BANNERS = "banners";
    /** Rows per feed page. */
    static final int PAGE_SIZE = 20;

    private UiKitEndpoints() {
    }

    static void register(ApiServer s) {
        s.on("cgi-bin/live_precheck", req -> livePrecheck(s.state, req));
        s.on("v1/community/get_all_posts", req -> feed(s.state, req, false));  // type 2 all, 1 anchors
        s.on("v1/community/get_community_post", req -> feed(s.state, req, true));
        s.on("v1/user/like_posts", req -> likePost(s.state, req));
        s.on("v1/dynamic/banner/get_banner", req -> banners(s.state, req));
    }

    /**
     * A page of posts, newest first: everyone's (type 2), the anchors' (type 1: authors whose user
     * record has anchor 1), or (followed) the caller's own and those of the users the caller follows. Page 1 is the newest page and counts the posts newer than the recentTime sent (what
     * the app saw last); a later page continues below recentTime (the last row's ctime).
     */
    private static Object feed(ApiState state, ApiServer.Request req, boolean followed) throws ApiServer.ApiError {
        JSONObject data = req.data();
        int page = data.getIntValue("page_num");
        if (page < 1) {
            throw new ApiServer.ApiError(1, "page_num must be 1 or more");
        }
        long recentTime = data.getLongValue("recentTime");
        synchronized (state) {
            JSONObject viewer = req.user(state);
            long uid = viewer.getLongValue("uid");
            boolean anchors = !followed && data.getIntValue("type") == 1;
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject post : state.table(POSTS)) {
                long author = post.getLongValue("uid");
                JSONObject user = state.users.get(author);
                if (followed ? author == uid || follows(state, uid, author)
                        : !anchors || (user != null && user.getIntValue("anchor") == 1)) {
                    posts.add(post);
                }
            }
            posts.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            int count = 0;
            List<JSONObject> after = new ArrayList<>();
            for (JSONObject post : posts) {
                long ctime = post.getLongValue("ctime");
                if (ctime > recentTime) {
                    count++;
                }
                if (page == 1 || ctime < recentTime) {
                    after.add(post);
                }
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < after.size() && i < PAGE_SIZE; i++) {
                list.add(row(state, after.get(i), uid));
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            answer.put("count", page == 1 ? count : 0);
            answer.put("hasMore", after.size() > PAGE_SIZE ? 1 : 0);
            answer.put("followUser", followed ? 1 : 0);
            return answer;
        }
    }

    private static boolean follows(ApiState state, long uid, long tuid) {
        for (JSONObject f : state.table(FOLLOWS)) {
            if (f.getLongValue("uid") == uid && f.getLongValue("tuid") == tuid) {
                return true;
            }
        }
        return false;
    }

    /** A post as the feed shows it to the viewer: author's name and head, whether liked and followed. */
    static JSONObject row(ApiState state, JSONObject post, long viewer) {
        JSONObject row = new JSONObject();
        long author = post.getLongValue("uid");
        JSONObject user = state.users.get(author);
        JSONArray likers = post.getJSONArray("likers");
        row.put("id", post.getIntValue("id"));
        row.put("uid", author);
        row.put("cnickName", user == null ? "" : user.getString("nickname"));
        row.put("headurl", user == null ? "" : user.getString("head"));
        row.put("level", user == null ? 0 : user.getIntValue("level"));
        row.put("content", post.getString("content"));
        row.put("pictureUrl", post.getString("pictureUrl"));
        row.put("ctime", post.getLongValue("ctime"));
        row.put("flag", post.getIntValue("flag"));
        row.put("location", post.getString("location"));
        row.put("commentCount", post.getIntValue("commentCount"));
        row.put("likeCount", likers == null ? 0 : likers.size());
        row.put("like", likers != null && likers.contains(viewer) ? 1 : 0);
        row.put("isFollow", follows(state, viewer, author) ? 1 : 0);
        return row;
    }

    /** The caller likes a post (once; a second like changes nothing). */
    private static Object likePost(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        int pid = req.data().getIntValue("pid");
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            for (JSONObject post : state.table(POSTS)) {
                if (post.getIntValue("id") == pid) {
                    JSONArray likers = post.getJSONArray("likers");
                    if (likers == null) {
                        likers = new JSONArray();
                        post.put("likers", likers);
                    }
                    if (!likers.contains(uid)) {
                        likers.add(uid);
                        state.table(PostEndpoints.LIKES).add(new JSONObject().fluentPut("pid", pid).fluentPut("uid", uid).fluentPut("ctime", System.currentTimeMillis()));
                    }
                    JSONObject answer = new JSONObject();
                    answer.put("likeCount", likers.size());
                    return answer;
                }
            }
        }
        throw new ApiServer.ApiError(1, "该动态已被删除");
    }

    /** The banners of the type asked for, in the order kept. */
    private static Object banners(ApiState state, ApiServer.Request req) {
        int type = req.data().getIntValue("type");
        JSONArray list = new JSONArray();
        synchronized (state) {
            for (JSONObject banner : state.table(BANNERS)) {
                if (banner.getIntValue("type") == type) {
                    JSONObject b = banner.clone();
                    b.remove("type");
                    list.add(b);
                }
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("banners", list);
        return answer;
    }

    /**
     * Whether the caller may broadcast, and the encoder settings for the network it is on
     * (nettype 0 wifi, 1 mobile): errno 109 when the user has no head picture yet (the app offers
     * the upload), 115 with the reason when broadcasting is barred for the user.
     */
    private static Object livePrecheck(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        if (!data.containsKey("nettype")) {
            throw new ApiServer.ApiError(1, "nettype missing");
        }
        JSONObject user;
        String ban;
        Object liveTags;
        synchronized (state) {
            user = req.user(state);
            liveTags = state.values.get(LIVE_TAGS);
            Object bans = state.values.get(LIVE_BANS);
            ban = bans instanceof JSONObject ? ((JSONObject) bans).getString(String.valueOf(user.getLongValue("uid"))) : null;
        }
        String head = user.getString("head");
        if (head == null || head.isEmpty()) {
            throw new ApiServer.ApiError(109, "开播前请先上传一张本人头像");
        }
        if (ban != null) {
            throw new ApiServer.ApiError(115, ban);
        }
        boolean wifi = data.getIntValue("nettype") == 0;
        JSONObject answer = new JSONObject();
        answer.put("width", 540);
        answer.put("height", 960);
        answer.put("fps", wifi ? 20 : 15);
        answer.put("bitrate", wifi ? 1200 : 800);
        answer.put("zwidth", 360);
        answer.put("zheight", 640);
        answer.put("zfps", 15);
        answer.put("zbitrate", wifi ? 900 : 600);
        answer.put("beauty", 1);
        answer.put("is_certified", user.getIntValue("is_certified"));
        if (!wifi) {
            answer.put("toast", "当前为移动网络，直播将消耗较多流量");
        }
        if (liveTags != null) {
            answer.put("liveTags", liveTags);
        }
        return answer;
    }
}
