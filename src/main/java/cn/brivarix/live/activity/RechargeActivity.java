/*
 * Screen for buying the in-app balance. It shows the current balance, a promotional banner and a
 * list of purchasable items, and turns a tap on an item into a server order followed by a Google
 * Play billing purchase. onCreate wires the toolbar, reads the launch extras, binds views and
 * loads banners, then initializes the billing helper only when Play services are available.
 * onResume reloads the balance and item list each time the screen returns to the front. Payment
 * outcomes arrive through the billing listener or as RxBus events, and the events set
 * isTryRecharge and isPaySucceeded. Those two flags decide whether leaving the screen hands a
 * result back to the caller, while onDestroy broadcasts a balance refresh and a
 * RechargeResultEvent every time.
 */
package cn.brivarix.live.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.adapter.RechargeAdapter;
import cn.brivarix.live.adapter.holder.CbRechargeHolder;
import cn.brivarix.live.api.LivePay;
import cn.brivarix.live.apm.ApmUtils;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.RechargeExtraParam;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.event.RechargeResultEvent;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AliPayResp;
import cn.brivarix.live.bean.resp.FirstRechargeResp;
import cn.brivarix.live.bean.resp.RechargeBannerResp;
import cn.brivarix.live.bean.resp.RechargeChannels;
import cn.brivarix.live.bean.resp.RechargeInfo;
import cn.brivarix.live.bean.resp.RechargeInfoItem;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.bean.resp.YuntuPayResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.googlepay.MyBillingImpl;
import cn.brivarix.live.main.MainActivity;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.module.session.bean.SessionInfo;
import cn.brivarix.live.module.session.bean.SessionInfoResp;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.rx.ErrorHandlerObserver;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.dialog.PayHelpDialog;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.FirebaseEventReport;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.Utils;
import cn.brivarix.live.util.network.HttpHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.network.HttpApi;
import app.network.RequestParams2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as an ARouter route, and also serves as the adapter's click callback, so each item
 * tap lands in rechargeItemClick.
 */
@Route(path = "/main/recharge")
public class RechargeActivity extends BaseTitleActivity implements RechargeAdapter.RechargeClickImpl {
    private static final String TAG = "App/" + RechargeActivity.class.getSimpleName();

    /**
     * Launch type value 1. handleExtraParam checks mType == 1, so callers passing this as
     * FROM_TYPE get a result back when they leave after a payment attempt.
     */
    public static int TYPE_VIDEO_PLAY_RECOMMEND = 1;

    /**
     * Fallback for FROM_TYPE when FROMPAGE is present but FROM_TYPE is not. If FROMPAGE is absent,
     * mType keeps the int default 0 instead.
     */
    public static int TYPE_DEFAULT = -1;

    private RecyclerView mRecyclerView;
    private RechargeAdapter mRechargeAdapter;
    private TextView mTvRechargeBalance;
    private ConvenientBanner<RechargeBannerResp.BannerRecharge> mCb;

    /**
     * Route extra parcel, read once in initExtra from ROUTE_EXTRA. It stays null when the launcher
     * did not supply it.
     */
    private RechargeExtraParam mExtraParam;

    /**
     * Caller's launch type from FROM_TYPE. A value of 1 makes back navigation return a result, and
     * the value is also carried in the RechargeResultEvent posted from onDestroy.
     */
    private int mType;

    /**
     * Set when a WeChat result of 0 or an Alipay result of 9000 arrives. It is reported to the
     * caller on back and in onDestroy.
     */
    private boolean isPaySucceeded;

    /**
     * Extra key that holds isPaySucceeded in the result Intent returned to the launching activity.
     */
    public static final String RESULT_IS_PAYSUCCESS = "RESULT_IS_PAYSUCCESS";
    /** 支付渠道按钮*/

    private LinearLayout ll_pay_list;
    /**
     * Buttons for the first and second payment channel. updatePayUI restyles both on every
     * selection.
     */
    private TextView pay1;
    private TextView pay2;
    /**
     * Agreement checkbox image. Its drawable mirrors policyAgree.
     */
    private ImageView cbPolicy;

    //选择同意充值的协议
    private boolean policyAgree = false;
    /**
     * Index of the selected channel: 0 picks mChannel01 and 1 picks mChannel02. getPayType reads
     * it to decide the pay type.
     */
    private int pay_pos = 0;
    /**
     * Channel descriptors behind pay1 and pay2. While an entry is null, its button ignores taps.
     */
    private RechargeChannels mChannel01;
    private RechargeChannels mChannel02;
    private boolean isFirstInit = true;

    /**
     * Backing list shared with the banner widget. It is refilled in place, so a click position
     * indexes the same items the banner was given.
     */
    private List<RechargeBannerResp.BannerRecharge> banners = new ArrayList<>();
    /**
     * Price of the current order, or -1 when there is none. It is reported as the amount in
     * __finish_payment analytics and reset to -1 by payFail.
     */
    private int thisOrderPrice = -1;
    //首充信息
    private FirstRechargeResp mFristRechargeResp;

