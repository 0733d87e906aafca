package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.evvovo.brivarix.BrivarixApplication;
import com.evvovo.brivarix.xiaoailive.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sina.weibo.sdk.web.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.testing.AppStart;

/**
 * The Weibo button on a device where the privacy consent was given at an earlier start (only then
 * does the app's start register the Weibo SDK) and nobody is logged in: without Weibo's app the
 * SDK opens its web sign-in page; leaving that page is a cancel, which closes the progress and
 * sends the server nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WeiboLoginTest.ConsentGiven.class)
public class WeiboLoginTest {

    /** The manifest's Application in a new process, the consent stored by an earlier run. */
    public static class ConsentGiven extends BrivarixApplication {
        @Override
        public void onCreate() {
            LiveCore.setContext(this);
            AppStart.newProcess();
            AppStart.consent();
            super.onCreate();
        }
    }

    private static ApiServer server;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    @Test
    public void withoutWeibosAppItsWebSignInOpensAndLeavingItSendsNothing() {
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity preLogin = AppStart.next(AppStart.launch());
        // the start's background setup registers the Weibo SDK, then initializes Fresco
        assertTrue(AppStart.waitFor(Fresco::hasBeenInitialized));
        preLogin.findViewById(R.id.iv_login_weibo).performClick();
        Intent web = shadowOf(preLogin).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        Activity page = AppStart.start(web);
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppStart.idle();
        assertTrue(page.isFinishing());
        assertNull(AppStart.shownDialog());
        assertTrue(server.received("cgi-bin/wb_app_login").isEmpty());
    }
}
