package cn.brivarix.live.module.live.push.pushtogether;

import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.LivePushActivity;
import cn.brivarix.live.testing.AppStart;

import static cn.brivarix.live.module.live.push.pushtogether.PkBarJobTest.fanWithGift;
import static cn.brivarix.live.module.live.push.pushtogether.PkBarJobTest.friendPk;
import static cn.brivarix.live.module.live.push.pushtogether.PkBarJobTest.startedMinutesAgo;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.hostLive;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.liveHost;
import static org.junit.Assert.assertTrue;

/**
 * The host who loses a PK with a penalty (the two hosts in one picture, room message 58) is told (IM 142) when the
 * penalty begins and ends: its PK bar shows the penalty's banner meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class PkPunishJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theLosersPenaltyBannerShowsUntilThePenaltysTimeIsOver() throws IOException {
        long bob = liveHost("Bob", 933);
        LivePushActivity push = hostLive("Erin");
        long fan = fanWithGift("Fan", 33, "Rose");
        String id = friendPk(AppStart.storedUser().getLongValue("uid"), bob);
        as(fan, "cgi-bin/send_gift", new JSONObject().fluentPut("tuid", bob).fluentPut("gid", 33).fluentPut("cnt", 2));
        // the PK's shared picture is up
        assertTrue(AppStart.waitFor(() -> push.findViewById(R.id.ttv_together_video) != null));
        startedMinutesAgo(id, 5);
        // Bob won: Erin's penalty begins
        assertTrue(AppStart.waitFor(() -> push.findViewById(R.id.ll_punish).isShown()
                && "惩罚：学猫叫".equals(((TextView) push.findViewById(R.id.tv_punish)).getText().toString())));
        startedMinutesAgo(id, 6);
        // the penalty's time is over
        assertTrue(AppStart.waitFor(() -> !push.findViewById(R.id.ll_punish).isShown()));
    }
}
