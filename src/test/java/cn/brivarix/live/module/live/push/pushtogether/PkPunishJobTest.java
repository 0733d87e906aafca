package cn.brivarix.live.module.live.push.pushtogether;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.util.SPConfigUtil;

import static cn.brivarix.live.module.live.push.pushtogether.PkBarJobTest.fanWithGift;
import static cn.brivarix.live.module.live.push.pushtogether.PkBarJobTest.friendPk;
import static cn.brivarix.live.module.live.push.pushtogether.PkBarJobTest.startedMinutesAgo;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.hostLive;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.liveHost;
import static org.junit.Assert.assertTrue;

/**
 * The host who loses a PK with a penalty is told (IM 142) when it begins and ends: its app holds the punishment
 * (the camera's punishment effect) while it runs, and not after. Its banner (ll_punish) shows only in a PK shared
 * as one picture (isPushTogether), which this build never enters.
 */
@RunWith(RobolectricTestRunner.class)
public class PkPunishJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theLoserIsPunishedUntilThePenaltysTimeIsOver() throws IOException {
        long bob = liveHost("Bob", 933);
        hostLive("Erin");
        long fan = fanWithGift("Fan", 33, "Rose");
        String id = friendPk(AppStart.storedUser().getLongValue("uid"), bob);
        as(fan, "cgi-bin/send_gift", new JSONObject().fluentPut("tuid", bob).fluentPut("gid", 33).fluentPut("cnt", 2));
        startedMinutesAgo(id, 5);
        // Bob won: Erin's penalty begins
        assertTrue(AppStart.waitFor(() -> SPConfigUtil.loadBoolean("SP_IS_PK_PUNISH")));
        startedMinutesAgo(id, 6);
        // the penalty's time is over
        assertTrue(AppStart.waitFor(() -> !SPConfigUtil.loadBoolean("SP_IS_PK_PUNISH")));
    }
}
