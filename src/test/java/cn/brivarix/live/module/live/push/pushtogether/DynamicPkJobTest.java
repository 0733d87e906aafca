/*
 * Drives multi-host PK lines against the server's MULTI_LINES table. Other hosts are made live,
 * and the app user either opens a line or is invited to one, while the other parties act through
 * API calls made as given users. line() reads the newest line back so tests can check seats,
 * invites, members and state. The viewer-side class reuses showsTheLine and inviteToTheLastSeat.
 * Progress is polled with waitFor, and time is skipped by moving a line's start back in server
 * state.
 */
package cn.brivarix.live.module.live.push.pushtogether;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;

import apiserver.ApiServer;
import apiserver.HomeEndpoints;
import apiserver.PkEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.module.live.push.pushtogether.pk.PKEndRankingDialog;
import cn.brivarix.live.module.live.push.pushtogether.invitelist.DynamicPkInviteListDialog;
import cn.brivarix.live.module.multimike.ConnectMicJobTest;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.ui.dialog.PkDynamicInviteCheckedDialog;
import cn.brivarix.live.ui.dialog.PkFriendDialog;
import cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout;

import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.hostLive;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.liveHost;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A multi-host PK from the host's live: PK → 三人PK → friend → the terms → the line's seats and the hosts to invite;
 * while it runs the room plays the members' streams and shows their scores, and its end their ranking.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicPkJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /**
     * Returns a copy of the newest line, taken under the state's lock so callers can read it while
     * the server changes the table; null when no line has been made.
     */
    static JSONObject line() {
        synchronized (ApiServer.get().state) {
            java.util.List<JSONObject> lines = ApiServer.get().state.table(PkEndpoints.MULTI_LINES);
            return lines.isEmpty() ? null : lines.get(lines.size() - 1).clone();
        }
    }

    @Test
    public void aHostOpensAThreeHostPkInvitesALiveHostAndCancelsIt() throws IOException {
        long bob = liveHost("Bob", 951);
        hostLive("Erin").findViewById(R.id.vg_operation_pk).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.spv_three).performClick();
        AppStart.shownDialog().findViewById(R.id.friend).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof PkFriendDialog
                && texts(AppStart.shownDialog()).containsAll(Arrays.asList("5分钟", "学猫叫"))));
        AppStart.shownDialog().findViewById(R.id.start_pk).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof DynamicPkInviteListDialog
                && texts(AppStart.shownDialog()).containsAll(Arrays.asList("三人PK", "你", "待邀请", "Bob", "取消发起"))));
        // The terms shown as 5 minutes reach the server as a time of 300.
        assertEquals(300, line().getIntValue("time"));
        Dialog dialog = AppStart.shownDialog();
        IRecyclerViewLayout list = dialog.findViewById(R.id.i_recyclerview);
        // The first row's action button sends the invitation, and the invite recorded must name
        // the live host made above.
        list.recyclerView.getChildAt(0).findViewById(R.id.iv_action).performClick();
        // Bob is invited: his seat counts down, and asking him twice is refused
        assertTrue(AppStart.waitFor(() -> texts(dialog).contains("取消(29s)") || texts(dialog).contains("取消(30s)")));
        assertEquals(bob, line().getJSONArray("invites").getJSONObject(0).getLongValue("invitee"));
        // The same invitation sent straight to the API as the app user must come back with errno
        // 7.
        assertEquals(7, as(AppStart.storedUser().getLongValue("uid"), "v1/multi_line_pk/invite",
                new JSONObject().fluentPut("lineId", line().getString("lineId")).fluentPut("inviteUids", Arrays.asList(bob))).getIntValue("errno"));
        AppStart.textView(dialog.getWindow().getDecorView(), "取消发起").performClick();
        AppStart.idle();
        AppStart.tap(AppStart.shownDialog().getWindow().getDecorView(), "确定");
        // Cancelling needs the confirm dialog. The line must reach state 8 with the invite list
        // closed, and the invite's status becomes 3.
        assertTrue(AppStart.waitFor(() -> line().getIntValue("state") == 8 && !dialog.isShowing()));
        assertEquals(3, line().getJSONArray("invites").getJSONObject(0).getIntValue("status"));
    }

    @Test
    public void anInvitedHostTakesTheLastSeatAndThePkStarts() throws IOException {
        long ben = liveHost("Ben", 961), cy = liveHost("Cy", 962);
        hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        // Here the app user is the third host. The first host opens a 600 line and the second
        // takes a seat, so the dialog shown offers the last seat, listing 10 minutes.
        inviteToTheLastSeat(ben, cy, erin, 600, "唱一首歌");
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof PkDynamicInviteCheckedDialog
                && texts(AppStart.shownDialog()).containsAll(Arrays.asList("Ben", "3人PK", "10分钟", "唱一首歌"))));
        AppStart.shownDialog().findViewById(R.id.spv_agree).performClick();
        // the line is full: ready, the start told on Erin's screen, and the PK runs after the countdown
        assertTrue(AppStart.waitFor(() -> "PK即将开始！".equals(PkJobTest.toast())));
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).getLatestPopupWindow() != null && AppStart.visibleTexts(
                shadowOf(AppStart.app()).getLatestPopupWindow().getContentView()).get(0).endsWith("秒后开始PK")));
        // Agreeing fills the line and adds the app user's uid to its members; its state then has
        // to reach 3.
        assertTrue(line().getJSONArray("members").contains(erin));
        assertTrue(AppStart.waitFor(() -> line().getIntValue("state") == 3));
    }

    @Test
    public void aThreeHostPkShowsTheMembersScoresAndEndsWithTheirRanking() throws IOException {
        long ben = liveHost("Ben", 981), cy = liveHost("Cy", 982);
        LivePushActivity push = hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        long fan = PkBarJobTest.fanWithGift("Fan", 33, "Rose");
        inviteToTheLastSeat(ben, cy, erin, 300, "学猫叫");
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof PkDynamicInviteCheckedDialog));
        AppStart.shownDialog().findViewById(R.id.spv_agree).performClick();
        assertTrue(AppStart.waitFor(() -> line().getIntValue("state") == 3));
        // Erin's room shows the other members' seats and every member's score, and plays their streams
        View seats = showsTheLine(push, fan, new long[]{ben, erin, cy}, "Ben", "Cy", 981, 982);
        assertTrue(!AppStart.visibleTexts(seats).contains("Erin"));
        synchronized (ApiServer.get().state) {
            java.util.List<JSONObject> lines = ApiServer.get().state.table(PkEndpoints.MULTI_LINES);
            // Moving the start back 300 000 ms uses up the line's time of 300, so the line ends.
            lines.get(lines.size() - 1).put("start", System.currentTimeMillis() - 300_000L);
        }
        // time is up: the ranking, most gift value first
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof PKEndRankingDialog));
        // The ranking follows the scores from showsTheLine: 30, then 20, then 10.
        assertEquals(Arrays.asList("本场排名", "1", "Ben", "30", "2", "Erin", "20", "3", "Cy", "10"), texts(AppStart.shownDialog()));
        assertTrue(!seats.isShown());
        // the other rooms' streams stop, Erin's own picture is back in its main view
        cn.brivarix.live.stream.ILiveMixStream stream = ConnectMicJobTest.stream(push);
        assertTrue(AppStart.waitFor(() -> stream.getLiveStream("live-981") == null && stream.getLiveStream("live-982") == null));
        // The app user's rid is found in the rooms table by uid, since only the other hosts'
        // numbers were passed in.
        long own = ApiServer.get().state.table(HomeEndpoints.ROOMS).stream().filter(r -> r.getLongValue("uid") == erin).findFirst().get().getLongValue("rid");
        assertTrue(stream.getLiveStream("live-" + own).videoView.getParent() != push.findViewById(R.id.live_seat_stream_layer));
    }

    /** The fan's gifts (30, 20, 10) to the members: the page's seats show them and the named hosts, and it plays the rooms' streams in its PK tiles. */
    static View showsTheLine(Activity page, long fan, long[] members, String a, String b, long... rids) throws IOException {
        int cnt = 3;
        for (long m : members) {
            as(fan, "cgi-bin/send_gift", new JSONObject().fluentPut("tuid", m).fluentPut("gid", 33).fluentPut("cnt", cnt--));
        }
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page.findViewById(R.id.live_seat_layer)).containsAll(Arrays.asList(a, b, "30", "20", "10"))));
        for (long rid : rids) {
            assertTrue(AppStart.waitFor(() -> ConnectMicJobTest.stream((FragmentActivity) page).getLiveStream("live-" + rid).videoView.getParent()
                    == page.findViewById(R.id.live_seat_stream_layer)));
        }
        return page.findViewById(R.id.live_seat_layer);
    }

    /** The opener makes a three-host line, the second host takes a seat, and the last is offered to the third. */
    static void inviteToTheLastSeat(long opener, long second, long third, int time, String penalty) throws IOException {
        String lineId = as(opener, "v1/multi_line_pk/create", new JSONObject().fluentPut("pkUserCount", 3).fluentPut("time", time)
                .fluentPut("penalty", penalty)).getJSONObject("data").getJSONObject("lineInfo").getString("lineId");
        as(opener, "v1/multi_line_pk/invite", new JSONObject().fluentPut("lineId", lineId).fluentPut("inviteUids", Arrays.asList(second)));
        as(second, "v1/multi_line_pk/respond_invite", new JSONObject().fluentPut("action", "accept")
                .fluentPut("inviteId", line().getJSONArray("invites").getJSONObject(0).getString("inviteId")));
        as(opener, "v1/multi_line_pk/invite", new JSONObject().fluentPut("lineId", lineId).fluentPut("inviteUids", Arrays.asList(third)));
    }

    @Test
    public void aLineTakesOnlyAsManyHostsAsItsSeatsAndARefusalIsToldToTheInviter() throws IOException {
        long bob = liveHost("Bo", 971), cy = liveHost("Cy", 972), di = liveHost("Di", 973);
        hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        // A five-host line is refused with errno 1 before the three-host one is made.
        assertEquals(1, as(erin, "v1/multi_line_pk/create", new JSONObject().fluentPut("pkUserCount", 5).fluentPut("time", 300)).getIntValue("errno"));
        String lineId = as(erin, "v1/multi_line_pk/create", new JSONObject().fluentPut("pkUserCount", 3).fluentPut("time", 300))
                .getJSONObject("data").getJSONObject("lineInfo").getString("lineId");
        as(erin, "v1/multi_line_pk/invite", new JSONObject().fluentPut("lineId", lineId).fluentPut("inviteUids", Arrays.asList(bob)));
        as(erin, "v1/multi_line_pk/invite", new JSONObject().fluentPut("lineId", lineId).fluentPut("inviteUids", Arrays.asList(cy)));
        // two seats besides the creator's: a third invitation finds no seat
        assertEquals(8, as(erin, "v1/multi_line_pk/invite", new JSONObject().fluentPut("lineId", lineId).fluentPut("inviteUids", Arrays.asList(di))).getIntValue("errno"));
        // Refusing the first invitation must reach the inviter's screen as a toast.
        as(bob, "v1/multi_line_pk/respond_invite", new JSONObject().fluentPut("action", "refuse")
                .fluentPut("inviteId", line().getJSONArray("invites").getJSONObject(0).getString("inviteId")));
        assertTrue(AppStart.waitFor(() -> "对方拒绝了你的PK邀请".equals(PkJobTest.toast())));
    }
}
