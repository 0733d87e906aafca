package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.module.preuserinfo.PreUserInfoActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.NewProcessApplication;
import com.evvovo.brivarix.xiaoailive.R;
import com.facebook.FacebookActivity;
import com.facebook.internal.WebDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The sign-in service buttons of the login screen: QQ (not available: its stand-in answers an
 * error), WeChat (its app not installed; its answer through its entry screen), Google (its sign-in screen, left without an
 * account), Facebook (its web sign-in, left).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class ThirdPartyLoginTest {

    private static ApiServer server;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    private static Activity loginScreen() {
        AppStart.consent();
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return AppStart.next(AppStart.launch());
    }

    /**
     * Facebook: the button starts the SDK's sign-in screen (FacebookActivity, for a result). With no
     * Facebook app it shows Facebook's web sign-in (the JVM's WebView loads nothing); leaving it is
     * the SDK's cancel, handed back to the login screen, which sends nothing.
     */
    @Test
    public void aFacebookSignInLeftOnItsWebPageSendsNothing() {
        Activity preLogin = loginScreen();
        long start = System.currentTimeMillis();
        preLogin.findViewById(R.id.login_facebook).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(preLogin).getNextStartedActivityForResult();
        ActivityController<FacebookActivity> facebook = Robolectric.buildActivity(FacebookActivity.class, signIn.intent);
        shadowOf(facebook.get()).setCallingActivity(preLogin.getComponentName());
        facebook.setup();
        assertTrue(String.valueOf(AppStart.shownDialog()), AppStart.shownDialog() instanceof WebDialog);
        AppStart.shownDialog().cancel();
        AppStart.idle();
        assertTrue(facebook.get().isFinishing());
        shadowOf(preLogin).receiveResult(signIn.intent, shadowOf(facebook.get()).getResultCode(), shadowOf(facebook.get()).getResultIntent());
        AppStart.idle();
        assertTrue(server.received.stream().noneMatch(r -> r.receivedAt >= start && r.path.endsWith("facebook/login")));
        assertTrue(AppStart.localUser() == null || AppStart.localUser().uid == 0);
    }

    @Test
    public void qqUnavailableSendsNothing() {
        Activity preLogin = loginScreen();
        preLogin.findViewById(R.id.iv_login_qq).performClick();
        assertTrue(AppStart.waitFor(() -> "授权失败".equals(LoginScreens.toast())));
        assertTrue(server.received("cgi-bin/qq_app_login").isEmpty());
    }

    /**
     * WeChat answers through &lt;package&gt;.wxapi.WXEntryActivity (the manifest's alias of a flavour's
     * entry screen), handing its SDK's SendAuth.Resp to onResp: a cancel sends nothing, a code is
     * logged in by the server. (No WeChat app on this device: the button says so first.)
     */
    @Test
    public void weChatsAnswerThroughItsEntryScreenLogsInAndACancelSendsNothing() throws Exception {
        Activity preLogin = loginScreen();
        preLogin.findViewById(R.id.iv_login_wechat).performClick();
        assertTrue(AppStart.waitFor(() -> "请先安装微信客户端".equals(LoginScreens.toast())));
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(server.received("cgi-bin/wx_app_login").isEmpty());
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "wx-code-7");
        Activity next = AppStart.next(preLogin);
        assertTrue(String.valueOf(next), next instanceof PreUserInfoActivity);
        JSONObject account = server.state.table("accounts").stream().filter(a -> "wx-code-7".equals(a.getString("wx"))).findFirst().get();
        assertEquals(account.getLongValue("uid"), AppStart.localUser().uid);
    }

    /**
     * WeChat also opens the entry screen with a request of its own (a user taps the app's card in a
     * chat): the screen has nothing to show and closes, as it does after an answer.
     */
    @Test
    public void weChatsRequestThroughItsEntryScreenClosesIt() throws Exception {
        Intent entry = new Intent().setClassName(AppStart.app(), "com.evvovo.brivarix.xiaoailive.wxapi.WXEntryActivity");
        String screen = AppStart.app().getPackageManager().resolveActivity(entry, 0).activityInfo.targetActivity;
        Activity handler = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), entry).setup().get();
        ((IWXAPIEventHandler) handler).onReq(new ShowMessageFromWX.Req());
        assertTrue(handler.isFinishing());
    }

    static void weChatAnswers(int errCode, String code) throws ClassNotFoundException {
        Intent entry = new Intent().setClassName(AppStart.app(), "com.evvovo.brivarix.xiaoailive.wxapi.WXEntryActivity");
        String screen = AppStart.app().getPackageManager().resolveActivity(entry, 0).activityInfo.targetActivity;
        Activity handler = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), entry).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        ((IWXAPIEventHandler) handler).onResp(resp);
        assertTrue(handler.isFinishing());
        AppStart.idle();
    }

    @Test
    public void aGoogleSignInLeftWithoutAnAccountSendsNothing() {
        Activity preLogin = loginScreen();
        long start = System.currentTimeMillis();
        preLogin.findViewById(R.id.login_google).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(preLogin).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        shadowOf(preLogin).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        AppStart.idle();
        assertTrue(server.received.stream().noneMatch(r -> r.receivedAt >= start && r.path.endsWith("google/login")));
        assertTrue(AppStart.localUser() == null || AppStart.localUser().uid == 0);
    }
}
