// Stand-in for the app's own API server and Aliyun VOD (not available): the short-video part.
// Videos are posts of the one post table (UiKitEndpoints.POSTS) with flag 1, a vid and a cover;
// their files live in the VOD store (table "vod_videos", bytes in state.values), which the app's
// VOD upload fills by HTTP PUT to the address get_upload_params hands out and which serves them
// back by GET. The video tab's pages (trends), a video's play address (get_play_info) and room
// information (get_play_detail), play reports, unliking, the publish of an uploaded video
// (created_posts with a vid, through PostEndpoints) and the highlights ("showtime": list, detail, recorded room messages,
// watch time).
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class ShortVideoEndpoints {

    /** Table of uploaded video files: vid, uid, auth (the upload's credential), size, uploaded (0/1). */
    public static final String VOD_VIDEOS = "vod_videos";
    /** ApiState.values: how many videos a user may publish a day (default 5). */
    public static final String DAILY_VIDEO_LIMIT = "daily_video_limit";
    /** Table of comments (PostEndpoints'). */
    public static final String COMMENTS = PostEndpoints.COMMENTS;
    /** Table of play reports: pid, vid, uid, flag. */
    public static final String PLAY_EVENTS = "video_play_events";
    /** Table of highlights: id, seq, uid (the host), url (the clip's file), cover, start and end (ms of the live). */
    public static final String HIGHLIGHTS = "highlights";
    /** Table of the room messages of highlights: showVideoId, sendtime (ms of the live), ext, content. */
    public static final String HIGHLIGHT_MSGS = "highlight_msgs";
    /** Table of highlight watch times: uid, showVideoId, millis. */
    public static final String HIGHLIGHT_WATCH = "highlight_watch";
    /** Videos per page of the video tab. */
    static final int PAGE_SIZE = 10;
    /** Where the VOD store takes and serves files: vod/<vid>. */
    static final String VOD_PREFIX = "vod/";
    private static final long MAX_VIDEO_BYTES = 50L * 1024 * 1024;

    private ShortVideoEndpoints() {
    }

    static void register(ApiServer s) {
        s.on("v1/post/video/trends", req -> trends(s.state, req));
        s.on("v1/post/video/yvr_list", req -> trends(s.state, req));
        s.on("v1/post/video/get_play_info", req -> playInfo(s, req));
        s.on("v1/post/video/get_play_detail", req -> playDetail(s.state, req));
        s.on("v1/post/video/play_event", req -> playEvent(s.state, req));
        s.on("v1/post/video/like/cancel", req -> unlike(s.state, req));
        s.on("v1/post/video/get_upload_params", req -> uploadParams(s, req));
        s.on("v1/user/check_create_limit", req -> checkCreateLimit(s.state, req));
        s.on("v1/showtime/list", req -> highlights(s.state, req));
        s.on("v1/showtime/details", req -> highlightDetail(s.state, req));
        s.on("v1/showtime/messageRecord", req -> highlightMessages(s.state, req));
        s.on("v1/showtime/addWatchTheTime", req -> watchTime(s.state, req));
        s.onRaw(VOD_PREFIX, (exchange, req, body) -> vod(s, exchange, req, body));
    }

    /** The post with that id, or errno 1. */
    private static JSONObject post(ApiState state, int pid) throws ApiServer.ApiError {
        for (JSONObject post : state.table(UiKitEndpoints.POSTS)) {
            if (post.getIntValue("id") == pid) {
                return post;
            }
        }
        throw new ApiServer.ApiError(1, "动态不存在");
    }

    /**
     * A page of videos, newest first: passed videos (status 1) of everyone and the caller's own
     * whatever their state. page_num counts from 1.
     */
    private static Object trends(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        int page = req.data().getIntValue("page_num");
        if (page < 1) {
            throw new ApiServer.ApiError(1, "page_num must be 1 or more");
        }
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            List<JSONObject> videos = new ArrayList<>();
            for (JSONObject post : state.table(UiKitEndpoints.POSTS)) {
                if (post.getIntValue("flag") == 1 && (post.getIntValue("status") == 1 || post.getLongValue("uid") == uid)) {
                    videos.add(post);
                }
            }
            videos.sort((a, b) -> Long.compare(b.getLongValue("ctime"), a.getLongValue("ctime")));
            JSONArray list = new JSONArray();
            int from = (page - 1) * PAGE_SIZE;
            for (int i = from; i < videos.size() && i < from + PAGE_SIZE; i++) {
                JSONObject row = UiKitEndpoints.row(state, videos.get(i), uid);
                row.put("nickname", row.getString("cnickName"));
                row.put("vid", videos.get(i).getString("vid"));
                row.put("coverUrl", videos.get(i).getString("coverUrl"));
                row.put("status", videos.get(i).getIntValue("status"));
                row.put("type", 1);
                list.add(row);
            }
            return new JSONObject().fluentPut("list", list).fluentPut("hasMore", videos.size() > from + PAGE_SIZE ? 1 : 0);
        }
    }

    /** The play address of an uploaded video: the VOD store's URL of its file. */
    private static Object playInfo(ApiServer s, ApiServer.Request req) throws ApiServer.ApiError {
        String vid = req.data().getString("vid");
        synchronized (s.state) {
            req.user(s.state);
            for (JSONObject v : s.state.table(VOD_VIDEOS)) {
                if (v.getString("vid").equals(vid) && v.getIntValue("uploaded") == 1) {
                    return new JSONObject().fluentPut("playURL", s.baseUrl() + VOD_PREFIX + vid);
                }
            }
        }
        throw new ApiServer.ApiError(1, "视频不存在");
    }

    /** The post of a video as the play page shows it, whether the viewer follows its author and whether the author is live. */
    private static Object playDetail(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        int pid = req.data().getIntValue("pid");
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject post = post(state, pid);
            JSONObject row = UiKitEndpoints.row(state, post, uid);
            row.put("status", post.getIntValue("status"));
            JSONObject answer = new JSONObject().fluentPut("detail", row).fluentPut("isFollow", row.getIntValue("isFollow"));
            JSONObject anchor = state.users.get(post.getLongValue("anchorId"));
            if (anchor != null) {
                answer.put("anchorId", anchor.getLongValue("uid"));
                answer.put("anchorName", anchor.getString("nickname"));
            }
            for (JSONObject room : state.table(HomeEndpoints.ROOMS)) {
                if (room.getLongValue("uid") == post.getLongValue("uid") && room.getIntValue("isliving") == 1) {
                    answer.put("isLive", 1);
                    answer.put("rid", room.getLongValue("rid"));
                }
            }
            return answer;
        }
    }

    private static Object playEvent(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            post(state, data.getIntValue("pid"));
            state.table(PLAY_EVENTS).add(new JSONObject().fluentPut("pid", data.getIntValue("pid"))
                    .fluentPut("vid", data.getString("vid")).fluentPut("uid", uid).fluentPut("flag", data.getIntValue("flag")));
            return null;
        }
    }

    /** The caller takes back a like (a post not liked stays as it is). */
    private static Object unlike(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONArray likers = post(state, req.data().getIntValue("pid")).getJSONArray("likers");
            if (likers != null) {
                likers.remove(Long.valueOf(uid));
                likers.remove(Integer.valueOf((int) uid));
            }
            return null;
        }
    }

    /** A new vid with its upload credential and the VOD store's address for the file (mp4 only). */
    private static Object uploadParams(ApiServer s, ApiServer.Request req) throws ApiServer.ApiError {
        String ext = req.data().getString("format");
        if (ext == null || !ext.equalsIgnoreCase("mp4")) {
            throw new ApiServer.ApiError(1, "不支持的视频格式");
        }
        synchronized (s.state) {
            long uid = req.user(s.state).getLongValue("uid");
            String vid = UUID.randomUUID().toString().replace("-", "");
            String auth = UUID.randomUUID().toString();
            s.state.table(VOD_VIDEOS).add(new JSONObject().fluentPut("vid", vid).fluentPut("uid", uid)
                    .fluentPut("auth", auth).fluentPut("uploaded", 0));
            return new JSONObject().fluentPut("vid", vid).fluentPut("auth", auth).fluentPut("address", s.baseUrl() + VOD_PREFIX + vid);
        }
    }

    /** Whether the caller may publish another video today: errno 1 once the day's limit is reached. */
    private static Object checkCreateLimit(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            Object limit = state.values.get(DAILY_VIDEO_LIMIT);
            int max = limit instanceof Number ? ((Number) limit).intValue() : 5;
            java.time.LocalDate today = java.time.LocalDate.now();
            int count = 0;
            for (JSONObject post : state.table(UiKitEndpoints.POSTS)) {
                if (post.getLongValue("uid") == uid && post.getIntValue("flag") == 1 && today.equals(java.time.Instant
                        .ofEpochMilli(post.getLongValue("ctime")).atZone(java.time.ZoneId.systemDefault()).toLocalDate())) {
                    count++;
                }
            }
            if (count >= max) {
                throw new ApiServer.ApiError(1, "今天发布的小视频已达上限(" + max + "个)");
            }
            return new JSONObject().fluentPut("count", count).fluentPut("limit", max);
        }
    }

    /**
     * A new video post of the caller (created_posts with a vid, PostEndpoints hands it on): the file
     * uploaded by the caller and a cover; it waits for review (status 0) unless the value
     * "video_auto_pass" is true.
     */
    static Object publish(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            String vid = data.getString("vid");
            JSONObject post = new JSONObject().fluentPut("uid", uid).fluentPut("content", data.getString("content"))
                    .fluentPut("ctime", System.currentTimeMillis()).fluentPut("likers", new JSONArray());
            {
                JSONObject file = null;
                for (JSONObject v : state.table(VOD_VIDEOS)) {
                    if (v.getString("vid").equals(vid) && v.getLongValue("uid") == uid && v.getIntValue("uploaded") == 1) {
                        file = v;
                    }
                }
                if (file == null) {
                    throw new ApiServer.ApiError(1, "视频未上传");
                }
                String cover = data.getString("coverUrl");
                if (cover == null || cover.isEmpty()) {
                    throw new ApiServer.ApiError(1, "缺少封面");
                }
                post.fluentPut("flag", 1).fluentPut("vid", vid).fluentPut("coverUrl", cover).fluentPut("pictureUrl", cover)
                        .fluentPut("status", Boolean.TRUE.equals(state.values.get("video_auto_pass")) ? 1 : 0)
                        .fluentPut("anchorId", data.getLongValue("anchorId"));
            }
            List<JSONObject> posts = state.table(UiKitEndpoints.POSTS);
            post.put("id", posts.size() + 1);
            posts.add(post);
            return null;
        }
    }

    /**
     * A page of highlights after the seq sent (0: from the first), in seq order, limit rows (10
     * when not sent), with their hosts' names and heads.
     */
    private static Object highlights(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        int after = data.getIntValue("seq");
        int limit = data.getIntValue("limit") > 0 ? data.getIntValue("limit") : 10;
        synchronized (state) {
            req.user(state);
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject h : state.table(HIGHLIGHTS)) {
                if (h.getIntValue("seq") > after) {
                    rows.add(h);
                }
            }
            rows.sort((a, b) -> Integer.compare(a.getIntValue("seq"), b.getIntValue("seq")));
            JSONArray list = new JSONArray();
            for (int i = 0; i < rows.size() && i < limit; i++) {
                JSONObject h = rows.get(i);
                JSONObject host = state.users.get(h.getLongValue("uid"));
                list.add(new JSONObject().fluentPut("id", h.getIntValue("id")).fluentPut("seq", h.getIntValue("seq"))
                        .fluentPut("uid", h.getLongValue("uid")).fluentPut("cover", h.getString("cover")).fluentPut("img", h.getString("cover"))
                        .fluentPut("url", h.getString("url")).fluentPut("nickName", host == null ? "" : host.getString("nickname"))
                        .fluentPut("headUrl", host == null ? "" : host.getString("head")));
            }
            return new JSONObject().fluentPut("list", list).fluentPut("hasMore", rows.size() > limit ? 1 : 0);
        }
    }

    private static JSONObject highlight(ApiState state, int id) throws ApiServer.ApiError {
        for (JSONObject h : state.table(HIGHLIGHTS)) {
            if (h.getIntValue("id") == id) {
                return h;
            }
        }
        throw new ApiServer.ApiError(1, "视频不存在");
    }

    /** A highlight's file and span, whether its host is live now (and where) and followed by the caller. */
    private static Object highlightDetail(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            JSONObject h = highlight(state, req.data().getIntValue("showVideoId"));
            JSONObject answer = new JSONObject().fluentPut("url", h.getString("url")).fluentPut("start", h.getLongValue("start"))
                    .fluentPut("end", h.getLongValue("end")).fluentPut("liveing", 0).fluentPut("follow", 0);
            for (JSONObject room : state.table(HomeEndpoints.ROOMS)) {
                if (room.getLongValue("uid") == h.getLongValue("uid") && room.getIntValue("isliving") == 1) {
                    answer.put("liveing", 1);
                    answer.put("rid", room.getLongValue("rid"));
                }
            }
            for (JSONObject f : state.table(HomeEndpoints.FOLLOWS)) {
                if (f.getLongValue("uid") == uid && f.getLongValue("tuid") == h.getLongValue("uid")) {
                    answer.put("follow", 1);
                }
            }
            return answer;
        }
    }

    /** The room messages recorded during a highlight (its room's chat at those times), in time order. */
    private static Object highlightMessages(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        synchronized (state) {
            req.user(state);
            int id = highlight(state, req.data().getIntValue("showVideoId")).getIntValue("id");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject m : state.table(HIGHLIGHT_MSGS)) {
                if (m.getIntValue("showVideoId") == id) {
                    rows.add(m);
                }
            }
            rows.sort((a, b) -> Long.compare(a.getLongValue("sendtime"), b.getLongValue("sendtime")));
            JSONArray list = new JSONArray();
            for (JSONObject m : rows) {
                list.add(new JSONObject().fluentPut("sendtime", m.getLongValue("sendtime")).fluentPut("ext", m.getString("ext"))
                        .fluentPut("content", m.getString("content")));
            }
            return new JSONObject().fluentPut("list", list);
        }
    }

    private static Object watchTime(ApiState state, ApiServer.Request req) throws ApiServer.ApiError {
        JSONObject data = req.data();
        synchronized (state) {
            long uid = req.user(state).getLongValue("uid");
            highlight(state, data.getIntValue("showVideoId"));
            state.table(HIGHLIGHT_WATCH).add(new JSONObject().fluentPut("uid", uid)
                    .fluentPut("showVideoId", data.getIntValue("showVideoId")).fluentPut("millis", data.getLongValue("millis")));
            return null;
        }
    }

    /** The VOD store: PUT with the vid's credential (X-Upload-Auth) stores the file; GET serves it. */
    private static void vod(ApiServer s, HttpExchange exchange, ApiServer.Request req, byte[] body) throws IOException {
        String vid = req.path.substring(VOD_PREFIX.length());
        JSONObject file = null;
        synchronized (s.state) {
            for (JSONObject v : s.state.table(VOD_VIDEOS)) {
                if (v.getString("vid").equals(vid)) {
                    file = v;
                }
            }
        }
        String method = exchange.getRequestMethod();
        if (file == null) {
            exchange.sendResponseHeaders(404, -1);
        } else if ("PUT".equals(method) || "POST".equals(method)) {
            if (!file.getString("auth").equals(req.header("X-Upload-Auth"))) {
                exchange.sendResponseHeaders(403, -1);
            } else if (body.length == 0 || body.length > MAX_VIDEO_BYTES) {
                exchange.sendResponseHeaders(400, -1);
            } else {
                synchronized (s.state) {
                    s.state.values.put(VOD_PREFIX + vid, body);
                    file.put("size", body.length);
                    file.put("uploaded", 1);
                }
                exchange.sendResponseHeaders(200, -1);
            }
        } else {
            byte[] bytes = (byte[]) s.state.values.get(VOD_PREFIX + vid);
            if (bytes == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "video/mp4");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        }
        exchange.close();
    }
}
