package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.module.settings.SettingsJobTest;
import cn.brivarix.live.testing.NewProcessApplication;
import cn.brivarix.live.testing.StoredUserApplication;
import com.evvovo.brivarix.xiaoailive.R;

/**
 * A forgotten password reset by SMS code (PreLogin → 手机 → 密码登录 → 忘记密码), and the password
 * changed by a logged-in user (the settings' 修改密码 screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class PasswordTest {

    private static ApiServer server;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    /** The forgotten-password screen as a logged-out user reaches it, the phone typed and 发送 tapped. */
    private static Activity forgetPass(String phone) {
        Activity login = LoginScreens.passwordLogin();
        login.findViewById(cn.brivarix.live.R.id.tv_forget_pass).performClick();
        Activity forget = AppStart.next(login);
        assertTrue(forget instanceof ForgetPassActivity);
        ((EditText) forget.findViewById(R.id.et_phone)).setText(phone);
        AppStart.idle();
        forget.findViewById(R.id.btn_get_code).performClick();
        return forget;
    }

    @Test
    public void theSmsCodeSetsANewPassword() {
        JSONObject account = LoginScreens.account(server.state.addUser("Carol").getLongValue("uid"), "13700001111", "secret8");
        Activity forget = forgetPass("13700001111");
        assertTrue(AppStart.waitFor(() -> LoginScreens.smsCode("13700001111") != null));
        String code = LoginScreens.smsCode("13700001111");
        ((EditText) forget.findViewById(R.id.et_code)).setText(code);
        ((EditText) forget.findViewById(R.id.et_pass)).setText("newpass9");
        forget.findViewById(R.id.btn_confim).performClick();

        assertTrue(AppStart.waitFor(forget::isFinishing));
        assertTrue(LoginScreens.md5("newpass9").equalsIgnoreCase(account.getString("passwd")));
    }

    @Test
    public void anUnknownPhoneGetsNoCode() {
        forgetPass("13700002222");
        assertTrue(AppStart.waitFor(() -> "该手机号未注册".equals(LoginScreens.toast())));
        assertNull(LoginScreens.smsCode("13700002222"));
    }

    /**
     * The stored user with an account (password "secret8"): settings → 修改密码 (ARouter's
     * /settings/updatePwd opens the screen), the three fields typed and submitted.
     */
    private static Activity change(JSONObject[] account, String current, String next, String again) {
        account[0] = LoginScreens.account(AppStart.storedUser().getLongValue("uid"), "1370000" + (4000 + server.state.table("accounts").size()), "secret8");
        Activity settings = SettingsJobTest.openSettings();
        // the row shows for a user with a phone (a password)
        assertTrue(AppStart.waitFor(() -> settings.findViewById(cn.brivarix.live.R.id.ll_update_pwd).getVisibility() == android.view.View.VISIBLE));
        settings.findViewById(cn.brivarix.live.R.id.tv_update_password).performClick();
        Activity screen = AppStart.next(settings);
        assertTrue(String.valueOf(screen), screen instanceof UpdatePasswordActivity);
        ((EditText) screen.findViewById(cn.brivarix.live.R.id.et_current_passwd)).setText(current);
        ((EditText) screen.findViewById(cn.brivarix.live.R.id.et_new_passwd)).setText(next);
        ((EditText) screen.findViewById(cn.brivarix.live.R.id.et_again_passwd)).setText(again);
        screen.findViewById(R.id.btn_action).performClick();
        return screen;
    }

    @Test
    @Config(application = StoredUserApplication.class)
    public void theCurrentPasswordChangesIt() {
        JSONObject[] account = new JSONObject[1];
        Activity screen = change(account, "secret8", "better77", "better77");
        assertTrue(AppStart.waitFor(screen::isFinishing));
        assertEquals("密码修改成功，下次即可使用新密码登录", LoginScreens.toast());
        assertTrue(LoginScreens.md5("better77").equalsIgnoreCase(account[0].getString("passwd")));
    }

    @Test
    @Config(application = StoredUserApplication.class)
    public void aWrongCurrentPasswordOrAMismatchChangesNothing() {
        JSONObject[] account = new JSONObject[1];
        Activity screen = change(account, "secret8", "better77", "better78");
        assertEquals("新密码输入不一致", LoginScreens.toast());
        assertTrue(server.received("v1/userPrivacy/changePassword").isEmpty());

        ((EditText) screen.findViewById(cn.brivarix.live.R.id.et_current_passwd)).setText("secret9");
        ((EditText) screen.findViewById(cn.brivarix.live.R.id.et_again_passwd)).setText("better77");
        screen.findViewById(R.id.btn_action).performClick();
        assertTrue(AppStart.waitFor(() -> "原密码错误".equals(LoginScreens.toast())));
        assertFalse(screen.isFinishing());
        assertTrue(LoginScreens.md5("secret8").equalsIgnoreCase(account[0].getString("passwd")));
    }

    @Test
    @Config(application = StoredUserApplication.class)
    public void submitIsOfferedOnlyWhenAllThreeFieldsAreFilled() {
        LoginScreens.account(AppStart.storedUser().getLongValue("uid"), "1370000" + (4000 + server.state.table("accounts").size()), "secret8");
        Activity settings = SettingsJobTest.openSettings();
        assertTrue(AppStart.waitFor(() -> settings.findViewById(cn.brivarix.live.R.id.ll_update_pwd).getVisibility() == android.view.View.VISIBLE));
        settings.findViewById(cn.brivarix.live.R.id.tv_update_password).performClick();
        Activity screen = AppStart.next(settings);
        assertTrue(String.valueOf(screen), screen instanceof UpdatePasswordActivity);
        android.view.View submit = screen.findViewById(R.id.btn_action);

        // the new password typed first, the current one still empty
        ((EditText) screen.findViewById(cn.brivarix.live.R.id.et_new_passwd)).setText("better77");
        assertFalse(submit.isEnabled());

        ((EditText) screen.findViewById(cn.brivarix.live.R.id.et_current_passwd)).setText("secret8");
        ((EditText) screen.findViewById(cn.brivarix.live.R.id.et_again_passwd)).setText("better77");
        assertTrue(submit.isEnabled());
    }
}
