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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import apiserver.ApiServer;
import cn.brivarix.live.R;
import cn.brivarix.live.testing.AppStart;
import cn.brivarix.live.testing.StoredUserApplication;

/**
 * Mine → 充值: the coin packs and balance from the API stand-in; a pack is bought only once the
 * agreement is ticked; the stand-in makes the Play order, and on this host (no Play services) the
 * code's own failure path runs: nothing is paid, the balance stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StoredUserApplication.class)
public class RechargeJobTest {

    @BeforeClass
    public static void api() throws IOException {
        AppStart.server();
    }

    static void seedPacks(JSONObject me) {
        me.put("balance", 5);
        ApiServer.get().state.table("charge_packs").clear();
        ApiServer.get().state.table("charge_packs").add(JSONObject.of("item", 1, "price", 600, "amount", 60, "pid", "coins_60"));
        ApiServer.get().state.table("charge_packs").add(JSONObject.of("item", 2, "price", 3000, "amount", 300,
                "coupon", 30, "desc", "充300送30", "pid", "coins_330"));
    }

    /** The order made last (the stand-in outlives a test in this JVM). */
    static JSONObject lastOrder() {
        java.util.List<JSONObject> orders = ApiServer.get().state.table("pay_orders");
        return orders.get(orders.size() - 1);
    }

    /** The main screen's Mine tab → its recharge row → the recharge page with its packs shown. */
    static Activity openRecharge() {
        Activity main = AppStart.launchToMain();
        main.findViewById(R.id.tab_mine).performClick();
        assertTrue(AppStart.waitFor(() -> main.findViewById(R.id.brivarix_item_userpage_recharge) != null
                && main.findViewById(R.id.brivarix_item_userpage_recharge).isShown()));
        main.findViewById(R.id.brivarix_item_userpage_recharge).performClick();
        Activity recharge = AppStart.next(main);
        assertTrue(recharge instanceof RechargeActivity);
        assertTrue(AppStart.waitFor(() -> AppStart.visibleTexts(recharge).contains("300爱钻")));
        return recharge;
    }

    /** The text of the toast shown last (the app's toasts have their own view). */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() != null) {
            return String.join("", AppStart.visibleTexts(toast.getView()));
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aPackIsOrderedAndLeftUnpaidWithoutPlay() {
        JSONObject me = AppStart.storedUser();
        seedPacks(me);
        Activity recharge = openRecharge();
        assertTrue(AppStart.visibleTexts(recharge).containsAll(java.util.List.of("60爱钻", "充300送30", "5 爱钻")));
        androidx.recyclerview.widget.RecyclerView packs = recharge.findViewById(R.id.rv_recharge);

        // the agreement is not ticked: nothing is ordered
        packs.getChildAt(1).performClick();
        AppStart.idle();
        assertEquals("请先阅读并同意页面下方的充值服务协议", toast());
        assertTrue(ApiServer.get().received("v1/google/pay_order").isEmpty());

        recharge.findViewById(R.id.cb_policy).performClick();
        packs.getChildAt(1).performClick();
        assertTrue(AppStart.waitFor(() -> !ApiServer.get().state.table("pay_orders").isEmpty()));
        JSONObject order = lastOrder();
        assertEquals("coins_330", order.getString("productId"));
        AppStart.idle();
        assertEquals("created", order.getString("status"));
        // no Play services here: Play's own prompt to get them is shown instead of the purchase
        AppStart.waitForDialog(d -> AppStart.visibleTexts(d.getWindow().getDecorView()).stream().findFirst().orElse("").contains("Google Play services"));
        assertEquals(5, me.getIntValue("balance"));
        assertEquals("5 爱钻", ((TextView) recharge.findViewById(R.id.tv_recharge_balance)).getText().toString());
    }

    /** Play's answer for a purchase of the product, signed with the key (as Play signs it). */
    static com.android.billingclient.api.Purchase purchase(String productId, java.security.PrivateKey key) throws Exception {
        String json = JSONObject.of("orderId", "GPA.3301-" + System.nanoTime(), "productId", productId,
                "purchaseState", 0, "purchaseToken", "token-" + productId, "quantity", 1).toJSONString();
        java.security.Signature signer = java.security.Signature.getInstance("SHA1withRSA");
        signer.initSign(key);
        signer.update(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new com.android.billingclient.api.Purchase(json, java.util.Base64.getEncoder().encodeToString(signer.sign()));
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * With Play services but no billing service the purchase fails (充值失败); then the test, as
     * Play, hands the billing listener a purchase (signed with playKey), for the order the flow was
     * started for when forTheOrder: the app has the stand-in verify it, and the balance becomes what
     * it answers.
     */
    static Activity buyWithPurchaseSignedBy(java.security.PrivateKey playKey, boolean forTheOrder) throws Exception {
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        java.security.KeyPair play = generator.generateKeyPair();
        ApiServer.get().state.values.put("play_public_key",
                java.util.Base64.getEncoder().encodeToString(play.getPublic().getEncoded()));
        seedPacks(AppStart.storedUser());
        Activity recharge = openRecharge();
        recharge.findViewById(R.id.cb_policy).performClick();
        ((androidx.recyclerview.widget.RecyclerView) recharge.findViewById(R.id.rv_recharge)).getChildAt(1).performClick();
        assertTrue(AppStart.waitFor(() -> "充值失败".equals(toast())));
        ShadowToast.reset();
        JSONObject order = lastOrder();

        Object billing = field(recharge, "goolePayUtil");
        java.lang.reflect.Field pending = billing.getClass().getDeclaredField("mOrderID");
        pending.setAccessible(true);
        pending.setLong(billing, forTheOrder ? order.getLongValue("oid") : pending.getLong(billing));
        ((com.android.billingclient.api.PurchasesUpdatedListener) billing).onPurchasesUpdated(
                com.android.billingclient.api.BillingResult.newBuilder().setResponseCode(0).build(),
                java.util.List.of(purchase("coins_330", playKey != null ? playKey : play.getPrivate())));
        return recharge;
    }

    @Test
    @Config(shadows = cn.brivarix.live.testing.ShadowPlayServicesPresent.class)
    public void aPurchasePlaySignedIsVerifiedAndCredited() throws Exception {
        Activity recharge = buyWithPurchaseSignedBy(null, true);

        TextView balance = recharge.findViewById(R.id.tv_recharge_balance);
        assertTrue(AppStart.waitFor(() -> "335 爱钻".equals(balance.getText().toString())));
        assertEquals(335, AppStart.storedUser().getIntValue("balance"));
        assertEquals("paid", lastOrder().getString("status"));
    }

    @Test
    @Config(shadows = cn.brivarix.live.testing.ShadowPlayServicesPresent.class)
    public void aPurchaseWithAForeignSignatureIsRefused() throws Exception {
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        Activity recharge = buyWithPurchaseSignedBy(generator.generateKeyPair().getPrivate(), true);

        // the stand-in's refusal, as the app shows it
        assertTrue(AppStart.waitFor(() -> "充值失败".equals(toast())));
        assertEquals(5, AppStart.storedUser().getIntValue("balance"));
        assertEquals("created", lastOrder().getString("status"));
        assertEquals("5 爱钻", ((TextView) recharge.findViewById(R.id.tv_recharge_balance)).getText().toString());
    }

    /** A purchase Play reports that no order of the app is waiting for is not sent to be verified. */
    @Test
    @Config(shadows = cn.brivarix.live.testing.ShadowPlayServicesPresent.class)
    public void aPurchaseWithoutAPendingOrderIsNotVerified() throws Exception {
        long since = System.currentTimeMillis();
        buyWithPurchaseSignedBy(null, false);

        // the refusal comes at once (a verification sent would have been answered before it)
        assertTrue(AppStart.waitFor(() -> "充值失败".equals(toast())));
        assertTrue(ApiServer.get().received("v1/google/pay_verify", since).isEmpty());
        assertEquals(5, AppStart.storedUser().getIntValue("balance"));
        assertEquals("created", lastOrder().getString("status"));
    }
}
