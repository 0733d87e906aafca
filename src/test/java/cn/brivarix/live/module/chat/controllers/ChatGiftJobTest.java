/*
 * Tests sending a gift from a private chat's gift panel against the in-process ApiServer and the
 * NIM cloud. The test seeds one gift tab, a 10-coin Rose, a 500-coin Rocket and a user Bob, and
 * sets the stored user's balance to 100. A message from Bob makes his conversation appear under
 * the Messages tab, from which the chat is opened. Sending the Rose must leave 90 coins and one
 * send row. The Rocket then costs more than is left, so it must bring up the recharge dialog and
 * change nothing.
 */
package cn.brivarix.live.module.chat.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.standin.NimCloud;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.chat.ChatDetailActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import cn.brivarix.live.ui.dialog.MAlertDialog;

/** The gift panel of a private chat: a gift picked there goes to the one chatted with, for its price. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class ChatGiftJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Before
    public void realViewAnimations() {
        // view animations run as views are drawn, as on a device (the chosen gift pulses without end)
        ShadowView.setUseRealViewAnimations(true);
    }

    @Test
    public void aGiftFromTheChatCostsItsPriceAndTooFewCoinsAskForARecharge() {
        ApiState state = ApiServer.get().state;
        JSONObject bob;
        synchronized (state) {
            // Both gifts carry tabid 1, so they appear on this one tab.
            state.table(GiftEndpoints.GIFT_TABS).add(JSONObject.of("tabid", 1, "tab_name", "礼物"));
            state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 11, "name", "Rose", "price", 10, "tabid", 1));
            state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 12, "name", "Rocket", "price", 500, "tabid", 1));
            bob = state.addUser("Bob");
        }
        JSONObject me = AppStart.storedUser();
        // 100 - 10 for the Rose leaves 90, which is below the Rocket's 500.
        me.put("balance", 100);
        Activity main = AppStart.launchToMain();
        // The client must be logged in before the message is sent, or the conversation would not
        // appear.
        assertTrue(AppStart.waitFor(() -> NIMClient.getStatus() == StatusCode.LOGINED));
        // The message from Bob creates the recent conversation that is opened below.
        NimCloud.get().sendP2PMessage(bob.getString("netid"), me.getString("netid"), MsgTypeEnum.text, "在吗", null);
        main.findViewById(R.id.tab_message).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(main).contains("Bob")));
        ((RecyclerView) main.findViewById(R.id.recent_list)).getChildAt(0).findViewById(R.id.brivarix_smContentView).performClick();
        Activity chat = AppStart.next(main);
        assertTrue(String.valueOf(chat), chat instanceof ChatDetailActivity);

        chat.findViewById(R.id.btn_gift).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(chat).containsAll(List.of("Rose", "Rocket"))));
        // Picks the gift by its shown name rather than by its position in the panel.
        AppStart.tap(chat.getWindow().getDecorView(), "Rose");
        chat.findViewById(R.id.btn_send_gift).performClick();

        // Waits for the coin label to show 90, that is 100 - 10.
        assertTrue(AppStart.waitFor(() -> "90".contentEquals(((TextView) chat.findViewById(R.id.tv_charge_coin)).getText())));
        assertEquals(90, me.getIntValue("balance"));
        JSONObject sent = state.table(GiftEndpoints.GIFT_SENDS).get(0);
        // The send row records the receiver, the gift id and the price paid.
        assertEquals(List.of(bob.getLongValue("uid"), 11L, 10), List.of(sent.getLongValue("tuid"), sent.getLongValue("gid"), sent.getIntValue("cost")));

        // the Rocket costs more than is left: nothing is taken, the recharge prompt shows
        AppStart.tap(chat.getWindow().getDecorView(), "Rocket");
        chat.findViewById(R.id.btn_send_gift).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof MAlertDialog));
        assertTrue(AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).contains(chat.getString(R.string.brivarix_alert_recharge)));
        assertEquals(90, me.getIntValue("balance"));
        // The refused Rocket adds no send row.
        assertEquals(1, state.table(GiftEndpoints.GIFT_SENDS).size());
    }
}
