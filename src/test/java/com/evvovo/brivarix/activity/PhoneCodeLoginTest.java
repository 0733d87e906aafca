package com.evvovo.brivarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.activity.AreaCodeActivity;
import cn.brivarix.live.main.MainActivity;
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

    /** The code login screen, the number typed, 发送 tapped, the code sent; then the code typed, policy ticked, 登录. */
    private static Activity[] logIn(String phone, boolean rightCode) {
        Activity[] screens = LoginScreens.codeLogin();
        Activity codeLogin = screens[1];
        ((EditText) codeLogin.findViewById(R.id.et_phone)).setText(phone);
        AppStart.idle();
        codeLogin.findViewById(R.id.btn_get_code).performClick();
        assertTrue(AppStart.waitFor(() -> LoginScreens.smsCode(phone) != null));
        String code = LoginScreens.smsCode(phone);
        ((EditText) codeLogin.findViewById(R.id.et_code)).setText(rightCode ? code : code.equals("111111") ? "222222" : "111111");
        codeLogin.findViewById(R.id.cb_policy).performClick();
        codeLogin.findViewById(R.id.btn_login).performClick();
        return screens;
    }

    @Test
    public void theSentCodeRegistersANewPhoneWhoseProfileStepLeadsToTheMainScreen() {
        Activity[] screens = logIn("13800002222", true);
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

        // the profile step: its first page once the screen has come in; boy (the default), 下一步
        ((PreUserInfoActivity) next).onEnterAnimationComplete();
        AppStart.idle();
        next.findViewById(cn.brivarix.live.R.id.bt_next).performClick();
        Activity main = AppStart.next(next);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        JSONObject user = server.state.users.get(AppStart.localUser().uid);
        assertEquals(1, user.getIntValue("sex"));
    }

    @Test
    public void theAreaPickedFromTheServersListSetsTheCodeAndTheNumbersLength() {
        Activity codeLogin = LoginScreens.codeLogin()[1];
        codeLogin.findViewById(R.id.tv_area_code).performClick();
        Activity areas = AppStart.next(codeLogin);
        assertTrue(areas instanceof AreaCodeActivity);
        RecyclerView list = areas.findViewById(cn.brivarix.live.R.id.rv_code);
        assertTrue(AppStart.waitFor(() -> list.getAdapter().getItemCount() > 0));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        ((View) AppStart.textView(areas.getWindow().getDecorView(), "中国香港").getParent()).performClick();
        assertTrue(areas.isFinishing());
        Intent request = shadowOf(codeLogin).getNextStartedActivityForResult().intent;
        shadowOf(codeLogin).receiveResult(request, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("+852", ((TextView) codeLogin.findViewById(R.id.tv_area_code)).getText().toString());

        // the number is capped at the area's length (8); the code is sent only for an 11-digit one
        EditText phone = codeLogin.findViewById(R.id.et_phone);
        phone.setText("13800004444");
        AppStart.idle();
        assertEquals("13800004", phone.getText().toString());
        assertFalse(codeLogin.findViewById(R.id.btn_get_code).isEnabled());
    }

    /** A typed number shows the clear icon at the field's end (beside the area code); tapping the icon empties the field. */
    @Test
    public void tappingTheClearIconEmptiesTheNumber() {
        Activity codeLogin = LoginScreens.codeLogin()[1];
        EditText phone = codeLogin.findViewById(R.id.et_phone);
        phone.setText("13800005555");
        AppStart.idle();
        Drawable clear = phone.getCompoundDrawables()[2];
        assertNotNull(clear);
        float x = phone.getWidth() - phone.getPaddingRight() - clear.getBounds().width() / 2f;
        float y = phone.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        phone.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        phone.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.idle();
        assertEquals("", phone.getText().toString());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        Activity[] screens = logIn("13800003333", false);
        assertTrue(AppStart.waitFor(() -> "验证码错误".equals(LoginScreens.toast())));
        assertFalse(screens[1].isFinishing());
    }
}
