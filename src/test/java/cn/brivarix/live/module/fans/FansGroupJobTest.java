/*
 * Runs the fans group entry points against the in-process API server. Each test starts from a
 * fresh anchor whose group 小太阳 has one current fan. The tests reach that group through a room's
 * badge, an ARouter route, the Mine tab or the member list. Joining tests first write a balance on
 * the stored user's server record. They then check the charge dialog's prices, the balance left on
 * both that record and LocalUser, and the expiry of the new membership row. The helpers find the
 * group dialog fragment by its tag and read its visible texts.
 */
package cn.brivarix.live.module.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson2.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.FansEndpoints;
import apiserver.LiveRoomEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.InApp;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * Fans groups from the app's start: a room's fans badge opens the anchor's group, a fan joins a
 * group paying from the balance, and the Mine tab lists the groups the user joined.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class FansGroupJobTest {

    @Rule
    public final InApp app = new InApp();

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000. Because DAY is a long, products such
     * as days * DAY are computed in long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private JSONObject anchor;

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    @Before
    public void anchorWithAGroup() throws ApiServer.ApiError {
        ApiState state = ApiServer.get().state;
        synchronized (state) {
            anchor = state.addUser("Anchor");
            JSONObject group = FansEndpoints.group(state, anchor.getLongValue("uid"));
            group.put("name", "小太阳");
            group.put("notice", "每晚八点见");
            JSONObject fan = state.addUser("Fan");
            // Fan has three more days and a love value of 120, so the group counts one member
            // before any test joins.
            fan(state, anchor, fan, 3, 120);
        }
    }

    /** user as a fan of owner's group for some days more, with a love value. */
    private static void fan(ApiState state, JSONObject owner, JSONObject user, int days, int love) {
        // joinedAt is one day back and expireAt is days ahead; for example, fan(..., 3, 120) gives
        // expireAt = now + 259,200,000.
        long now = System.currentTimeMillis();
        state.table(FansEndpoints.MEMBERS).add(new JSONObject().fluentPut("tuid", owner.getLongValue("uid"))
                .fluentPut("uid", user.getLongValue("uid")).fluentPut("joinedAt", now - DAY)
                .fluentPut("expireAt", now + days * DAY).fluentPut("realLoveValue", love));
    }

    /**
     * Returns the fragment tagged FansGroupDialog once it has a dialog. The wait's result is not
     * checked, so after a timeout this returns whatever the last lookup found, which may be null
     * or a fragment without its dialog.
     */
    private static FansGroupDialog shownGroupDialog(FragmentActivity activity) {
        DialogFragment[] found = new DialogFragment[1];
        AppStart.waitFor(() -> (found[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FansGroupDialog")) != null && found[0].getDialog() != null);
        return (FansGroupDialog) found[0];
    }

    private static List<String> texts(DialogFragment dialog) {
        // Requires getDialog() to be non-null, which shownGroupDialog waits for.
        return AppStart.visibleTexts(dialog.getDialog().getWindow().getDecorView());
    }

    @Test
    public void aRoomsFansBadgeOpensTheAnchorsGroup() throws Exception {
        ApiState state = ApiServer.get().state;
        long rid;
        synchronized (state) {
            // The anchor gets a live room, whose rid the room link below opens.
            rid = LiveRoomEndpoints.addRoom(state, anchor.getLongValue("uid"), "Room one").getLongValue("rid");
        }
        Activity main = AppStart.launchToMain();
        // Through Robolectric's shadows, the active network is given Wi-Fi capabilities before the
        // room link is dispatched, so capability queries on that network report Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        JmpManager.dispatchEvent(main, Uri.parse("brivarix://room?rid=" + rid));
        Activity play = app.opened(AppStart.next(main));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(play).contains("Anchor")));

        // the room's counts come in (the server's push): the badge shows the group's size
        synchronized (state) {
            FansEndpoints.pushGroupTotal(state, anchor.getLongValue("uid"));
        }
        View badge = play.findViewById(R.id.ll_fans_group_container);
        // The badge only gets its click listener once the group data has arrived. Clicking before
        // that would find no listener.
        assertTrue(AppStart.waitFor(badge::hasOnClickListeners));
        // The badge joins the group's name and size, so 小太阳 with one fan reads "小太阳 1人". The
        // message shows what was rendered when the check fails.
        assertTrue(AppStart.visibleTexts(badge).toString(), AppStart.visibleTexts(badge).contains("小太阳 1人"));
        badge.performClick();

        FansGroupDialog dialog = shownGroupDialog((FragmentActivity) play);
        assertTrue(AppStart.waitFor(() -> texts(dialog).contains("小太阳")));
        List<String> shown = texts(dialog);
        assertTrue(shown.toString(), shown.containsAll(List.of("公告：每晚八点见", "团特权", "团任务", "团嗨聊")));
        // one fan; the members open the group's member list, where a viewer who is no fan is offered to join
        assertEquals("1", shown.get(shown.indexOf("成员") - 1));
        dialog.getDialog().findViewById(R.id.fans_member).performClick();
        Activity members = AppStart.next(play);
        assertTrue(String.valueOf(members), members instanceof cn.brivarix.live.module.fans.activity.FansNewListActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(members).containsAll(List.of("粉丝团成员(1人)", "Fan", "开通粉丝团"))));
        AppStart.close(members);
    }

    /** The anchor's group page (its route, as the group's web pages open it) for the stored user with this balance. */
    private Activity groupPage(int balance) {
        // The balance is written on the server's record of the stored user before launch, so the
        // app loads it along with the user.
        AppStart.storedUser().put("balance", balance);
        Activity main = AppStart.launchToMain();
        // The page is opened by its route path, with the owner's TUID and NICK_NAME as extras,
        // instead of by a tap.
        ARouter.getInstance().build("/main/route_fans_group_detail_tag")
                .withLong("TUID", anchor.getLongValue("uid")).withString("NICK_NAME", "Anchor").navigation(main);
        Activity page = app.opened(AppStart.next(main));
        assertTrue(String.valueOf(page), page instanceof FansListActivity);
        // A bottom label of 开通粉丝团 marks the page as loaded for someone who is not yet a fan.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).contains("开通粉丝团")));
        return page;
    }

    /**
     * Returns the stored user's first membership row in any group, or null if there is none. The
     * rows are read under the state lock.
     */
    private JSONObject membership() {
        synchronized (ApiServer.get().state) {
            return ApiServer.get().state.table(FansEndpoints.MEMBERS).stream()
                    .filter(m -> m.getLongValue("uid") == AppStart.storedUser().getLongValue("uid")).findFirst().orElse(null);
        }
    }

    @Test
    public void joiningTakesThePriceFromTheBalance() {
        Activity page = groupPage(300);
        assertTrue(AppStart.visibleTexts(page).containsAll(List.of("Fan", "粉丝团成员(1)")));

        page.findViewById(R.id.tv_fans_bottom_open_or_continue_fee).performClick();
        Dialog charge = AppStart.shownDialog();
        // At first the dialog lists four durations and a price of 100. Choosing charge2 shows 270,
        // the price this join pays.
        assertTrue(AppStart.visibleTexts(charge.getWindow().getDecorView()).containsAll(List.of("30天", "90天", "180天", "365天", "100")));
        charge.findViewById(R.id.charge2).performClick();
        assertTrue(AppStart.visibleTexts(charge.getWindow().getDecorView()).contains("270"));
        charge.findViewById(R.id.btn_comfirm).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != charge && AppStart.shownDialog() != null
                && AppStart.visibleTexts(AppStart.shownDialog().getWindow().getDecorView()).contains("恭喜你成功加入Anchor的粉丝团")));
        // 300 − 270 = 30 on both the server's user record and the app's LocalUser.
        assertEquals(30, AppStart.storedUser().getIntValue("balance"));
        assertEquals(30, LocalUser.getLocalUser().balance);
        // Adding half a day before the integer division rounds to the nearest day. An expiry 90
        // days from the join, read a few milliseconds later, gives 89.99… days, which plain
        // division would floor to 89.
        long days = (membership().getLongValue("expireAt") - System.currentTimeMillis() + DAY / 2) / DAY;
        assertEquals(90, days);

        // closing the notice reloads the page: now a fan, who can renew
        AppStart.shownDialog().findViewById(R.id.btn_comfirm).performClick();
        // The member count goes from 1 to 2 once the stored user has joined.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(page).containsAll(List.of("续费粉丝团", "粉丝团成员(2)"))));
    }

    /** Too few coins: the server refuses (1100); one who never paid is offered the first recharge, else the recharge. */
    @Test
    public void tooFewCoinsIsRefusedAndOffersARecharge() {
        // A balance of 50 is below the 100 the dialog shows first, so confirming the default
        // choice is refused.
        Activity page = groupPage(50);
        page.findViewById(R.id.tv_fans_bottom_open_or_continue_fee).performClick();
        Dialog charge = AppStart.shownDialog();
        long since = System.currentTimeMillis();
        charge.findViewById(R.id.btn_comfirm).performClick();
        // refused: the app asks whether the user may have the first-recharge offer
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/payrecord/first_recharge/status", since).isEmpty()));
        // The refusal leaves the balance at 50 and creates no membership row.
        assertEquals(50, AppStart.storedUser().getIntValue("balance"));
        assertNull(membership());

        // what the app shows on the refusal may come a moment later (its own answer, after its loading dialog):
        // closed before the next try
        java.util.function.BooleanSupplier answered = () -> AppStart.shownDialog() != null && AppStart.shownDialog() != charge
                && !(AppStart.shownDialog() instanceof cn.brivarix.live.ui.dialog.LoadingDialog);
        // The wait can time out if only the charge or loading dialog is up, so the condition is
        // checked again before dismissing. Any answer dialog is closed before the confirm is
        // tapped again.
        AppStart.waitFor(answered);
        if (answered.getAsBoolean()) {
            AppStart.shownDialog().dismiss();
        }
        synchronized (ApiServer.get().state) {
            // A paid row in pay_orders records the stored user as having paid before, which
            // changes what the second refusal offers.
            ApiServer.get().state.table("pay_orders").add(new JSONObject()
                    .fluentPut("uid", AppStart.storedUser().getLongValue("uid")).fluentPut("status", "paid"));
        }
        charge.findViewById(R.id.btn_comfirm).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null && AppStart.visibleTexts(
                AppStart.shownDialog().getWindow().getDecorView()).contains("余额不足，是否前往充值？")));
        assertNull(membership());
    }

    @Test
    public void mineListsTheGroupsIJoinedAndOpensOne() {
        synchronized (ApiServer.get().state) {
            // The stored user becomes a fan with ten days left, so the Mine list has this group to
            // show.
            fan(ApiServer.get().state, anchor, AppStart.storedUser(), 10, 50);
        }
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        AppStart.idle();
        main.findViewById(R.id.brivarix_item_userpage_my_join_fans).performClick();
        Activity joined = app.opened(AppStart.next(main));
        assertTrue(String.valueOf(joined), joined instanceof JoinedFanGroupsActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(joined).containsAll(List.of("我加入的粉丝团", "Anchor", "小太阳"))));
        // At least one visible text ends in 到期, the form of the membership's expiry line.
        assertTrue(AppStart.visibleTexts(joined).stream().anyMatch(t -> t.endsWith("到期")));

        androidx.recyclerview.widget.RecyclerView list = joined.findViewById(R.id.rv_my_joined_fan_groups);
        // findViewHolderForAdapterPosition returns null when row 0 is not laid out; the wait above
        // ensured the list was filled.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        FansGroupDialog dialog = shownGroupDialog((FragmentActivity) joined);
        assertTrue(AppStart.waitFor(() -> texts(dialog).contains("小太阳")));
        // The stored user is already a member, so the dialog shows no 开通粉丝团.
        assertFalse(texts(dialog).contains("开通粉丝团"));
    }

    @Test
    public void tappingAMemberOpensTheirPage() {
        Activity main = AppStart.launchToMain();
        // The member-list route needs only the owner's TUID.
        ARouter.getInstance().build("/main/route_fans_list").withLong("TUID", anchor.getLongValue("uid")).navigation(main);
        Activity members = app.opened(AppStart.next(main));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(members).contains("Fan")));
        // tap finds its target by visible text, so it clicks Fan's row and opens that member's
        // page.
        AppStart.tap(members.getWindow().getDecorView(), "Fan");
        Activity page = AppStart.next(members);
        assertTrue(String.valueOf(page), page instanceof cn.brivarix.live.activity.usercenter.UserPageActivity);
    }
}
