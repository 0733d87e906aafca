/*
 * Runs a host's live against the fake API's channel shows and reads the channel bar to follow a
 * show from its start, through a countdown, to its end. A second test checks how a countdown
 * notice without its seconds is parsed. A third checks a presenter's schedule dialog and the
 * connect request it sends. The bar is read through a helper that moves the app's clock forward,
 * so each poll also advances time.
 */
package cn.brivarix.live.module.officialchannel;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.ChannelEndpoints;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;

import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.hostLive;
import static org.junit.Assert.assertTrue;

/** A host live whose show on an official channel begins is told so: the channel's bar, its countdown, and it goes at the show's end. */
@RunWith(RobolectricTestRunner.class)
public class OfficialChannelHostJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The channel's bar text, or null when it is not shown (the IM notices reach the app 100 ms late: the clock runs on). */
    private static String bar(Activity push) {
        // Each read moves the app's clock forward 200 ms, so repeated polls inside waitFor also
        // let the countdown run.
        AppStart.elapse(java.time.Duration.ofMillis(200));
        TextView tips = push.findViewById(R.id.tv_switch_tips);
        // A bar that is missing or not shown reads as null.
        return tips == null || !tips.isShown() ? null : tips.getText().toString();
    }

    @Test
    public void aHostOnAirSeesTheChannelItsCountdownAndItsEnd() {
        Activity push = hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        JSONObject show;
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            JSONObject room = LiveRoomEndpoints.addRoom(st, st.addUser("官方").getLongValue("uid"), "官方频道");
            room.put("channel", JSONObject.of("name", "官方频道", "hlogo", "", "vlogo", ""));
            // The show runs from now for one hour, with Erin as its host.
            show = JSONObject.of("channel", room.getLongValue("rid"), "uid", erin, "show_time", "20:00-21:00",
                    "start", System.currentTimeMillis(), "end", System.currentTimeMillis() + 3_600_000);
            st.table(ChannelEndpoints.SHOWS).add(show);
        }
        assertTrue(AppStart.waitFor(() -> "正在直播\n官方频道".equals(bar(push))));
        synchronized (st) {
            // Moving the end to 5 s away should switch the bar to a countdown ending in 秒 and
            // 切换主播.
            show.put("end", System.currentTimeMillis() + 5_000);
        }
        // String.valueOf turns a null bar into the text "null", so endsWith does not throw while
        // the bar is hidden.
        assertTrue(AppStart.waitFor(() -> String.valueOf(bar(push)).endsWith("秒\n切换主播")));
        assertTrue(AppStart.waitFor(() -> bar(push) == null));
    }

    @Test
    public void aCountdownNoticeWithoutItsSecondsStillGivesItsTips() {
        // A mutable copy of the Map.of map is passed. The notice has no rest_seconds key, and the
        // tips must still keep time_tips, with rest_seconds 0.
        LiveChannelStatus.ChannelTips tips = Message2BeanUtils.getChannelTips(new java.util.HashMap<>(
                java.util.Map.of("subtype", 1207, "time_tips", "20:00-21:00", "switch_tips", "", "head", "")));
        org.junit.Assert.assertEquals("20:00-21:00", tips.time_tips);
        org.junit.Assert.assertEquals(0, tips.rest_seconds);
    }

    @Test
    public void aPresenterListsTheScheduleAndAsksALiveHostToConnect() {
        long[] bob = new long[1];
        // The NIM session is logged out so that the new host, Pia, logs in fresh.
        com.netease.nimlib.sdk.NIMClient.getService(com.netease.nimlib.sdk.auth.AuthService.class).logout();
        // The setup callback seeds the API before the live starts. Pia's room is an official
        // channel with preside 1, Bob has his own live room and a show running from 0 to
        // Long.MAX_VALUE, and Cat has a show but no room.
        Activity push = new cn.brivarix.live.module.live.push.HostLive("Pia", user -> {
            ApiState st = ApiServer.get().state;
            long rid = LiveRoomEndpoints.addRoom(st, user.getLongValue("uid"), "官方频道").fluentPut("channel",
                    JSONObject.of("name", "官方频道", "hlogo", "", "vlogo", "", "preside", 1)).getLongValue("rid");
            bob[0] = st.addUser("Bob").getLongValue("uid");
            LiveRoomEndpoints.addRoom(st, bob[0], "Bob live");
            st.table(ChannelEndpoints.SHOWS).add(JSONObject.of("channel", rid, "uid", bob[0], "show_time", "20:00-21:00", "start", 0L, "end", Long.MAX_VALUE));
            st.table(ChannelEndpoints.SHOWS).add(JSONObject.of("channel", rid, "uid", st.addUser("Cat").getLongValue("uid"),
                    "show_time", "21:00-22:00", "start", 1L, "end", Long.MAX_VALUE));
        }, page -> { }).push;
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(push).contains("暂无主播")));
        push.findViewById(R.id.iv_push_together).performClick();
        // The list header reads 准备主播 (2) for the two shows, and the list names both hosts and
        // Cat's time slot.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof ShowHostListDialog && AppStart.visibleTexts(
                AppStart.shownDialog().getWindow().getDecorView()).containsAll(java.util.Arrays.asList("准备主播 (2)", "Bob", "Cat", "21:00-22:00"))));
        androidx.recyclerview.widget.RecyclerView list = AppStart.shownDialog().findViewById(R.id.rv_host_show_list);
        // Cat is not live: no connecting to her
        org.junit.Assert.assertFalse(list.getChildAt(2).findViewById(R.id.btn_operate).isEnabled());
        // The test reads row 1 as Bob's and row 2 as Cat's, and it connects to Bob.
        list.getChildAt(1).findViewById(R.id.btn_operate).performClick();
        // Connecting opens a ConnectingDialog and marks Bob as 申请中 on the page.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof cn.brivarix.live.module.live.push.pushtogether.connect.ConnectingDialog
                && AppStart.visibleTexts(push).contains("Bob\n申请中")));
        synchronized (ApiServer.get().state) {
            // The newest LINE_INVITES row must target Bob.
            java.util.List<JSONObject> asked = ApiServer.get().state.table(apiserver.PkEndpoints.LINE_INVITES);
            org.junit.Assert.assertEquals(bob[0], asked.get(asked.size() - 1).getLongValue("tuid"));
        }
    }
}
