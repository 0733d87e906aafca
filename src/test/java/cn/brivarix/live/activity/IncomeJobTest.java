/*
 * Robolectric tests of the income screen reached through a myincome deep link, run against the API
 * server that the class starts once. openIncome writes beans, income and balance into the stored
 * user, follows Splash and the main screen to MyIncomeActivity, and waits for the income to show.
 * Each test seeds server tables before calling it. The tests cover exchanging beans for coins,
 * with its local check of the beans on hand, and the withdrawal history: filtered to the user,
 * newest first, and paged on scrolling to the end.
 */
package cn.brivarix.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * The anchor's income (the myincome link): beans and income from the API stand-in; exchanging
 * beans for coins; the withdrawal records from the title's right.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class IncomeJobTest {

    @BeforeClass
    public static void api() throws IOException {
        // Starts the shared API server before any test of the class runs.
        AppStart.server();
    }

    /** The app started from a tapped myincome link: Splash → the main screen → MyIncomeActivity. */
    public static Activity openIncome(JSONObject me) {
        // These values are set on the stored user object that the screens read; the wait below
        // expects income 12345 to be shown as 123.45.
        me.put("avaexp", 150);
        me.put("income", 12345);
        me.put("balance", 10);
        // launch opens the link; each next returns the activity started from the one given, first
        // the main screen and then the income screen.
        Activity main = AppStart.next(AppStart.launch("brivarix://myincome"));
        Activity income = AppStart.next(main);
        assertTrue(income instanceof MyIncomeActivity);
        // Waiting for the income means the data has loaded before the caller acts on the screen.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(income).contains("123.45")));
        return income;
    }

    @Test
    public void beansAreExchangedForCoins() {
        JSONObject me = AppStart.storedUser();
        // Two packs: 100 beans for 10 coins, and 1000 beans for 100 coins, which the 150 beans set
        // in openIncome cannot pay for.
        ApiServer.get().state.table("exchange_packs").add(JSONObject.of("item", 1, "price", 100, "amount", 10, "desc", "100爱豆换10爱钻"));
        ApiServer.get().state.table("exchange_packs").add(JSONObject.of("item", 2, "price", 1000, "amount", 100));
        Activity income = openIncome(me);
        // 150 is the avaexp value written by openIncome.
        assertTrue(AppStart.visibleTexts(income).containsAll(List.of("150", "绑定微信")));

        income.findViewById(R.id.btn_exchange).performClick();
        Activity exchange = AppStart.next(income);
        // The screen shows the beans on hand and the price of each pack.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(exchange).containsAll(List.of("150爱豆", "100爱豆", "1000爱豆"))));
        androidx.recyclerview.widget.RecyclerView packs = exchange.findViewById(R.id.rv_exchange);

        // 1000 beans are more than the 150 on hand: refused before anything is sent
        packs.getChildAt(1).findViewById(R.id.btn_exchange_mt).performClick();
        // idle runs the pending main-looper work, so the toast is up before it is read.
        AppStart.idle();
        assertEquals("爱豆值不足，兑换失败！", RechargeJobTest.toast());
        // No request reached the exchange endpoint, so the refusal came from the app itself.
        assertTrue(ApiServer.get().received("cgi-bin/exchange").isEmpty());

        packs.getChildAt(0).findViewById(R.id.btn_exchange_mt).performClick();
        TextView left = exchange.findViewById(R.id.text_income);
        // 150 - 100 leaves 50 beans after the first pack.
        assertTrue(AppStart.waitFor(() -> "50爱豆".equals(left.getText().toString())));
        assertEquals("兑换成功", RechargeJobTest.toast());
        // The stored user changes too: 150 - 100 = 50 beans and 10 + 10 = 20 coins.
        assertEquals(50, me.getIntValue("avaexp"));
        assertEquals(20, me.getIntValue("balance"));
    }

    @Test
    public void theWithdrawalsAreListedNewestFirst() {
        JSONObject me = AppStart.storedUser();
        long uid = me.getLongValue("uid");
        // Two records of this user with different statuses, and one under another uid that must
        // not be listed.
        ApiServer.get().state.table("withdrawals").add(JSONObject.of("uid", uid, "seq", 1, "amount", 5000, "date", "2026-11-01", "status", 1));
        ApiServer.get().state.table("withdrawals").add(JSONObject.of("uid", uid, "seq", 2, "amount", 2000, "date", "2026-12-01", "status", 0));
        ApiServer.get().state.table("withdrawals").add(JSONObject.of("uid", uid + 1, "seq", 3, "amount", 900, "date", "2026-12-02", "status", 0));
        Activity income = openIncome(me);

        income.findViewById(R.id.tv_base_right).performClick();
        Activity history = AppStart.next(income);
        assertTrue(history instanceof HistoryActivity);
        // The older record is the last one waited for, so the page has loaded.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(history).contains("2026-11-01")));
        List<String> texts = AppStart.visibleTexts(history);
        // The later date comes before the earlier one in view order.
        assertTrue(texts.indexOf("2026-12-01") < texts.indexOf("2026-11-01"));
        assertTrue(texts.containsAll(List.of("提现记录", "审核中", "已到账")));
        // The record of uid + 1 is left out.
        assertTrue(!texts.contains("2026-12-02"));
    }

    @Test
    public void moreWithdrawalsComeOnScrollingToTheEnd() {
        JSONObject me = AppStart.storedUser();
        long uid = me.getLongValue("uid");
        // 25 records, more than the first page of 20 holds, with day-of-month dates zero-padded
        // below 10.
        for (int seq = 1; seq <= 25; seq++) {
            ApiServer.get().state.table("withdrawals").add(JSONObject.of("uid", uid, "seq", seq, "amount", 100 * seq, "date", "2026-10-" + (seq < 10 ? "0" : "") + seq, "status", 1));
        }
        Activity income = openIncome(me);
        income.findViewById(R.id.tv_base_right).performClick();
        Activity history = AppStart.next(income);
        // The 25th record has the latest date, so it is on the first page.
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(history).contains("2026-10-25")));
        cn.brivarix.live.ui.widget.AutoRecyclerView list = history.findViewById(R.id.base_pullview);
        // The first page holds 20 rows.
        assertEquals(20, rows(list));

        // the server said there is more: scrolled to the end, the rest come too (an earlier test may
        // have left a record under this uid)
        long mine = ApiServer.get().state.table("withdrawals").stream().filter(r -> r.getLongValue("uid") == uid).count();
        // After scrolling to the last item, the idle scroll state is reported by hand, so the list
        // sees itself settled at the end and asks for more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // elapse lets 50 ms pass between the scroll and the reported state change.
        AppStart.elapse(java.time.Duration.ofMillis(50));
        list.onScrollStateChanged(androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE);
        assertTrue(AppStart.waitFor(() -> rows(list) == mine));
    }

    private static int rows(cn.brivarix.live.ui.widget.AutoRecyclerView list) {
        // -1 before an adapter is set, so a wait on the count keeps waiting; otherwise the count
        // from the wrapping adapter's getItemCountHF.
        return list.getAdapter() == null ? -1 : ((cn.brivarix.live.ui.widget.RecyclerAdapterWithHF) list.getAdapter()).getItemCountHF();
    }
}
