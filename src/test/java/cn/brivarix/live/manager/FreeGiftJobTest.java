package cn.brivarix.live.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;

/**
 * The free gift of a live room: watching collects one each interval (the server says which gift,
 * how long, how many a day); a tap on the collected gifts gives one to the anchor, for no coins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = cn.brivarix.live.testing.StoredUserApplication.class)
public class FreeGiftJobTest {

    @Rule
    public final InApp app = new InApp();

    private Activity play;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @After
    public void closeRoom() {
        ShadowChoreographer.setPaused(false);
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(GiftEndpoints.FREE_GIFT_SENDS).clear();
            ApiServer.get().state.table(GiftEndpoints.GIFT_SENDS).clear();
            ApiServer.get().state.values.remove(GiftEndpoints.FREE_DIAMONDS);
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
        play = app.enterRoom(AppStart.launchToMain(), rid, "Anchor");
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
    public void aRoomLeftInTheMinutesLastSecondHasCollectedNoGiftYet() {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 11, "name", "Rose", "price", 10, "img", "http://img/rose.png"));
            long anchor = state.addUser("Anchor").getLongValue("uid");
            rid = LiveRoomEndpoints.addRoom(state, anchor, "Free room").getLongValue("rid");
            state.values.remove(GiftEndpoints.FREE_GIFT);
        }
        // in the room once (on Wi-Fi) before it offers a Rose each 60 s of watching
        long since = System.currentTimeMillis();
        Activity main = AppStart.launchToMain();
        play = app.enterRoom(main, rid, "Anchor");
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/free_gift/gift_info", since).isEmpty()));
        AppStart.close(play);
        synchronized (state) {
            state.values.put(GiftEndpoints.FREE_GIFT, JSONObject.of("gid", 11, "interval", 60, "num", 2));
        }
        // from here frames come as the clock moves, as on a device
        ShadowChoreographer.setPaused(true);

        // 59.5 s of the minute watched, the user leaves and comes back: a tap gives nothing yet
        enterWhileTimePasses(main);
        watch(59_500);
        AppStart.close(play);
        View free = enterWhileTimePasses(main);
        free.performClick();
        long until = System.currentTimeMillis() + 1500;
        AppStart.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(0, state.table(GiftEndpoints.FREE_GIFT_SENDS).size());

        // the minute's last half second watched: the Rose is collected and a tap gives it
        watch(1100);
        free.performClick();
        assertTrue(AppStart.waitFor(() -> state.table(GiftEndpoints.FREE_GIFT_SENDS).size() == 1));
    }

    /** The room opened again by its link, the clock moving until its free gift shows; that gift's view. */
    private View enterWhileTimePasses(Activity main) {
        JmpManager.dispatchEvent(main, android.net.Uri.parse("brivarix://room?rid=" + rid));
        play = app.opened(AppStart.next(main));
        assertTrue(AppStart.waitFor(() -> {
            AppStart.elapse(Duration.ofMillis(16));
            return play.findViewById(R.id.frame_free_progress).getVisibility() == View.VISIBLE;
        }));
        return play.findViewById(R.id.frame_free_progress);
    }

    /** The clock moves on by ms, a frame each 16 ms. */
    private static void watch(long ms) {
        for (long t = 0; t < ms; t += 16) {
            AppStart.elapse(Duration.ofMillis(16));
        }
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

    @Test
    public void freeDiamondsArePickedAfterTheWaitOnceATapAndTheFloatGoesWhenNoneAreLeft() {
        // 2 picks a day of 5 diamonds after 60 s each; one was picked today already
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.values.put(GiftEndpoints.FREE_DIAMONDS, JSONObject.of("cnt", 2, "dur", 60, "inrc", 5));
            ApiServer.get().state.table(GiftEndpoints.DIAMOND_PICKS).add(JSONObject.of("uid", AppStart.storedUser().getLongValue("uid"),
                    "day", java.time.LocalDate.now().toString()));
        }
        JSONObject me = enterRoom();
        View diamond = play.findViewById(R.id.iv_giftbtn);
        assertTrue(AppStart.waitFor(() -> diamond != null && ((View) diamond.getParent()).getVisibility() == View.VISIBLE));

        // after the wait a tap picks them (a second tap while it is asked sends nothing more)
        AppStart.elapse(Duration.ofSeconds(61));
        long since = System.currentTimeMillis();
        diamond.performClick();
        diamond.performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof cn.brivarix.live.ui.dialog.FreeGiftDialog));
        android.app.Dialog award = AppStart.shownDialog();
        assertEquals(List.of("免费领取 5 爱钻", "2", "0"), List.of(text(award, R.id.tv_award), text(award, R.id.tv_total), text(award, R.id.tv_left)));
        assertEquals(1, ApiServer.get().received("cgi-bin/pick_up_diamonnds", since).size());
        assertEquals(105, me.getIntValue("balance"));
        assertEquals(105, cn.brivarix.live.bean.User.getLocalUser().balance);

        // closed: none are left today, the float goes
        award.findViewById(R.id.iv_close).performClick();
        AppStart.idle();
        assertEquals(View.GONE, ((View) diamond.getParent()).getVisibility());
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((android.widget.TextView) dialog.findViewById(id)).getText().toString();
    }
}
