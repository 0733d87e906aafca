package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import apiserver.ApiServer;
import cn.brivarix.live.activity.usercenter.RegisterActivity;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.module.preuserinfo.PreUserInfoActivity;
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

    /** An account of the stand-in: the phone, the MD5 of its password, a profile with sex set. */
    private static JSONObject account(String phone, String password) throws Exception {
        JSONObject user = server.state.addUser("Bob");
        user.put("sex", 1);
        JSONObject account = new JSONObject();
        account.put("uid", user.getLongValue("uid"));
        account.put("phone", phone);
        account.put("passwd", String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)))));
        account.put("logins", 1);
        server.state.table("accounts").add(account);
        return user;
    }

    /** The password login screen as the user reaches it, phone and password typed, policy ticked, 登录. */
    private static Activity logIn(String phone, String password) {
        AppStart.consent();
        shadowOf(AppStart.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity preLogin = AppStart.next(AppStart.launch());
        preLogin.findViewById(R.id.iv_login_phone).performClick();
        Activity codeLogin = AppStart.next(preLogin);
        codeLogin.findViewById(R.id.tv_password_login).performClick();
        Activity login = AppStart.next(codeLogin);
        assertTrue(login instanceof PhoneLoginActivity);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.cb_policy).performClick();
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theRightPasswordLogsTheAccountInAndOpensTheMainScreen() throws Exception {
        JSONObject user = account("13900001111", "secret8");
        Activity login = logIn("13900001111", "secret8");
        Activity next = AppStart.next(login);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        assertEquals(user.getLongValue("uid"), AppStart.localUser().uid);
        assertEquals(server.state.tokenOf(user.getLongValue("uid")), AppStart.localUser().token);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        account("13900002222", "secret8");
        Activity login = logIn("13900002222", "secret9");
        assertTrue(AppStart.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void aClosedAccountShowsTheErrorDialog() throws Exception {
        account("13900003333", "secret8").put("deleted", true);
        logIn("13900003333", "secret8");
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null
                && withText(AppStart.shownDialog().getWindow().getDecorView(), "该账号已注销") != null));
    }

    @Test
    public void anUnknownPhoneIsOfferedRegistrationWhichLogsTheNewAccountIn() {
        Activity login = logIn("13900004444", "secret8");
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null));
        Dialog offer = AppStart.shownDialog();
        withText(offer.getWindow().getDecorView(), "去注册").performClick();
        Activity register = AppStart.next(login);
        assertTrue(register instanceof RegisterActivity);
        EditText phone = register.findViewById(cn.brivarix.live.R.id.et_phone);
        assertEquals("13900004444", phone.getText().toString());

        register.findViewById(cn.brivarix.live.R.id.btn_get_code).performClick();
        assertTrue(AppStart.waitFor(() -> server.state.table("sms").stream()
                .anyMatch(s -> "13900004444".equals(s.getString("phone")))));
        String code = server.state.table("sms").stream()
                .filter(s -> "13900004444".equals(s.getString("phone"))).findFirst().get().getString("code");
        ((EditText) register.findViewById(cn.brivarix.live.R.id.et_code)).setText(code);
        ((EditText) register.findViewById(cn.brivarix.live.R.id.et_pass)).setText("secret8");
        register.findViewById(cn.brivarix.live.R.id.cb_policy).performClick();
        register.findViewById(cn.brivarix.live.R.id.btn_action).performClick();

        Activity next = AppStart.next(register);
        assertTrue(String.valueOf(next), next instanceof PreUserInfoActivity);
        assertTrue(server.state.table("accounts").stream().anyMatch(a -> "13900004444".equals(a.getString("phone"))
                && a.getLongValue("uid") == AppStart.localUser().uid));
    }
}
