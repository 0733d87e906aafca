/*
 * Tests red packets in a live room against the local API server. openRedPacketScreen clears the
 * packet and gift tables, seeds one gift and a red packet config, adds an anchor's room and sets
 * the stored user's balance. It marks the network as Wi-Fi and opens the room from a deep link,
 * then goes from the gift panel to RedPacketActivity. page switches the screen's pager by tapping
 * a tab title. Tests press send and grab, then check the server tables and the user's balance in
 * the shared state directly. The @Before and @After methods set and reset a login flag and real
 * view animations, and close the screens a test opened.
 */
package cn.brivarix.live.module.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.GiftEndpoints;
import apiserver.LiveRoomEndpoints;
import apiserver.RedpackEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.redpacket.dialog.ReceiveRedpacketDialog;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;
import lib.evvovo.common.dialog.CommonDialog;

/** Red packets in a live room: sent from the gift panel's 红包 entry, grabbed from the dialog the room opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class RedPacketJobTest {

    /**
     * play and screen are closed after each test; state and me are set by openRedPacketScreen for
     * the tests to read.
     */
    private Activity play;
    private Activity screen;
    private ApiState state;
    private JSONObject me;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Before
    public void notALibrary() {
        // The flag is reset after each test, so it does not leak into other test classes.
        LocalUser.setYuntuLogin(true);
        // view animations run as views are drawn, as on a device (the gift panel's pulses repeat without end)
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void closeRoom() {
        LocalUser.setYuntuLogin(false);
        // The red packet screen is closed before the room; either may be null when a test failed
        // before opening it.
        for (Activity a : new Activity[]{screen, play}) {
            if (a != null) {
                AppStart.close(a);
            }
        }
    }

    /** The stored user, with the balance, in a live room of another user opens its red packet screen from the gift panel. */
    private FragmentActivity openRedPacketScreen(int balance) {
        state = ApiServer.get().state;
        long rid;
        synchronized (state) {
            // The tables are cleared so the first entry each test reads is its own packet.
            state.table(RedpackEndpoints.PACKS).clear();
            state.table(GiftEndpoints.GIFTS).clear();
            state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 11, "name", "Rose", "price", 10, "type", 1));
            // The config offers one lucky packet item (100 diamonds in 2 packets, no delay) and
            // one share item (200 in 5, delay 600, share count 3); the "many" page shows the
            // first.
            state.values.put(RedpackEndpoints.CONF, JSONObject.of(
                    "luck_redpack_items", JSONArray.of(JSONObject.of("diamond", 100, "cnt", 2, "delay", 0)),
                    "share_redpack", JSONArray.of(JSONObject.of("diamond", 200, "cnt", 5, "delay", 600, "share_cnt", 3))));
            long anchor = state.addUser("Anchor").getLongValue("uid");
            rid = LiveRoomEndpoints.addRoom(state, anchor, "Packet room").getLongValue("rid");
        }
        me = AppStart.storedUser();
        me.put("balance", balance);
        Activity main = AppStart.launchToMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is given Wi-Fi transport capabilities, so any code that checks the
        // connection type sees Wi-Fi.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        // The room is opened from a deep link carrying its rid, through the app's JmpManager.
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + rid));
        play = AppStart.next(main);
        // The anchor's name being visible is taken as the sign that the room has loaded.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("Anchor")));

        play.findViewById(R.id.iv_send_gift).performClick();
        // The test waits until the gift panel dialog is shown and lists the red packet entry.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && texts(AppStart.shownDialog()).contains("红包")));
        Dialog panel = AppStart.shownDialog();
        tap(panel.getWindow().getDecorView(), "红包");
        panel.findViewById(R.id.iv_sendbtn).performClick();
        screen = AppStart.next(play);
        // The message shows which activity opened when it is not the red packet screen.
        assertTrue(String.valueOf(screen), screen instanceof RedPacketActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(screen).containsAll(List.of("主播红包", "多人红包", "人气红包"))));
        return (FragmentActivity) screen;
    }

    /** The page of the screen's pager at the index (0 the anchor packet, 1 many, 2 shares). */
    private static View page(FragmentActivity screen, int index) {
        // The titles' order gives the index, so index 1 taps the second title; the assertion
        // proves that the tap moved the pager.
        tap(screen.getWindow().getDecorView(), List.of("主播红包", "多人红包", "人气红包").get(index));
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.vp_pages);
        assertEquals(index, pager.getCurrentItem());
        // The page's view is taken from the adapter's fragment at that index.
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void aPacketSentInTheRoomIsSplitAndGrabbedFromItsDialog() {
        FragmentActivity screen = openRedPacketScreen(500);
        View many = page(screen, 1);
        View item = ((androidx.recyclerview.widget.RecyclerView) many.findViewById(R.id.recycle_red_packet)).getChildAt(0);
        assertEquals(List.of("100", "2个红包"), List.of(((TextView) item.findViewById(R.id.tv_diamonds_count)).getText().toString(),
                ((TextView) item.findViewById(R.id.tv_diamonds_number)).getText().toString()));

        many.findViewById(R.id.btn_send).performClick();

        // 100 diamonds off the balance, two packets in the room; the screen closes
        assertTrue(AppStart.waitFor(screen::isFinishing));
        // 500 - 100 = 400 once the packet is paid for.
        assertEquals(400, me.getIntValue("balance"));
        JSONObject pack = state.table(RedpackEndpoints.PACKS).get(0);
        // The "many" page sends type 1, 100 diamonds in 2 packets.
        assertEquals(List.of(1, 100, 2), List.of(pack.getIntValue("type"), pack.getIntValue("diamonds"), pack.getIntValue("number")));
        // the room hears of it and opens the grab dialog with the wish
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof ReceiveRedpacketDialog));
        Dialog grab = AppStart.shownDialog();
        assertTrue(texts(grab).containsAll(List.of(AppStart.storedUserName, "恭喜发财，大吉大利", "抢")));

        grab.findViewById(R.id.btn_grab).performClick();

        TextView income = grab.findViewById(R.id.tv_income);
        assertTrue(AppStart.waitFor(() -> income.isShown()));
        // The server picks the share. With 100 diamonds in 2 packets and each packet at least 1,
        // it lies in 1..99; a share of 37 gives a balance of 437 and 63 diamonds left.
        int share = state.table(RedpackEndpoints.GRABS).get(0).getIntValue("grab");
        assertTrue(share >= 1 && share < 100);
        assertEquals(String.valueOf(share), income.getText().toString());
        assertEquals(400 + share, me.getIntValue("balance"));
        assertEquals(100 - share, pack.getIntValue("left_diamonds"));
    }

    @Test
    public void tooFewCoinsAreRefusedWithTheRechargePrompt() {
        FragmentActivity screen = openRedPacketScreen(50);

        // A balance of 50 is below the item's 100, so the recharge prompt shows, nothing is taken
        // and no packet is stored.
        page(screen, 1).findViewById(R.id.btn_send).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof CommonDialog));
        assertTrue(texts(AppStart.shownDialog()).contains("余额不足，是否前往充值？"));
        assertEquals(50, me.getIntValue("balance"));
        assertTrue(state.table(RedpackEndpoints.PACKS).isEmpty());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theAnchorPacketTakesOnly100To5000Diamonds() {
        FragmentActivity screen = openRedPacketScreen(1000);
        View anchor = page(screen, 0);
        EditText amount = anchor.findViewById(R.id.tv_chargenum);
        View send = anchor.findViewById(R.id.btn_send);

        // 50 is below the 100 minimum and 6000 above the 5000 maximum; each shows its own hint and
        // keeps send disabled.
        amount.setText("50");
        assertEquals(screen.getString(R.string.brivarix_live_redpacket_toast_1), ((TextView) anchor.findViewById(R.id.tv_remind_info)).getText().toString());
        assertFalse(send.isEnabled());
        amount.setText("6000");
        assertEquals(screen.getString(R.string.brivarix_live_redpacket_toast_2), ((TextView) anchor.findViewById(R.id.tv_remind_info)).getText().toString());
        assertFalse(send.isEnabled());

        amount.setText("300");
        assertTrue(send.isEnabled());
        send.performClick();

        // one packet of 300 with the default wish
        assertTrue(AppStart.waitFor(() -> !state.table(RedpackEndpoints.PACKS).isEmpty()));
        JSONObject pack = state.table(RedpackEndpoints.PACKS).get(0);
        // The anchor page sends type 0 as one packet of the typed amount, with the default wish
        // because none was entered.
        assertEquals(List.of(0, 300, 1, "小爱红包，大吉大利!"),
                List.of(pack.getIntValue("type"), pack.getIntValue("diamonds"), pack.getIntValue("number"), pack.getString("message")));
        // 1000 - 300 = 700.
        assertTrue(AppStart.waitFor(() -> me.getIntValue("balance") == 700));

        // another viewer was quicker: the grab shows the server's word and adds nothing
        pack.put("left", 0);
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof ReceiveRedpacketDialog));
        Dialog grab = AppStart.shownDialog();
        grab.findViewById(R.id.btn_grab).performClick();
        assertTrue(AppStart.waitFor(() -> texts(grab).contains("手慢了，红包派完了")));
        assertFalse(grab.findViewById(R.id.tv_income).isShown());
        assertEquals(700, me.getIntValue("balance"));
    }

    private static List<String> texts(Dialog dialog) {
        return AppStart.visibleTexts(dialog.getWindow().getDecorView());
    }

    /** Taps the view that shows the text (or its clickable ancestor). */
    private static void tap(View root, String text) {
        View view = find(root, text);
        // The walk goes up from the text until it reaches a view with a click listener or a
        // CompoundButton, which handles its own clicks. The text must be shown under root and have
        // such an ancestor.
        while (!view.hasOnClickListeners() && !(view instanceof android.widget.CompoundButton)) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling lets the work posted by the click run before the caller checks the screen.
        AppStart.idle();
    }

    private static View find(View view, String text) {
        // The search is depth-first and returns the first shown TextView whose text equals the
        // string; contentEquals compares styled text by its characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
