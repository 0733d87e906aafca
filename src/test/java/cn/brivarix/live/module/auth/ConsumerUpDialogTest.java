package cn.brivarix.live.module.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.NewProcessApplication;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.bean.resp.ServerTip;

/**
 * A spend over the user's own day limit (errno 300004) opens ConsumerUpDialog on the screen; the
 * code the stand-in sends to the bound phone, typed in, lifts the limit and the spend goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NewProcessApplication.class)
public class ConsumerUpDialogTest {

    private static ApiServer server;

    @BeforeClass
    public static void api() throws IOException {
        server = AppStart.server();
    }

    @After
    public void clear() {
        server.state.values.remove("spend");
        server.state.values.remove("spend.policy");
    }

    /** A gift of cnt the way a room sends it; the errno it failed with, 0 when it went through. */
    static int sendGift(long uid, int cnt) {
        int[] errno = {-1};
        NetWorkWarpper.sendGift(uid, 1, cnt, 0, null, new HttpHandler<Object>() {
            @Override
            public void onSuccess(ServerTip tip, Object o) {
                errno[0] = 0;
            }

            @Override
            public void onFailure(ServerTip tip) {
                errno[0] = tip.errno;
                super.onFailure(tip);
            }
        });
        assertTrue(AppStart.waitFor(() -> errno[0] != -1));
        return errno[0];
    }

    @Test
    public void thePhoneCodeLiftsTheDayLimit() {
        JSONObject me = AppStart.storeUser("Gus");
        long uid = me.getLongValue("uid");
        JSONObject account = new JSONObject();
        account.put("uid", uid);
        account.put("phone", "13500001111");
        server.state.table("accounts").add(account);
        server.state.values.put("spend", JSONObject.of("cgi-bin/send_gift", "cnt"));
        server.state.values.put("spend.policy", new JSONObject());
        me.put("day_limit", 50);
        Activity main = AppStart.launchToMain();

        assertEquals(300004, sendGift(uid, 60));
        AppStart.idle();
        ConsumerUpDialog dialog = (ConsumerUpDialog) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("ConsumerUpDialog");
        dialog.getView().findViewById(R.id.bt_code).performClick();
        assertTrue(AppStart.waitFor(() -> server.state.table("sms").stream().anyMatch(s -> "13500001111".equals(s.getString("phone")))));
        String code = server.state.table("sms").stream().filter(s -> "13500001111".equals(s.getString("phone")))
                .reduce((a, b) -> b).get().getString("code");
        ((EditText) dialog.getView().findViewById(R.id.et_code)).setText(code);

        assertTrue(AppStart.waitFor(() -> !dialog.isAdded()));
        assertTrue(me.getBooleanValue("consume_verified"));
        // the limit no longer holds the spend back (it is recorded and passed on to the gift endpoint)
        assertNotEquals(300004, sendGift(uid, 60));
        assertTrue(server.state.table("spending").stream().anyMatch(r -> r.getLongValue("uid") == uid));
    }
}
