/*
 * Shows a two-column, paged grid of commodities, either the user's own or those of one type,
 * loaded through NetWorkWarpper. Each load is either pull-down (replace the list) or load-more
 * (append to it). getCommodity picks the endpoint by mType, and the network callback hands the
 * response to refreshData. mLastGid holds the gid of the last item received and serves as the
 * paging cursor; it is reset to 0 before every fresh load. Bus events for a finished purchase or a
 * store refresh restart paging from the first page. The payment path runs from MarketDialog
 * through a server order request to LivePay.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.adapter.CommodityAdapter;
import cn.brivarix.live.api.LivePay;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.AliPayResp;
import cn.brivarix.live.bean.resp.Commodity;
import cn.brivarix.live.bean.resp.CommodityTypeResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.WxPayResp;
import cn.brivarix.live.bean.resp.base.CommodityPayData;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.dialog.MarketDialog;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.HashMap;
import java.util.Map;

public class CommoditiesActivity extends BaseTitleActivity implements View.OnClickListener {

    private static final String TAG = "App/" + CommoditiesActivity.class.getSimpleName();

    /**
     * 文本商品
     */
    public static final int COMMODITY_TYPE_TEXT = 0;

    /**
     * 进场商品
     */
    public static final int COMMODITY_TYPE_ENTER = 1;

    /**
     * 我的商品
     */
    public static final int MY_COMMODITY_TYPE = -1;

    /**
     * These keys must match the extra names that getStartActIntent writes as string literals.
     */
    private static final String TYPE = "COMMODITY_TYPE";
    private static final String TITLE = "COMMODITY_TITLE";
    public static final String COMMODITY_PAY_DATA = "COMMODITY_PAY_DATA";
    /**
     * Commodity category taken from the intent: MY_COMMODITY_TYPE selects the user's own list, and
     * any other value is sent to the server as the type to query.
     */
    private int mType;
    private String mTitle;

    private View mNotifyNoData;
    private AppCompatImageView listNoDataImg;
    private AppCompatTextView listNoDataText;
    private TextView mNotify;

    private AutoRecyclerView mRecyclerView;
    private CommodityAdapter mCommodityAdapter;

    /**
     * Paging cursor: the gid of the last item of the most recent non-empty page, sent with the
     * next load-more request; 0 requests the first page.
     */
    private int mLastGid = 0;
    private MarketDialog mMarketDialog;

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Set from the dialog's pay callback to the chosen item, with selectIndex holding the chosen
     * price index.
     */
    private Commodity selectItem;
    private int selectIndex;

    @Override
    protected boolean initRxBus() {
        return true;
    }

    /**
     * The extra names written here equal TYPE and TITLE, which initExtra reads back, so a caller
     * that leaves out the type gets the MY_COMMODITY_TYPE list.
     */
    public static Intent getStartActIntent(Context context, int type, String title) {
        Intent intent = new Intent(context, CommoditiesActivity.class);
        intent.putExtra("COMMODITY_TYPE", type);
        intent.putExtra("COMMODITY_TITLE", title);
        return intent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The picture and buy buttons only show a toast here; tapping the empty-notice text opens
        // MarketActivity instead.
        if (id == R.id.iv_pic_click || id == R.id.btn_buy) {
            ToastUtils.showShort("该渠道不支持，请联系客服获取");
        } else if (id == R.id.list_no_data_text) {
            AppUtils.launchApp(mContext, MarketActivity.getStartActIntent(mContext));
        }
    }

    /**
     * 刷新购买成功的商品
     */
    @Subscribe(
            tags = {@Tag("EVENT_BUY_COMMODITY_SUCCESS")},
            thread = EventThread.MAIN_THREAD
    )
    public void refreshPurchased(String data) {
        // Resets the cursor and reloads the first page for every list type, unlike refreshMyStore.
        mLastGid = 0;
        getCommodity(true, mLastGid);
    }

    /**
     * 刷新我的商品
     */
    @Subscribe(
            tags = {@Tag("EVENT_REFRESH_MYSTORE")},
            thread = EventThread.MAIN_THREAD
    )
    public void refreshMyStore(Integer data) {
        // Only the user's own list reacts to this event; other types ignore it.
        if (mType != MY_COMMODITY_TYPE) {
            return;
        }
        mLastGid = 0;
        getCommodity(true, mLastGid);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_commodity);
        getWindow().setBackgroundDrawable(null);

        initExtra();
        initView();
        initListener();
        mLastGid = 0;
        getCommodity(true, mLastGid);
        // Builds the analytics event name from the type. For example, type 1 gives "effect_enter",
        // while an unlisted type 5 falls to default and gives "effect5", with no underscore.
        StringBuilder strevent = new StringBuilder();
        strevent.append("effect");
        switch (mType) {
            case MY_COMMODITY_TYPE://我的商品Tab
                strevent.append("_my_commodity");
                break;

            case COMMODITY_TYPE_TEXT://文本商品
                strevent.append("_text");
                break;

            case COMMODITY_TYPE_ENTER: //进场商品
                strevent.append("_enter");
                break;

            default:
                strevent.append(String.valueOf(mType));
                break;

        }

        EventReport.onEvent(this, strevent.toString());
    }

    private void initExtra() {
        Intent intent = getIntent();
        // Without the extra, the screen shows the user's own list.
        mType = intent.getIntExtra(TYPE, MY_COMMODITY_TYPE);
        mTitle = intent.getStringExtra(TITLE);
        setMainTitle(mTitle);
    }

    private void initView() {
        mNotifyNoData = findViewById(R.id.list_no_data_layout);
        mNotify = (TextView) findViewById(R.id.base_notify);
        listNoDataImg = (AppCompatImageView) findViewById(R.id.list_no_data_img);
        listNoDataText = (AppCompatTextView) findViewById(R.id.list_no_data_text);
        mRecyclerView = (AutoRecyclerView) findViewById(R.id.rv_commodity);
        mRecyclerView.setLayoutManager(new NpaGridLayoutManager(mContext, 2));
        mCommodityAdapter = new CommodityAdapter(this, mType);
        mRecyclerView.setAdapter(mCommodityAdapter);
        // Centres the empty notice whatever container holds it: gravity for frame and linear
        // parents, a centre rule for relative parents; any other parent type is left unchanged.
        ViewGroup.LayoutParams layoutParams = mNotifyNoData.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
        } else if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        }
        mNotifyNoData.requestLayout();
    }

    private void initListener() {
        mRecyclerView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging from gid 0 and replaces the whole list.
                mLastGid = 0;
                getCommodity(true, mLastGid);
            }
        });
        mRecyclerView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more passes the current cursor, so it relies on mLastGid having been set by
                // the previous non-empty page.
                getCommodity(false, mLastGid);
            }
        });
        listNoDataText.setOnClickListener(this);
    }

    /**
     * Picks the endpoint by mType; isPullDown is carried through to refreshData, where it decides
     * whether the result replaces or appends.
     */
    private void getCommodity(final boolean isPullDown, int gid) {
        if (mType == MY_COMMODITY_TYPE) {
            getMyCommodity(isPullDown, gid);
        } else {
            getCommodityByType(mType, isPullDown, gid);
        }
    }

    private void getMyCommodity(final boolean isPullDown, final int gid) {
        NetWorkWarpper.getMyCommodities(gid, new HttpHandler<CommodityTypeResp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the pull indicator in the finish callback, so it is called whether the
                // request succeeded or failed.
                mRecyclerView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ServerTip tip, CommodityTypeResp resp) {
                refreshData(resp, isPullDown);
            }
        });
    }

    private void getCommodityByType(int type, final boolean isPullDown, final int gid) {
        NetWorkWarpper.getCommoditiesByType(type, gid, new HttpHandler<CommodityTypeResp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mRecyclerView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ServerTip tip, CommodityTypeResp resp) {
                refreshData(resp, isPullDown);
            }
        });
    }

    private void refreshData(CommodityTypeResp resp, boolean isPullDown) {
        if (isPullDown) {
            refreshData(resp);
        } else {
            loadMoreData(resp);
        }
    }

    /**
     * Replace mode: clears the adapter and shows the no-data notice first, so a null response or
     * null store leaves an empty list with the notice and hasMore false. A store with gids 10, 11
     * and 12 sets mLastGid to 12, adds the items and hides the notice. hasMore is true only when
     * getHasmore() returns exactly 1.
     */
    private void refreshData(CommodityTypeResp resp) {
        mCommodityAdapter.clear();
        setNullNotify();
        boolean hasMore = false;
        if (resp != null && resp.getStore() != null) {
            hasMore = resp.getHasmore() == 1;
            int index = resp.getStore().size() - 1;

            // An empty store sets the notice and returns early, skipping the notifyDataSetChanged
            // call below.
            if (resp.getStore().isEmpty()) {
                setNullNotify(getString(lib.evvovo.common.R.string.brivarix_no_data));
                mRecyclerView.onLoadComplete(hasMore);
                mRecyclerView.onRefreshComplete();
                return;
            }
            mLastGid = resp.getStore().get(index).getGid();
            mCommodityAdapter.addDataList(resp.getStore());
            setNullNotify(null);
        }
        mCommodityAdapter.notifyDataSetChanged();
        mRecyclerView.onLoadComplete(hasMore);
        mRecyclerView.onRefreshComplete();
    }

    private void setNullNotify() {
        setNullNotify(getString(lib.evvovo.common.R.string.brivarix_no_data));
    }

    /**
     * Three outcomes: an empty or null msg hides both notices; when the title equals the
     * my-commodity string, the layout notice is shown instead of the text; otherwise the text
     * notice shows msg. The choice is made from mTitle, not mType.
     */
    private void setNullNotify(String msg) {
        final String myCommodityStr = ResUtils.getStringRes(R.string.brivarix_my_commodity);
        if (TextUtils.isEmpty(msg)) {
            mNotifyNoData.setVisibility(View.GONE);
            mNotify.setVisibility(View.GONE);
        } else if (TextUtils.equals(myCommodityStr, mTitle)) {//我的商品
            mNotifyNoData.setVisibility(View.VISIBLE);
            setMyCommodityEmpty();
            mNotify.setVisibility(View.GONE);
        } else {//其他商品
            mNotifyNoData.setVisibility(View.GONE);
            mNotify.setVisibility(View.VISIBLE);
            mNotify.setText(msg);
        }
    }

    private void setMyCommodityEmpty() {
    }

    /**
     * Append mode keeps the existing items. An empty page ends paging with hasMore false and shows
     * the no-data notice only when the adapter holds nothing. A null response or store ends
     * loading without touching the list.
     */
    private void loadMoreData(CommodityTypeResp resp) {
        boolean hasMore = false;
        if (resp != null && resp.getStore() != null) {
            if (resp.getStore().isEmpty()) {
                if (mCommodityAdapter.getItemCount() == 0) {
                    setNullNotify(getString(lib.evvovo.common.R.string.brivarix_no_data));
                }
                mRecyclerView.onLoadComplete(hasMore);
                mRecyclerView.onRefreshComplete();
                return;
            }
            setNullNotify(null);
            // Moves the cursor to the last gid of this page before appending; for example, a page
            // ending in gid 30 makes the next load start from 30.
            int index = resp.getStore().size() - 1;
            mLastGid = resp.getStore().get(index).getGid();
            mCommodityAdapter.addDataList(resp.getStore());
            mCommodityAdapter.notifyDataSetChanged();
            hasMore = resp.getHasmore() == 1;
            mRecyclerView.onLoadComplete(hasMore);
            mRecyclerView.onRefreshComplete();
        } else {
            mRecyclerView.onLoadComplete(hasMore);
        }
    }

    /**
     * Builds the dialog once and reuses it, swapping in the commodity on each show; the pay
     * listener stays tied to this activity.
     */
    private void showMarketDialog(final Commodity commodity) {
        if (mMarketDialog == null) {
            mMarketDialog = new MarketDialog(this, new MarketDialog.OnPayClickListener() {
                @Override
                public void onPay(int type, Commodity item, int which) {

                    selectItem = item;
                    selectIndex = which;
                    // Pay type 0 requests a WeChat order and type 1 an Alipay order; any other
                    // type sends no request.
                    if (type == 0) {
                        getPrePay(item, which);
                    } else if (type == 1) {
                        getAliPayOrderInfo(item, which);
                    }
                    // Reports the purchase attempt. The "pay" value is "ali" only for type 1, and
                    // "month" is read from the price entry at index which.
                    Map<String, Object> infoMap = new HashMap<>(2);
                    infoMap.put("type", item.getType());//商品type
                    infoMap.put("online", item.getOnline());//商品online
                    infoMap.put("pay", type == 1 ? "ali" : "wechat");
                    infoMap.put("gid", item.getGid());
                    infoMap.put("month", item.getPrice().get(which).getMonth());
                    EventReport.onEventO(CommoditiesActivity.this, "effect_purchase", infoMap);
                }
            });
        }
        mMarketDialog.setData(commodity);
        mMarketDialog.show();
    }

    /**
     * Creates a server-side WeChat order for the item and price index, and shows a progress dialog
     * while the request runs. The response is passed to wxPay together with metadata built from
     * the item.
     */
    private void getPrePay(final Commodity item, final int which) {
        EventReport.onEvent(this, "pay_type_wx");
        final CommodityPayData metadata = new CommodityPayData(item);
        NetWorkWarpper.marketPayWx(item, which, new HttpHandler<WxPayResp>() {
            @Override
            public void onStart() {
                ((CommoditiesActivity) mContext).showProgressDialog();
                EventReport.onEvent(CommoditiesActivity.this, "act_rechange_precheck", "wx_start");
            }

            @Override
            public void onFinish() {
                ((CommoditiesActivity) mContext).dismissProgressDialog();
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                EventReport.onEvent(CommoditiesActivity.this, "act_rechange_pay_result", "wx_failed");
            }

            @Override
            public void onSuccess(ServerTip tip, final WxPayResp wxPayResp) {
                wxPay(wxPayResp, metadata);
                EventReport.onEvent(CommoditiesActivity.this, "act_rechange_precheck", "wx_success");
            }
        });
    }

    /**
     * Requests Alipay order parameters; a null response or empty param stops the flow before
     * aliPay is called.
     */
    private void getAliPayOrderInfo(final Commodity item, final int which) {

        EventReport.onEvent(mContext, "pay_type_ali");

        final CommodityPayData metadata = new CommodityPayData(item);
        NetWorkWarpper.marketPayAli(item, which, new HttpHandler<AliPayResp>() {

            @Override
            public void onStart() {
                super.onStart();
                LogUtils.i(TAG, "getAliPayOrderInfo() onStart");
                EventReport.onEvent(mContext, "act_rechange_precheck", "ali_start");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                LogUtils.i(TAG, "getAliPayOrderInfo() onFinish ");
                EventReport.onEvent(mContext, "act_rechange_precheck", "ali_finish");
            }

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                LogUtils.i(TAG, "getAliPayOrderInfo() onFailure ");
                EventReport.onEvent(mContext, "act_rechange_pay_result", "ali_failed");
            }

            @Override
            public void onSuccess(ServerTip tip, final AliPayResp resp) {
                if (resp == null || TextUtils.isEmpty(resp.param)) {
                    EventReport.onEvent(mContext, "act_rechange_precheck", "wx_failed_empty");
                    return;
                }
                LogUtils.i(TAG, "getAliPayOrderInfo() onSuccess param: " + resp.param);
                EventReport.onEvent(mContext, "act_rechange_precheck", "ali_success");
                aliPay(resp.param, metadata);
            }
        });
    }

    private void wxPay(WxPayResp wxPayResp, CommodityPayData metadata) {
        // The extra string here is prefixed with COMMODITY_PAY_DATA, whereas aliPay passes the
        // metadata string alone.
        LivePay.wxPay(this, wxPayResp, 1, COMMODITY_PAY_DATA + metadata.toString());
    }

    private void aliPay(String orderInfo, CommodityPayData metadata) {
        LivePay.aliPay(this, orderInfo, 1, metadata.toString());
    }

}
