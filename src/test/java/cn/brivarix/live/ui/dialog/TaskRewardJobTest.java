/*
 * Drives the app from launch to its main screen under Robolectric and checks two dialogs that show
 * there without the user asking. The first is the gold reward dialog, raised by IM custom messages
 * sent to the stored user. The second is the one-to-one chat dialog, offered after the
 * teenager-mode tip. Server state (the global configuration, the anchors table) is set under the
 * state's lock before launch, so the app's first requests already see it. Each test closes the
 * main activity it launched at its end.
 */
package cn.brivarix.live.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.OneByOneEndpoints;
import apiserver.StartEndpoints;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.module.onebyone.dialog.OneByOneChatDialog;
import cn.brivarix.live.module.teenager.dialog.TeenagerModeTipDialog;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.util.SPConfigUtil;
import lib.evvovo.common.R;

/** Task rewards the server tells the user of (IM system message 2201): the gold dialog on the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class TaskRewardJobTest {

    /**
     * Runs once before any test; the tests reach the server afterwards through ApiServer.get() and
     * share the state they add to it.
     */
    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The server's push of a task reward to the stored user: {type 1, subtype 2201, ext {type, amount}}. */
    private static void pushReward(Object type, Object amount) {
        // The type and amount go into ext exactly as given, so a test can send a string where a
        // number is expected.
        JSONObject ext = new JSONObject().fluentPut("type", type).fluentPut("amount", amount);
        // Sent from the "server_notice" account to the stored user's netid as a custom message
        // with body {type 1, subtype 2201, ext}. It travels over IM, which is why the test waits
        // for the IM login before pushing.
        NimCloud.get().sendP2PMessage("server_notice", AppStart.storedUser().getString("netid"), MsgTypeEnum.custom, null,
                JSONObject.of("type", 1, "subtype", 2201, "ext", ext));
    }

    @Test
    public void anUnclaimedRewardShowsOnTheMainScreenAndLeadsToTheTaskPage() {
        // The page the dialog's button must open; its address is put into the global configuration
        // before launch so the app reads it at start.
        String page = ApiServer.get().baseUrl() + "h5/daily_task";
        ApiState state = ApiServer.get().state;
        // The state is locked while the configuration is read and written, since the server
        // answers requests on its own threads.
        synchronized (state) {
            // Keeps any configuration already stored and only adds dailyTask; a missing or
            // non-object value is replaced by a fresh object.
            JSONObject conf = state.values.get(StartEndpoints.GLOBAL_CONF) instanceof JSONObject
                    ? (JSONObject) state.values.get(StartEndpoints.GLOBAL_CONF) : new JSONObject();
            conf.put("dailyTask", page);
            state.values.put(StartEndpoints.GLOBAL_CONF, conf);
        }
        Activity main = AppStart.launchToMain();
        // The pushes below arrive over IM, so nothing is sent until the client reports LOGINED.
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));

        // an amount that is not a number is no reward
        pushReward(1, "50");
        // The clock moves on two seconds so the bad push has had time to be handled before the
        // check that no reward dialog appeared.
        AppStart.elapse(java.time.Duration.ofSeconds(2));
        assertFalse(AppStart.shownDialog() instanceof MissionGoldRedpackDialog);

        pushReward(1, 50);
        // Type 1 with the number 50 must raise the dialog.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof MissionGoldRedpackDialog));
        Dialog reward = AppStart.shownDialog();
        List<String> texts = AppStart.visibleTexts(reward.getWindow().getDecorView());
        // The texts list is the failure message, so a mismatch shows what the dialog did display.
        assertTrue(texts.toString(), texts.containsAll(List.of("您有奖励未领取", "x50")));
        // a second push while it shows updates it: a task done
        pushReward(0, 80);
        // The same dialog object is read again, so the update must happen in place: type 0 with 80
        // changes the title and amount rather than opening a second dialog.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(reward.getWindow().getDecorView()).containsAll(List.of("恭喜任务完成", "x80"))));

        // Drops the activity starts recorded during launch, so the next started activity read
        // below is the one the button opened.
        shadowOf(AppStart.app()).clearNextStartedActivities();
        reward.findViewById(R.id.btn_grab).performClick();

        // The dialog must already be closed right after the click, before the page has opened.
        assertFalse(reward.isShowing());
        // the route passes ARouter's interceptors on its own thread first
        Intent[] web = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found; the wait polls until an
        // activity start is recorded.
        assertTrue(AppStart.waitFor(() -> (web[0] = shadowOf(AppStart.app()).getNextStartedActivity()) != null));
        assertEquals(WebActivity.class.getName(), web[0].getComponent().getClassName());
        String url = web[0].getStringExtra("WEB_URL");
        // The URL must be the configured page followed by a query that carries the stored user's
        // uid, e.g. page + "?...uid=<uid>...".
        assertTrue(url, url.startsWith(page + "?") && url.contains("uid=" + AppStart.storedUser().getLongValue("uid")));
        AppStart.close(main);
    }

    @Test
    public void theStartAfterTheOneToOneGuideOffersTheAnchorsOnLineToChatUp() {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // Mia is online, with age 22 and a location; the dialog must show the line built from
            // these two, "22岁 · 上海".
            st.table(OneByOneEndpoints.ANCHORS).add(JSONObject.of("uid", st.addUser("Mia").getLongValue("uid"),
                    "age", 22, "location", "上海", "realAuth", 1, "online", 1));
            // Zoe has online 0, and the test later checks that she is not offered.
            st.table(OneByOneEndpoints.ANCHORS).add(JSONObject.of("uid", st.addUser("Zoe").getLongValue("uid"),
                    "age", 25, "location", "北京", "online", 0));
        }
        // an earlier session: the user met the one-to-one tab's greeting guide and the live-room guide
        SPConfigUtil.save("ONE_BY_ONE_HI_GUIDE", true);
        SPConfigUtil.save("SP_HAD_SHOWED_GUIDE_ENTER_LIVE", true);
        Activity main = AppStart.launchToMain();
        // The one-to-one dialog is only waited for after this tip has been dismissed with its
        // button.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof TeenagerModeTipDialog));
        AppStart.shownDialog().findViewById(cn.brivarix.live.R.id.tv_i_knew).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof OneByOneChatDialog
                && AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).containsAll(List.of("Mia", "22岁 · 上海"))));
        // Checked on the dialog found by the wait above: the offline anchor must not be among its
        // texts.
        assertFalse(AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).contains("Zoe"));
        AppStart.close(main);
    }
}
