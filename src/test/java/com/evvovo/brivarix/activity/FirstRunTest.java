package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import com.evvovo.brivarix.xiaoailive.R;
import cn.brivarix.live.sdk.push.IPushManager;
import cn.brivarix.live.push.PushManagerImpl;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.NewProcessApplication;
import cn.brivarix.live.util.SPConfigUtil;
import com.evvovo.brivarix.BrivarixApplication;
import com.evvovo.brivarix.dialog.PrivacyInfoDialog;

/**
 * A first start (nothing stored): the manifest's Application in a new process, then Splash → the
 * login screen with the privacy dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class FirstRunTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theApplicationStartsWhole() {
        assertTrue(AppStart.app() instanceof BrivarixApplication);
        assertTrue(LiveCore.getContext() == AppStart.app());
        // the plugin mappings give the push service; without consent it is only pre-initialized
        assertTrue(LivePluginProxy.getService(IPushManager.class) instanceof PushManagerImpl);
        // the background start asks the backup-domain configuration (signed) and keeps its answer
        ApiServer server = ApiServer.get();
        assertTrue(AppStart.waitFor(() -> SPConfigUtil.load("SP_API_BACK_UP_DOMAIN") != null
                && !SPConfigUtil.load("SP_API_BACK_UP_DOMAIN").isEmpty()));
        assertFalse(server.received("app_conf").isEmpty());
        assertTrue(server.baseUrl().contains(SPConfigUtil.load("SP_API_BACK_UP_DOMAIN")));
        assertTrue(BrivarixApplication.get() == AppStart.app());
    }

    @Test
    public void aFirstRunOpensTheLoginScreenWithThePrivacyDialog() {
        long start = System.currentTimeMillis();
        Activity splash = AppStart.launch();
        assertTrue(splash.isFinishing());
        Activity next = AppStart.next(splash);
        assertTrue(next instanceof PreLoginActivity);

        Dialog dialog = AppStart.shownDialog();
        assertTrue(dialog instanceof PrivacyInfoDialog);
        List<String> texts = AppStart.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.get(1).startsWith("感谢使用Brivarix，欢迎您点击查看《Brivarix服务协议》及《隐私政策》"));
        assertTrue(texts.contains("同意"));
        assertTrue(texts.contains("不同意"));
        // nothing agreed yet: the online configuration waits for the consent
        assertFalse(SPConfigUtil.loadBoolean("SP_SHOWED_PRIVACY_INFO", false));
        assertTrue(ApiServer.get().received("cgi-bin/get_global_conf", start).isEmpty());
    }

    @Test
    public void agreeingStoresTheConsentAndRunsTheDeferredSetup() {
        long start = System.currentTimeMillis();
        Activity login = AppStart.next(AppStart.launch());
        Dialog dialog = AppStart.shownDialog();

        dialog.findViewById(R.id.agree_privacy).performClick();
        AppStart.idle();

        assertFalse(dialog.isShowing());
        assertTrue(SPConfigUtil.loadBoolean("SP_SHOWED_PRIVACY_INFO", false));
        // the deferred setup asks the online configuration, with the app's version
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("cgi-bin/get_global_conf", start).isEmpty()));
        assertEquals(1, ApiServer.get().received("cgi-bin/get_global_conf", start).get(0).data().getIntValue("curversion"));
        // the login choices are there
        List<String> texts = AppStart.visibleTexts(login);
        assertTrue(texts.toString(), texts.containsAll(List.of("Facebook 登录", "Google 登录", "手机号登录")));
    }

    @Test
    public void disagreeingKeepsNothingAndAsksAgainNextTime() {
        long start = System.currentTimeMillis();
        Activity login = AppStart.next(AppStart.launch());
        AppStart.shownDialog().findViewById(R.id.disagree_privacy).performClick();
        AppStart.idle();

        assertNull(AppStart.shownDialog());
        assertFalse(SPConfigUtil.loadBoolean("SP_SHOWED_PRIVACY_INFO", false));
        assertTrue(ApiServer.get().received("cgi-bin/get_global_conf", start).isEmpty());

        // the next start shows the dialog again
        login.finish();
        AppStart.next(AppStart.launch());
        assertNotNull(AppStart.shownDialog());
        TextView content = AppStart.shownDialog().findViewById(R.id.privacy_content);
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void afterAgreeingTheNextStartOpensTheLoginScreenWithoutTheDialog() {
        Activity login = AppStart.next(AppStart.launch());
        AppStart.shownDialog().findViewById(R.id.agree_privacy).performClick();
        AppStart.idle();
        AppStart.close(login);

        // no user logged in yet: Splash opens the login screen again, without asking
        Activity next = AppStart.next(AppStart.launch());
        assertTrue(next instanceof PreLoginActivity);
        assertNull(AppStart.shownDialog());
    }
}
