package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.module.preuserinfo.PreUserInfoActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.NewProcessApplication;
import com.evvovo.brivarix.xiaoailive.R;

/**
 * Phone login by SMS code, from the login screen: PreLogin → 手机 → the code login screen; the code
 * the stand-in sent logs a new phone in (registered), a wrong one shows the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class PhoneCodeLoginTest {

    private static ApiServer server;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    @After
    public void clear() {
        server.state.table("sms").clear();
    }

    /** The login screen (consent given), then 手机, the number typed and 发送 tapped. */
    private static Activity[] codeSentTo(String phone) {
        AppStart.consent();
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity preLogin = AppStart.next(AppStart.launch());
        preLogin.findViewById(R.id.iv_login_phone).performClick();
        Activity codeLogin = AppStart.next(preLogin);
        ((EditText) codeLogin.findViewById(R.id.et_phone)).setText(phone);
        AppStart.idle();
        codeLogin.findViewById(R.id.btn_get_code).performClick();
        assertTrue(AppStart.waitFor(() -> !server.state.table("sms").isEmpty()));
        return new Activity[]{preLogin, codeLogin};
    }

    private static void logIn(Activity codeLogin, String code) {
        ((EditText) codeLogin.findViewById(R.id.et_code)).setText(code);
        codeLogin.findViewById(R.id.cb_policy).performClick();
        codeLogin.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theSentCodeRegistersANewPhoneAndAsksForTheProfile() {
        Activity[] screens = codeSentTo("13800002222");
        JSONObject sms = server.state.table("sms").get(0);
        assertEquals("13800002222", sms.getString("phone"));
        logIn(screens[1], sms.getString("code"));
        assertTrue(AppStart.waitFor(screens[1]::isFinishing));

        // the code screen's answer goes back to the login screen, which registers the phone
        Intent request = shadowOf(screens[0]).getNextStartedActivityForResult().intent;
        shadowOf(screens[0]).receiveResult(request, shadowOf(screens[1]).getResultCode(), shadowOf(screens[1]).getResultIntent());
        Activity next = AppStart.next(screens[0]);
        assertTrue(String.valueOf(next), next instanceof PreUserInfoActivity);

        // the stand-in has the account of that phone, and the app holds its login
        assertTrue(server.state.table("accounts").stream().anyMatch(a -> "13800002222".equals(a.getString("phone"))
                && a.getLongValue("uid") == AppStart.localUser().uid));
        assertEquals(server.state.tokenOf(AppStart.localUser().uid), AppStart.localUser().token);
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        Activity[] screens = codeSentTo("13800003333");
        String wrong = server.state.table("sms").get(0).getString("code").equals("111111") ? "222222" : "111111";
        logIn(screens[1], wrong);
        assertTrue(AppStart.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screens[1].isFinishing());
        assertNotNull(screens[1].findViewById(R.id.btn_login));
    }
}
