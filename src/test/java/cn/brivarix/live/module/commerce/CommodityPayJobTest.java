/*
 * Drives a goods payment from its deep link to the payment request. The class setup adds two
 * payment methods to the in-process API server's state. Each test then adds an unpaid order for
 * the stored user through payPage, which launches the order's link and returns the pay page. The
 * tests check the rendered name, price and methods. The first test also commits the payment,
 * checks which order id reached the alibabaPay endpoint, and checks that the order stays unpaid
 * and that confirming the failure layer finishes the page.
 */
package cn.brivarix.live.module.commerce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson2.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.List;

import apiserver.ApiServer;
import apiserver.ApiState;
import apiserver.CommerceEndpoints;
import cn.brivarix.live.R;
import cn.brivarix.live.module.commerce.play.activity.pay.CommodityPayActivity;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/** Paying for room goods from the shoppinglivepay link (CommodityPayActivity) up to the payment SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class CommodityPayJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
        // Changes to the state's tables are made while holding the state's monitor, the same lock
        // payPage takes before it adds an order.
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // The two method rows are added once for the whole class, so both tests' pages offer
            // 支付宝 and 微信支付.
            st.table(CommerceEndpoints.PAYMENT_ITEMS).add(JSONObject.of("type", 1, "name", "支付宝"));
            st.table(CommerceEndpoints.PAYMENT_ITEMS).add(JSONObject.of("type", 0, "name", "微信支付"));
        }
    }

    @Test
    public void theLinkOpensTheOrdersPayPageAndAlipayIsAskedForTheUnpaidOrder() {
        ApiState st = ApiServer.get().state;
        // The price is given in cents: 9900 is 99 yuan, which the page renders as "¥ 99".
        Activity pay = payPage(501, "口红", 9900);
        assertTrue(String.valueOf(pay), pay instanceof CommodityPayActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(pay).containsAll(List.of("口红", "¥ 99", "支付宝", "微信支付"))));

        pay.findViewById(R.id.tv_activity_commodity_pay_commit).performClick();
        // The wait passes once at least one request to v1/payment/alibabaPay has been recorded;
        // get(0) below reads the first of them.
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().received("v1/payment/alibabaPay").isEmpty()));
        // The order id goes out as a string field of the request body, so order 501 is compared as
        // "501".
        assertEquals("501", ApiServer.get().received("v1/payment/alibabaPay").get(0).data().getString("id"));
        // the Alipay SDK (served) refuses the stand-in's unsigned request: the result layer says so
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(pay).contains("付款失败")));
        // The failed payment leaves the paid field of the first order row at 0.
        assertEquals(0, st.table(CommerceEndpoints.ORDERS).get(0).getIntValue("paid"));
        // Confirming the result layer closes the pay page itself, which isFinishing reports right
        // away.
        pay.findViewById(R.id.tv_layer_activity_commodity_pay_determine).performClick();
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aPriceWithCentsIsShownWithItsCents() {
        // 9950 cents is 99.50; the page drops the trailing zero and shows "¥ 99.5".
        Activity pay = payPage(502, "眼影", 9950);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(pay).containsAll(List.of("眼影", "¥ 99.5"))));
    }

    /** An unpaid order of the stored user, opened by its pay link. */
    private static Activity payPage(int id, String name, int price) {
        ApiState st = ApiServer.get().state;
        synchronized (st) {
            // The row is keyed by the stored user's uid, so it is that user's order the page
            // loads. Its id is the number the link's orderId names.
            st.table(CommerceEndpoints.ORDERS).add(JSONObject.of("id", id, "uid", AppStart.storedUser().getLongValue("uid"), "name", name, "price", price));
        }
        // The link carries id, name and price, the same values as the row; goodsImageURL is left
        // empty.
        Activity main = AppStart.next(AppStart.launch("brivarix://shoppinglivepay?orderId=" + id + "&goodsImageURL=&goodsName=" + name + "&price=" + price));
        // The launch can land on the pay page itself or on a screen before it. In that case, the
        // next activity started from that screen is taken as the pay page.
        return main instanceof CommodityPayActivity ? main : AppStart.next(main);
    }
}
