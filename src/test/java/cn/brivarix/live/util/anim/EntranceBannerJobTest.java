package cn.brivarix.live.util.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

/** The entrance banner of a live room: those who come in are shown by name, one after the other, while the room watches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class EntranceBannerJobTest {

    @Rule
    public final InApp app = new InApp();

    private Activity play;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void viewersWhoComeInAreAnnouncedInTurn() throws IOException {
        long rid;
        JSONObject bob;
        JSONObject carol;
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            long anchor = state.addUser("Anchor").getLongValue("uid");
            rid = LiveRoomEndpoints.addRoom(state, anchor, "Busy room").getLongValue("rid");
            bob = state.addUser("Bob");
            bob.put("level", 12);
            carol = state.addUser("Carol");
        }
        Activity main = AppStart.launchToMain();
        play = app.enterRoom(main, rid, "Anchor");
        View banner = play.findViewById(R.id.fl_boom_container_above);
        // one's own coming in is not announced to oneself
        assertFalse(AppStart.waitFor(() -> banner.getVisibility() == View.VISIBLE));

        // Bob, on his phone, comes into the room, then Carol
        comeIn(bob, rid);
        assertTrue(AppStart.waitFor(() -> banner.getVisibility() == View.VISIBLE
                && AppStart.visibleTexts(banner).containsAll(java.util.List.of("Bob", "进入了房间"))));
        comeIn(carol, rid);
        AppStart.elapse(Duration.ofSeconds(2));
        assertTrue(AppStart.visibleTexts(banner).contains("Bob"));
        // each is shown a while (slide in, 3 s), in turn; then the banner fades out and goes
        // (Carol's message may reach the room later on a loaded machine: the clock runs on until she shows)
        assertTrue(AppStart.waitFor(() -> {
            AppStart.elapse(Duration.ofMillis(100));
            return AppStart.visibleTexts(banner).contains("Carol");
        }));
        assertTrue(AppStart.waitFor(() -> {
            AppStart.elapse(Duration.ofMillis(500));
            return banner.getVisibility() == View.INVISIBLE;
        }));
    }

    /** The user, on their phone, comes into the room. */
    private static void comeIn(JSONObject user, long rid) throws IOException {
        HttpURLConnection call = (HttpURLConnection) new URL(ApiServer.get().baseUrl() + "cgi-bin/join_room").openConnection();
        call.setDoOutput(true);
        long uid = user.getLongValue("uid");
        JSONObject body = JSONObject.of("uid", uid, "token", ApiServer.get().state.tokenOf(uid), "data", JSONObject.of("rid", rid));
        call.getOutputStream().write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, call.getResponseCode());
    }
}
