package cn.brivarix.live.route;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.module.fans.activity.FansNewListActivity;
import cn.brivarix.live.testing.AppStart;

/**
 * Navigations without a context (the fans-group page, 去领取's web page) start from the app ARouter
 * was initialized with: each app started in this JVM under the manifest's Application opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContextFreeRouteTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    private static boolean opens(Class<?> screen) {
        Intent[] next = new Intent[1];
        return AppStart.waitFor(() -> (next[0] = shadowOf(AppStart.app()).getNextStartedActivity()) != null)
                && screen.getName().equals(next[0].getComponent().getClassName());
    }

    @Test
    public void theFansGroupPageOpens() {
        RouteUtils.toFansGroupDetail(null, 7);
        assertTrue(opens(FansNewListActivity.class));
    }

    @Test
    public void aWebPageOpens() {
        RouteUtils.toWebPage(ApiServer.get().baseUrl() + "h5/task", false, false, null);
        assertTrue(opens(WebActivity.class));
    }
}
