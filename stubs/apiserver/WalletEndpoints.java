// Stand-in for the app's own API server (not available), its wallet part: the coin packs and
// Google Play orders of the recharge page (the purchase Play signs is checked against the Play key the
// state holds, then the order's coins are credited once), the anchor's income, its exchange into coins
// and its records.
package apiserver;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class WalletEndpoints {

    /** Coin packs: item, price (fen), amount (coins), coupon, desc, pid (the Play product id). */
    static final String PACKS = "charge_packs";
    /** Recharge banners: img, target. */
    static final String BANNERS = "recharge_banners";
    /** Play orders: oid, uid, item, productId, amount, price, status (created / paid), playOrderId. */
    static final String ORDERS = "pay_orders";
    /** Exchange packs: item, price (income beans), amount (coins), desc. */
    static final String EXCHANGE_PACKS = "exchange_packs";
    /** Exchanges made: uid, item, price, amount. */
    static final String EXCHANGES = "exchanges";
    /** Income records: uid, seq, amount (beans), date. */
    static final String INCOME_RECORDS = "income_records";
    /** Withdrawals: uid, seq, amount (fen), date, status (0 under review, 1 paid, 2 refused). */
    static final String WITHDRAWALS = "withdrawals";
    /** values key: the Base64 X.509 public key Play signs purchases with (the app's licence key). */
    static final String PLAY_KEY = "play_public_key";

    private static final int PAGE = 20;

    private WalletEndpoints() {
    }

    static void register(ApiServer s) {
        ApiState st = s.state;
        s.on("v1/google/get_charge_info", r -> chargeInfo(st, r));
        s.on("v1/recharge/banner/get_banner", r -> JSONObject.of("banners", new JSONArray(st.table(BANNERS))));
        s.on("v1/payrecord/first_recharge/status", r -> firstRecharge(st, r));
        s.on("v1/google/pay_order", r -> payOrder(st, r));
        s.on("v1/google/pay_verify", r -> payVerify(st, r));
        s.on("cgi-bin/get_my_income", r -> myIncome(st, r));
        s.on("cgi-bin/get_exchange_info", r -> exchangeInfo(st, r));
        s.on("cgi-bin/exchange", r -> exchange(st, r));
        s.on("cgi-bin/get_income_records", r -> records(st, r, INCOME_RECORDS));
        s.on("cgi-bin/get_withdraw_records", r -> records(st, r, WITHDRAWALS));
    }

    private static Object chargeInfo(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        return JSONObject.of("balance", user.getIntValue("balance"), "pitems", new JSONArray(st.table(PACKS)));
    }

    /**
     * The first-recharge offer: a user with no paid order is offered it only while the operators run
     * it (values "first_recharge_on", off unless set).
     */
    private static Object firstRecharge(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        boolean paid = st.table(ORDERS).stream().anyMatch(o -> o.getLongValue("uid") == uid && "paid".equals(o.getString("status")));
        boolean on = Boolean.TRUE.equals(st.values.get("first_recharge_on"));
        return JSONObject.of("isFrUser", on && !paid, "firstRechargeSwitch", on);
    }

    private static JSONObject pack(ApiState st, int item) throws ApiServer.ApiError {
        for (JSONObject p : st.table(PACKS)) {
            if (p.getIntValue("item") == item) {
                return p;
            }
        }
        throw new ApiServer.ApiError(1, "充值档位不存在");
    }

    /** A Play order for a pack: its server order id and the Play product to buy. */
    private static Object payOrder(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject pack = pack(st, r.data().getIntValue("item"));
        long oid = 900001 + st.table(ORDERS).size();
        st.table(ORDERS).add(JSONObject.of("oid", oid, "uid", user.getLongValue("uid"), "item", pack.getIntValue("item"),
                "productId", pack.getString("pid"), "amount", pack.getIntValue("amount") + pack.getIntValue("coupon"),
                "price", pack.getIntValue("price"), "status", "created"));
        return JSONObject.of("oid", oid, "productId", pack.getString("pid"));
    }

    /**
     * A purchase Play reported: the signature must verify with the Play key, the purchase must be
     * for the order's product, and the order must be the caller's. A created order is credited once
     * (payStatus 1); a paid one answers 1 again without crediting; anything else payStatus 0.
     */
    private static Object payVerify(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        JSONObject data = r.data();
        JSONObject order = null;
        for (JSONObject o : st.table(ORDERS)) {
            if (o.getLongValue("oid") == data.getLongValue("oid") && o.getLongValue("uid") == user.getLongValue("uid")) {
                order = o;
            }
        }
        String signed = data.getString("signedData");
        boolean ok = order != null && signed != null && verified(st, signed, data.getString("signature"));
        JSONObject purchase = ok ? JSON.parseObject(signed) : null;
        ok = ok && order.getString("productId").equals(purchase.getString("productId"))
                && purchase.getIntValue("purchaseState") == 0 && !"refused".equals(order.getString("status"));
        if (ok && "created".equals(order.getString("status"))) {
            order.put("status", "paid");
            order.put("playOrderId", purchase.getString("orderId"));
            user.put("balance", user.getIntValue("balance") + order.getIntValue("amount"));
        }
        return JSONObject.of("payStatus", ok ? 1 : 0, "balance", user.getIntValue("balance"));
    }

    private static boolean verified(ApiState st, String signed, String signature) {
        Object key = st.values.get(PLAY_KEY);
        if (key == null || signature == null) {
            return false;
        }
        try {
            PublicKey publicKey = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(key.toString())));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(publicKey);
            check.update(signed.getBytes(StandardCharsets.UTF_8));
            return check.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    /** The anchor's income page: the beans on hand (avaexp), the income in fen, WeChat bound. */
    private static Object myIncome(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        return JSONObject.of("avaexp", user.getIntValue("avaexp"), "income", user.getIntValue("income"),
                "showSwitch", 0, "bindwx", user.getString("wx_openid") != null ? 1 : 0,
                "tip", st.values.getOrDefault("income_tip", ""), "calcurl", st.values.get("income_rule_url"));
    }

    private static Object exchangeInfo(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        return JSONObject.of("avaexp", user.getIntValue("avaexp"), "pitems", new JSONArray(st.table(EXCHANGE_PACKS)));
    }

    /** Beans into coins: the pack's price off avaexp (errno 104 when short), its amount onto the balance. */
    private static Object exchange(ApiState st, ApiServer.Request r) throws ApiServer.ApiError {
        JSONObject user = r.user(st);
        int item = r.data().getIntValue("item");
        JSONObject pack = st.table(EXCHANGE_PACKS).stream().filter(p -> p.getIntValue("item") == item).findFirst()
                .orElseThrow(() -> new ApiServer.ApiError(1, "兑换档位不存在"));
        int price = pack.getIntValue("price");
        if (user.getIntValue("avaexp") < price) {
            throw new ApiServer.ApiError(104, "爱豆不足");
        }
        user.put("avaexp", user.getIntValue("avaexp") - price);
        user.put("balance", user.getIntValue("balance") + pack.getIntValue("amount"));
        st.table(EXCHANGES).add(JSONObject.of("uid", user.getLongValue("uid"), "item", item, "price", price,
                "amount", pack.getIntValue("amount")));
        return JSONObject.of("avaexp", user.getIntValue("avaexp"), "balance", user.getIntValue("balance"));
    }

    /** The caller's records of a table, newest (highest seq) first, 20 a page below minseq (0: the first page). */
    private static Object records(ApiState st, ApiServer.Request r, String table) throws ApiServer.ApiError {
        long uid = r.user(st).getLongValue("uid");
        long minseq = r.data().getLongValue("minseq");
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject row : st.table(table)) {
            if (row.getLongValue("uid") == uid && (minseq == 0 || row.getLongValue("seq") < minseq)) {
                mine.add(row);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("seq"), a.getLongValue("seq")));
        List<JSONObject> page = mine.subList(0, Math.min(PAGE, mine.size()));
        return JSONObject.of("records", new JSONArray(page), "hasmore", mine.size() > PAGE ? 1 : 0);
    }
}
