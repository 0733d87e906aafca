package cn.brivarix.live.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.module.settings.SettingsJobTest;
import cn.brivarix.live.module.user.UserPageJobTest;
import cn.brivarix.live.share.impl.WeiboShareActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import lib.evvovo.share.R;

/**
 * Sharing a user's page (its share button → ShareDialog): the share is asked of the stand-in
 * (get_share_info for that user) and handed to the platform's SDK: QQ (its stand-in can't share and
 * says so), Weibo (its share screen with the stand-in's link); without the WeChat app the app says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class ShareJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    /** The app of that package is installed on the device. */
    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(AppStart.app().getPackageManager()).installPackage(info);
    }

    /** From Ivy's page, the share panel's target; the share link asked for her. */
    private static Activity shareTo(int target) {
        ApiServer.get().state.addUser("Ivy");
        Activity page = UserPageJobTest.openPage("Ivy");
        page.findViewById(cn.brivarix.live.R.id.iv_share).performClick();
        AppStart.idle();
        Dialog panel = AppStart.shownDialog();
        assertTrue(panel instanceof ShareDialog);
        int asked = ApiServer.get().received("cgi-bin/get_share_info").size();
        panel.findViewById(target).performClick();
        assertTrue(AppStart.waitFor(() -> ApiServer.get().received("cgi-bin/get_share_info").size() > asked));
        return page;
    }

    @Test
    public void qqGetsTheShareAndItsSdkAnswers() {
        install("com.tencent.mobileqq");
        shareTo(R.id.view_qq_share);
        assertTrue(AppStart.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && "QQ share is not available".equals(SettingsJobTest.toast())));
        java.util.List<ApiServer.Request> sent = ApiServer.get().received("cgi-bin/get_share_info");
        JSONObject asked = sent.get(sent.size() - 1).data();
        assertEquals(3, asked.getIntValue("from"));
        assertEquals(0, asked.getIntValue("type"));
    }

    @Test
    public void weiboGetsTheRoomLinkOfTheUser() {
        install("com.sina.weibo");
        shareTo(R.id.view_weibo_share);
        Intent[] started = new Intent[1];
        assertTrue(AppStart.waitFor(() -> (started[0] = shadowOf(AppStart.app()).getNextStartedActivity()) != null));
        assertEquals(WeiboShareActivity.class.getName(), started[0].getComponent().getClassName());
        ShareInfo info = (ShareInfo) started[0].getBundleExtra("bundle").getSerializable("shareInfo");
        assertEquals("Ivy的直播间", info.title);
        assertTrue(info.url.startsWith(ApiServer.get().baseUrl() + "share/room?uid="));
    }

    @Test
    public void withoutWeChatTheAppSaysSo() {
        shareTo(R.id.view_wechat_share);
        assertTrue(AppStart.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null && "请先安装微信客户端".equals(SettingsJobTest.toast())));
    }
}
