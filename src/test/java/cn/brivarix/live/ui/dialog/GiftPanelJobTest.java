package cn.brivarix.live.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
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
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.service.DownManager;
import cn.brivarix.live.service.ResourceDownloadJobTest;
import com.facebook.drawee.view.SimpleDraweeView;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

/** The gift panel of a live room: opened by the room's gift button, against the API and NIM stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class GiftPanelJobTest {

    @Rule
    public final InApp app = new InApp();

    private Activity play;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Before
    public void notALibrary() {
        // view animations run as views are drawn, as on a device (the panel's pulses repeat without end)
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void closeRoom() {
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(GiftEndpoints.GIFT_FILES).clear();
            ApiServer.get().state.table(GiftEndpoints.BACKPACK).clear();
            ApiServer.get().state.values.remove("first_recharge_on");
        }
    }

    private ApiState state;
    private JSONObject me;
    private long rid;

    /** A live room of another user, with a catalogue of Rose (10) and Rocket (500); the stored user has the balance and opens the room's gift panel. */
    private Dialog openPanel(int balance) {
        state = ApiServer.get().state;
        synchronized (state) {
            state.table(GiftEndpoints.GIFTS).clear();
            state.table(GiftEndpoints.GIFT_SENDS).clear();
            state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 11, "name", "Rose", "price", 10, "type", 1));
            state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 12, "name", "Rocket", "price", 500, "type", 1));
            long anchor = state.addUser("Anchor").getLongValue("uid");
            rid = LiveRoomEndpoints.addRoom(state, anchor, "Gift room").getLongValue("rid");
        }
        me = AppStart.storedUser();
        me.put("balance", balance + 1);
        Activity main = AppStart.launchToMain();
        play = app.enterRoom(main, rid, "Anchor");
        // the balance changes while the room is open: the panel shows it when the refresh that its opening asks for is
        // back, and only then is a gift sent (an answer that came after a gift's would put back the balance before it)
        synchronized (state) {
            me.put("balance", balance);
        }

        play.findViewById(R.id.iv_send_gift).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof SendGiftDialog
                && texts(AppStart.shownDialog()).containsAll(List.of("Rocket", String.valueOf(balance)))));
        return AppStart.shownDialog();
    }

    @Test
    public void aGiftSentFromTheRoomCostsItsPriceAndShowsInTheRoom() {
        Dialog panel = openPanel(100);
        String price = play.getString(R.string.brivarix_gift_dialog_price);
        assertTrue(texts(panel).toString(), texts(panel).containsAll(List.of("Rose", String.format(price, 10), String.format(price, 500))));

        // the first gift (Rose) is chosen: sent, its price comes off, and the room shows the gift
        panel.findViewById(R.id.iv_sendbtn).performClick();
        assertTrue(AppStart.waitFor(() -> "90".contentEquals(((TextView) panel.findViewById(R.id.tv_charge_coin)).getText())));
        assertEquals(90, me.getIntValue("balance"));
        JSONObject sent = state.table(GiftEndpoints.GIFT_SENDS).get(0);
        assertEquals(List.of(11L, 1, rid), List.of(sent.getLongValue("gid"), sent.getIntValue("cnt"), sent.getLongValue("rid")));
        // the room's chat room tells everyone: the gift flies in, with its sender
        View flying = play.findViewById(R.id.gift_layout);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(flying).containsAll(List.of(AppStart.storedUserName, "送出    Rose"))));

        // the Rocket costs more than is left: nothing is taken, the recharge prompt shows
        AppStart.tap(panel.getWindow().getDecorView(), "Rocket");
        panel.findViewById(R.id.iv_sendbtn).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof MAlertDialog));
        assertTrue(texts(AppStart.shownDialog()).contains(play.getString(R.string.brivarix_alert_recharge)));
        assertEquals(90, me.getIntValue("balance"));
        assertEquals(1, state.table(GiftEndpoints.GIFT_SENDS).size());
    }

    @Test
    public void aCountPickedFromTheGiftGroupsIsSentAtOnce() {
        Dialog panel = openPanel(1000);

        panel.findViewById(R.id.fl_inputgroup).performClick();
        AppStart.idle();
        Dialog groups = AppStart.shownDialog();
        assertTrue(String.valueOf(groups), groups instanceof GiftGroupDialog);
        assertTrue(texts(groups).toString(), texts(groups).containsAll(List.of("1314", "一生一世", "66", "大顺", "自定义")));
        AppStart.tap(groups.getWindow().getDecorView(), "大顺");
        assertEquals("66", ((TextView) panel.findViewById(R.id.tv_inputgroup)).getText().toString());

        panel.findViewById(R.id.iv_sendbtn).performClick();
        assertTrue(AppStart.waitFor(() -> "340".contentEquals(((TextView) panel.findViewById(R.id.tv_charge_coin)).getText())));
        JSONObject sent = state.table(GiftEndpoints.GIFT_SENDS).get(0);
        assertEquals(List.of(11L, 66, 660), List.of(sent.getLongValue("gid"), sent.getIntValue("cnt"), sent.getIntValue("cost")));
        // a group send goes out as type 2
        List<ApiServer.Request> sends = ApiServer.get().received("cgi-bin/send_gift");
        assertEquals(2, sends.get(sends.size() - 1).data().getIntValue("type"));

        // an own count: more than the field takes is cut to 9999; the count typed is the panel's
        panel.findViewById(R.id.fl_inputgroup).performClick();
        AppStart.idle();
        AppStart.tap(AppStart.shownDialog().getWindow().getDecorView(), "自定义");
        Dialog input = AppStart.shownDialog();
        assertTrue(String.valueOf(input), input instanceof InputDialog);
        android.widget.EditText field = input.findViewById(R.id.et_input);
        field.setText("12345");
        assertEquals("9999", field.getText().toString());
        field.setText("8");
        input.findViewById(R.id.btn_ok).performClick();
        AppStart.idle();
        assertEquals("8", ((TextView) panel.findViewById(R.id.tv_inputgroup)).getText().toString());
    }

    @Test
    public void tapsOnTheComboButtonAreSentTogetherAsOneCombo() {
        Dialog panel = openPanel(1000);
        panel.findViewById(R.id.iv_sendbtn).performClick();
        assertTrue(AppStart.waitFor(() -> me.getIntValue("balance") == 990));
        View combo = panel.findViewById(R.id.tv_send_gift);
        assertEquals(View.VISIBLE, combo.getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.ll_send).getVisibility());

        // three quick taps within one beat of the combo timer (a wall-clock timer: on a loaded machine it could beat
        // between two taps, so it waits for the panel's lock meanwhile)
        synchronized (org.robolectric.util.ReflectionHelpers.getField(panel, "obj")) {
            for (int i = 0; i < 3; i++) {
                combo.performClick();
            }
        }

        // the taps are counted and flushed by the combo timer: fewer sends than taps, 3 Roses in all
        assertTrue(AppStart.waitFor(() -> me.getIntValue("balance") == 960));
        List<ApiServer.Request> sends = ApiServer.get().received("cgi-bin/send_gift");
        List<ApiServer.Request> comboSends = sends.subList(sends.size() - (state.table(GiftEndpoints.GIFT_SENDS).size() - 1), sends.size());
        assertTrue(comboSends.size() < 3);
        assertEquals(3, comboSends.stream().mapToInt(r -> r.data().getIntValue("cnt")).sum());
        assertTrue(comboSends.stream().allMatch(r -> r.data().getIntValue("type") == 1));
    }

    @Test
    public void aBackpackGiftGoesOutOfTheBackpackWithoutCoins() {
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.table(GiftEndpoints.BACKPACK).add(JSONObject.of("uid", AppStart.storedUser().getLongValue("uid"),
                    "bid", 901, "gid", 11, "cnt", 2));
        }
        Dialog panel = openPanel(100);

        panel.findViewById(R.id.rb_baackpack).performClick();
        assertTrue(AppStart.waitFor(() -> texts(panel).containsAll(List.of("Rose", "2个"))));
        panel.findViewById(R.id.iv_sendbtn).performClick();

        assertTrue(AppStart.waitFor(() -> texts(panel).contains("1个")));
        assertEquals(100, me.getIntValue("balance"));
        JSONObject sent = state.table(GiftEndpoints.GIFT_SENDS).get(0);
        assertEquals(List.of(901L, 11L, 1, 0), List.of(sent.getLongValue("bid"), sent.getLongValue("gid"), sent.getIntValue("cnt"), sent.getIntValue("cost")));
        assertEquals(1, state.table(GiftEndpoints.BACKPACK).get(0).getIntValue("cnt"));
    }

    /** A room link that opens the backpack on one of its gifts (roomOperate, giftType 1) turns the pager to that gift's page. */
    @Test
    public void aLinkToABackpackGiftOpensTheBackpackOnItsPage() {
        // nine backpack gifts: eight on the first page, the Star on the second
        play = app.enterRoom(AppStart.launchToMain(), roomWithNineBackpackGifts("Star"), "Anchor");

        cn.brivarix.live.manager.JmpManager.dispatchEvent(play, android.net.Uri.parse("brivarix://roomOperate?type=showGift&gid=39&giftType=1"));
        android.content.Intent[] op = new android.content.Intent[1];
        assertTrue(AppStart.waitFor(() -> (op[0] = shadowOf(AppStart.app()).getNextStartedActivity()) != null));
        AppStart.deliver(play, op[0]);

        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof SendGiftDialog
                && ((androidx.viewpager.widget.ViewPager) AppStart.shownDialog().findViewById(R.id.viewpager)).getAdapter() != null
                && ((androidx.viewpager.widget.ViewPager) AppStart.shownDialog().findViewById(R.id.viewpager)).getAdapter().getCount() == 2));
        androidx.viewpager.widget.ViewPager pager = AppStart.shownDialog().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
    }

    /** A room whose viewer, the stored user, has nine backpack gifts (two pages), the ninth of the given name; its rid. */
    private long roomWithNineBackpackGifts(String ninth) {
        state = ApiServer.get().state;
        long uid = AppStart.storedUser().getLongValue("uid");
        synchronized (state) {
            state.table(GiftEndpoints.GIFTS).clear();
            state.table(GiftEndpoints.BACKPACK).clear();
            for (int i = 0; i < 9; i++) {
                state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", 31 + i, "name", i == 8 ? ninth : "Gift" + i, "price", 10, "type", 1));
                state.table(GiftEndpoints.BACKPACK).add(JSONObject.of("uid", uid, "bid", 931 + i, "gid", 31 + i, "cnt", 1));
            }
            rid = LiveRoomEndpoints.addRoom(state, state.addUser("Anchor").getLongValue("uid"), "Gift room").getLongValue("rid");
        }
        return rid;
    }

    /** Nine backpack gifts (two pages): the panel's backpack with the last one chosen; the panel is closed and the ninth is gone. */
    private Dialog lastOfNineBackpackGiftsChosenThenGone() {
        play = app.enterRoom(AppStart.launchToMain(), roomWithNineBackpackGifts("Gift8"), "Anchor");
        play.findViewById(R.id.iv_send_gift).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof SendGiftDialog));
        Dialog panel = AppStart.shownDialog();
        androidx.viewpager.widget.ViewPager pager = panel.findViewById(R.id.viewpager);
        panel.findViewById(R.id.rb_baackpack).performClick();
        assertTrue(AppStart.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        pager.setCurrentItem(1);
        AppStart.tap(panel.getWindow().getDecorView(), "Gift8");
        panel.dismiss();
        AppStart.idle();
        synchronized (state) {
            state.table(GiftEndpoints.BACKPACK).removeIf(g -> g.getLongValue("gid") == 39);
        }
        return panel;
    }

    /** The panel opens on its gifts and fetches the backpack (now one page); the backpack then takes a choice. */
    @Test
    public void aBackpackShorterThanTheChosenGiftsPageStillTakesAChoice() {
        Dialog panel = lastOfNineBackpackGiftsChosenThenGone();
        play.findViewById(R.id.iv_send_gift).performClick();
        assertTrue(AppStart.waitFor(() -> ((cn.brivarix.live.adapter.GiftPagerAdapter) org.robolectric.util.ReflectionHelpers
                .getField(panel, "mBackpackAdapter")).getCount() == 1));
        panel.findViewById(R.id.rb_baackpack).performClick();
        AppStart.idle();
        AppStart.tap(panel.getWindow().getDecorView(), "Gift7");
        androidx.viewpager.widget.ViewPager pager = panel.findViewById(R.id.viewpager);
        assertEquals(7, ((cn.brivarix.live.adapter.GiftPagerAdapter) pager.getAdapter()).getSelectPos());
    }

    /** The backpack (now one page) is fetched while the panel shows it again: it shows that page and takes a choice. */
    @Test
    public void aBackpackShorterThanThePagesShownIsShownAgain() {
        Dialog panel = lastOfNineBackpackGiftsChosenThenGone();
        play.findViewById(R.id.iv_send_gift).performClick();
        panel.findViewById(R.id.rb_baackpack).performClick();
        androidx.viewpager.widget.ViewPager pager = panel.findViewById(R.id.viewpager);
        assertTrue(AppStart.waitFor(() -> pager.getAdapter().getCount() == 1));
        AppStart.tap(panel.getWindow().getDecorView(), "Gift7");
        assertEquals(7, ((cn.brivarix.live.adapter.GiftPagerAdapter) pager.getAdapter()).getSelectPos());
    }

    @Test
    public void aGiftTheServerNoLongerHasShowsTheServersReason() {
        Dialog panel = openPanel(1000);
        synchronized (state) {
            state.table(GiftEndpoints.GIFTS).removeIf(g -> g.getLongValue("gid") == 12);
        }

        AppStart.tap(panel.getWindow().getDecorView(), "Rocket");
        panel.findViewById(R.id.iv_sendbtn).performClick();

        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).getShownToasts().stream()
                .anyMatch(t -> t.getView() instanceof TextView && "礼物不存在".contentEquals(((TextView) t.getView()).getText()))));
        assertEquals(1000, me.getIntValue("balance"));
        assertTrue(state.table(GiftEndpoints.GIFT_SENDS).isEmpty());
        // the panel stays, out of combo mode, ready to send again
        assertTrue(panel.isShowing());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_send).getVisibility());
    }

    @Test
    public void aGiftWithAnAnimationPackagePlaysItOnTheRoomsStage() {
        // the Rocket comes with a webp animation, which the main screen downloads
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.values.put("res/rocket.webp", "RIFF-rocket".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            ApiServer.get().state.table(GiftEndpoints.GIFT_FILES).add(JSONObject.of("gid", 12L, "file", "rocket.webp", "kind", "webp"));
        }
        ResourceDownloadJobTest.bindDownloadService();
        Dialog panel = openPanel(1000);
        assertTrue(ResourceDownloadJobTest.whileMoving(() -> DownManager.getInstance().loadGift(12) != null));
        String animation = DownManager.getInstance().loadGift(12).webpdirectory;

        AppStart.tap(panel.getWindow().getDecorView(), "Rocket");
        panel.findViewById(R.id.iv_sendbtn).performClick();

        // the room plays the package on its stage instead of flying the gift in
        android.view.ViewGroup stage = play.findViewById(R.id.fl_anim_container);
        assertTrue(AppStart.waitFor(() -> stage.getVisibility() == View.VISIBLE && stage.getChildCount() > 0
                && stage.getChildAt(0) instanceof SimpleDraweeView
                && String.valueOf(((SimpleDraweeView) stage.getChildAt(0)).getController()).contains(animation)));
        assertEquals(500, me.getIntValue("balance"));
        assertTrue(!AppStart.visibleTexts(play.findViewById(R.id.gift_layout)).contains("送出    Rocket"));
    }

    /**
     * A PAG gift whose package has no config.json: the stage's player is told the play failed, so
     * the room goes on to its next gift instead of waiting for this one to end.
     */
    @Test
    public void aPagGiftWithoutItsConfigTellsThePlayerItFailed() {
        java.io.File pack = new java.io.File(AppStart.app().getCacheDir(), "pag_gift_without_config");
        assertTrue(pack.mkdirs() || pack.isDirectory());
        int[] failed = {0};
        cn.brivarix.live.specialgift.pag.PAGGiftHelper.Companion.playPAG(new android.widget.FrameLayout(AppStart.app()), pack.getPath(),
                new cn.brivarix.live.specialgift.pag.bean.PAGPlayConfig(), new cn.brivarix.live.specialgift.pag.listener.PAGPlayListener() {
                    @Override public void onPlayStart() { }
                    @Override public void onPlayEnd() { }
                    @Override public void onPlayFail(int errorCode, String errorMsg) { failed[0]++; }
                    @Override public Object onPAGReplace(String key, cn.brivarix.live.specialgift.pag.bean.PAGReplaceEntity conf) { return null; }
                });
        assertEquals(1, failed[0]);
    }

    /** The panel's balance links to the recharge page, which shows the same balance from the stand-in. */
    @Test
    public void thePanelsRechargeOpensTheRechargePage() {
        Dialog panel = openPanel(30);

        panel.findViewById(R.id.tv_recharge_text).performClick();

        Activity recharge = AppStart.next(play);
        assertTrue(recharge instanceof cn.brivarix.live.activity.RechargeActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(recharge).contains("30 爱钻")));
        AppStart.close(recharge);
    }

    /**
     * While the operators run the first-recharge offer, a user who never paid and is short of coins
     * is shown the offer's picture instead of the prompt; its button opens the recharge page.
     */
    @Test
    public void aUserWhoNeverPaidIsOfferedTheFirstRecharge() throws IOException {
        String picture = cn.brivarix.live.manager.SupperImageLoaderTest.hostImage("img/first_recharge.png", 60, 88, 0xFFFF8800);
        synchronized (ApiServer.get().state) {
            ApiServer.get().state.values.put("first_recharge_on", true);
            ApiServer.get().state.values.put(apiserver.StartEndpoints.GLOBAL_CONF, JSONObject.of("dialogRechargeUrl", picture));
        }
        Dialog panel = openPanel(5);
        panel.findViewById(R.id.iv_sendbtn).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof FirstRechargeDialog));
        Dialog offer = AppStart.shownDialog();
        assertTrue(AppStart.waitFor(() -> ((android.widget.ImageView) offer.findViewById(R.id.iv_frist_recharge_bg)).getDrawable() != null));
        assertEquals(5, me.getIntValue("balance"));
        offer.findViewById(R.id.btn_frist_recharge).performClick();
        Activity recharge = AppStart.next(play);
        assertTrue(recharge instanceof cn.brivarix.live.activity.RechargeActivity);
        assertTrue(!offer.isShowing());
        AppStart.close(recharge);
    }

    private static List<String> texts(Dialog dialog) {
        return AppStart.visibleTexts(dialog.getWindow().getDecorView());
    }
}
