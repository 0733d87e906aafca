/*
 * Drives the main screen's short-video tab against the in-process API server. Posts are seeded
 * straight into the server's shared state, the reported network is switched, and the tab is paged
 * to its video list. The tests then open the player from a cover and check playback, a like, an
 * empty and a written comment, and a like the server refuses. Server state persists across the
 * class's tests, so items added by earlier tests can still be listed. The static helpers are
 * package-visible and are also used by MobileDataPlayTest and VideoPublishJobTest.
 */
package cn.brivarix.live.module.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.TextView;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.ShortVideoEndpoints;
import apiserver.UiKitEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.shortvideo.play.VideoPlayActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** The short-video jobs from the main screen: the video tab's list and its player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class ShortVideoJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // One server for the whole class, so users, posts and comments accumulate from test to
        // test.
        AppStart.server();
    }

    /** A passed video post by a new user, its file in the VOD store; returns the post's id. */
    static int video(String author, String content) {
        ApiState state = ApiServer.get().state;
        // The state object is also the monitor post() takes, so the user, the VOD row, the file
        // bytes and the post are added as one step with respect to other code holding that lock.
        synchronized (state) {
            JSONObject user = state.addUser(author);
            // nanoTime makes the vid differ from call to call, so several videos in one run do not
            // share a key.
            String vid = "v" + System.nanoTime();
            state.table(ShortVideoEndpoints.VOD_VIDEOS).add(new JSONObject().fluentPut("vid", vid)
                    .fluentPut("uid", user.getLongValue("uid")).fluentPut("auth", "a").fluentPut("uploaded", 1));
            // The bytes are stored under "vod/" plus the vid, the same path the tests join to
            // baseUrl when they register media info for the player.
            state.values.put("vod/" + vid, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            List<JSONObject> posts = state.table(UiKitEndpoints.POSTS);
            // The id is one past the list size, so ids equal 1-based positions, which post(pid)
            // relies on by reading index pid-1; for example, with two posts present the new one
            // gets id 3 at index 2. Once a post is removed, later ids and positions no longer
            // match.
            int id = posts.size() + 1;
            posts.add(new JSONObject().fluentPut("id", id).fluentPut("uid", user.getLongValue("uid")).fluentPut("content", content)
                    .fluentPut("ctime", System.currentTimeMillis()).fluentPut("flag", 1).fluentPut("vid", vid)
                    .fluentPut("status", 1).fluentPut("likers", new JSONArray()));
            return id;
        }
    }

    /** The device is on Wi-Fi (or mobile data); the system's sticky connectivity broadcast says so. */
    static void network(int transport) {
        // The capabilities carry only the given transport and are attached to the current active
        // network, replacing whatever was set before.
        ConnectivityManager cm = AppStart.app().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // A sticky broadcast also reaches receivers registered after it is sent, so screens opened
        // later still see this network.
        AppStart.app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The main screen's dynamic tab on its video page, showing the text. */
    static Activity videoTab(String shows) {
        // Launches the app to its main screen, then pages it as the two-argument overload does.
        return videoTab(AppStart.launchToMain(), shows);
    }

    static Activity videoTab(Activity main, String shows) {
        // Wi-Fi is set on every call, so a test that wants mobile data must switch after this
        // returns.
        network(NetworkCapabilities.TRANSPORT_WIFI);
        main.findViewById(R.id.tab_dynamic).performClick();
        // the user swipes to the last page, 视频
        View page = main.findViewById(R.id.home_dynamic_tabs);
        // Climbs one parent at a time from the tab strip until an ancestor holds the view pager.
        while (page.findViewById(R.id.viewpager) == null) {
            page = (View) page.getParent();
        }
        androidx.viewpager.widget.ViewPager pages = page.findViewById(R.id.viewpager);
        // The last page is count - 1, so with three pages it is item 2. Passing false skips the
        // scroll animation, so the page is current at once.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        // waitFor returns false if the text never appears, and the assert turns that into a
        // failure.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains(shows)));
        return main;
    }

    @Test
    public void aListedVideoPlaysAndIsLikedAndCommented() {
        int pid = video("Bob", "海边的日落");
        String vid = post(pid).getString("vid");
        List<MediaPlayer> players = new java.util.ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        // the device can decode the stand-in's file (5 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiServer.get().baseUrl() + "vod/" + vid),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity main = videoTab("海边的日落");
        assertTrue(AppStart.visibleTexts(main).contains("Bob"));

        // findViewById returns the first cover in the hierarchy, so this picks whichever item is
        // laid out first, not necessarily the new post. The next test finds its cover through its
        // own text instead.
        View cover = main.findViewById(R.id.item_video_backg_id);
        cover.performClick();
        Activity player = AppStart.next(main);
        assertTrue(player instanceof VideoPlayActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(player).contains("@Bob")));
        assertTrue(AppStart.visibleTexts(player).contains("海边的日落"));
        // the player plays the file the stand-in serves
        assertTrue(AppStart.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying)));

        // like: the count goes up on screen and the stand-in records the liker
        player.findViewById(cn.brivarix.live.videoplay.R.id.video_play_cb_like).performClick();
        assertTrue(AppStart.waitFor(() -> "点赞成功".equals(toast())));
        assertEquals("1", ((TextView) player.findViewById(cn.brivarix.live.videoplay.R.id.video_play_tv_like_count)).getText().toString());
        // Re-reads the post under the lock to see the liker the server stored.
        assertEquals(1, post(pid).getJSONArray("likers").size());

        // comment: an empty one is refused, a written one reaches the stand-in and the count
        player.findViewById(cn.brivarix.live.videoplay.R.id.video_play_et_comment).performClick();
        // Tapping the comment field opens the input dialog, which is the dialog shown last.
        Dialog input = AppStart.shownDialog();
        // The first send has no text, so the refusal toast is expected without any wait.
        input.findViewById(cn.brivarix.live.videoplay.R.id.dialog_video_play_comment_send).performClick();
        assertEquals("评论内容不能为空", toast());
        ((EditText) input.findViewById(cn.brivarix.live.videoplay.R.id.dialog_video_play_et_comment)).setText("真好看");
        input.findViewById(cn.brivarix.live.videoplay.R.id.dialog_video_play_comment_send).performClick();
        assertTrue(AppStart.waitFor(() -> "评论成功".equals(toast())));
        assertEquals("1", ((TextView) player.findViewById(cn.brivarix.live.videoplay.R.id.video_play_iv_comment)).getText().toString());
        // Reads the first comment in the table, so this holds only while no earlier test in the
        // class has commented.
        assertEquals("真好看", ApiServer.get().state.table(ShortVideoEndpoints.COMMENTS).get(0).getString("content"));
    }

    @Test
    public void aLikeTheStandInRefusesLeavesTheCountAsItWas() {
        int pid = video("Carol", "山间的晨雾");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ApiServer.get().baseUrl() + "vod/" + post(pid).getString("vid")),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        Activity main = videoTab("山间的晨雾");
        // The cover is found by climbing from this post's own text to the item view that holds a
        // cover, so other listed posts cannot be clicked by mistake.
        View item = AppStart.textView(main.getWindow().getDecorView(), "山间的晨雾");
        while (item.findViewById(R.id.item_video_backg_id) == null) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.item_video_backg_id).performClick();
        Activity player = AppStart.next(main);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(player).contains("@Carol")));
        TextView count = player.findViewById(cn.brivarix.live.videoplay.R.id.video_play_tv_like_count);
        assertEquals("0", count.getText().toString());

        // the author has deleted the post meanwhile, so the stand-in refuses the like
        synchronized (ApiServer.get().state) {
            // post(pid) takes the same monitor again; Java monitors are reentrant, so the nested
            // lock does not block. remove drops the row from the table that posts are read from.
            ApiServer.get().state.table(UiKitEndpoints.POSTS).remove(post(pid));
        }
        View like = player.findViewById(cn.brivarix.live.videoplay.R.id.video_play_cb_like);
        like.performClick();
        // Waiting for the like view to be enabled again lets the refused request finish before the
        // count is read.
        assertTrue(AppStart.waitFor(like::isEnabled));
        assertEquals("0", count.getText().toString());
    }

    /** The text of the toast shown last (the app reuses one toast, changing its view). */
    static String toast() {
        // Returns null when no toast has been shown. The cast assumes the toast's view is a
        // TextView and throws otherwise.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static JSONObject post(int pid) {
        synchronized (ApiServer.get().state) {
            // Relies on ids matching 1-based positions, as video() assigns them.
            return ApiServer.get().state.table(UiKitEndpoints.POSTS).get(pid - 1);
        }
    }
}