    private TextView mTvRechargeStatement = null;

    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 12345;

    /**
     * Billing helper. It is created in onCreate before the Play services check, so onDestroy has
     * an instance to release even when the check failed and initialize was skipped.
     */
    private MyBillingImpl goolePayUtil;
    private RechargeInfoItem selectItem;

    private int amount;

    /**
     * Set as soon as any WeChat or Alipay result event arrives. Back navigation tries to return a
     * result only after that has happened.
     */
    private boolean isTryRecharge;

    /**
     * Analytics label for the entry point. It stays livepage unless a FROMPAGE extra overrides it.
     */
    private String fromPage = "livepage";

    /**
     * Builds the launch intent and derives the entry label from the caller's type: a MainActivity
     * context gives mevc, a live screen gives livepage, WebActivity gives h5, and anything else
     * gives other. fromType goes into FROM_TYPE, and source is later sent with the Alipay, WeChat
     * and yuntu order requests.
     */
    public static Intent getStartIntent(Context context, int fromType, int source) {
        String fromPage = "other";
        if (context instanceof MainActivity) {
            fromPage = "mevc";
        } else if (context instanceof AbsLiveActivity) {
            fromPage = "livepage";
        } else if (context instanceof WebActivity) {
            fromPage = "h5";
        }
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("FROMPAGE", fromPage);
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("source", source);
        return intent;
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate and before the content is set, because it reads
        // mActRoot's current top padding as the base value.
        applyStatusBarInsets();
        setMainContent(R.layout.brivarix_activity_recharge);
        setMainTitle(R.string.brivarix_recharge_title);
        initSecondToolBar();
        // Must come before the analytics calls below, since mepay reports fromPage as set from the
        // FROMPAGE extra.
        initExtra();
        initView();
        // Only the banner is fetched here. The balance and the item list load in onResume through
        // updateData.
        initData();
        initHelpTv();
        EventReport.onEvent(this, "act_recharge");
        EventReport.onEvent(this, "mepay", fromPage);
        FirebaseEventReport.onEvent(mContext,"Google_channels_10");
        // The helper is created unconditionally, but initialize runs only when checkPlayServices
        // returns true. Otherwise that check may have shown a recovery dialog or finished the
        // screen.
        goolePayUtil = new MyBillingImpl();
        if (checkPlayServices()) {
            // GooglePlay service是可用的
            // 初始化Google Pay
            goolePayUtil.initialize(this, new MyBillingImpl.OnGPRechargeStateListener() {
                @Override
                public void balanceUpdate(long balance) {
                    mTvRechargeBalance.setText(String.format("%s 爱钻", String.valueOf(balance)));
                }

                @Override
                public void gpState(int state) {
                    //充值状态
                    LogUtils.e(TAG, "gpState=" + state);
                    // Switches to the main thread before showing toasts. State 2 shows success,
                    // state 1 shows failure, and any other state shows nothing. Errors in this
                    // chain are swallowed by the empty handler.
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        if (state == 2) {
                            ToastUtils.showShort(R.string.recharge_succeed);
                            FirebaseEventReport.onEvent(mContext,"Google_channels_11","充值成功");
                        } else if(state == 1) {
                            ToastUtils.showShort(R.string.recharge_failed);
                            FirebaseEventReport.onEvent(mContext,"Google_channels_11","充值失败");
                        }
                    }, throwable -> {

                    });

                }
            });
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-recoverable error shows the
     * platform error dialog and returns false while the screen stays open. Any other error shows a
     * toast and finishes the activity, so callers must stop when this returns false.
     */
    private boolean checkPlayServices() {
        //安装检查
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
        if (resultCode == ConnectionResult.SUCCESS) {
            LogUtils.e(TAG,"已经安装成功");
            return true;

        } else {//错误提示对话框
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode,this,PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                LogUtils.e(TAG, "This device is not supported");
                ToastUtils.showShort("该设备不支持GooglePlay服务");
                finish();
            }
            return false;
        }
    }

    /**
     * Turns the toolbar's right icon into a shortcut to the bill web page. The URL is read from
     * the server config when the icon is tapped, not when the listener is set.
     */
    private void initSecondTitle() {
        ImageView mIvTopUp = (ImageView) findViewById(R.id.iv_right);
        mIvTopUp.setPadding(getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_20_w750),
                getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_20_w750),
                getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_20_w750),
                getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_20_w750));
        mIvTopUp.setVisibility(View.VISIBLE);
        // The cast assumes iv_right sits inside a RelativeLayout; any other parent type would
        // throw ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvTopUp.getLayoutParams();
        layoutParams.setMargins(0, 0, getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_12_w750), 0);
        mIvTopUp.setLayoutParams(layoutParams);
        mIvTopUp.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIvTopUp.setImageResource(R.drawable.brivarix_recharge_topup_bill);
        mIvTopUp.setOnClickListener(v -> AppUtils.launchApp(this, WebActivity.getStartIntent(this, ConfigFromServer.get().chargeBillUrl)));
    }

    /**
     * The toolbar back arrow follows the same rule as onBackPressed. After a payment result event,
     * it first lets handleExtraParam return a result; otherwise it just finishes.
     */
    private void initSecondToolBar() {
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTryRecharge && handleExtraParam()) {
                    return;
                }
                finish();
            }
        });
        initSecondTitle();
    }


    /**
     * Reads the launch extras. FROMPAGE and FROM_TYPE are read together, and only when FROMPAGE
     * exists, so a route launch without it keeps fromPage as livepage and mType as 0.
     */
    private void initExtra() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("FROMPAGE")) {
            fromPage = intent.getStringExtra("FROMPAGE");
            mType = intent.getIntExtra("FROM_TYPE", TYPE_DEFAULT);
        }

        if (mExtraParam == null) {
            mExtraParam = intent.getParcelableExtra("ROUTE_EXTRA");
        }
        // source defaults to 0 when the extra is missing.
        source = intent.getIntExtra("source", 0);
    }

    private int source;
    /**
     * Binds views and listeners. The policy flag starts from the server's selectPayProtocol
     * setting, and each tap flips it and swaps the checkbox drawable. rechargeItemClick refuses
     * purchases while the flag is false.
     */
    private void initView() {
        mCb = (ConvenientBanner) findViewById(R.id.cb_recharge_branner);
        mTvRechargeBalance = (TextView) findViewById(R.id.tv_recharge_balance);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recharge);
        ll_pay_list = (LinearLayout) findViewById(R.id.ll_pay_list);
        pay1 = (TextView) findViewById(R.id.drb_btn01);
        pay2 = (TextView) findViewById(R.id.drb_btn02);


        cbPolicy = findViewById(R.id.cb_policy);
        cbPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                policyAgree = !policyAgree;
                if (policyAgree) {
                    cbPolicy.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_on);
                } else {
                    cbPolicy.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_off);
                }
            }
        });
        policyAgree = ConfigFromServer.get().selectPayProtocol;
        if(policyAgree) {
            cbPolicy.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_on);
        }else {
            cbPolicy.setImageResource(lib.evvovo.common.R.drawable.brivarix_checkbox_register_agree_off);
        }

        mRecyclerView.setLayoutManager(new NpaLinearLayoutManager(mContext));

        // A tap selects a channel only after that channel has been loaded. Otherwise the tap is
        // ignored and pay_pos stays where it was.
        pay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChannel01 != null)
                    updatePayUI(0);
            }
        });

        pay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mChannel02 != null)
                    updatePayUI(1);
            }
        });
        // position indexes banners, the same list passed to setPages. The analytics label is
        // one-based, so position 0 reports 第1个. A banner with an empty target is ignored; any
        // other target is parsed as a URI and dispatched.
        mCb.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                EventReport.onEvent(mContext, "rechargepage_banner_click", "第" + (position + 1) + "个");
                RechargeBannerResp.BannerRecharge bannerRecharge = banners.get(position);
                if (bannerRecharge != null && !TextUtils.isEmpty(bannerRecharge.getTarget())) {
                    JmpManager.dispatchEvent(mContext, Uri.parse(bannerRecharge.getTarget()));
                }
            }
        });

        mTvRechargeStatement = findViewById(R.id.tv_recharge_statement);
        rechageStatementUI();
        // Opens the statement URL from string resources in WebActivity.
        mTvRechargeStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebActivity.getStartIntent(mContext, getString(R.string.recharge_statemnt_url)));
            }
        });
    }

    /**
     * Loads the banners. A null or empty list returns early and leaves the banner view untouched.
     * With more than one banner it loops and turns every 5000 ms with dot indicators. A single
     * banner neither loops nor shows dots, because both indicator images are transparent.
     */
    private void initData() {
        NetWorkWarpper.getRechargeBanner(new HttpHandler<RechargeBannerResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, RechargeBannerResp rechargeBannerResp) {
                List<RechargeBannerResp.BannerRecharge> bannerlist = rechargeBannerResp.getBanner();
                if (bannerlist == null || bannerlist.isEmpty()) {
                    return;
                }
                // Clearing and refilling banners in place keeps the same list object that the
                // click listener reads.
                banners.clear();
                banners.addAll(bannerlist);
                mCb.setVisibility(View.VISIBLE);
                if (bannerlist.size() > 1) {
                    mCb.stopTurning();
                    mCb.setCanLoop(true);
                    mCb.setPageIndicator(new int[]{R.drawable.brivarix_icon_change_white_normal, R.drawable.brivarix_icon_change_white_selected});
                    mCb.startTurning(5000);
                } else {
                    mCb.setCanLoop(false);
                    mCb.setPageIndicator(new int[]{R.color.brivarix_transparent, R.color.brivarix_transparent});
                }
                mCb.setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new CbRechargeHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.brivarix_item_banner_recharge;
                    }
                }, banners);

            }
        });
    }

    /**
     * Wraps inputStr in a SpannableString in which characters start to end-1 respond to taps. A
     * tap copies wechatid, shows a toast, and after 2 seconds tries to open the app component
     * named in the string resources as a launcher entry. Any Throwable from startActivity, such as
     * the component not being installed, becomes a toast instead of a crash.
     */
    private SpannableString getClickableSpan(String inputStr, final String wechatid, int start, int end) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.copyToClipBoard(wechatid);
                ToastUtils.showLong(getString(R.string.brivarix_rechange_wechat_id_copy_success));
                Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorHandlerObserver<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        try{
                            Intent intent = new Intent();
                            ComponentName cmp = new ComponentName(getString(R.string.brivarix_rechange_wechat_package), getString(R.string.brivarix_rechange_wechat_activity));
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task rather
                            // than on top of this one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        }catch (Throwable e){
                            ToastUtils.showShort(getString(R.string.brivarix_rechange_no_wechat));
                        }
                    }

                });
            }
        };
        SpannableString ss = new SpannableString(inputStr);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
        // edge.
        ss.setSpan(new SomeTextClickable(listener), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;

    }

    /**
     * Adapts a plain OnClickListener to a ClickableSpan. It forwards taps to the listener and
     * draws the span text in color_576b95 without an underline.
     */
    class SomeTextClickable extends ClickableSpan implements View.OnClickListener {  //内部类
        private final View.OnClickListener mListener;

        public SomeTextClickable(View.OnClickListener listener) {  //创建构造函数，调用该内部类传入view.OnClickListener参数
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);  //mListener为传入的onClickListener，即添加到string中的点击事件需传入的自定义事件
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);    //设置超链接无下划线
            ds.setColor(mContext.getResources().getColor(R.color.color_576b95));   //设置超链接的颜色
        }
    }

    /**
     * Colors characters 6 through 11 of the statement string. The span bounds are fixed, so the
     * string resource must be at least 12 characters long, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private void rechageStatementUI() {
        String statemnt = ResUtils.getStringRes(R.string.recharge_statement);
        SpannableString ssb = new SpannableString(statemnt);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.color_576b95));
        ssb.setSpan(span, 6, 12, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mTvRechargeStatement.setText(ssb);
    }



    /**
     * 向服务器申请Google支付订单，成功后发起Google支付
     * @param value
     */
    private boolean getGoogleId(final RechargeInfoItem value){
        // Posts the item id to the pay_order endpoint on an IO thread and handles the reply on the
        // main thread. Only a JSON body that contains both oid and productId starts billing. A
        // body missing either key does nothing, malformed JSON is only printed, and request errors
        // are ignored.
        String url = HttpConfig.getPostMsgUrl() + "v1/google/pay_order";
        RequestParams2 params = new RequestParams2();
        params.add("item", value.item);
        DisposableObserver<String> disposableObserver = HttpApi.doPost(url, params,String.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onNext(String value) {
                        try {
                            JSONObject jsonObject = new JSONObject(value);
                            if (jsonObject.has("oid") && jsonObject.has("productId")) {
                                long oid = jsonObject.getLong("oid");
                                String productId = jsonObject.getString("productId");
                                googlePay(productId,oid);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Returns true as soon as the request is subscribed, before any reply arrives, so the
        // value does not depend on the server's answer.
        return true;
    }

    /**
     * Rechecks Play services before each purchase. On false the purchase is dropped, and
     * checkPlayServices may already have shown a dialog or finished the screen. Otherwise the
     * helper starts the Play purchase for productId with the server's orderId passed along.
     */
    private void googlePay(String productId, long orderId){
        //检查用户手机中google service有没有升级到可用版本
        /**如果更新的版本不可用，并且也非用户可恢复的异常，这个方法就会提示错误消息切结束当前Activity **/
        if(!checkPlayServices()){
            return ;
        }

        LogUtils.e(TAG, "googlePay");
        goolePayUtil.recharge(this, productId, orderId);

    }

    /**
     * 去充值帮助
     *
     * @param msg     弹出dialog的内容
     * @param payMode 支付类型
     */
    private void showGoHelpDialog(String msg, int payMode) {
        // The dialog's action opens the support chat through opeHelpMsg, carrying payMode into the
        // session info.
        PayHelpDialog mHelpDialog = new PayHelpDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opeHelpMsg(payMode);
            }
        }, msg);
        mHelpDialog.show();
    }

    /**
     * The help link opens the support chat with payMode 0, whereas the limit dialogs pass 1 or 2.
     */
    private void initHelpTv() {
        TextView textView = (TextView) findViewById(R.id.tv_open_help);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到客服聊天框
                EventReport.onEvent(mContext, "KTVlist_quicklyjoin");
                opeHelpMsg(0);
            }
        });
        // Adds the underline flag to the paint's existing flag set.
        TextPaint paint = textView.getPaint();
        paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Looks up the support account id from the server config. Only when at least one session info
     * comes back does it send a help-request notice, whose reply is ignored, and open the message
     * detail for the first session. A null or empty response does nothing.
     */
    private void opeHelpMsg(final int pay_mode) {
        NetWorkWarpper.getChatInfo(Arrays.asList(ConfigFromServer.get().getKefuNetId()), new HttpHandler<SessionInfoResp>() {
            @Override
            public void onSuccess(ServerTip serverTip, SessionInfoResp sessionInfoResp) {
                if (sessionInfoResp != null && sessionInfoResp.infos != null && !sessionInfoResp.infos.isEmpty()) {
                    NetWorkWarpper.chatNeedRechargeHelp(new HttpHandler() {
                        @Override
                        public void onSuccess(ServerTip serverTip, Object o) {

                        }

                        @Override
                        public void onFailure(ServerTip serverTip) {

                        }
                    });
                    SessionInfo sessionInfo = sessionInfoResp.infos.getFirst();
                    if (sessionInfo != null) {
                        // payMode is written onto the same SessionInfo object that is handed to
                        // RouteUtils, so it must be set before routing.
                        sessionInfo.payMode = pay_mode;
                        RouteUtils.toMessageDetail(1, sessionInfo);
                    }
                }
            }
        });
    }

    /**
     * Reloads the balance and the items on every resume, so they are current again whenever the
     * screen comes back to the front, for example after a payment screen closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateData();
    }

    /**
     * Fetches the charge info, then the user's first-recharge info, and renders the balance and
     * items only in the inner request's onFinish. The progress dialog opens when the outer request
     * starts and closes when it completes or fails.
     */
    private void updateData() {
        String url = HttpConfig.getPostMsgUrl() + "v1/google/get_charge_info";
        DisposableObserver<RechargeInfo> disposableObserver = HttpApi.doPost(url,new RequestParams2(),RechargeInfo.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<RechargeInfo>() {
            @Override
            protected void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onNext(RechargeInfo rechargeInfo) {
                NetWorkWarpper.getUserRechargeInfo(User.getLocalUid(), new HttpHandler<FirstRechargeResp>() {
                    @Override
                    public void onSuccess(ServerTip serverTip, FirstRechargeResp fristRechargeResp) {
                        // Keeps the first-recharge reply in a field for later use.
                        mFristRechargeResp = fristRechargeResp;
                    }

                    public void onFinish() {
                        updateReCharge(rechargeInfo);
                        // The adapter is created and attached only once. Later calls clear it and
                        // refill it, so repeated resumes replace items rather than append them.
                        if (mRechargeAdapter == null) {
                            mRechargeAdapter = new RechargeAdapter(RechargeActivity.this);
                            mRecyclerView.setAdapter(mRechargeAdapter);
                            mRechargeAdapter.setRechangeClickListener(RechargeActivity.this);
                        }

                        mRechargeAdapter.clear();
                        mRechargeAdapter.addDataList(rechargeInfo.pitems);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Formats the balance with a fixed unit suffix; for example, balance 150 shows as 150 爱钻.
     * balanceUpdate and updateBalance use the same format.
     */
    private void updateReCharge(RechargeInfo rechargeInfo) {
        mTvRechargeBalance.setText(String.format("%s 爱钻", String.valueOf(rechargeInfo.balance)));

    }

    /**
     * Handles an item tap from the adapter. Without agreement it only shows a toast and returns.
     * With agreement, the item goes to getGoogleId to request a server order.
     */
    @Override
    public void rechargeItemClick(RechargeInfoItem item) {
        if(!policyAgree){
            ToastUtils.showShort("请先阅读并同意页面下方的充值服务协议");
            return;
        }
        if(getGoogleId(item)){
            return;
        }
        amount = item.amount;
        selectItem = item;

        EventReport.onEvent(this, "act_rechange_req");
        if(LiveCore.isPlatform(4)){
            getPrePayYuntu(selectItem);
            return;
        }

        thisOrderPrice = item.price;
        if (getPayType() == 1) {
            if (thisOrderPrice >= 1000000) {
                showGoHelpDialog(getString(R.string.pay_most_ali), 2);
                return;
            }
            getAliPayOrderInfo(item);
        } else {
            if (TextUtils.equals("com.evvovo.brivarix.xiaoailive", AppUtils.getPackageName())) {
                Uri uri = Uri.parse(String.format("brivarix://openurl?url=http://h5.example/wx/pay/officialrecharge?uid=%d&channel=%s", User.getLocalUid(), "com.evvovo.brivarix.xiaoailive"));
                JmpManager.dispatchEvent(this, uri);
            } else {
                if (thisOrderPrice > 300000) {

                    showGoHelpDialog(getString(R.string.pay_most_wx), 1);
                    return;
                }
                getPrePay(item);
            }
        }
    }


    /**
     * Maps the selected channel to a pay type: 1 when its name contains 支付宝, 0 for any other
     * non-empty name, and 2 when pay_pos points at a null channel or an empty name. For example,
     * pay_pos 1 with mChannel02 named 支付宝 gives 1, and the same slot with any other name gives 0.
     */
    private int getPayType() {
        RechargeChannels c = null;
        if (pay_pos == 0) {
            c = mChannel01;
        } else if (pay_pos == 1) {
            c = mChannel02;
        }
        if (c != null && !TextUtils.isEmpty(c.pname)) {
            if (c.pname.indexOf("支付宝") != -1) {
                return 1;
            }
            return 0;
        }
        return 2;
    }


    /**
     * Records pos as the selected channel and restyles both buttons. The selected button gets blue
     * if its channel name contains 支付宝, otherwise green, with white text. The other button gets
     * the white background and 555555 text. For pos 1 with a 支付宝-named mChannel02, pay2 turns blue
     * and pay1 turns white.
     */
    private void updatePayUI(int pos) {
        pay_pos = pos;
        boolean ispay1_ali = false;
        boolean ispay2_ali = false;
        if (mChannel01 != null && mChannel01.pname != null) {
            ispay1_ali = mChannel01.pname.contains("支付宝");
        }
        if (mChannel02 != null && mChannel02.pname != null) {
            ispay2_ali = mChannel02.pname.contains("支付宝");
        }

        pay1.setBackgroundResource(pos == 0 ? (ispay1_ali ? R.drawable.pay_bg_blue : R.drawable.pay_bg_green) : R.drawable.pay_bg_white);
        pay2.setBackgroundResource(pos == 1 ? (ispay2_ali ? R.drawable.pay_bg_blue : R.drawable.pay_bg_green) : R.drawable.pay_bg_white);

        pay1.setTextColor(getResources().getColor(pos == 0 ? lib.evvovo.common.R.color.color_white : R.color.brivarix_555555));
        pay2.setTextColor(getResources().getColor(pos == 1 ? lib.evvovo.common.R.color.color_white : R.color.brivarix_555555));
    }

    private void setFristRechargeinfo() {


    }

    /**
     * Requests an Alipay order for the item's price and id, together with source and
     * AppHeartBeatTask.getRid() narrowed to int. On success with a non-empty param it hands that
     * string to aliPay and logs __finish_payment. A failure is reported to analytics and to APM.
     */
    private void getAliPayOrderInfo(RechargeInfoItem item) {
        EventReport.onEvent(this, "pay_type_ali");
        NetWorkWarpper.getAliPrePay(item.price, item.item, source, (int) AppHeartBeatTask.getRid(), new HttpHandler<AliPayResp>() {

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.i(TAG, "getAliPayOrderInfo() onStart");
                EventReport.onEvent(RechargeActivity.this, "act_rechange_precheck", "ali_start");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.i(TAG, "getAliPayOrderInfo() onFinish");
                EventReport.onEvent(RechargeActivity.this, "act_rechange_precheck", "ali_finish");
            }

            @Override
            public void onSuccess(ServerTip serverTip, AliPayResp aliPayResp) {
                if (aliPayResp != null && !TextUtils.isEmpty(aliPayResp.param)) {
                    LogUtils.i("getAliPayOrderInfo() onStart param: " + aliPayResp.param);
                    EventReport.onEvent(RechargeActivity.this, "act_rechange_precheck", "ali_success");
                    aliPay(aliPayResp.param);
                    Map<String, String> params = new HashMap<>();
                    // The amount comes from thisOrderPrice, which must already hold this item's
                    // price when the reply arrives.
                    params.put("amount", String.valueOf(thisOrderPrice));
                    EventReport.onEvent(mContext, "__finish_payment", params);

                } else {
                    EventReport.onEvent(RechargeActivity.this, "act_rechange_precheck", "wx_failed_empty");
                }
            }

            @Override
            public void onFailure(ServerTip reason) {
                super.onFailure(reason);
                EventReport.onEvent(RechargeActivity.this, "act_rechange_pay_result", "ali_failed");
                LogUtils.i(TAG, "getAliPayOrderInfo() onFailure");


                ApmUtils.reportRechargeThirdResult("支付宝", false, "获取订单失败");
            }

        });
    }

    /**
     * Hands the server's order string to LivePay.aliPay with 0 and no callback.
     */
    private void aliPay(String param) {
        LivePay.aliPay(this, param, 0, null);
    }

    /**
     * Starts a third-party payment for order_no with the code from getPayType, so the channel
     * selected at that moment decides the type passed along.
     */
    private void sdkPay(String order_no) {
        LivePay.thirdPartyPay(this, getPayType(), 0, order_no, null);
    }

    /**
     * Requests a yuntu order with the item, price, local open id, source and getRid. On success,
     * sdkPay starts payment with the returned order_no. The analytics price is price/100 in
     * integer division, so a price of 650 reports 价格：6. The casts in onStart and onFinish assume
     * mContext is this activity.
     */
    private void getPrePayYuntu(RechargeInfoItem item) {
        EventReport.onEvent(this, "pay_type_wx");
        EventReport.onEvent(this, "buy_aizuan", "价格：" + (item.price/100));
        NetWorkWarpper.yuntuPay(item.item, item.price, LocalUser.getOpenId(), source, (int) AppHeartBeatTask.getRid(), new HttpHandler<YuntuPayResp>() {

            @Override
            public void onStart() {
                ((RechargeActivity) mContext).showProgressDialog();
                EventReport.onEvent(RechargeActivity.this, "act_rechange_precheck", "wx_start");
            }

            @Override
            public void onFinish() {
                ((RechargeActivity) mContext).dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip serverTip, YuntuPayResp yuntuPayResp) {
                sdkPay(yuntuPayResp.order_no);
                EventReport.onEvent(RechargeActivity.this, "act_rechange_precheck", "wx_success");
            }

            @Override
            public void onFailure(ServerTip reason) {
                super.onFailure(reason);
                EventReport.onEvent(RechargeActivity.this, "act_rechange_pay_result", "wx_failed");
            }

        });
    }

    /**
     * WeChat prepay request with the same progress dialog and analytics steps as getPrePayYuntu.
     * The whole response object goes to wxPay, and failures are also reported to APM.
     */
    private void getPrePay(RechargeInfoItem item) {
        EventReport.onEvent(this, "pay_type_wx");
        NetWorkWarpper.getPrePay(item.price, item.item, source, (int) AppHeartBeatTask.getRid(), new HttpHandler<WxPayResp>() {

            @Override
            public void onStart() {
                ((RechargeActivity) mContext).showProgressDialog();
                EventReport.onEvent(RechargeActivity.this, "act_rechange_precheck", "wx_start");
            }

            @Override
            public void onFinish() {
                ((RechargeActivity) mContext).dismissProgressDialog();
            }

            @Override
            public void onSuccess(ServerTip serverTip, WxPayResp wxPayResp) {
                wxPay(wxPayResp);
                EventReport.onEvent(RechargeActivity.this, "act_rechange_precheck", "wx_success");
            }

            @Override
            public void onFailure(ServerTip reason) {
                super.onFailure(reason);
                EventReport.onEvent(RechargeActivity.this, "act_rechange_pay_result", "wx_failed");
                ApmUtils.reportRechargeThirdResult("微信", false, "获取订单失败");
            }

        });
    }

    /**
     * Hands the prepay response to LivePay.wxPay with 0 and no callback.
     */
    private void wxPay(WxPayResp wxPayResp) {
        LivePay.wxPay(this, wxPayResp, 0, null);
    }

    /**
     * Receives the WeChat result code on the main thread. arg must be an Integer, since it is cast
     * to int. 0 means success, -1 failure, -2 a user cancel, and any other value an unknown
     * failure. Each branch shows a toast and logs analytics with fromPage, and each non-zero
     * branch calls payFail.
     */
    @Subscribe(tags = {@Tag("EVENT_WXPAY_RESULT")}, thread = EventThread.MAIN_THREAD)
    public void getRechargeRet(Object arg) {

        // Set before the outcome is checked, so back navigation tries to return a result whatever
        // the outcome was.
        isTryRecharge = true;
        int isSuc = (int) arg;
        LogUtils.i(TAG, "wx pay result:" + isSuc);
        if (isSuc == 0) {
            ToastUtils.showShort(mContext, R.string.brivarix_pay_result_success);
            paySuccess();

            //充值成功后回传数据
            Map<String, String> params = new HashMap<>();
            // paySuccess does not touch thisOrderPrice, so here it still holds the order's price,
            // or -1 if none was recorded.
            params.put("amount", String.valueOf(thisOrderPrice));
            EventReport.onEvent(mContext, "__finish_payment", params);
            EventReport.onEvent(this, "act_rechange_pay_result", "wx_success");
            EventReport.onEvent(this, "pay_success_wx");
            EventReport.onEvent(this, "recharge_success", "wechat");
            EventReport.onEvent(this, "recharge_success_from", fromPage);
        } else if (isSuc == -1) {
            ToastUtils.showShort(mContext, R.string.brivarix_pay_result_failed);
            payFail();
            EventReport.onEvent(this, "act_rechange_pay_result", "wx_error " + isSuc);
            EventReport.onEvent(this, "recharge_failure", "wechat");
            EventReport.onEvent(this, "recharge_failure_from", fromPage);
        } else if (isSuc == -2) {
            ToastUtils.showShort(mContext, R.string.brivarix_pay_result_cancel);
            payFail();
            EventReport.onEvent(this, "act_rechange_pay_result", "wx_cancel");
            EventReport.onEvent(this, "recharge_cancel", "wechat");
            EventReport.onEvent(this, "recharge_cancel_from", fromPage);
        } else {
            ToastUtils.showShort(mContext, R.string.brivarix_pay_result_other);
            payFail();
            EventReport.onEvent(this, "act_rechange_pay_result", "wx_error " + isSuc);
            EventReport.onEvent(this, "recharge_failure", "wechat");
            EventReport.onEvent(this, "recharge_failure_from", fromPage);
        }
    }

    /**
     * Clears the remembered order price, so later reports see -1 instead of a failed order's
     * amount.
     */
    private void payFail() {
        thisOrderPrice = -1;
    }

    /**
     * Marks success and posts EVENT_REFRESH_BALANCE with -1 on the bus. onDestroy posts the same
     * event again.
     */
    private void paySuccess() {
        isPaySucceeded = true;
        RxBus.get().post("EVENT_REFRESH_BALANCE", -1);

    }

    /**
     * The Alipay result arrives as a String and must be non-null, because equals is called on it.
     * Only 9000 sets isPaySucceeded. Other codes leave the flag as it was and show nothing, though
     * isTryRecharge is still set.
     */
    @Subscribe(tags = {@Tag("EVENT_ALIPAY_RESULT")}, thread = EventThread.MAIN_THREAD)
    public void getAliRechargeRet(Object arg) {

        isTryRecharge = true;
        String result = (String) arg;
        LogUtils.i(TAG, "ali pay result:" + result);
        if (result.equals("9000")) {
            isPaySucceeded = true;
        }
    }

    @Subscribe(tags = {@Tag("EVENT_UPDATE_BALANCE")})
    public void updateBalance(Integer balance) {
        // The null check covers a balance event that arrives before initView has bound the view.
        if (mTvRechargeBalance != null) {
            mTvRechargeBalance.setText(String.format("%s 爱钻", String.valueOf(balance)));
        }
    }

    /**
     * Only launch type 1 returns a result: RESULT_OK with isPaySucceeded under
     * RESULT_IS_PAYSUCCESS, then finish, and true to tell the caller the exit is handled. Any
     * other mType returns false, so the caller performs its normal exit and no result is set.
     */
    private boolean handleExtraParam() {
        if (mType == 1) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_IS_PAYSUCCESS, isPaySucceeded);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * Same result handling keyed on the route extra. Only when mExtraParam's from value equals
     * fromType and is FROM_VIDEO_PLAY_RECOMMEND_ACTIVITY does it set RESULT_OK with the success
     * flag and finish.
     */
    private boolean handleRouteExtraParam(String fromType) {
        if (mExtraParam != null && !TextUtils.isEmpty(mExtraParam.getFrom())) {
            if (mExtraParam.getFrom().equals(fromType)) {
                switch (mExtraParam.getFrom()) {
                    case "FROM_VIDEO_PLAY_RECOMMEND_ACTIVITY":
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_IS_PAYSUCCESS, isPaySucceeded);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // Before any payment result event, back behaves normally. After one, a type-1 launch
        // returns its result and finishes here.
        if (isTryRecharge && handleExtraParam()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // On every destroy it releases billing, then posts a balance refresh with -1 and a
        // RechargeResultEvent with the launch type and the success flag, even when no payment was
        // attempted.
        goolePayUtil.release();
        RxBus.get().post("EVENT_REFRESH_BALANCE", -1);
        RxBus.get().post("EVENT_RECHARGE_RESULT", new RechargeResultEvent(mType, isPaySucceeded));
    }

    /**
     * Requests dark status bar icons for a light background. From API 35 onward it also pads
     * mActRoot's top by the status bar height.
     */
    private void applyStatusBarInsets() {
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(),
                        getWindow().getDecorView());
        controller.setAppearanceLightStatusBars(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // The base padding is captured once, outside the listener, so repeated inset passes do
            // not stack. With a base of 0 and a 24 px status bar, the top padding stays 24 rather
            // than growing to 48.
            final int basePaddingTop = mActRoot.getPaddingTop();
            ViewCompat.setOnApplyWindowInsetsListener(mActRoot, (v, insets) -> {
                Insets result = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                v.setPadding(
                        v.getPaddingLeft(),
                        basePaddingTop + result.top,
                        v.getPaddingRight(),
                        v.getPaddingBottom()
                );
                return insets;
            });
            // Requests an inset pass now, so the padding applies without waiting for the next
            // layout change.
            ViewCompat.requestApplyInsets(mActRoot);
        }
    }


}
