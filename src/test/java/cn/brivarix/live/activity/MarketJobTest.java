/*
 * Robolectric tests of the market, reached from the main screen's Mine tab and run against the
 * shared API server. Once per class, the server is seeded with one goods kind and five goods
 * priced 1000 to 5000 a month. openMarket opens the market screen. Each test then either follows
 * the kind's more link to the goods list and tries to buy, or seeds owned goods for the stored
 * user and checks wearing them from the my-goods list. Server tables are read and written while
 * the ApiState lock is held.
 */
package cn.brivarix.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.MarketEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** The market from Mine → 商城 (MarketActivity) and the goods screens (CommoditiesActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class MarketJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
        ApiState st = ApiServer.get().state;
        // The lock keeps these additions together for any other code that locks the state.
        synchronized (st) {
            st.table(MarketEndpoints.KINDS).add(JSONObject.of("type", 1, "name", "座驾"));
            String[] cars = {"跑车", "飞船", "马车", "火箭", "热气球"};
            for (int i = 0; i < cars.length; i++) {
                // Good i + 1 costs 1000 × (i + 1) for one month; the goods screen is expected to
                // show the 1000 and 4000 prices as 10/月 and 40/月.
                st.table(MarketEndpoints.GOODS).add(JSONObject.of("gid", i + 1, "type", 1, "name", cars[i], "selectbale", 1,
                        "price", JSONArray.of(JSONObject.of("month", 1, "price", 1000 * (i + 1)))));
            }
        }
    }

    @Test
    public void aKindsMoreLinkListsAllItsGoodsAndBuyingIsRefusedOnThisChannel() {
        Activity market = openMarket();
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(market).containsAll(List.of("座驾", "更多"))));

        // textView finds the shown TextView with this text under the window's decor view.
        AppStart.textView(market.getWindow().getDecorView(), "更多").performClick();
        Activity goods = AppStart.next(market);
        assertTrue(String.valueOf(goods), goods instanceof CommoditiesActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(goods).containsAll(List.of("座驾", "10/月", "40/月", "购买"))));

        goods.findViewById(R.id.btn_buy).performClick();
        // The buy tap is refused in the app, and the toast is the only effect checked.
        assertEquals("该渠道不支持，请联系客服获取", toast());
    }

    @Test
    public void myGoodsWearsAnOwnedPieceAndAnExpiredOneCannotBeWorn() {
        ApiState st = ApiServer.get().state;
        long alice = AppStart.storedUser().getLongValue("uid");
        synchronized (st) {
            // Good 2 expires one day (86,400,000 ms) from now; good 3 expired a second ago.
            st.table(MarketEndpoints.OWNED).add(JSONObject.of("uid", alice, "gid", 2, "etime", System.currentTimeMillis() + 86_400_000L));
            st.table(MarketEndpoints.OWNED).add(JSONObject.of("uid", alice, "gid", 3, "etime", System.currentTimeMillis() - 1000));
        }
        Activity market = openMarket();
        // Waits for the my-goods row to exist, since the market screen fills in after loading.
        assertTrue(AppStart.waitFor(() -> market.findViewById(R.id.brivarix_item_my_commodity) != null));
        market.findViewById(R.id.brivarix_item_my_commodity).performClick();
        Activity mine = AppStart.next(market);
        // the owned car (20 a month) can be worn, the expired one (30) not
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(mine).equals(List.of("我的物品", "20/月", "有效期至" + day(1), "续费", "使用", "30/月", "已过期", "续费"))));

        // The only use button belongs to the unexpired piece.
        AppStart.textView(mine.getWindow().getDecorView(), "使用").performClick();
        // The server marks the worn piece with selected 1; the expired piece is left at 0.
        assertTrue(AppStart.waitFor(() -> owned(st, 2).getIntValue("selected") == 1));
        assertEquals(0, owned(st, 3).getIntValue("selected"));
    }

    private static Activity openMarket() {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        // idle lets the Mine tab lay out before its market row is looked up.
        AppStart.idle();
        main.findViewById(R.id.brivarix_item_market).performClick();
        Activity market = AppStart.next(main);
        assertTrue(String.valueOf(market), market instanceof MarketActivity);
        return market;
    }

    private static JSONObject owned(ApiState st, int gid) {
        synchronized (st) {
            // Returns the first owned record with this gid whatever its uid, or null if there is
            // none.
            for (JSONObject o : st.table(MarketEndpoints.OWNED)) {
                if (o.getIntValue("gid") == gid) {
                    return o;
                }
            }
            return null;
        }
    }

    private static String day(int fromNow) {
        // day(1) is tomorrow's date in the default time zone, the form of the expiry text the
        // screen is expected to show.
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + fromNow * 86_400_000L));
    }

    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Reads the text from the toast's view when that view is a TextView; otherwise the toast's
        // plain text.
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
