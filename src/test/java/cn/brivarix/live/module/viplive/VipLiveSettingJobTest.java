/*
 * Drives a VIP-allowed host named Vera from the pre-live page through HostLive, whose first
 * callback adjusts the host's server user row and whose second acts on the pre-live page before
 * the live starts. Inside the page callback the setting dialog is filled twice: a free duration of
 * 0 must be refused with a toast and no config request, and 10 must close the dialog and be
 * written to the host row. After the callback, the test waits for the room to be living and checks
 * that the room carries the VIP flag, the price and the free time in seconds.
 */
package cn.brivarix.live.module.viplive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.RechargeJobTest;
import cn.brivarix.live.module.live.push.HostLive;
import cn.brivarix.live.testing.AppStart;

/**
 * A host allowed VIP rooms ticks VIP直播 on the pre-live page: the setting dialog refuses free
 * minutes outside 1..60; a valid setting is kept by the server, and the live started is a VIP room
 * priced at the minimum spend (the price gate's viewer side: VipRoomJobTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VipLiveSettingJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theHostsVipSettingIsCheckedKeptAndPricesTheRoom() {
        // One-slot array so the user-setup lambda can hand the host row out to the page lambda and
        // later asserts.
        JSONObject[] host = new JSONObject[1];
        HostLive live = new HostLive("Vera", user -> {
            user.put("pic", "http://img/vera.png");
            user.put("vip_host", 1);
            host[0] = user;
        }, page -> {
            // The VIP checkbox may appear only after the page loads the host's rights, so the
            // click waits for it to be shown.
            assertTrue(AppStart.waitFor(() -> page.findViewById(R.id.cb_vip_live_seting).isShown()));
            page.findViewById(R.id.cb_vip_live_seting).performClick();
            AppStart.idle();
            Dialog setting = AppStart.shownDialog();
            ((EditText) setting.findViewById(R.id.et_vip_view_free_duation)).setText("0");
            ((EditText) setting.findViewById(R.id.et_vip_aizuan)).setText("100");
            setting.findViewById(R.id.btn_comfirm).performClick();
            AppStart.idle();
            assertEquals("免费观看时长需在1到60分钟之间", RechargeJobTest.toast());
            // No request to the config endpoint proves the 0-minute value was stopped on the
            // client.
            assertTrue(ApiServer.get().received("v1/vip/live/config").isEmpty());

            ((EditText) setting.findViewById(R.id.et_vip_view_free_duation)).setText("10");
            setting.findViewById(R.id.btn_comfirm).performClick();
            assertTrue(AppStart.waitFor(() -> !setting.isShowing()));
            // Reading the host row shows the server kept what the dialog sent.
            assertEquals(10, host[0].getIntValue("vip_minutes"));
            assertEquals(100, host[0].getIntValue("vip_min_consumption"));
        });

        assertTrue(AppStart.waitFor(() -> live.room() != null && live.room().getIntValue("isliving") == 1));
        JSONObject room = live.room();
        assertEquals(1, room.getIntValue("vip"));
        assertEquals(100, room.getIntValue("vip_price"));
        // Free time is stored in seconds: 10 minutes × 60 = 600.
        assertEquals(600, room.getIntValue("vip_free_time"));
    }
}
