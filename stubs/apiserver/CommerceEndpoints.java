// Stand-in for the app's own API server (not available): paying for goods bought in a live room:
// the payment ways offered, and an order's payment request for Alipay or WeChat Pay. The
// stand-in holds no merchant keys: the payment requests it hands out carry no signature, so the
// payment services never take them and an order stays unpaid.
package apiserver;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

public final class CommerceEndpoints {

    /** Payment ways: type (0 WeChat Pay, 1 Alipay), name, img. */
    public static final String PAYMENT_ITEMS = "payment_items";
    /** Goods orders: id, uid (the buyer), name, price (fen), paid (1 paid). */
    public static final String ORDERS = "commerce_orders";

    private CommerceEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/ecommerce/get_payment_item", r -> JSONObject.of("item", new JSONArray(st.table(PAYMENT_ITEMS))));
        s.on("v1/payment/alibabaPay", r -> pay(st, r, 1));
        s.on("v1/payment/wxPay", r -> pay(st, r, 0));
    }

    /** The caller's unpaid order's payment request (unsigned) for the way asked for. */
    private static Object pay(ApiState st, ApiServer.Request r, int way) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        long id = r.data().getLongValue("id");
        JSONObject order = null;
        for (JSONObject o : st.table(ORDERS)) {
            if (o.getLongValue("id") == id && o.getLongValue("uid") == uid) {
                order = o;
            }
        }
        if (order == null) {
            throw new ApiServer.ApiError(1, "订单不存在");
        }
        if (order.getIntValue("paid") == 1) {
            throw new ApiServer.ApiError(2, "订单已支付");
        }
        String total = String.format("%d.%02d", order.getIntValue("price") / 100, order.getIntValue("price") % 100);
        if (way == 1) {
            return JSONObject.of("param", "out_trade_no=" + id + "&total_amount=" + total + "&subject=" + order.getString("name"));
        }
        return JSONObject.of("prepayid", "prepay-" + id, "nonce", Long.toHexString(id * 31 + System.nanoTime()),
                "timestamp", System.currentTimeMillis() / 1000);
    }
}
