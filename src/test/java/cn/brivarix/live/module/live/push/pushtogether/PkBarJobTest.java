package cn.brivarix.live.module.live.push.pushtogether;

import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apiserver.ApiServer;
import apiserver.GiftEndpoints;
import apiserver.PkEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.testing.AppStart;

import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.hostLive;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.liveHost;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A running friend PK on the inviter's live: the PK bar shows the value of the gifts each host got
 * (the stand-in's scores), and when the PK's time is up the bar goes and the loser serves the penalty.
 * A class of its own: a second live in one JVM may not hear the IM notices.
 */
@RunWith(RobolectricTestRunner.class)
public class PkBarJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    private static String text(android.app.Activity a, int id) {
        android.view.View v = a.findViewById(id);
        return v != null && v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    @Test
    public void thePkBarShowsBothSidesGiftsAndTheEndPunishesTheLoser() throws IOException {
        long bob = liveHost("Bob", 931);
        LivePushActivity push = hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        long fan;
        synchronized (ApiServer.get().state) {
            fan = ApiServer.get().state.addUser("Fan").fluentPut("balance", 1000).getLongValue("uid");
            ApiServer.get().state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 31, "name", "Rose", "price", 10, "type", 1));
        }
        String id = as(erin, "v1/line_pk/ask_pk", new JSONObject().fluentPut("tuid", bob).fluentPut("time", 5).fluentPut("penalty", "学猫叫"))
                .getJSONObject("data").getString("id");
        as(bob, "v1/line_pk/accept_pk", new JSONObject().fluentPut("id", id));
        // the acceptance (3091) readies the two-host PK layout, then the PK bar shows
        assertTrue(AppStart.waitFor(() -> "PK即将开始！".equals(toast()) && text(push, R.id.tv_scout_our) != null));
        as(fan, "cgi-bin/send_gift", new JSONObject().fluentPut("tuid", erin).fluentPut("gid", 31).fluentPut("cnt", 3));
        as(fan, "cgi-bin/send_gift", new JSONObject().fluentPut("tuid", bob).fluentPut("gid", 31).fluentPut("cnt", 1));
        assertTrue(AppStart.waitFor(() -> "30".equals(text(push, R.id.tv_scout_our)) && "10".equals(text(push, R.id.tv_scout_other))));
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(PkEndpoints.PKS).get(0).put("start", System.currentTimeMillis() - 5 * 60_000L);
        }
        // time is up: Erin won, the bar goes and Bob serves the penalty
        assertTrue(AppStart.waitFor(() -> text(push, R.id.tv_scout_our) == null));
        synchronized (ApiServer.get().state) {
            assertEquals(erin, ApiServer.get().state.table(PkEndpoints.PKS).get(0).getLongValue("winner"));
            assertEquals(bob, ApiServer.get().state.table(PkEndpoints.PUNISH).get(0).getLongValue("uid"));
        }
    }
}
