package cn.brivarix.live.module.live.push.pushtogether;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

import static cn.brivarix.live.module.live.push.pushtogether.DynamicPkJobTest.line;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.liveHost;
import static org.junit.Assert.assertTrue;

/** A multi-host PK seen by a viewer of one of its hosts: the hosts' streams and the seats with their scores. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class DynamicPkViewerJobTest {

    @Rule
    public final InApp app = new InApp();

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void aViewerOfAMemberSeesTheHostsStreamsAndScores() throws IOException {
        long ben = liveHost("Ben", 991), cy = liveHost("Cy", 992), di = liveHost("Di", 993);
        long fan = PkBarJobTest.fanWithGift("Fan", 33, "Rose");
        DynamicPkJobTest.inviteToTheLastSeat(ben, cy, di, 300, "学猫叫");
        as(di, "v1/multi_line_pk/respond_invite", new JSONObject().fluentPut("action", "accept")
                .fluentPut("inviteId", line().getJSONArray("invites").getJSONObject(1).getString("inviteId")));
        assertTrue(AppStart.waitFor(() -> line().getIntValue("state") == 3));
        // the PK runs when the viewer comes into Ben's room: the gifts are sent once the room shows the line it read on
        // joining and is in its chat room, where the scores are told (on a loaded machine the IM login can come later: the
        // room enters at its next retry, every 10 s, while the clock runs on)
        android.app.Activity page = app.enterRoom(AppStart.launchToMain(), 991, "Ben");
        String netroom = String.valueOf(apiserver.LiveRoomEndpoints.netroom(apiserver.ApiServer.get().state
                .table(apiserver.HomeEndpoints.ROOMS).stream().filter(r -> r.getLongValue("rid") == 991).findFirst().get()));
        assertTrue(AppStart.waitFor(() -> cn.brivarix.live.module.live.play.LiveRoomJobTest.inChatRoom(netroom)
                && AppStart.visibleTexts(page.findViewById(cn.brivarix.live.R.id.live_seat_layer)).containsAll(java.util.Arrays.asList("Cy", "Di"))));
        DynamicPkJobTest.showsTheLine(page, fan, new long[]{ben, di, cy}, "Cy", "Di", 991, 992, 993);
    }
}
