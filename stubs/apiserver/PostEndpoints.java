// Stand-in for the app's own API server (not available): the endpoints of posts, their pages and a
// user's album. A post's page (its likers, its comments, commenting and replying, deleting),
// the topics a post may carry and a topic's posts, writing a post (its pictures are uploaded to the
// object-storage stand-in by the app after the post is made; a video post is ShortVideoEndpoints'),
// and the album (a user's pictures,
// adding uploaded ones, deleting, liking). Posts are UiKitEndpoints' table; state in ApiState.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class PostEndpoints {

    /** Table of comments: id, pid, uid (writer), tuid (the one answered), type (0 comment, 1 reply), content, ctime. */
    public static final String COMMENTS = "post_comments";
    /** Table of likes' times: pid, uid, ctime (the posts' likers lists say who). */
    public static final String LIKES = "post_likes";
    /** Table of the topics a post may carry: id, topic (its text, e.g. "#今日穿搭"). */
    public static final String TOPICS = "post_topics";
    /** Table of album pictures: aid, uid, picture (URL), deleted (0/1), ctime, likers (uids). */
    public static final String ALBUM = "album";
    /** Rows per page of comments and likers. */
    static final int PAGE_SIZE = 20;

    private PostEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/user/get_post_info", r -> postInfo(st, r));
        s.on("v1/user/get_posts_likes", r -> likes(st, r));
        s.on("v1/user/get_posts_comments", r -> comments(st, r));
        s.on("v1/user/comment_posts", r -> comment(st, r));
        s.on("v1/user/delete_posts", r -> delete(st, r));
        s.on("v1/user/get_topic_configs", r -> topics(st));
        s.on("v1/user/get_topic_list", r -> topicPosts(st, r));
        s.on("v1/user/created_posts", r -> create(s, r));
        s.on("v1/one2one/getAlbumList", r -> album(st, r));
        s.on("v1/one2one/uploadPictures", r -> addPictures(st, r));
        s.on("v1/one2one/modPictures", r -> modPicture(st, r));
        s.on("v1/one2one/likePicture", r -> likePicture(st, r));
    }

    public static JSONObject post(ApiState state, int pid) {
        for (JSONObject p : state.table(UiKitEndpoints.POSTS)) {
            if (p.getIntValue("id") == pid) {
                return p;
            }
        }
        return null;
    }

    /** A post as its page shows it to the viewer: the feed's row, with its topic. */
    private static JSONObject row(ApiState state, JSONObject post, long viewer) {
        JSONObject row = UiKitEndpoints.row(state, post, viewer);
        row.put("topic", post.getString("topic"));
        row.put("topicId", post.getIntValue("topicId"));
        return row;
    }

    /** A page of the post's likers, newest first, with when they liked it. */
    private static JSONArray likers(ApiState state, JSONObject post, int page, JSONObject answer) {
        JSONArray uids = post.getJSONArray("likers");
        List<Object> newest = new ArrayList<>(uids == null ? List.of() : uids);
        java.util.Collections.reverse(newest);
        JSONArray list = new JSONArray();
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        for (int i = from; i < newest.size() && i < from + PAGE_SIZE; i++) {
            long uid = ((Number) newest.get(i)).longValue();
            JSONObject user = state.users.get(uid);
            long ctime = 0;
            for (JSONObject like : state.table(LIKES)) {
                if (like.getIntValue("pid") == post.getIntValue("id") && like.getLongValue("uid") == uid) {
                    ctime = like.getLongValue("ctime");
                }
            }
            JSONObject u = new JSONObject();
            u.put("uid", uid);
            u.put("cnickName", user == null ? "" : user.getString("nickname"));
            u.put("headurl", user == null ? "" : user.getString("head"));
            u.put("authentication", user == null ? 0 : user.getIntValue("auth"));
            u.put("ctime", ctime);
            list.add(u);
        }
        answer.put("total", newest.size());
        answer.put("hasMore", newest.size() > from + PAGE_SIZE ? 1 : 0);
        answer.put("likedUsers", list);
        return list;
    }

    /** The post (list), its like count (total) and a page of its likers; a deleted post answers no list. */
    private static Object postInfo(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        synchronized (state) {
            long viewer = req.user(state).getLongValue("uid");
            JSONObject post = post(state, data.getIntValue("pid"));
            JSONObject answer = new JSONObject();
            if (post == null) {
                return answer;
            }
            answer.put("list", row(state, post, viewer));
            likers(state, post, data.getIntValue("page_num"), answer);
            return answer;
        }
    }

    private static Object likes(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        synchronized (state) {
            req.user(state);
            JSONObject post = post(state, data.getIntValue("pid"));
            if (post == null) {
                throw new ApiServer.ApiError(1, "该动态已被删除");
            }
            JSONObject answer = new JSONObject();
            likers(state, post, data.getIntValue("page_num"), answer);
            return answer;
        }
    }

    /** A page of a post's comments, newest first. */
    private static Object comments(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        int pid = data.getIntValue("pid");
        int page = Math.max(data.getIntValue("page_num"), 1);
        synchronized (state) {
            req.user(state);
            if (post(state, pid) == null) {
                throw new ApiServer.ApiError(1, "该动态已被删除");
            }
            List<JSONObject> all = new ArrayList<>();
            for (JSONObject c : state.table(COMMENTS)) {
                if (c.getIntValue("pid") == pid) {
                    all.add(0, c);
                }
            }
            JSONArray list = new JSONArray();
            int from = (page - 1) * PAGE_SIZE;
            for (int i = from; i < all.size() && i < from + PAGE_SIZE; i++) {
                JSONObject c = all.get(i);
                JSONObject writer = state.users.get(c.getLongValue("uid"));
                JSONObject to = state.users.get(c.getLongValue("tuid"));
                JSONObject row = new JSONObject();
                row.put("cid", c.getIntValue("id"));
                row.put("pid", pid);
                row.put("uid", c.getLongValue("uid"));
                row.put("tuid", c.getLongValue("tuid"));
                row.put("status", 1);
                row.put("nickName", writer == null ? "" : writer.getString("nickname"));
                row.put("headurl", writer == null ? "" : writer.getString("head"));
                row.put("level", writer == null ? 0 : writer.getIntValue("level"));
                row.put("type", c.getIntValue("type"));
                row.put("toNickName", c.getIntValue("type") == 1 && to != null ? to.getString("nickname") : null);
                row.put("content", c.getString("content"));
                row.put("ctime", c.getLongValue("ctime"));
                list.add(row);
            }
            JSONObject answer = new JSONObject();
            answer.put("list", list);
            answer.put("hasMore", all.size() > from + PAGE_SIZE ? 1 : 0);
            return answer;
        }
    }

    /**
     * The caller comments on a post (type 0) or answers a comment's writer tuid (type 1): 1 to 100
     * characters; a video still in review takes none.
     */
    private static Object comment(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        String content = data.getString("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiServer.ApiError(1, "评论内容不能为空");
        }
        if (content.length() > 100) {
            throw new ApiServer.ApiError(1, "评论内容过长");
        }
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject post = post(state, data.getIntValue("pid"));
            if (post == null) {
                throw new ApiServer.ApiError(1, "该动态已被删除");
            }
            if (post.getIntValue("flag") == 1 && post.getIntValue("status") != 1) {
                throw new ApiServer.ApiError(1, "视频审核中,暂不能评论");
            }
            int type = data.getIntValue("type");
            long tuid = data.getLongValue("tuid");
            if (type == 1 && !state.users.containsKey(tuid)) {
                throw new ApiServer.ApiError(1, "回复的用户不存在");
            }
            List<JSONObject> comments = state.table(COMMENTS);
            JSONObject c = new JSONObject();
            c.put("id", comments.size() + 1);
            c.put("pid", post.getIntValue("id"));
            c.put("uid", uid);
            c.put("tuid", tuid);
            c.put("type", type);
            c.put("content", content);
            c.put("ctime", System.currentTimeMillis());
            comments.add(c);
            post.put("commentCount", post.getIntValue("commentCount") + 1);
            return new JSONObject().fluentPut("id", c.getIntValue("id"));
        }
    }

    /** The author deletes a post (its comments go with it). */
    private static Object delete(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        int pid = req.data().getIntValue("pid");
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject post = post(state, pid);
            if (post == null) {
                throw new ApiServer.ApiError(1, "该动态已被删除");
            }
            if (post.getLongValue("uid") != uid) {
                throw new ApiServer.ApiError(1, "只能删除自己的动态");
            }
            state.table(UiKitEndpoints.POSTS).remove(post);
            state.table(COMMENTS).removeIf(c -> c.getIntValue("pid") == pid);
            return null;
        }
    }

    private static Object topics(ApiState state) {
        JSONArray list = new JSONArray();
        synchronized (state) {
            for (JSONObject t : state.table(TOPICS)) {
                list.add(new JSONObject().fluentPut("id", t.getIntValue("id")).fluentPut("topic", t.getString("topic")));
            }
        }
        return new JSONObject().fluentPut("list", list);
    }

    /** A topic's posts, newest first; page 1 the newest, later pages below recentTime. */
    private static Object topicPosts(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        int page = data.getIntValue("page_num");
        int size = data.getIntValue("page_size") > 0 ? data.getIntValue("page_size") : PAGE_SIZE;
        long recentTime = data.getLongValue("recentTime");
        int topicId = data.getIntValue("topic_id");
        synchronized (state) {
            long viewer = req.user(state).getLongValue("uid");
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject p : state.table(UiKitEndpoints.POSTS)) {
                if (p.getIntValue("topicId") == topicId && (page <= 1 || p.getLongValue("ctime") < recentTime)) {
                    posts.add(p);
                }
            }
            posts.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            JSONArray list = new JSONArray();
            for (int i = 0; i < posts.size() && i < size; i++) {
                list.add(row(state, posts.get(i), viewer));
            }
            return new JSONObject().fluentPut("list", list).fluentPut("hasMore", posts.size() > size ? 1 : 0);
        }
    }

    /**
     * The caller writes a post: its text and its pictures' addresses (";"-separated; the app
     * uploads the files after this answer), where, and the topic chosen (topicId, none when absent).
     */
    private static Object create(ApiServer s, ApiServer.Request req) throws ApiServer.ApiError {
        ApiState state = s.state;
        JSONObject data = req.data();
        if (data.getString("vid") != null && !data.getString("vid").isEmpty()) {
            return ShortVideoEndpoints.publish(state, req);
        }
        String content = data.getString("content");
        String pictures = data.getString("pictureUrl");
        if ((content == null || content.trim().isEmpty()) && (pictures == null || pictures.isEmpty())) {
            throw new ApiServer.ApiError(1, "动态内容不能为空");
        }
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject topic = null;
            if (data.containsKey("topicId")) {
                for (JSONObject t : state.table(TOPICS)) {
                    if (t.getIntValue("id") == data.getIntValue("topicId")) {
                        topic = t;
                    }
                }
                if (topic == null) {
                    throw new ApiServer.ApiError(1, "话题不存在");
                }
            }
            List<JSONObject> posts = state.table(UiKitEndpoints.POSTS);
            int id = 1;
            for (JSONObject p : posts) {
                id = Math.max(id, p.getIntValue("id") + 1);
            }
            JSONObject post = new JSONObject();
            post.put("id", id);
            post.put("uid", uid);
            post.put("content", content);
            post.put("pictureUrl", pictures);
            post.put("location", data.getString("location"));
            post.put("ctime", System.currentTimeMillis());
            post.put("flag", 0);
            post.put("likers", new JSONArray());
            if (topic != null) {
                post.put("topicId", topic.getIntValue("id"));
                post.put("topic", topic.getString("topic"));
            }
            posts.add(post);
            return new JSONObject().fluentPut("pid", id);
        }
    }

    /** A user's album (tuid) as the caller sees it: each picture with its likes and whether the caller liked it (status 0). */
    private static Object album(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        long tuid = data.getLongValue("tuid");
        int page = Math.max(data.getIntValue("pagenum"), 1);
        int size = data.getIntValue("pagesize") > 0 ? data.getIntValue("pagesize") : PAGE_SIZE;
        synchronized (state) {
            long viewer = req.user(state).getLongValue("uid");
            if (!state.users.containsKey(tuid)) {
                throw new ApiServer.ApiError(1, "用户不存在");
            }
            List<JSONObject> pictures = new ArrayList<>();
            for (JSONObject p : state.table(ALBUM)) {
                if (p.getLongValue("uid") == tuid && p.getIntValue("deleted") == 0) {
                    pictures.add(0, p);
                }
            }
            JSONArray list = new JSONArray();
            int from = (page - 1) * size;
            for (int i = from; i < pictures.size() && i < from + size; i++) {
                list.add(picture(pictures.get(i), viewer));
            }
            return new JSONObject().fluentPut("list", list).fluentPut("size", pictures.size())
                    .fluentPut("hasMore", pictures.size() > from + size ? 1 : 0);
        }
    }

    private static JSONObject picture(JSONObject p, long viewer) {
        JSONArray likers = p.getJSONArray("likers");
        JSONObject row = new JSONObject();
        row.put("aid", p.getIntValue("aid"));
        row.put("uid", p.getLongValue("uid"));
        row.put("picture", p.getString("picture"));
        row.put("deleted", 0);
        row.put("like", likers.size());
        row.put("status", likers.contains(viewer) ? 0 : 1);
        return row;
    }

    /** The caller adds pictures it has uploaded to the object store to its album. */
    private static Object addPictures(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONArray urls = req.data().getJSONArray("pictures");
        if (urls == null || urls.isEmpty()) {
            throw new ApiServer.ApiError(1, "请选择图片");
        }
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.getString(i);
                int at = url == null ? -1 : url.indexOf("/" + FoundationEndpoints.IMAGE_PREFIX);
                if (at < 0 || !state.values.containsKey(FoundationEndpoints.BUCKET + url.substring(at))) {
                    throw new ApiServer.ApiError(1, "图片未上传");
                }
            }
            List<JSONObject> album = state.table(ALBUM);
            for (int i = 0; i < urls.size(); i++) {
                JSONObject p = new JSONObject();
                p.put("aid", album.size() + 1);
                p.put("uid", uid);
                p.put("picture", urls.getString(i));
                p.put("deleted", 0);
                p.put("ctime", System.currentTimeMillis());
                p.put("likers", new JSONArray());
                album.add(p);
            }
            return null;
        }
    }

    private static JSONObject albumPicture(ApiState state, int aid) throws ApiServer.ApiError {
        for (JSONObject p : state.table(ALBUM)) {
            if (p.getIntValue("aid") == aid && p.getIntValue("deleted") == 0) {
                return p;
            }
        }
        throw new ApiServer.ApiError(1, "图片已被删除");
    }

    /** The owner deletes one of its album's pictures (deleted 1). */
    private static Object modPicture(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject p = albumPicture(state, data.getIntValue("aid"));
            if (p.getLongValue("uid") != uid) {
                throw new ApiServer.ApiError(1, "只能修改自己的相册");
            }
            if (data.getIntValue("deleted") == 1) {
                p.put("deleted", 1);
            }
            return null;
        }
    }

    /** The caller likes an album picture, or takes its like back: the new count and status (0 liked). */
    private static Object likePicture(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject p = albumPicture(state, data.getIntValue("aid"));
            JSONArray likers = p.getJSONArray("likers");
            if (likers.contains(uid)) {
                likers.remove(uid);
            } else {
                likers.add(uid);
            }
            return new JSONObject().fluentPut("likeCnt", likers.size()).fluentPut("status", likers.contains(uid) ? 0 : 1);
        }
    }
}
