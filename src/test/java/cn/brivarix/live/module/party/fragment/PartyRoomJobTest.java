/*
 * Drives a party room end to end under Robolectric: each test seeds the shared API server state
 * (rooms, mic asks, users, gifts, global config) and enters a room. The host enters through "+" →
 * 派对 into her own open room; a viewer enters through a partyroom URI dispatched by JmpManager. The
 * tests then click through seats, dialogs, pages and popups, and check both the screen (seat
 * texts, toasts, dialogs, flying gift views) and the server side (rows the app changed, requests
 * it sent). The room row is kept in a field so tests can change it after entry, and the entered
 * activity is kept so the @After hook closes it. Writes to server state from the test thread hold
 * the state's lock.
 */
package cn.brivarix.live.module.party.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.GiftEndpoints;
import apiserver.PartyEndpoints;
import apiserver.StartEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.party.activity.notice.PartyNoticeActivity;
import cn.brivarix.live.module.party.dialog.seatEmoji.bean.PartySeatEmojiMsg;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** Inside a party room, entered from the main screen's "+" → 派对 by a host whose party is open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class PartyRoomJobTest {

    /**
     * The host's room row from enterOwnParty; the ROOMS table holds this same object, so changing
     * it changes the server's row.
     */
    private JSONObject room;
    /**
     * The entered party room activity, used by the seat, row and dialog helpers.
     */
    private Activity play;

    @BeforeClass
    public static void api() throws IOException {
        // Started once for the whole class; tests clear the tables they rely on instead of relying
        // on a fresh server.
        AppStart.server();
    }

    @After
    public void leave() {
        // JUnit creates a new instance per test, so play is null unless this test got as far as
        // entering a room.
        if (play != null) {
            AppStart.close(play);
        }
    }

    /** The host's open party 周五派对 (rid 7001), entered on Wi-Fi; waits for the host's controls. */
    private Activity enterOwnParty() {
        JSONObject user = AppStart.storedUser();
        long uid = user.getLongValue("uid");
        // A picture and the host row below let the start check's gates pass.
        user.put("pic", "face.png");
        ApiServer.get().state.table(PartyEndpoints.PARTY_HOSTS).add(JSONObject.of("uid", uid));
        // roomMode 2 with isliving 1 makes this an open party room, so the start check sends the
        // host back into it instead of the set-up page.
        room = JSONObject.of("rid", 7001L, "uid", uid, "roomMode", 2, "isliving", 1, "title", "周五派对");
        // ROOMS and MIC_APPLIES are emptied so that 7001 is the only room, and ask ids and get(0)
        // lookups start from nothing.
        ApiServer.get().state.table(PartyEndpoints.ROOMS).clear();
        ApiServer.get().state.table(PartyEndpoints.MIC_APPLIES).clear();
        ApiServer.get().state.table(PartyEndpoints.ROOMS).add(room);
        Activity main = mainOnWifi();
        main.findViewById(R.id.tab_start_living).performClick();
        AppStart.idle();
        AppStart.shownDialog().findViewById(R.id.dialog_home_entry_party).performClick();
        // The start check's server round trip must finish and start an activity before
        // AppStart.next takes it.
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).peekNextStartedActivity() != null));
        play = AppStart.next(main);
        // 麦位管理 is one of the host's controls, so its appearance marks the room as ready; on
        // failure the message carries the visible texts and the toast count.
        assertTrue(AppStart.visibleTexts(play).toString() + ShadowToast.shownToastCount(), AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("麦位管理")));
        return play;
    }

    /** The main screen, on Wi-Fi, the app allowed the camera, microphone and pictures. */
    private static Activity mainOnWifi() {
        shadowOf(AppStart.app()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_MEDIA_IMAGES");
        Activity main = AppStart.launchToMain();
        // The active network is reported as Wi-Fi through the shadowed ConnectivityManager, so any
        // transport check the app makes sees Wi-Fi.
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        return main;
    }

    /** 更多 → 房间公告. */
    private Activity openNotice() {
        play.findViewById(R.id.fl_more).performClick();
        // Lets the 更多 dialog show; the next statement clicks the parent view of its 房间公告 label.
        AppStart.idle();
        ((View) AppStart.textView(AppStart.shownDialog().getWindow().getDecorView(), "房间公告").getParent()).performClick();
        AppStart.idle();
        Activity notice = AppStart.next(play);
        assertTrue(notice instanceof PartyNoticeActivity);
        return notice;
    }

    @Test
    public void theHostEditsTheRoomsNameAndNoticeWhichWaitForReview() {
        enterOwnParty();
        // Entry is also checked on the server side: a joinRoom request naming rid 7001 arrived.
        assertTrue(ApiServer.get().received("v1/liveroom/joinRoom").stream().anyMatch(r -> r.data().getLongValue("rid") == 7001));

        Activity notice = openNotice();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(notice).contains("周五派对")));
        // 4/16 matches the four characters of 周五派对.
        assertTrue(AppStart.visibleTexts(notice).contains("4/16"));

        ((EditText) notice.findViewById(R.id.et_act_party_notice_name)).setText("周六派对");
        ((EditText) notice.findViewById(R.id.et_act_party_notice_content)).setText("欢迎大家");
        notice.findViewById(R.id.tv_base_next).performClick();

        // Saving finishes the page; the edit lands in the room's audit object while title stays
        // 周五派对, so the live name is unchanged until review.
        assertTrue(AppStart.waitFor(notice::isFinishing));
        assertEquals("保存成功，审核通过后生效哦", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(JSONObject.of("name", "周六派对", "notice", "欢迎大家"), room.getJSONObject("audit"));
        assertEquals("周五派对", room.getString("title"));

        // opened again, the page shows the edit under review, and says so
        Activity again = openNotice();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(again).contains("欢迎大家")));
        assertTrue(again.findViewById(R.id.tv_act_party_notice_audit).isShown());
        assertTrue(AppStart.visibleTexts(again).contains("周六派对"));

        // an empty name: the server refuses it and the page stays
        ((EditText) again.findViewById(R.id.et_act_party_notice_name)).setText("");
        again.findViewById(R.id.tv_base_next).performClick();
        assertTrue(AppStart.waitFor(() -> ShadowToast.getLatestToast() != null
                && "房间名称不能为空".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
        // After the refusal the page stays open and the pending audit name is untouched.
        assertFalse(again.isFinishing());
        assertEquals("周六派对", room.getJSONObject("audit").getString("name"));
    }

    /** Seat n of the room's seat list (0 the host's). */
    private View seat(int n) {
        // getChildAt returns null until the list has laid out that child, which is why the viewer
        // test checks seat(3) != null before using it.
        return ((androidx.recyclerview.widget.RecyclerView) play.findViewById(R.id.rv_seat)).getChildAt(n);
    }

    @Test
    public void theHostTakesAnEmptySeatAndLeavesIt() {
        enterOwnParty();
        String me = AppStart.storedUserName;
        // Seat 3 starts empty.
        assertTrue(AppStart.visibleTexts(seat(3)).contains("虚位以待"));

        // A host's tap on an empty seat takes it directly; the server records an ask with that
        // place.
        seat(3).findViewById(R.id.ct_item_party_seat_root_layer).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(seat(3)).contains(me)));
        JSONObject apply = ApiServer.get().state.table(PartyEndpoints.MIC_APPLIES).get(0);
        assertEquals(3, apply.getIntValue("place"));
        // onMic in the server row turns 1 once the seat is live; the on-mic bar then shows.
        assertTrue(AppStart.waitFor(() -> apply.getIntValue("onMic") == 1));
        View onMic = play.findViewById(R.id.ll_mic_connecting);
        assertTrue(onMic.isShown());

        // the "on mic" bar → 下麦: the seat is free again, the server hears of it, the result shows
        onMic.performClick();
        AppStart.idle();
        // Ends the seat from the on-mic bar's dialog.
        AppStart.shownDialog().findViewById(R.id.tv_hangup).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(seat(3)).contains("虚位以待")));
        assertFalse(AppStart.visibleTexts(seat(3)).contains(me));
        // status 2 marks the ended seat, the same value the last test writes to make the server
        // refuse the off-mic report.
        assertTrue(AppStart.waitFor(() -> apply.getIntValue("status") == 2));
        // A summary dialog with 连麦时长 follows the seat's end.
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null
                && AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).contains("连麦时长")));
        assertFalse(onMic.isShown());
    }

    /** 麦位管理 → 连麦管理: the row of seat n. */
    private View managerRow(int n) {
        play.findViewById(R.id.fl_mic_manage).performClick();
        AppStart.idle();
        // The dialog's decor view is kept, so rows can be searched after the dialog switches to
        // its 连麦管理 page.
        View dialog = AppStart.shownDialog().getWindow().getDecorView();
        ((View) AppStart.textView(dialog, "连麦管理").getParent()).performClick();
        AppStart.idle();
        // Rows arrive after the click, so the lookup is retried until it succeeds and is then run
        // once more to return the view.
        assertTrue(AppStart.waitFor(() -> findRow(dialog, n) != null));
        return findRow(dialog, n);
    }

    private static View findRow(View dialog, int n) {
        androidx.viewpager.widget.ViewPager pages = dialog.findViewById(R.id.vp_dialog_party_seat);
        // Every attached page of the ViewPager is searched, since the wanted list need not be
        // child 0.
        for (int p = 0; p < pages.getChildCount(); p++) {
            ViewGroup rows = pages.getChildAt(p).findViewById(R.id.rv_fragment_party_take_seat);
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView number = rows.getChildAt(i).findViewById(R.id.tv_item_frag_party_manager_number);
                // Rows match on their number text: for n 2 the row whose number reads "2"; rows
                // without the number view are skipped.
                if (number != null && String.valueOf(n).equals(number.getText().toString())) {
                    return rows.getChildAt(i);
                }
            }
        }
        // Null makes the waiting caller try again.
        return null;
    }

    @Test
    public void theHostLocksASeatWhichThenRefusesTakersAndUnlocksIt() {
        enterOwnParty();

        managerRow(2).findViewById(R.id.iv_item_frag_party_manager_seat_close).performClick();
        // Locked: the seat's close icon shows in place of the empty icon.
        assertTrue(AppStart.waitFor(() -> seat(2).findViewById(R.id.iv_item_party_seat_close).isShown()));
        assertFalse(seat(2).findViewById(R.id.iv_item_party_seat_empty).isShown());
        // The manager dialog is dismissed so that the seat tap below reaches the room.
        AppStart.shownDialog().dismiss();

        // a locked seat takes nobody
        seat(2).findViewById(R.id.ct_item_party_seat_root_layer).performClick();
        AppStart.idle();
        // The lock is checked before any ask is sent: the toast shows and MIC_APPLIES stays empty.
        assertEquals("该麦位已被锁定，无法申请上麦", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(ApiServer.get().state.table(PartyEndpoints.MIC_APPLIES).isEmpty());

        View row = managerRow(2);
        // The row's lock toggle is selected while the seat is locked; clicking it again unlocks.
        assertTrue(row.findViewById(R.id.iv_item_frag_party_manager_seat_close).isSelected());
        row.findViewById(R.id.iv_item_frag_party_manager_seat_close).performClick();
        assertTrue(AppStart.waitFor(() -> seat(2).findViewById(R.id.iv_item_party_seat_empty).isShown()));
    }

    @Test
    public void aViewerAsksForASeatAndWithdrawsTheAsk() {
        long bob;
        // Held so that these writes do not interleave with the server's handling of the app's
        // requests.
        synchronized (ApiServer.get().state) {
            // Bob owns rid 7002, so the stored user enters it as a viewer.
            bob = ApiServer.get().state.addUser("Bob").getLongValue("uid");
            ApiServer.get().state.table(PartyEndpoints.MIC_APPLIES).clear();
            ApiServer.get().state.table(PartyEndpoints.ROOMS).add(JSONObject.of("rid", 7002L, "uid", bob,
                    "roomMode", 2, "isliving", 1, "title", "Bob的派对"));
        }
        Activity main = mainOnWifi();
        // Enters through JmpManager with a partyroom URI naming rid 7002.
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://partyroom?rid=7002"));
        play = AppStart.next(main);
        // seat(3) is null until the seat list is laid out, hence the check.
        assertTrue(AppStart.waitFor(() -> seat(3) != null && AppStart.visibleTexts(seat(3)).contains("虚位以待")));

        // A viewer's tap on an empty seat opens the ask dialog instead of taking the seat.
        seat(3).findViewById(R.id.ct_item_party_seat_root_layer).performClick();
        AppStart.idle();
        View dialog = AppStart.shownDialog().getWindow().getDecorView();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(dialog).containsAll(List.of("还没有人申请上麦", "申请上麦"))));

        // The button toggles: this first tap sends the ask, the second withdraws it.
        dialog.findViewById(R.id.tv_dialog_party_user_seat_state).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(dialog).containsAll(List.of(AppStart.storedUserName, "申请3号麦", "取消申请"))));
        assertEquals("申请成功，等待主播翻牌吧", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        JSONObject apply = ApiServer.get().state.table(PartyEndpoints.MIC_APPLIES).get(0);
        // Stored as rid 7002, place 3, status 0 (waiting); the seat itself stays empty until the
        // ask is granted.
        assertEquals(List.of(7002L, 3, 0), List.of(apply.getLongValue("rid"), apply.getIntValue("place"), apply.getIntValue("status")));
        assertTrue(AppStart.visibleTexts(seat(3)).contains("虚位以待"));

        // 取消申请: the ask is withdrawn, the list is empty again
        dialog.findViewById(R.id.tv_dialog_party_user_seat_state).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(dialog).contains("申请上麦")));
        // Withdrawal sets status 3, the value the grant test sets on Carol to have the server
        // refuse her.
        assertEquals(3, apply.getIntValue("status"));
        assertTrue(AppStart.visibleTexts(dialog).contains("还没有人申请上麦"));
    }

    /** A new user's waiting ask for seat place of the host's room. */
    private static JSONObject ask(String name, int place) {
        synchronized (ApiServer.get().state) {
            java.util.List<JSONObject> asks = ApiServer.get().state.table(PartyEndpoints.MIC_APPLIES);
            // id is the table size plus one, so after enterOwnParty's clear the first ask gets id
            // 1 and the second id 2; rid 7001 ties the ask to the host's room.
            JSONObject ask = JSONObject.of("id", asks.size() + 1, "rid", 7001L, "place", place, "status", 0,
                    "uid", ApiServer.get().state.addUser(name).getLongValue("uid"));
            asks.add(ask);
            return ask;
        }
    }

    /** 麦位管理, its 上麦申请 page once it lists the names. */
    private View askList(String... names) {
        play.findViewById(R.id.fl_mic_manage).performClick();
        AppStart.idle();
        View dialog = AppStart.shownDialog().getWindow().getDecorView();
        // Waits until every given text is listed in the dialog that 麦位管理 opened.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(dialog).containsAll(List.of(names))));
        return dialog;
    }

    /**
     * The name label's grandparent is the ask's row, which holds the accept button.
     */
    private static void accept(View askList, String name) {
        ((View) AppStart.textView(askList, name).getParent().getParent()).findViewById(R.id.tv_item_frag_party_pick_up_seat_accept).performClick();
    }

    @Test
    public void theHostGrantsAWaitingAskAndTheAskerIsSeated() {
        enterOwnParty();
        JSONObject bob = ask("Bob", 4);
        JSONObject carol = ask("Carol", 5);
        View dialog = askList("Bob", "申请4号麦", "Carol");

        // Carol withdrew meanwhile: the server refuses her, her seat stays empty
        carol.put("status", 3);
        // Carol is accepted after her row was marked withdrawn.
        accept(dialog, "Carol");
        assertTrue(AppStart.waitFor(() -> ShadowToast.getLatestToast() != null
                && "对方已取消申请".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString())));
        // Seat 5 stays empty.
        assertTrue(AppStart.visibleTexts(seat(5)).contains("虚位以待"));

        accept(dialog, "Bob");
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(seat(4)).contains("Bob")));
        // Granting sets status 1, and onMic follows once Bob's seat is live.
        assertEquals(1, bob.getIntValue("status"));
        assertTrue(AppStart.waitFor(() -> bob.getIntValue("onMic") == 1));
    }

    @Test
    public void theHostTakesASeatedGuestDownAndTheRoomIsTold() {
        enterOwnParty();
        JSONObject bob = ask("Bob", 4);
        accept(askList("Bob"), "Bob");
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(seat(4)).contains("Bob") && bob.getIntValue("onMic") == 1));
        // The ask dialog is closed before managerRow opens 麦位管理 again.
        AppStart.shownDialog().dismiss();
        AppStart.idle();

        // The leave button in Bob's manager row takes him down.
        managerRow(4).findViewById(R.id.tv_item_frag_party_manager_seat_leave).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(seat(4)).contains("虚位以待")));
        // The room's chat gets the take-down line.
        assertTrue(AppStart.visibleTexts(play).stream().anyMatch(t -> t.contains("Bob被管理员抱下麦")));
        // On the server, Bob's row ends as onMic 0 and status 2.
        assertTrue(AppStart.waitFor(() -> bob.getIntValue("onMic") == 0 && bob.getIntValue("status") == 2));
    }

    @Test
    public void aSeatedMemberThrowsTheDiceAndTheSeatShowsTheServersResult() {
        enterOwnParty();
        // off the seats, 表情 only says why not
        play.findViewById(R.id.fl_emoji).performClick();
        AppStart.idle();
        // Off the seats, the toast shows and no emoji dialog is shown.
        assertEquals("上麦后才能发送表情哦！", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        seat(3).findViewById(R.id.ct_item_party_seat_root_layer).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(seat(3)).contains(AppStart.storedUserName)
                && ApiServer.get().state.table(PartyEndpoints.MIC_APPLIES).stream().anyMatch(a -> a.getIntValue("onMic") == 1)));

        play.findViewById(R.id.fl_emoji).performClick();
        AppStart.idle();
        // First page of the emoji pager; its child at index 3 is sent to the server as id 4.
        ViewGroup faces = (ViewGroup) ((ViewGroup) AppStart.shownDialog().findViewById(R.id.vp_dialog_party_seat_emoji)).getChildAt(0);
        faces.getChildAt(3).performClick(); // the dice
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/send/party_effects").isEmpty()));
        assertEquals(4, ApiServer.get().received("v1/send/party_effects").get(0).data().getIntValue("id"));

        android.widget.ImageView face = seat(3).findViewById(R.id.iv_item_party_seat_amoji);
        assertTrue(AppStart.waitFor(face::isShown));
        // The face view carries the message as a tag, and its first result is the thrown face: a 6
        // maps to face_dice_result_6.
        int thrown = ((PartySeatEmojiMsg) face.getTag(R.id.party_emoji_msg)).getResult()[0];
        int result = play.getResources().getIdentifier("face_dice_result_" + thrown, "drawable", play.getPackageName());
        // The seat ends on the drawable created from that resource; the failure message gives the
        // thrown value.
        assertTrue(thrown + "", AppStart.waitFor(() -> face.getDrawable() != null
                && shadowOf(face.getDrawable()).getCreatedFromResId() == result));
    }

    /** The catalogue holds only the gift gid (price 100), the host has 1000, and Bob sits on seat 4 of her party. */
    private void bobSeatedAndOnlyGift(int gid, String name) {
        synchronized (ApiServer.get().state) {
            // A one-gift catalogue, so the panel offers only this gift.
            ApiServer.get().state.table(GiftEndpoints.GIFTS).clear();
            ApiServer.get().state.table(GiftEndpoints.GIFTS).add(JSONObject.of("gid", gid, "name", name, "price", 100, "type", 1));
        }
        // 1000 against price 100 leaves 900 after one gift, as the boss seat test checks.
        AppStart.storedUser().put("balance", 1000);
        // view animations run as views are drawn, as on a device (the gift panel's pulses repeat without end)
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        enterOwnParty();
        // Bob's ask is granted through the host's ask list, so he sits on seat 4.
        ask("Bob", 4);
        accept(askList("Bob"), "Bob");
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(seat(4)).contains("Bob")));
        // The ask dialog is closed so that later taps reach the room.
        AppStart.shownDialog().dismiss();
    }

    @Test
    public void aGiftToASeatedGuestFliesToHisSeat() {
        bobSeatedAndOnlyGift(902, "玫瑰");
        seat(4).findViewById(R.id.ct_item_party_seat_root_layer).performClick(); // the gift panel, for Bob
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof cn.brivarix.live.ui.dialog.SendGiftDialog
                && AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).contains("玫瑰")));
        // Sends the only gift to Bob.
        AppStart.shownDialog().findViewById(R.id.iv_sendbtn).performClick();

        // the server's gift message: its chat line, and a small gift "x1 <host>送" is drawn and flies onto seat 4
        ViewGroup flying = play.findViewById(R.id.conatiner_party_gift_anim); // over the seats (its child 0)
        // Child 0 is the layer over the seats, so two children means one flying gift view was
        // added.
        assertTrue(AppStart.waitFor(() -> flying.getChildCount() == 2));
        View gift = flying.getChildAt(1);
        assertTrue(AppStart.visibleTexts(play).stream().anyMatch(t -> t.endsWith(": 送了Bob1个玫瑰")));
        assertEquals(List.of(AppStart.storedUserName + "送", "x1"), AppStart.visibleTexts(gift));
        // After 2000 ms the gift's centre (left + width / 2 + translationX) lines up with seat 4's
        // centre to within 1 pixel.
        AppStart.elapse(java.time.Duration.ofMillis(2000));
        assertEquals(seat(4).getLeft() + seat(4).getWidth() / 2, gift.getLeft() + gift.getWidth() / 2 + gift.getTranslationX(), 1);
        // 600 ms later the gift view has been removed, leaving only the seat layer.
        AppStart.elapse(java.time.Duration.ofMillis(600));
        assertEquals(1, flying.getChildCount());
    }

    @Test
    public void theEmptyBossSeatIsBoughtWithItsGiftToTheSeats() {
        synchronized (ApiServer.get().state) {
            // partyRoomBossSeat 901 is put into the global config, created if absent, so gid 901
            // becomes the boss seat's gift.
            JSONObject conf = (JSONObject) ApiServer.get().state.values.get(StartEndpoints.GLOBAL_CONF);
            ApiServer.get().state.values.put(StartEndpoints.GLOBAL_CONF, (conf == null ? new JSONObject() : conf).fluentPut("partyRoomBossSeat", 901));
        }
        bobSeatedAndOnlyGift(901, "老板位");

        play.findViewById(R.id.view_boss_seat).performClick();
        AppStart.idle();
        android.app.Dialog boss = AppStart.shownDialog();
        assertTrue(AppStart.visibleTexts(boss.getWindow().getDecorView()).contains("立即上位"));
        // While the seat is empty, no remaining time is shown.
        assertFalse(boss.findViewById(R.id.ll_left_time).isShown());

        boss.findViewById(R.id.btn_take_seat).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() instanceof cn.brivarix.live.ui.dialog.SendGiftDialog
                && AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).containsAll(List.of("全麦", "老板位"))));
        android.app.Dialog panel = AppStart.shownDialog();
        // 全麦 is checked before sending.
        panel.findViewById(R.id.cb_all_mic).performClick();
        panel.findViewById(R.id.iv_sendbtn).performClick();

        // the room's boss seat shows the buyer, and its dialog now offers to take it over
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play.findViewById(R.id.view_boss_seat)).contains(AppStart.storedUserName)));
        // 1000 − 100 = 900: the boss gift was paid for once.
        assertEquals(900, AppStart.storedUser().getIntValue("balance"));
        panel.dismiss();
        play.findViewById(R.id.view_boss_seat).performClick();
        AppStart.idle();
        assertTrue(AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).containsAll(List.of("立即抢占", AppStart.storedUserName)));
        // Once held, the dialog shows the holder and the remaining time.
        assertTrue(AppStart.shownDialog().findViewById(R.id.ll_left_time).isShown());
    }

    @Test
    public void theHeadersNoticeButtonShowsTheRoomsNoticeAndATapClosesIt() {
        enterOwnParty();
        // Set after entry; the popup still shows it, the room name first and then the notice.
        room.put("notice", "欢迎大家");
        AppStart.textView(play.getWindow().getDecorView(), "公告").performClick();
        assertTrue(AppStart.waitFor(() -> shadowOf(AppStart.app()).getLatestPopupWindow() != null));
        android.widget.PopupWindow popup = shadowOf(AppStart.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(List.of("周五派对", "欢迎大家"), AppStart.visibleTexts(popup.getContentView()));

        // A tap on the popup's root closes it.
        popup.getContentView().findViewById(R.id.root).performClick();
        assertFalse(popup.isShowing());
    }

    /** The host, on no seat: back and the exit button each ask at once whether to close or only leave; 仅离开 leaves. */
    @Test
    public void theHostIsAskedAtTheFirstBackOrExitTapAndLeaves() {
        enterOwnParty();
        // Back alone brings up the close-or-leave ConfirmDialog.
        play.onBackPressed();
        AppStart.idle();
        assertTrue(AppStart.shownDialog() instanceof cn.brivarix.live.ui.dialog.ConfirmDialog);
        assertTrue(AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).containsAll(List.of("关闭房间", "仅离开")));
        // Cancelling keeps the room open for the exit button check.
        AppStart.shownDialog().cancel();

        play.findViewById(R.id.live_room_iv_exit).performClick();
        AppStart.idle();
        assertTrue(AppStart.shownDialog() instanceof cn.brivarix.live.ui.dialog.ConfirmDialog);
        // The positive button is the one the doc calls 仅离开, and the room finishes.
        AppStart.shownDialog().findViewById(lib.evvovo.common.R.id.tv_positive).performClick();
        assertTrue(play.isFinishing());
    }

    /** The host on a seat taps exit → 仅离开 while the server has already ended her seat (it refuses the off-mic report): she still leaves. */
    @Test
    public void theSeatedHostLeavesThoughHerSeatsEndIsRefused() {
        enterOwnParty();
        seat(3).findViewById(R.id.ct_item_party_seat_root_layer).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(seat(3)).contains(AppStart.storedUserName)
                && ApiServer.get().state.table(PartyEndpoints.MIC_APPLIES).stream().anyMatch(a -> a.getIntValue("onMic") == 1)));
        synchronized (ApiServer.get().state) {
            // Ending the seat on the server beforehand makes it refuse the off-mic report.
            ApiServer.get().state.table(PartyEndpoints.MIC_APPLIES).get(0).put("status", 2);
        }

        play.findViewById(R.id.live_room_iv_exit).performClick();
        AppStart.idle();
        assertTrue(AppStart.shownDialog() instanceof cn.brivarix.live.ui.dialog.ConfirmDialog);
        AppStart.shownDialog().findViewById(lib.evvovo.common.R.id.tv_positive).performClick();
        // The report is still sent, and the activity finishes despite the refusal.
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/partyRoom/reportOffMic").isEmpty()));
        assertTrue(AppStart.waitFor(play::isFinishing));
    }
}
