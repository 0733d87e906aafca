package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.widget.EditText;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.activity.usercenter.RegisterActivity;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.module.preuserinfo.PreUserInfoActivity;
import cn.brivarix.live.module.recommend.VideoRecommendActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.NewProcessApplication;
import com.evvovo.brivarix.xiaoailive.R;

/**
 * Phone login by password (PreLogin → 手机 → 密码登录) against the accounts the stand-in holds, and
 * registration from the "not registered" answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class PhoneLoginTest {

    private static ApiServer server;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    /** A user of the stand-in with sex set (no profile step) and its account (phone, password). */
    private static JSONObject account(String phone, String password) {
        JSONObject user = server.state.addUser("Bob");
        user.put("sex", 1);
        LoginScreens.account(user.getLongValue("uid"), phone, password);
        return user;
    }

    /** The password login screen, phone and password typed, policy ticked, 登录. */
    private static Activity logIn(String phone, String password) {
        Activity login = LoginScreens.passwordLogin();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.cb_policy).performClick();
        // what the screens before it started is no longer of interest
        org.robolectric.Shadows.shadowOf(AppStart.app()).clearNextStartedActivities();
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void theRightPasswordLogsTheAccountInAndOpensTheMainScreen() {
        JSONObject user = account("13900001111", "secret8");
        Activity login = logIn("13900001111", "secret8");
        Activity next = AppStart.next(login);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        assertEquals(user.getLongValue("uid"), AppStart.localUser().uid);
        assertEquals(server.state.tokenOf(user.getLongValue("uid")), AppStart.localUser().token);
    }

    @Test
    public void recommendedVideosAfterTheLoginOpenTheRecommendationScreen() {
        JSONObject video = JSONObject.parseObject("{\"vid\":7,\"videoInfo\":{\"video\":\"v7.mp4\",\"coverUrl\":\"c7.jpg\"},"
                + "\"reward\":{\"rewardType\":1,\"rewardAmount\":88,\"rewardText\":\"爱豆\"}}");
        server.state.table("after_login_videos").add(video);
        // the device can play the video (Robolectric's player needs to know it)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppStart.app(), Uri.parse("v7.mp4")), new ShadowMediaPlayer.MediaInfo(3000, 0));
        try {
            account("13900005555", "secret8");
            Activity next = AppStart.next(logIn("13900005555", "secret8"));
            assertTrue(String.valueOf(next), next instanceof VideoRecommendActivity);

            // watched to the end: the red packet; grabbed, the server adds its reward; closed on the last video: main
            AppStart.elapse(java.time.Duration.ofSeconds(4));
            android.app.Dialog redpack = AppStart.shownDialog();
            redpack.findViewById(cn.brivarix.live.R.id.btn_grab).performClick();
            assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(redpack.getWindow().getDecorView()).containsAll(java.util.List.of("88", "爱豆"))));
            assertEquals(88, server.state.users.get(AppStart.localUser().uid).getIntValue("balance"));
            redpack.findViewById(cn.brivarix.live.R.id.iv_close).performClick();
            assertTrue(AppStart.next(next) instanceof MainActivity);
        } finally {
            server.state.table("after_login_videos").clear();
        }
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        account("13900002222", "secret8");
        Activity login = logIn("13900002222", "secret9");
        assertTrue(AppStart.waitFor(() -> "密码错误".equals(LoginScreens.toast())));
        assertFalse(login.isFinishing());
        // the request's spinner is shown by a post made after the request is sent: when the stand-in's answer comes
        // first, the spinner stays (with the button off) until the user closes it, which frees the button
        org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d instanceof cn.brivarix.live.ui.dialog.LoadingDialog).forEach(android.app.Dialog::cancel);
        assertTrue(AppStart.waitFor(() -> login.findViewById(R.id.btn_login).isEnabled()));
    }

    @Test
    public void aClosedAccountShowsTheErrorDialog() {
        account("13900003333", "secret8").put("deleted", true);
        logIn("13900003333", "secret8");
        // among the shown dialogs: the request's spinner may show on top of it
        AppStart.waitForDialog(d -> AppStart.textView(d.getWindow().getDecorView(), "该账号已注销") != null);
    }

    @Test
    public void anUnknownPhoneIsOfferedRegistrationWhichLogsTheNewAccountIn() {
        Activity login = logIn("13900004444", "secret8");
        // among the shown dialogs: the request's spinner may show on top of it
        android.app.Dialog offer = AppStart.waitForDialog(d -> AppStart.textView(d.getWindow().getDecorView(), "去注册") != null);
        AppStart.textView(offer.getWindow().getDecorView(), "去注册").performClick();
        Activity register = AppStart.next(login);
        assertTrue(register instanceof RegisterActivity);
        EditText phone = register.findViewById(cn.brivarix.live.R.id.et_phone);
        assertEquals("13900004444", phone.getText().toString());

        register.findViewById(cn.brivarix.live.R.id.btn_get_code).performClick();
        assertTrue(AppStart.waitFor(() -> LoginScreens.smsCode("13900004444") != null));
        String code = LoginScreens.smsCode("13900004444");
        ((EditText) register.findViewById(cn.brivarix.live.R.id.et_code)).setText(code);
        ((EditText) register.findViewById(cn.brivarix.live.R.id.et_pass)).setText("secret8");
        register.findViewById(cn.brivarix.live.R.id.cb_policy).performClick();
        register.findViewById(cn.brivarix.live.R.id.btn_action).performClick();

        Activity next = AppStart.next(register);
        assertTrue(String.valueOf(next), next instanceof PreUserInfoActivity);
        assertTrue(server.state.table("accounts").stream().anyMatch(a -> "13900004444".equals(a.getString("phone"))
                && a.getLongValue("uid") == AppStart.localUser().uid));
    }

    @Test
    public void aSecondCodeRequestStillCountsDownSixtySeconds() {
        Activity login = logIn("13900006666", "secret8");
        android.app.Dialog offer = AppStart.waitForDialog(d -> AppStart.textView(d.getWindow().getDecorView(), "去注册") != null);
        AppStart.textView(offer.getWindow().getDecorView(), "去注册").performClick();
        Activity register = AppStart.next(login);
        android.widget.Button getCode = register.findViewById(cn.brivarix.live.R.id.btn_get_code);

        // tapped twice before the first code arrives: both requests are answered
        int asked = server.received("cgi-bin/get_phone_code").size();
        getCode.performClick();
        getCode.performClick();
        assertTrue(AppStart.waitFor(() -> server.received("cgi-bin/get_phone_code").size() == asked + 2));
        long answered = System.currentTimeMillis() + 1000;
        AppStart.waitFor(() -> System.currentTimeMillis() > answered);

        AppStart.elapse(java.time.Duration.ofSeconds(31));
        // half a minute on, the countdown still runs
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("[23]\\ds"));
        assertFalse(getCode.isEnabled());
    }
}
