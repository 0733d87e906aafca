package cn.brivarix.live.util.network.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson2.JSONObject;
import com.tencent.captchasdk.TCaptchaDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import com.evvovo.brivarix.xiaoailive.R;
import cn.brivarix.live.testing.AppStart;

/**
 * errno 1111, from the code login screen: the server asks for a captcha before it sends an SMS
 * code; the app shows the captcha, and once it is solved sends the same request again with the
 * captcha's ticket, and the code is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {

    private static final String PHONE = "13800001111";
    private static ApiServer server;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    @After
    public void clear() {
        server.state.values.remove("captcha");
        server.state.table("sms").clear();
        server.received.clear();
    }

    /** PreLogin → 手机 → the code login screen, the number typed, 发送 tapped. */
    private static Activity askForCode() {
        JSONObject guarded = new JSONObject();
        guarded.put("cgi-bin/get_phone_code", "login");
        server.state.values.put("captcha", guarded);
        AppStart.consent();
        Activity preLogin = AppStart.next(AppStart.launch());
        preLogin.findViewById(R.id.iv_login_phone).performClick();
        Activity codeLogin = AppStart.next(preLogin);
        ((EditText) codeLogin.findViewById(R.id.et_phone)).setText(PHONE);
        AppStart.idle();
        codeLogin.findViewById(R.id.btn_get_code).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof TCaptchaDialog));
        return codeLogin;
    }

    private static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void theSolvedCaptchaSendsTheSameRequestAgainAndTheCodeGoesOut() {
        askForCode();
        List<ApiServer.Request> asked = server.received("cgi-bin/get_phone_code");
        assertEquals(1, asked.size());
        assertTrue(server.state.table("sms").isEmpty());

        Dialog captcha = AppStart.shownDialog();
        button(captcha.getWindow().getDecorView()).performClick();

        assertTrue(AppStart.waitFor(() -> !server.state.table("sms").isEmpty()));
        asked = server.received("cgi-bin/get_phone_code");
        assertEquals(2, asked.size());
        JSONObject again = asked.get(1).data();
        assertEquals(asked.get(0).data().getString("phone"), again.getString("phone"));
        assertNotNull(again.getString("ticket"));
        assertNotNull(again.getString("rand"));
        assertEquals(PHONE, server.state.table("sms").get(0).getString("phone"));
    }

    @Test
    public void aCaptchaClosedUnsolvedSendsNothing() throws InterruptedException {
        askForCode();
        AppStart.shownDialog().cancel();
        AppStart.idle();
        Thread.sleep(300);
        AppStart.idle();

        assertEquals(1, server.received("cgi-bin/get_phone_code").size());
        assertTrue(server.state.table("sms").isEmpty());
    }
}
