/*
 * Walks accompany orders through the app's screens against the server's orders table. It places an
 * order with skill, count and start time, cancels a waiting one and is refused for too few coins.
 * The taker accepts and starts a service, opens the customer's page, and the user finishes, rates
 * and asks for a refund. Tests seed users, balances, skills and orders straight into the shared
 * state under its lock. They start the order activities with the extras those screens read, then
 * check both the visible texts and the order row's fields. The status values they rely on are 1
 * waiting, 3 accepted, 5 in service, 9 finished without a rating, 7 rated and 13 cancelled.
 */
package cn.brivarix.live.module.accompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.bigkoo.pickerview.lib.WheelView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import apiserver.AccompanyEndpoints;
import apiserver.ApiServer;
import apiserver.ApiState;
import cn.brivarix.live.R;
import cn.brivarix.live.module.accompany.activity.OrderCenterActivity;
import cn.brivarix.live.module.accompany.activity.OrderCommentActivity;
import cn.brivarix.live.module.accompany.activity.OrderDetailActivity;
import cn.brivarix.live.module.accompany.activity.PlaceOrderActivity;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * Accompany orders: placing one (PlaceOrderActivity, opened with the taker's uid as the profile's
 * order button does), the taker accepting it from the order centre, the user finishing and rating it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class OrderJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the server once for the class, and its tables persist between tests.
        AppStart.server();
    }

    @Before
    public void noOrders() {
        synchronized (ApiServer.get().state) {
            // Emptying orders before each test lets get(0) refer to the one order the test itself
            // created.
            orders().clear();
        }
    }

    @Test
    public void aUserPicksASkillAndACountPaysAndSeesTheOrderWaiting() {
        Activity main = AppStart.launchToMain();
        long alice = AppStart.storedUser().getLongValue("uid");
        long bob = user("Bob");
        skill(bob, "唱歌", 20);
        skill(bob, "王者荣耀", 30);
        balance(alice, 100);

        Activity place = AppStart.start(new Intent(main, PlaceOrderActivity.class).putExtra("uid", bob));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(place).containsAll(List.of("Bob", "唱歌", "王者荣耀", "20 爱钻"))));
        // Taps the row of the 30-coin skill, not its text view, since the row receives the click.
        AccompanyListJobTest.row(AppStart.textView(place.getWindow().getDecorView(), "王者荣耀")).performClick();
        place.findViewById(R.id.tv_add).performClick();
        // From a count of one, a single add makes two, so the total is 2 × 30 = 60.
        assertEquals("60 爱钻", ((TextView) place.findViewById(R.id.tv_total_fee)).getText().toString());
        // the start time: tomorrow on the picker's day wheel
        place.findViewById(R.id.tv_time).performClick();
        Dialog picker = AppStart.shownDialog();
        ((WheelView) picker.findViewById(R.id.wv_date)).setCurrentItem(1);
        picker.findViewById(R.id.btn_confirm).performClick();
        String tomorrow = new SimpleDateFormat("M月d日").format(new Date(System.currentTimeMillis() + 86_400_000L));
        // The picker must be closed and the time field must begin with tomorrow's date.
        assertTrue(!picker.isShowing() && ((TextView) place.findViewById(R.id.tv_time)).getText().toString().startsWith(tomorrow));
        place.findViewById(R.id.btn_confirm).performClick();

        Activity detail = AppStart.next(place);
        assertTrue(String.valueOf(detail), detail instanceof OrderDetailActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(detail).containsAll(List.of("待接单", "Bob", "王者荣耀", "60爱钻"))));
        // The newest row is last in the table, and that is the order just placed.
        JSONObject order = orders().get(orders().size() - 1);
        assertEquals(bob, order.getLongValue("tuid"));
        assertEquals(2, order.getIntValue("quantity"));
        assertEquals(tomorrow, new SimpleDateFormat("M月d日").format(new Date(order.getLongValue("startTime"))));
        // 100 coins minus the 60-coin order leaves 40.
        assertEquals(40, ApiServer.get().state.users.get(alice).getIntValue("balance"));
    }

    @Test
    public void twelveInTheAfternoonOnThePickerBooksNoon() {
        Activity main = AppStart.launchToMain();
        long bob = user("Bob");
        skill(bob, "唱歌", 20);
        balance(AppStart.storedUser().getLongValue("uid"), 100);

        Activity place = AppStart.start(new Intent(main, PlaceOrderActivity.class).putExtra("uid", bob));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(place).contains("20 爱钻")));
        // tomorrow, 下午 12:00
        place.findViewById(R.id.tv_time).performClick();
        Dialog picker = AppStart.shownDialog();
        ((WheelView) picker.findViewById(R.id.wv_date)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.wv_am_pm)).setCurrentItem(1);
        ((WheelView) picker.findViewById(R.id.wv_hour)).setCurrentItem(11);
        ((WheelView) picker.findViewById(R.id.wv_minute)).setCurrentItem(0);
        picker.findViewById(R.id.btn_confirm).performClick();
        String tomorrow = new SimpleDateFormat("M月d日").format(new Date(System.currentTimeMillis() + 86_400_000L));
        String time = ((TextView) place.findViewById(R.id.tv_time)).getText().toString();
        assertTrue(time, time.startsWith(tomorrow) && time.endsWith("12:00"));
        place.findViewById(R.id.btn_confirm).performClick();

        assertTrue(AppStart.waitFor(() -> !orders().isEmpty()));
        assertEquals(tomorrow + " 12:00", new SimpleDateFormat("M月d日 H:mm").format(new Date(orders().get(0).getLongValue("startTime"))));
    }

    @Test
    public void aWaitingOrderIsCancelledFromTheDetailMenuAndTheCoinsComeBack() {
        Activity main = AppStart.launchToMain();
        long alice = AppStart.storedUser().getLongValue("uid");
        // The seeded order costs 20 × 2 = 40 coins. Setting the balance to 0 afterwards means the
        // balance seen later comes from the refund alone.
        int id = order(alice, user("Bob"), 1);
        balance(alice, 0);

        Activity detail = AppStart.start(new Intent(main, OrderDetailActivity.class).putExtra("orderId", id));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(detail).contains("待接单")));
        detail.findViewById(R.id.tv_base_next).performClick();
        // Idling lets the menu dialog open before its 取消订单 row is tapped.
        AppStart.idle();
        AccompanyListJobTest.row(AppStart.textView(AppStart.shownDialog().getWindow().getDecorView(), "取消订单")).performClick();
        AppStart.shownDialog().findViewById(lib.evvovo.common.R.id.tv_positive).performClick();
        // Status 13 marks the cancelled order, and the 40 coins it cost are back in the balance.
        assertTrue(AppStart.waitFor(() -> orders().get(0).getIntValue("status") == 13));
        assertEquals(40, ApiServer.get().state.users.get(alice).getIntValue("balance"));
    }

    @Test
    public void tooFewCoinsBringsTheRechargeQuestionAndNoOrder() {
        Activity main = AppStart.launchToMain();
        long bob = user("Bob");
        skill(bob, "唱歌", 20);
        // 10 coins is less than the 20-coin fee of the only skill.
        balance(AppStart.storedUser().getLongValue("uid"), 10);

        Activity place = AppStart.start(new Intent(main, PlaceOrderActivity.class).putExtra("uid", bob));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(place).contains("20 爱钻")));
        place.findViewById(R.id.btn_confirm).performClick();

        assertTrue(AppStart.waitFor(() -> AppStart.shownDialog() != null
                && AppStart.textView(AppStart.shownDialog().getWindow().getDecorView(), "余额不足，是否前往充值") != null));
        // The refusal creates no order row.
        assertTrue(orders().isEmpty());
    }

    @Test
    public void theTakerAcceptsAnOrderFromTheOrderCentreAndStartsTheService() {
        Activity main = AppStart.launchToMain();
        long alice = AppStart.storedUser().getLongValue("uid");
        long erin = user("Erin");
        // Erin orders from the stored user, so in this test the stored user is the taker.
        int id = order(erin, alice, 1);

        Activity centre = AppStart.start(new Intent(main, OrderCenterActivity.class));
        // the user swipes to the accepted orders (the tab's smooth scroll does not run on the host)
        ((androidx.viewpager.widget.ViewPager) centre.findViewById(R.id.vp_content)).setCurrentItem(1, false);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(centre).contains("待接单")));
        // Opens the detail by tapping the row that shows the waiting status.
        AccompanyListJobTest.row(AppStart.textView(centre.getWindow().getDecorView(), "待接单")).performClick();
        Activity detail = AppStart.next(centre);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(detail).containsAll(List.of("Erin", "拒绝", "接受"))));

        // btn_right is 接受 here: accepting moves the order to status 3.
        detail.findViewById(R.id.btn_right).performClick();
        assertTrue(AppStart.waitFor(() -> orders().get(0).getIntValue("status") == 3));
        // The detail is resumed before the next wait, which expects the 开始服务 button.
        AppStart.resume(detail);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(detail).contains("开始服务")));
        detail.findViewById(R.id.btn_one_long).performClick();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(detail).contains("服务中")));
        assertEquals(id, orders().get(0).getIntValue("id"));
        // Same order id, now in service at status 5.
        assertEquals(5, orders().get(0).getIntValue("status"));
    }

    /** The taker sees the customer's avatar on the order: tapping it opens the customer's page. */
    @Test
    public void theTakerTapsTheCustomersAvatarAndSeesTheCustomersPage() {
        Activity main = AppStart.launchToMain();
        long erin = user("Erin");
        // Erin ordered from the stored user, so the avatar on the detail is the customer's.
        int id = order(erin, AppStart.storedUser().getLongValue("uid"), 1);

        Activity detail = AppStart.start(new Intent(main, OrderDetailActivity.class).putExtra("orderId", id));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(detail).contains("Erin")));
        detail.findViewById(R.id.iv_avatar).performClick();
        Activity page = AppStart.next(detail);
        assertTrue(String.valueOf(page), page instanceof UserInfoAct);
        assertEquals(erin, page.getIntent().getLongExtra("EXTRA_UID", -1));
    }

    @Test
    public void theUserFinishesTheServiceAndRatesItAStarlessRatingIsRefused() {
        Activity main = AppStart.launchToMain();
        long alice = AppStart.storedUser().getLongValue("uid");
        long bob = user("Bob");
        // Starts from an order in service, status 5, where btn_right is 完成.
        int id = order(alice, bob, 5);

        Activity detail = AppStart.start(new Intent(main, OrderDetailActivity.class).putExtra("orderId", id));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(detail).containsAll(List.of("服务中", "退款", "完成"))));
        detail.findViewById(R.id.btn_right).performClick();
        Dialog confirm = AppStart.shownDialog();
        confirm.findViewById(lib.evvovo.common.R.id.tv_positive).performClick();

        Activity comment = AppStart.next(detail);
        assertTrue(String.valueOf(comment), comment instanceof OrderCommentActivity);
        assertEquals("Bob", ((TextView) comment.findViewById(R.id.tv_name)).getText().toString());
        // Bob's avaexp is expected to equal the order's 20 × 2 = 40 coins once it is finished.
        assertEquals(40, ApiServer.get().state.users.get(bob).getIntValue("avaexp"));
        AppStart.textView(comment.getWindow().getDecorView(), "提交评价").performClick();
        assertTrue(AppStart.waitFor(() -> "请选择评分".equals(toast())));
        assertTrue(!comment.isFinishing());
        // A rating without stars is refused with a toast, the comment page stays open and the
        // order stays at 9.
        assertEquals(9, orders().get(0).getIntValue("status"));

        ((RatingBar) comment.findViewById(R.id.rating_bar)).setRating(4);
        AppStart.textView(comment.getWindow().getDecorView(), "提交评价").performClick();
        assertTrue(AppStart.waitFor(comment::isFinishing));
        // A 4-star rating is accepted: the page finishes, the status becomes 7 and the score is 4.
        assertEquals(7, orders().get(0).getIntValue("status"));
        assertEquals(4, orders().get(0).getIntValue("score"));
    }

    @Test
    public void aRefusedRatingTakesTheProgressDialogAway() {
        Activity main = AppStart.launchToMain();
        long bob = user("Bob");
        int id = order(AppStart.storedUser().getLongValue("uid"), bob, 9);

        // The comment page is started directly with the extras it reads: the order id under id and
        // the taker's name under nick.
        Activity comment = AppStart.start(new Intent(main, OrderCommentActivity.class).putExtra("id", id).putExtra("nick", "Bob"));
        AppStart.textView(comment.getWindow().getDecorView(), "提交评价").performClick();
        assertTrue(AppStart.waitFor(() -> "请选择评分".equals(toast())));
        AppStart.idle();
        // After the refusal and an idle, no dialog may remain showing.
        assertEquals(null, AppStart.shownDialog());
    }

    @Test
    public void aRefundAskedForDuringTheServiceTakesTheRefundButtonAway() {
        Activity main = AppStart.launchToMain();
        int id = order(AppStart.storedUser().getLongValue("uid"), user("Bob"), 5);

        Activity detail = AppStart.start(new Intent(main, OrderDetailActivity.class).putExtra("orderId", id));
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(detail).containsAll(List.of("服务中", "退款", "完成"))));
        // btn_left is 退款 on an order in service, and the confirm dialog's positive button sends
        // the request.
        detail.findViewById(R.id.btn_left).performClick();
        AppStart.shownDialog().findViewById(lib.evvovo.common.R.id.tv_positive).performClick();

        assertTrue(AppStart.waitFor(() -> orders().get(0).getIntValue("refundStatus") == 1));
        // the refund waits for the taker: the user can't ask again
        assertTrue(AppStart.visibleTexts(detail).toString(), AppStart.waitFor(() -> !AppStart.visibleTexts(detail).contains("退款")));
    }

    private static long user(String name) {
        synchronized (ApiServer.get().state) {
            return ApiServer.get().state.addUser(name).getLongValue("uid");
        }
    }

    private static void balance(long uid, int coins) {
        synchronized (ApiServer.get().state) {
            // The balance is written on the user's row in the users map, where the tests also read
            // it back.
            ApiServer.get().state.users.get(uid).put("balance", coins);
        }
    }

    private static void skill(long uid, String name, int fee) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // yid is the table size plus one, so ids run 1, 2, 3 as long as rows are only
            // appended.
            st.table(AccompanyEndpoints.SKILLS).add(JSONObject.of("yid", st.table(AccompanyEndpoints.SKILLS).size() + 1, "uid", uid,
                    "name", name, "fee", fee, "duration", 60, "switched", 1));
        }
    }

    /** An order of two hours' singing at 20 coins, in the given state, from uid to tuid. */
    private static int order(long uid, long tuid, int status) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // Every seeded order has id 7, a 20-coin fee for 60 minutes, quantity 2, no refund and
            // one unread mark for the taker.
            st.table(AccompanyEndpoints.ORDERS).add(JSONObject.of("id", 7, "uid", uid, "tuid", tuid, "typeName", "唱歌", "fee", 20,
                    "duration", 60, "quantity", 2, "status", status, "refundStatus", 0, "ctime", System.currentTimeMillis(), "tunread", 1));
            return 7;
        }
    }

    private static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. Otherwise it reads the text from the toast's view
        // if that is a TextView, and falls back to the text Robolectric recorded.
        return toast == null ? null : toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static List<JSONObject> orders() {
        synchronized (ApiServer.get().state) {
            return ApiServer.get().state.table(AccompanyEndpoints.ORDERS);
        }
    }
}
