/*
 * Tests the phone-binding screen the app opens when the server refuses a spend with 300003.
 * bindingScreen stores a new user, sets the server's spend config and a phone_over of 0, and sends
 * a gift through the room's path. It then expects the next activity to be AuthPhoneActivity. bind
 * types the phone, asks for a code, reads that code from the server's sms table, and types it or a
 * different one before tapping bind. Outcomes are checked in the server's accounts table and in
 * whether the screen finishes.
 */
package cn.brivarix.live.module.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.NewProcessApplication;

/**
 * Phone binding (the screen ARouter's /main/auth/phone opens, here for a spend that needs a phone):
 * the code the stand-in sent binds the phone to the logged-in user; a wrong code binds nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class AuthPhoneTest {

    private static ApiServer server;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    private static String code(String phone) {
        // reduce keeps the later element, so this yields the newest code sent to the phone. It is
        // null before any is sent, which the wait after the code tap polls on.
        return server.state.table("sms").stream().filter(s -> phone.equals(s.getString("phone")))
                .reduce((a, b) -> b).map(s -> s.getString("code")).orElse(null);
    }

    /**
     * A logged-in user without a phone spends over the policy's phone_over (300003), which opens
     * the binding screen (ARouter's /main/auth/phone).
     */
    private static Activity bindingScreen() {
        long uid = AppStart.storeUser("Fay").getLongValue("uid");
        // Tells the server which endpoint and field make up a spend, so the gift below is counted.
        server.state.values.put("spend", JSONObject.of("cgi-bin/send_gift", "cnt"));
        // With a threshold of 0, the 10-coin gift is over it, and a user without a phone gets
        // 300003.
        server.state.values.put("spend.policy", JSONObject.of("phone_over", 0));
        Activity main = AppStart.launchToMain();
        assertEquals(300003, ConsumerUpDialogTest.sendGift(uid, 10));
        Activity screen = AppStart.next(main);
        assertTrue(String.valueOf(screen), screen instanceof AuthPhoneActivity);
        return screen;
    }

    /** On the binding screen: phone typed, code asked, the code typed, 绑定. */
    private static Activity bind(String phone, boolean rightCode) {
        Activity screen = bindingScreen();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        // Lets the phone field's change reach the screen before the code button is tapped; with
        // the field empty, the button stays disabled.
        AppStart.idle();
        screen.findViewById(R.id.bt_code).performClick();
        assertTrue(AppStart.waitFor(() -> code(phone) != null));
        ((EditText) screen.findViewById(R.id.et_code)).setText(rightCode ? code(phone) : code(phone).equals("111111") ? "222222" : "111111");
        screen.findViewById(R.id.bt_bind).performClick();
        return screen;
    }

    @Test
    public void theSentCodeBindsThePhone() {
        Activity screen = bind("13600001111", true);
        assertTrue(AppStart.waitFor(screen::isFinishing));
        JSONObject account = server.state.table("accounts").stream()
                .filter(a -> a.getLongValue("uid") == AppStart.localUser().uid).findFirst().get();
        assertEquals("13600001111", account.getString("phone"));
    }

    @Test
    public void anEmptyFormCantAskForACodeNorBind() {
        Activity screen = bindingScreen();
        TextView code = screen.findViewById(R.id.bt_code);
        assertFalse(code.isEnabled());
        assertEquals("发送验证码", code.getText().toString());
        assertFalse(screen.findViewById(R.id.bt_bind).isEnabled());
    }

    @Test
    public void aWrongCodeBindsNothing() throws InterruptedException {
        Activity screen = bind("13600002222", false);
        // Waits until the bind request reaches the server. The sleep and idle then let its reply
        // be handled on the main thread before the screen is checked.
        assertTrue(AppStart.waitFor(() -> !server.received("v1/login/bind_user_phone").isEmpty()));
        Thread.sleep(300);
        AppStart.idle();
        assertFalse(screen.isFinishing());
        assertTrue(server.state.table("accounts").stream().noneMatch(a -> "13600002222".equals(a.getString("phone"))));
    }
}
