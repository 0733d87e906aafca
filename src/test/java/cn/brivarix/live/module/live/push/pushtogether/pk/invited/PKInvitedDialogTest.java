/*
 * Plays Bob through the server to invite the live stored user Erin to a 10-minute PK, checks the
 * invited dialog's texts, and agrees. It then confirms that the server's PKS row names Bob as uid
 * and Erin as tuid. Finally a seeded fan sends Erin gifts so the test can check the score bar on
 * her screen.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.invited;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.GiftEndpoints;
import apiserver.PkEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;

import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.hostLive;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.liveHost;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A host live is invited to a friend PK by another host (the stand-in's IM notice): the invitation
 * shows who, how long and the penalty; agreeing starts the PK on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PKInvitedDialogTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void anInvitedHostAgreesAndThePkStarts() throws IOException {
        long bob = liveHost("Bob", 911);
        android.app.Activity push = hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        // The time and penalty sent here are the values the invited dialog must show.
        JSONObject asked = as(bob, "v1/line_pk/ask_pk", new JSONObject().fluentPut("tuid", erin).fluentPut("time", 10).fluentPut("penalty", "学猫叫"));
        assertEquals(0, asked.getIntValue("errno"));
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof PKInvitedDialog));
        assertTrue(texts(AppStart.shownDialog()).containsAll(java.util.Arrays.asList("Bob 邀请你进行PK", "10分钟", "学猫叫")));
        AppStart.shownDialog().findViewById(R.id.agree).performClick();
        assertTrue(AppStart.waitFor(() -> {
            synchronized (ApiServer.get().state) {
                // The test waits on the server table rather than on the dialog, since agreeing
                // only counts once the PK exists on the server.
                return !ApiServer.get().state.table(PkEndpoints.PKS).isEmpty();
            }
        }));
        synchronized (ApiServer.get().state) {
            // The inviter is the PK's uid and the invited host is its tuid.
            JSONObject pk = ApiServer.get().state.table(PkEndpoints.PKS).get(0);
            assertEquals(bob, pk.getLongValue("uid"));
            assertEquals(erin, pk.getLongValue("tuid"));
        }
        // on the invited side the bar puts this host's score first, though Bob started the PK
        long fan;
        synchronized (ApiServer.get().state) {
            // The fan gets a balance of 100, enough for two gifts at price 10.
            fan = ApiServer.get().state.addUser("Fan").fluentPut("balance", 100).getLongValue("uid");
            ApiServer.get().state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 31, "name", "Rose", "price", 10, "type", 1));
        }
        // Gifts are sent only after the score bar is showing, so the change to it can be observed.
        assertTrue(AppStart.waitFor(() -> push.findViewById(R.id.tv_scout_our) != null && push.findViewById(R.id.tv_scout_our).isShown()));
        as(fan, "cgi-bin/send_gift", new JSONObject().fluentPut("tuid", erin).fluentPut("gid", 31).fluentPut("cnt", 2));
        // Two gifts at price 10 give 2 × 10 = 20 to Erin, shown in her own score field, while
        // Bob's field stays 0.
        assertTrue(AppStart.waitFor(() -> "20".equals(((TextView) push.findViewById(R.id.tv_scout_our)).getText().toString())
                && "0".equals(((TextView) push.findViewById(R.id.tv_scout_other)).getText().toString())));
    }
}
