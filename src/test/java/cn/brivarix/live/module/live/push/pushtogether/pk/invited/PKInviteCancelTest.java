/*
 * Has Ben invite the live stored user Erin to a PK through the server and waits for the invited
 * dialog. Ben then cancels using the id from the ask reply, and the test expects the dialog to
 * close and a toast to appear.
 */
package cn.brivarix.live.module.live.push.pushtogether.pk.invited;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cn.brivarix.live.testing.AppStart;

import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.as;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.hostLive;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.liveHost;
import static cn.brivarix.live.module.live.push.pushtogether.PkJobTest.toast;
import static org.junit.Assert.assertTrue;

/** An invitation shown to a host live closes when the inviting host cancels it (its IM notice 3093). */
@RunWith(RobolectricTestRunner.class)
public class PKInviteCancelTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void anInvitationTheInviterCancelsCloses() throws IOException {
        long ben = liveHost("Ben", 912);
        hostLive("Erin");
        long erin = AppStart.storedUser().getLongValue("uid");
        // The ask reply carries the new invitation's id under data, which cancel_pk needs.
        JSONObject asked = as(ben, "v1/line_pk/ask_pk", new JSONObject().fluentPut("tuid", erin).fluentPut("time", 5).fluentPut("penalty", "无"));
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof PKInvitedDialog));
        PKInvitedDialog invited = (PKInvitedDialog) AppStart.shownDialog();
        as(ben, "v1/line_pk/cancel_pk", new JSONObject().fluentPut("id", asked.getJSONObject("data").getString("id")));
        // Both conditions are checked in one wait: the invited dialog captured earlier is no
        // longer showing, and the newest toast has the cancel text.
        assertTrue(AppStart.waitFor(() -> !invited.isShowing() && "对方取消pk邀请".equals(toast())));
    }
}
