/*
 * Exercises the highlight player end to end against the local API server started once per class:
 * each test seeds the server's state under its lock, launches the app to the main screen, waits
 * for the home screen's small video window and clicks it to reach HighLightVideoListActivity. The
 * first test checks that a clip starts playing, that the recorded chat is requested and that
 * closing the player writes a watch row. The second test checks paging: moving near the end of the
 * first ten highlights pulls in the rest, and later positions show them in sequence. After each
 * test, the highlight and watch tables are emptied.
 */
package cn.brivarix.live.module.highlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.HomeEndpoints;
import apiserver.ShortVideoEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.highlight.bean.HighLightListBean;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** Highlights: the home screen's small window opens the highlight player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class HighlightJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the shared API server once for all tests in the class.
        AppStart.server();
    }

    @After
    public void clear() {
        // Holds the state's lock while clearing, the same lock the tests take while seeding rows.
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(ShortVideoEndpoints.HIGHLIGHTS).clear();
            ApiServer.get().state.table(ShortVideoEndpoints.HIGHLIGHT_WATCH).clear();
        }
    }

    @Test
    public void theHomeWindowOpensTheHighlightPlayer() {
        ApiState state = ApiServer.get().state;
        String url;
        synchronized (state) {
            // The host owns the clip and the highlight, and the fan is the sender of the recorded
            // chat message.
            long host = state.addUser("Dora").getLongValue("uid");
            long fan = state.addUser("Eve").getLongValue("uid");
            state.table(ShortVideoEndpoints.VOD_VIDEOS).add(new JSONObject().fluentPut("vid", "hl1").fluentPut("uid", host)
                    .fluentPut("auth", "a").fluentPut("uploaded", 1));
            state.values.put("vod/hl1", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            url = ApiServer.get().baseUrl() + "vod/hl1";
            // The highlight spans 600_000 to 630_000, which is 30,000 ms; the media info
            // registered below also gives 30_000, so the clip's length matches the highlight.
            state.table(ShortVideoEndpoints.HIGHLIGHTS).add(new JSONObject().fluentPut("id", 7).fluentPut("seq", 1)
                    .fluentPut("uid", host).fluentPut("url", url).fluentPut("start", 600_000L).fluentPut("end", 630_000L));
            // sendtime 601_000 falls inside the highlight's 600_000–630_000 window. ext is a JSON
            // string carrying the fan's uid and name.
            state.table(ShortVideoEndpoints.HIGHLIGHT_MSGS).add(new JSONObject().fluentPut("showVideoId", 7).fluentPut("sendtime", 601_000L)
                    .fluentPut("ext", "{\"type\":0,\"subtype\":0,\"uid\":" + fan + ",\"nickname\":\"Eve\",\"level\":3}")
                    .fluentPut("content", "主播唱得真好"));
            state.values.put(HomeEndpoints.WINDOWS_CONF, new JSONObject().fluentPut("showTime", 1));
        }
        List<MediaPlayer> players = new java.util.ArrayList<>();
        // Records every MediaPlayer created from here on, including any the home screen makes
        // before the click.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        // the device can decode the clip (30 s)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30_000, 0));

        Activity main = AppStart.launchToMain();
        View window = main.findViewById(R.id.fl_video);
        boolean ok = AppStart.waitFor(() -> window.getVisibility() == View.VISIBLE);
        // On timeout, prints every path the server received before the assertion fails, to show
        // which requests were made.
        if (!ok) { for (ApiServer.Request r : ApiServer.get().received) System.out.println("DBGREQ " + r.path); }
        assertTrue(ok);
        // The count before the click lets the playing check below skip the home screen's players
        // and look only at ones the highlight player made.
        int homePlayers = players.size();
        window.performClick();
        Activity player = AppStart.next(main);
        assertTrue(player instanceof HighLightVideoListActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(player).contains("Dora")));

        // the clip the stand-in serves plays; the room's recorded chat is fetched with it
        assertTrue(AppStart.waitFor(() -> players.stream().skip(homePlayers).anyMatch(MediaPlayer::isPlaying)));
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/showtime/messageRecord").isEmpty()));

        AppStart.close(player);
        // The watch row is written after the player closes, so the test polls for it rather than
        // reading it at once.
        List<JSONObject> watched = state.table(ShortVideoEndpoints.HIGHLIGHT_WATCH);
        assertTrue(AppStart.waitFor(() -> !watched.isEmpty()));
        // 7 is the id given to the seeded highlight, so the watch row names the clip that was
        // shown.
        assertEquals(7, watched.get(0).getIntValue("showVideoId"));
    }

    /** A swipe near the list's end loads the next page; the swipes after it go on in order. */
    @Test
    public void theHighlightsLoadedNearTheEndFollowInOrder() throws Exception {
        ApiState state = ApiServer.get().state;
        String url = ApiServer.get().baseUrl() + "vod/hl2";
        synchronized (state) {
            state.values.put("vod/hl2", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
            // Ids run 101 to 112 and seq runs 1 to 12, one new host per highlight.
            for (int i = 1; i <= 12; i++) { // the home screen gets the first 10
                state.table(ShortVideoEndpoints.HIGHLIGHTS).add(new JSONObject().fluentPut("id", 100 + i).fluentPut("seq", i)
                        .fluentPut("uid", state.addUser("Host" + i).getLongValue("uid")).fluentPut("url", url)
                        .fluentPut("start", 600_000L).fluentPut("end", 630_000L));
            }
            state.values.put(HomeEndpoints.WINDOWS_CONF, new JSONObject().fluentPut("showTime", 1));
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        Activity main = AppStart.launchToMain();
        View window = main.findViewById(R.id.fl_video);
        assertTrue(AppStart.waitFor(() -> window.getVisibility() == View.VISIBLE));
        window.performClick();
        HighLightVideoListActivity player = (HighLightVideoListActivity) AppStart.next(main);
        // Reads the activity's private list by reflection, because the count of loaded highlights
        // is not exposed otherwise.
        java.lang.reflect.Field list = HighLightVideoListActivity.class.getDeclaredField("list");
        list.setAccessible(true);
        // Rounds the current position down to a multiple of 10. For example, 23 gives 20 and 7
        // gives 0.
        int first = player.vp.getCurrentItem() - player.vp.getCurrentItem() % 10; // the page of the first highlight

        player.vp.setCurrentItem(first + 7, false); // three from the end: the next page is loaded
        assertTrue(AppStart.waitFor(() -> {
            try {
                // 12 means the two highlights beyond the first ten have been appended.
                return ((List<?>) list.get(player)).size() == 12;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        // Steps one position at a time with idles in between, so each page change is handled
        // before the next.
        player.vp.setCurrentItem(first + 8, false);
        AppStart.idle();
        player.vp.setCurrentItem(first + 9, false);
        AppStart.idle();
        // the tenth highlight follows the ninth
        assertTrue(AppStart.waitFor(() -> player.getSupportFragmentManager().findFragmentByTag("f" + (first + 9)) != null));
        HighLightListBean.HighLightBean shown = player.getSupportFragmentManager().findFragmentByTag("f" + (first + 9))
                .requireArguments().getParcelable("data");
        // 110 is 100 + 10, the tenth seeded highlight, so position first + 9 holds it.
        assertEquals(110, shown.id);
        AppStart.close(player);
    }
}
