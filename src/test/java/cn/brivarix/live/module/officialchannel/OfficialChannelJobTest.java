/*
 * Drives the app under Robolectric against the local ApiServer to check how an official channel
 * room behaves. channel() seeds the server state with two hosts, a channel room and a two-show
 * schedule placed around a given time. open() or AppStart.enterRoom then brings the app into that
 * room, and each test checks the room's bar, schedule list, waiting text or closing as the shows'
 * times are moved. The static play field holds the open room so the @After hook can close it
 * between tests. Edits of the shared server state are made inside blocks synchronized on that
 * state object.
 */
package cn.brivarix.live.module.officialchannel;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.Arrays;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.ChannelEndpoints;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A viewer opens an official channel by its link from the main screen: the host whose show runs now
 * is on air, and the channel's bar opens its schedule.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class OfficialChannelJobTest {

    /**
     * Starts the API server once for the whole class, before any test launches the app.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The channel (Bob on from now - 1 min, Cat an hour later), opened from the main screen past the mobile data question. */
    private static Activity open(long now) {
        // The channel is seeded before launch, so the rid in the link already exists when the app
        // asks the server about it.
        long rid = channel(now);
        AppStart.storedUser();
        Activity main = AppStart.launchToMain();
        // Dispatches the room link with the channel's rid as if it came from the main screen; the
        // room screen opens as the main screen's next activity.
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + rid));
        // play is assigned before the dialog check, so closeRoom still closes the room if that
        // check fails.
        play = AppStart.next(main);
        // The mobile data question is a plain AlertDialog; its positive button lets playback go
        // on.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof android.app.AlertDialog));
        ((android.app.AlertDialog) AppStart.shownDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return play;
    }

    /** The room shown, closed after each test (an open room of an earlier test would take the IM notices first). */
    private static Activity play;

    @After
    public void closeRoom() {
        // Runs after every test, including failed ones, so no room stays open into the next test.
        AppStart.close(play);
    }

    /** The show of channel rid's schedule that host has. */
    private static JSONObject show(long rid, String host) {
        // Scans the whole shows table and returns the first row whose channel is rid and whose uid
        // belongs to a user with that nickname.
        for (JSONObject show : ApiServer.get().state.table(ChannelEndpoints.SHOWS)) {
            // The host is matched by nickname through the users table, since the show row holds
            // only the uid.
            if (show.getLongValue("channel") == rid && ApiServer.get().state.users.get(show.getLongValue("uid")).getString("nickname").equals(host)) {
                return show;
            }
        }
        // No show of that host on that channel gives null.
        return null;
    }

    /**
     * Returns the channel room's rid. With now = N, Bob's show runs from N - 60000 to N + 3600000
     * and Cat's from N + 3600000 to N + 7200000, so Cat starts exactly when Bob ends. The
     * show_time strings are display text only and do not follow from start and end.
     */
    private static long channel(long now) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long bob = st.addUser("Bob").getLongValue("uid");
            long cat = st.addUser("Cat").getLongValue("uid");
            // Each host gets a room of their own, apart from the channel room.
            LiveRoomEndpoints.addRoom(st, bob, "Bob live");
            LiveRoomEndpoints.addRoom(st, cat, "Cat live");
            long owner = st.addUser("官方").getLongValue("uid");
            JSONObject room = LiveRoomEndpoints.addRoom(st, owner, "官方频道");
            // The channel object turns the owner's room into a channel with that name and empty
            // logos.
            room.put("channel", JSONObject.of("name", "官方频道", "hlogo", "", "vlogo", ""));
            st.table(ChannelEndpoints.SHOWS).add(JSONObject.of("channel", room.getLongValue("rid"), "uid", bob,
                    "show_time", "20:00-21:00", "start", now - 60_000, "end", now + 3_600_000));
            st.table(ChannelEndpoints.SHOWS).add(JSONObject.of("channel", room.getLongValue("rid"), "uid", cat,
                    "show_time", "21:00-22:00", "start", now + 3_600_000, "end", now + 7_200_000));
            return room.getLongValue("rid");
        }
    }

    @Test
    public void theChannelShowsTheHostOnAirAndItsSchedule() {
        // With the real time as now, Bob's show began a minute ago and he is on air.
        play = open(System.currentTimeMillis());
        // the channel's bar: its name; tapped, its schedule
        assertTrue(AppStart.waitFor(() -> play.findViewById(R.id.tv_switch_tips) != null && play.findViewById(R.id.tv_switch_tips).isShown()
                && "官方频道".contentEquals(((android.widget.TextView) play.findViewById(R.id.tv_switch_tips)).getText())));
        // Tapping the frame around the bar opens the channel's schedule list.
        play.findViewById(R.id.fl_offical_channel_other).performClick();
        // Bob is listed with the on-air text and Cat with his show_time.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play.findViewById(R.id.ll_channel_list))
                .containsAll(Arrays.asList("Bob", "正在直播", "Cat", "21:00-22:00"))));
    }

    @Test
    public void beforeTheFirstShowTheChannelWaitsForItsHost() {
        // With now 120000 ms ahead, Bob's show starts 60000 ms after the real time, so no show is
        // running yet.
        play = open(System.currentTimeMillis() + 120_000);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("主播正在准备中\n请耐心等待")));
    }

    @Test
    public void aWaitLeftAndResumedAsksOnceAfterItsTimeout() {
        play = open(System.currentTimeMillis() + 120_000);
        // The same wait as the previous test, reached before the room is left.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("主播正在准备中\n请耐心等待")));
        // The room goes to the background and comes back before any time passes.
        AppStart.background(play);
        AppStart.resume(play);
        // Moves the test clock 71 seconds forward.
        AppStart.elapse(java.time.Duration.ofSeconds(71));
        // Exactly one MAlertDialog may be showing, so leaving and resuming must not stack a second
        // prompt.
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof cn.brivarix.live.ui.dialog.MAlertDialog && d.isShowing()).count());
    }

    @Test
    public void theChannelCountsDownAndHandsTheRoomToTheNextHost() {
        long rid = channel(System.currentTimeMillis());
        // Enters the channel room directly, waiting for Bob as the shown host.
        play = AppStart.enterRoom(AppStart.launchToMain(), rid, "Bob");
        synchronized (ApiServer.get().state) {
            // Bob's show now ends 4 seconds from now, and Cat's start is set to that same end, so
            // the schedule has no gap.
            show(rid, "Bob").put("end", System.currentTimeMillis() + 4_000);
            show(rid, "Cat").put("start", show(rid, "Bob").getLongValue("end"));
        }
        // The tips text ends with the countdown suffix while the switch approaches.
        assertTrue(AppStart.waitFor(() -> String.valueOf(((android.widget.TextView) play.findViewById(R.id.tv_switch_tips)).getText()).endsWith("秒\n切换主播")));
        // at the switch (1201) the viewer joins the channel again, now on Cat
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("Cat") && !AppStart.visibleTexts(play).contains("Bob")));
    }

    @Test
    public void whenTheShowEndsTheChannelWaitsAndClosesWithItsSchedule() {
        long rid = channel(System.currentTimeMillis());
        play = AppStart.enterRoom(AppStart.launchToMain(), rid, "Bob");
        synchronized (ApiServer.get().state) {
            // Bob's show ends at once, while Cat's starts an hour after the seeded time, so the
            // channel has no host.
            show(rid, "Bob").put("end", System.currentTimeMillis());
        }
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("主播正在准备中\n请耐心等待")));
        synchronized (ApiServer.get().state) {
            // Without Cat's show nothing is left on the schedule for the day.
            ApiServer.get().state.table(ChannelEndpoints.SHOWS).remove(show(rid, "Cat"));
        }
        // The room finishes, shows the day-over toast and starts PlayExitActivity next.
        assertTrue(AppStart.waitFor(() -> play.isFinishing()));
        assertEquals("官方频道今日节目已结束", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(cn.brivarix.live.activity.liveroom.PlayExitActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Sets up a presided channel: the room of presenter Pia is the channel, and a PK line connects
     * Pia with Bob.
     */
    @Test
    public void aPresidedChannelShowsTheConnectedHostAndOpensItsSchedule() {
        long rid;
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            long pia = st.addUser("Pia").getLongValue("uid");
            JSONObject room = LiveRoomEndpoints.addRoom(st, pia, "Pia presents");
            // preside 1 marks this channel as presided.
            room.put("channel", JSONObject.of("name", "官方频道", "hlogo", "", "vlogo", "", "preside", 1));
            rid = room.getLongValue("rid");
            long bob = st.addUser("Bob").getLongValue("uid");
            LiveRoomEndpoints.addRoom(st, bob, "Bob live");
            // The line row links Pia (uid) to Bob (tuid), making Bob the connected host.
            st.table(apiserver.PkEndpoints.LINES).add(JSONObject.of("uid", pia, "tuid", bob));
            // start 0 and end Long.MAX_VALUE keep Bob's show running whatever the clock says.
            st.table(ChannelEndpoints.SHOWS).add(JSONObject.of("channel", rid, "uid", bob, "show_time", "20:00-21:00", "start", 0L, "end", Long.MAX_VALUE));
            st.table(ChannelEndpoints.SHOWS).add(JSONObject.of("channel", rid, "uid", st.addUser("Cat").getLongValue("uid"),
                    "show_time", "21:00-22:00", "start", 1L, "end", Long.MAX_VALUE));
        }
        play = AppStart.enterRoom(AppStart.launchToMain(), rid, "Pia");
        // the bar: the host connected with the presenter; its arrow opens the rest of the schedule
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).containsAll(Arrays.asList("Bob", "积分 0"))));
        // In a presided channel the arrow, not the frame, opens the schedule.
        play.findViewById(R.id.iv_arrow).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play.findViewById(R.id.ll_channel_list)).containsAll(Arrays.asList("Cat", "21:00-22:00"))));
    }
}
