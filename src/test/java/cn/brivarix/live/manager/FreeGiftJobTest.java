package cn.brivarix.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.testing.AppStart;

/**
 * The free gift of a live room: watching collects one each interval (the server says which gift,
 * how long, how many a day); a tap on the collected gifts gives one to the anchor, for no coins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = cn.brivarix.live.testing.StoredUserApplication.class)
public class FreeGiftJobTest {

    private Activity play;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Before
    public void notALibrary() {
        LocalUser.setYuntuLogin(true);
    }

    @After
    public void closeRoom() {
        LocalUser.setYuntuLogin(false);
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(GiftEndpoints.FREE_GIFT_SENDS).clear();
            ApiServer.get().state.table(GiftEndpoints.GIFT_SENDS).clear();
        }
        if (play != null) {
            AppStart.close(play);
        }
    }

    private long rid;

    /** A Rose each 60 s of watching, 2 a day; the stored user (100 coins) opens another's live room. */
    private JSONObject enterRoom() {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 11, "name", "Rose", "price", 10, "img", "http://img/rose.png"));
            state.values.put(GiftEndpoints.FREE_GIFT, JSONObject.of("gid", 11, "interval", 60, "num", 2));
            long anchor = state.addUser("Anchor").getLongValue("uid");
            rid = LiveRoomEndpoints.addRoom(state, anchor, "Free room").getLongValue("rid");
        }
        JSONObject me = AppStart.storedUser();
        me.put("balance", 100);
        Activity main = AppStart.launchToMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + rid));
        play = AppStart.next(main);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("Anchor")));
        return me;
    }

    @Test
    public void aGiftCollectedWhileWatchingIsGivenForFree() {
        ApiState state = ApiServer.get().state;
        JSONObject me = enterRoom();
        View free = play.findViewById(R.id.frame_free_progress);
        assertTrue(AppStart.waitFor(() -> free.getVisibility() == View.VISIBLE));

        // a minute of watching collects a Rose (the room's clock runs on as it is drawn, so maybe both);
        // a tap gives one, the room shows it, no coins are taken
        AppStart.elapse(Duration.ofSeconds(61));
        free.performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play.findViewById(R.id.gift_layout))
                .containsAll(List.of(AppStart.storedUserName, "送出    Rose"))));
        assertEquals(1, state.table(GiftEndpoints.FREE_GIFT_SENDS).size());
        assertEquals(100, me.getIntValue("balance"));
        JSONObject sent = state.table(GiftEndpoints.GIFT_SENDS).get(0);
        assertEquals(List.of(11L, 1, 0, rid), List.of(sent.getLongValue("gid"), sent.getIntValue("cnt"), sent.getIntValue("cost"), sent.getLongValue("rid")));
    }

    @Test
    public void noFreeGiftIsOfferedOnceTheDaysAreGiven() {
        // the day's two were given in another room (another anchor: the app asks the server anew)
        synchronized (ApiServer.get().state) {
            for (int i = 0; i < 2; i++) {
                ApiServer.get().state.table(GiftEndpoints.FREE_GIFT_SENDS).add(JSONObject.of("uid", AppStart.storedUser().getLongValue("uid"),
                        "tuid", 1L, "day", java.time.LocalDate.now().toString()));
            }
        }
        long since = System.currentTimeMillis();
        enterRoom();

        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/free_gift/gift_info", since).isEmpty()));
        // (the answer is handled a moment later)
        long until = System.currentTimeMillis() + 1500;
        AppStart.waitFor(() -> System.currentTimeMillis() > until);
        AppStart.elapse(Duration.ofSeconds(61));
        assertEquals(View.GONE, play.findViewById(R.id.frame_free_progress).getVisibility());
    }
}
