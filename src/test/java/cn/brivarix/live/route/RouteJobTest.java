package cn.brivarix.live.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson2.JSONObject;
import com.evvovo.brivarix.activity.PreLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.activity.ReportActivity;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.report.ReportExtraParam;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * Routing (ARouter with the app's @Route paths and its LoginInterceptor): RouteUtils sends a user's
 * page, a report and a web page to their screens with their extras; where the app runs without its
 * own login (a host app's library, LocalUser's yuntu login off) a user's page sends to PreLogin and
 * the interceptor stops the route itself, other routes pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class RouteJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    private static Intent started() {
        Intent[] next = new Intent[1];
        AppStart.waitFor(() -> (next[0] = shadowOf(AppStart.app()).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void eachRouteReachesItsScreenAndTheUserPageNeedsLogin() {
        JSONObject bob = ApiServer.get().state.addUser("Bob");
        Activity main = AppStart.launchToMain();
        RouteUtils.toUserPage(main, bob.getLongValue("uid"));
        Intent page = started();
        assertEquals(UserPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(bob.getLongValue("uid"), page.getLongExtra("EXTRA_UID", 0));

        ReportExtraParam video = new ReportExtraParam();
        video.setTuid(bob.getLongValue("uid"));
        video.setPid(7);
        video.setType("5");
        RouteUtils.toReport(main, video);
        Intent report = started();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("5", report.getStringExtra("REPORT_TYPE"));
        assertEquals(7, report.getIntExtra("REPORT_PID", 0));

        RouteUtils.toWebPageWithTitle(ApiServer.get().baseUrl() + "h5/rank", "排行榜");
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("排行榜", web.getStringExtra("EXTRA_TITLE"));

        // without the app's own login (a host app's library): a user's page sends to PreLogin,
        // the interceptor stops the route itself (after a route it lets pass)
        LocalUser.setYuntuLogin(false);
        try {
            RouteUtils.toUserPage(main, bob.getLongValue("uid"));
            assertEquals(PreLoginActivity.class.getName(), started().getComponent().getClassName());

            RouteUtils.toWebPage(ApiServer.get().baseUrl() + "h5/rank");
            assertEquals(WebActivity.class.getName(), started().getComponent().getClassName());

            ARouter.getInstance().build("/main/userPage").withLong("EXTRA_UID", bob.getLongValue("uid")).navigation(main);
            assertNull(started());
        } finally {
            LocalUser.setYuntuLogin(true);
        }
    }
}
