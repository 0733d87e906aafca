/*
 * Wraps the Google Play Billing client for one-time in-app purchases and passes each purchase to
 * the app server for verification before consuming it. initialize builds and connects the client
 * with this class as the purchase listener, and once connected it processes purchases left from
 * earlier sessions. recharge looks up the product for a SKU, records the server order id in
 * mOrderID and launches the billing flow. The result arrives in onPurchasesUpdated, which maps
 * each Play order id to that server id in orderIds and calls googlePayVerify. The server reply
 * triggers consume. Progress is reported as STATE_ codes through OnGPRechargeStateListener, and
 * order ids are also saved with SPConfigUtil so an unverified purchase can be verified again after
 * a restart.
 */
package cn.brivarix.live.googlepay;

import android.app.Activity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.xlog.XLogUtils;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import app.network.HttpApi;
import app.network.RequestParams2;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.common.collect.ImmutableList;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class MyBillingImpl implements PurchasesUpdatedListener {


    /**
     * Null until initialize runs. recharge uses it without a null check, so initialize must be
     * called first.
     */
    private BillingClient billingClient;
    private OnGPRechargeStateListener mOnRechargeStateListener;
    public static final String TAG = "MyBillingImpl";

    // 支付状态
    public static final int STATE_ORDER_FAIL = 0; // 下单失败/连接出错
    public static final int STATE_PAY_FAIL = 1; // 支付失败
    public static final int STATE_PAY_SUCCESS = 2; // 支付成功
    public static final int STATE_CONSUME_OK = 3; // 消耗成功
    public static final int STATE_CONSUME_FAIL = 4; // 消耗失败

    /**
     * Server order id of the purchase in progress, -1 meaning none. recharge sets it, and
     * queryPurchases, onPurchasesUpdated and googlePayVerify overwrite it.
     */
    private long mOrderID = -1;
    /**
     * Maps a Play order id to the server order id that googlePayVerify sends as oid.
     */
    private Map<String, Long> orderIds = new HashMap<>();

    /**
     * gpState receives one of the STATE_ constants; balanceUpdate receives the balance from the
     * server's verification reply.
     */
    public interface OnGPRechargeStateListener {
        void gpState(int state);

        void balanceUpdate(long balance);
    }

    /**
     * True only when a client exists and is currently connected.
     */
    public boolean enableGpPay() {
        if (billingClient == null) {
            return false;
        }
        return billingClient.isReady();
    }

    /**
     * 开始初始化
     */
    public void initialize(final Activity context, OnGPRechargeStateListener listener) {
        this.mOnRechargeStateListener = listener;
        // Pending purchases are enabled for one-time products, so a purchase may arrive before it
        // is paid.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // A freshly built client is not connected yet, so this starts the connection.
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    if (mOnRechargeStateListener != null) {
                        // A dropped connection is reported as STATE_ORDER_FAIL and is not retried
                        // here; consume reconnects on its own when needed.
                        mOnRechargeStateListener.gpState(STATE_ORDER_FAIL);
                    }
                    LogUtils.e(TAG, "Connection= disconnected");
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult != null) {
                        LogUtils.e(TAG, "Connection code=" + billingResult.getResponseCode());
                        XLogUtils.e(TAG, "Connection code=" + billingResult.getResponseCode());
                        // Leftover purchases are processed only after a successful setup.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            //支付客户端链接成功，查询历史订单
                            queryPurchases();
                        }

                    }

                }
            });
        }
    }


    /**
     * Recovers INAPP purchases from earlier sessions; it does nothing while the client is
     * disconnected.
     */
    private void queryPurchases() {
        LogUtils.e(TAG, "queryPurchases=" + billingClient.isReady());
        if (!billingClient.isReady()) {
            return;
        }
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {
                if(list!=null) {
                    LogUtils.e(TAG, "queryPurchasesAsync:" + "code=" + billingResult.getResponseCode() + "," + list.size());
                    for (int i = 0; i < list.size(); i++) {
                        LogUtils.e(TAG, "queryPurchasesAsync:" + list.get(i).getOrderId() + "," + list.get(i).isAcknowledged());
                        XLogUtils.e(TAG, "queryPurchasesAsync:" + list.get(i).getOrderId() + "," + list.get(i).isAcknowledged());
                        // Acknowledged purchases are consumed directly. An unacknowledged purchase
                        // is verified again only if a saved server order id above 0 exists;
                        // otherwise it is consumed without verification.
                        if (list.get(i).isAcknowledged()) {
                            consume(list.get(i).getPurchaseToken(), list.get(i).getOrderId());
                        } else {
                            mOrderID = SPConfigUtil.loadPlayOrderId(list.get(i).getOrderId());
                            if (mOrderID > 0) {
                                orderIds.put(list.get(i).getOrderId(), mOrderID);
                                googlePayVerify(list.get(i));
                            } else {
                                consume(list.get(i).getPurchaseToken(), list.get(i).getOrderId());
                            }
                        }

                    }
                }

            }
        });
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        String errstr = billingResult.getDebugMessage();
        LogUtils.e(TAG, "onPurchasesUpdated :" + billingResult.getResponseCode() + ":" + errstr);
        // A null or empty list, for example after a cancelled flow, is reported as
        // STATE_ORDER_FAIL whatever the response code.
        if (list == null || list.size() <= 0) {
            if (mOnRechargeStateListener != null) {
                mOnRechargeStateListener.gpState(STATE_ORDER_FAIL);
            }

        } else {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                for (com.android.billingclient.api.Purchase p : list) {
                    // Every purchase in this callback is tagged with the mOrderID from the latest
                    // recharge call.
                    orderIds.put(p.getOrderId(), mOrderID);
                    googlePayVerify(p);
                }
            }
        }


    }

    /**
     * 发送购买凭证到接入方服务器去验证，然后服务器返回验证结果
     */
    private void googlePayVerify(final Purchase p) {
        String postUrl = HttpConfig.getPostMsgUrl() + "v1/google/pay_verify";
        RequestParams2 params = new RequestParams2();
        // The purchase's order id must already be in orderIds before this call.
        mOrderID = orderIds.get(p.getOrderId());

        // A negative order id is reported as STATE_PAY_FAIL and nothing is posted.
        if (mOrderID < 0) {
            mOnRechargeStateListener.gpState(STATE_PAY_FAIL);
            XLogUtils.e(TAG, "googlePayVerify:" + "mOrderID为空");
            return;
        }
        // Saved before posting so that queryPurchases can verify this purchase again if the app
        // restarts first.
        SPConfigUtil.savePlayOrderId(p.getOrderId(), mOrderID);
        params.add("signedData", p.getOriginalJson());
        params.add("signature", p.getSignature());
        params.add("oid", mOrderID);
        // The post runs on the io scheduler and the reply is handled on the main thread, where the
        // listener and Toast calls run.
        DisposableObserver disposable = HttpApi.doPost(postUrl, params, String.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // Consumed as soon as any reply arrives, before the body is parsed and
                        // whatever payStatus says.
                        consume(p.getPurchaseToken(), p.getOrderId());
                        try {
                            JSONObject json = new JSONObject(s);
                            // A reply missing either payStatus or balance produces no listener
                            // call.
                            if (json.has("payStatus") && json.has("balance")) {
                                int payResult = json.getInt("payStatus");
                                long balance = json.getLong("balance");
                                // payStatus 1 reports success, updates the balance, shows a toast
                                // and posts a balance-refresh event. Any other value reports
                                // STATE_PAY_FAIL but still passes the balance.
                                if (payResult == 1) {
                                    if (mOnRechargeStateListener != null) {
                                        mOnRechargeStateListener.gpState(STATE_PAY_SUCCESS);
                                        mOnRechargeStateListener.balanceUpdate(balance);
                                    }
                                    Toast.makeText(LiveCore.getContext(), R.string.brivarix_pay_result_success, Toast.LENGTH_SHORT).show();

                                    RxBus.get().post("EVENT_REFRESH_BALANCE", -1);
                                } else {
                                    if (mOnRechargeStateListener != null) {
                                        mOnRechargeStateListener.gpState(STATE_PAY_FAIL);
                                        mOnRechargeStateListener.balanceUpdate(balance);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 消耗
     */
    private void consume(final String purchaseToken, final String purchaseOrderid) {

        // Consumes at once if connected; otherwise it reconnects first and consumes only if setup
        // returns OK.
        if (billingClient.isReady()) {
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();
            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    if (mOnRechargeStateListener != null) {
                        LogUtils.e(TAG, "consume code=" + billingResult.getResponseCode());
                        XLogUtils.e(TAG, "consume code=" + billingResult.getResponseCode());
                        // The saved order id is removed on any consume response, success or
                        // failure, but only when a listener is set. A response code of 0 maps to
                        // STATE_CONSUME_OK.
                        SPConfigUtil.removePlayOrderId(purchaseOrderid);
                        mOnRechargeStateListener.gpState(billingResult.getResponseCode() == 0 ? STATE_CONSUME_OK : STATE_CONSUME_FAIL);
                    }
                }
            };

            billingClient.consumeAsync(consumeParams, listener);
        } else {
            // Unlike the connected path, this callback does not remove the saved order id from
            // SPConfigUtil.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                                .setPurchaseToken(purchaseToken)
                                .build();
                        ConsumeResponseListener listener = new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String s) {
                                if (mOnRechargeStateListener != null) {
                                    LogUtils.e(TAG, "consume code=" + billingResult.getResponseCode());
                                    XLogUtils.e(TAG, "consume code=" + billingResult.getResponseCode());
                                    mOnRechargeStateListener.gpState(billingResult.getResponseCode() == 0 ? STATE_CONSUME_OK : STATE_CONSUME_FAIL);
                                }
                            }
                        };

                        billingClient.consumeAsync(consumeParams, listener);
                    }
                }
            });
        }

    }


    /**
     * 开始充值
     */
    public void recharge(final Activity context, final String mSku, long orderId) {
        // A non-OK result for this feature check shows the failure toast and stops the recharge.
        BillingResult responseCode = billingClient.isFeatureSupported("fff");
        LogUtils.e(TAG, "isFeatureSupported " + responseCode.getResponseCode() + "," + responseCode.getDebugMessage() + "," + mSku);


        if (responseCode.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            ToastUtils.showShort(R.string.recharge_failed);
            return;
        }

        // The client must be connected before product details can be queried.
        if (!billingClient.isReady()) {
            ToastUtils.showShort(R.string.recharge_failed);
            return;
        }

        QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();

        // Queries a single INAPP product with the given SKU.
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(mSku)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        paramsBuilder.setProductList(productList);

        billingClient.queryProductDetailsAsync(paramsBuilder.build(), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult productDetailsResult) {
                List<ProductDetails> detailsList = productDetailsResult.getProductDetailsList();
                LogUtils.e(TAG, "queryProductDetailsAsync " + billingResult.getResponseCode() + "," + billingResult.getDebugMessage() + "," + mSku);
                // A failed query or a null details list is reported as STATE_PAY_FAIL.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || detailsList == null) {
                    if (mOnRechargeStateListener != null)
                        mOnRechargeStateListener.gpState(STATE_PAY_FAIL);
                    return;
                }
                for (ProductDetails detail : detailsList) {
                    String sku = detail.getProductId();
                    // mOrderID is set just before the flow launches so that onPurchasesUpdated can
                    // tag the purchase. If no returned product matches mSku, nothing is launched
                    // or reported.
                    if (mSku.equals(sku)) {
                        mOrderID = orderId;
                        ImmutableList productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(detail)
                                                .build());
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();
                        BillingResult result = billingClient.launchBillingFlow(context, billingFlowParams);
                        // A launch failure shows a toast with the response code but sends no state
                        // to the listener.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                            ToastUtils.showShort(ResUtils.getStringRes(R.string.recharge_failed) + ":" + result.getResponseCode());
                        }
                        LogUtils.e(TAG, "launchBillingFlow:" + result.getResponseCode() + "," + result.getDebugMessage());
                        XLogUtils.e(TAG, "launchBillingFlow:" + result.getResponseCode() + "," + result.getDebugMessage());
                        return;
                    }
                }
            }
        });
    }


    /**
     * Clearing the listener makes later async callbacks skip the listener calls that are
     * null-checked. billingClient stays non-null after this.
     */
    public void release() {
        this.mOnRechargeStateListener = null;
        this.mOrderID = -1;
        // Only the in-memory map is cleared; order ids saved in SPConfigUtil remain.
        orderIds.clear();
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }

    }


}
