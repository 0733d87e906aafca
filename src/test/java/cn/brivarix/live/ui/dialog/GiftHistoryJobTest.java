package cn.brivarix.live.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.live.push.HostLive;
import cn.brivarix.live.testing.AppStart;

/** The host's gift record: the gift button of one's own live lists the gifts the room received. */
@RunWith(RobolectricTestRunner.class)
public class GiftHistoryJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Test
    public void theHostSeesTheGiftsTheirRoomReceived() throws IOException {
        ApiState state = ApiServer.get().state;
        JSONObject bob;
        synchronized (state) {
            state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 11, "name", "Rose", "price", 10));
            bob = state.addUser("Bob");
            bob.put("balance", 100);
        }
        HostLive host = new HostLive("Hostess");

        // no gift yet: the record says so
        Dialog record = openRecord(host);
        // The record loads its list asynchronously; waitFor polls until the no-data view shows.
        assertTrue(AppStart.waitFor(() -> record.findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE));
        // Dismissed and idled, so the next openRecord finds the new dialog as the one shown.
        record.dismiss();
        AppStart.idle();

        // Bob, watching on his phone, sends the host two Roses
        HttpURLConnection call = (HttpURLConnection) new URL(ApiServer.get().baseUrl() + "cgi-bin/send_gift").openConnection();
        call.setDoOutput(true);
        long uid = bob.getLongValue("uid");
        JSONObject data = JSONObject.of("tuid", host.uid, "gid", 11, "cnt", 2, "type", 1);
        call.getOutputStream().write(JSONObject.of("uid", uid, "token", state.tokenOf(uid), "data", data).toJSONString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, call.getResponseCode());
        // Two Roses at price 10 take 20 off Bob's 100, leaving 80.
        assertEquals(80, bob.getIntValue("balance"));

        Dialog again = openRecord(host);
        // Each row shows the sender and the gift name with its count, here Rose×2.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(again.getWindow().getDecorView()).containsAll(List.of("Bob", "Rose×2"))));
        // get(1) is the second get_gift_history request, made by the reopened record; it must
        // carry the host's room rid.
        assertEquals(host.room().getLongValue("rid"), ApiServer.get().received("cgi-bin/get_gift_history").get(1).data().getLongValue("rid"));
    }

    private static Dialog openRecord(HostLive host) {
        host.view(R.id.live_push_operate_send_gift).performClick();
        AppStart.idle();
        Dialog record = AppStart.shownDialog();
        // The message prints the dialog found, so a wrong or missing one shows in the failure.
        assertTrue(String.valueOf(record), record instanceof GiftHistoryDialog);
        return record;
    }
}
