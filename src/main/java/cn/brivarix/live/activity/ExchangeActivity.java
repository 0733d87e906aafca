/*
 * Shows a list of exchange items with the user's balance and lets the user spend that balance on
 * one item. Each onResume fetches the list. updateShow then stores the items, puts the balance in
 * total and attaches the adapter, which initDatas creates but does not attach. The adapter calls
 * back into exchange, which checks total against the item price before calling doExchange. A
 * successful exchange updates total and the balance text without reloading the list.
 */
package cn.brivarix.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.adapter.ExchangeAdapter;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ExchangeInfoItem;
import cn.brivarix.live.bean.resp.ExchangeInfoResp;
import cn.brivarix.live.bean.resp.ExchangeReturnInfo;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class ExchangeActivity extends BaseTitleActivity implements ExchangeAdapter.ExchangeCallBack {

    TextView mTextIncome;
    RecyclerView mExchangeList;
    ExchangeAdapter adapter;
    /**
     * Backing list handed to the adapter; it is replaced only when a response carries a non-empty
     * pitems.
     */
    List<ExchangeInfoItem> items = new ArrayList<ExchangeInfoItem>();
    /**
     * Balance last reported by the server, used by exchange as the spending limit.
     */
    int total = 0;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, ExchangeActivity.class);
    }

    private void doExchange(ExchangeInfoItem info) {
        NetWorkWarpper.exchange(info, new HttpHandler<ExchangeReturnInfo>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                EventReport.onEvent(ExchangeActivity.this, "act_exchange_status", "failure");
            }

            @Override
            public void onSuccess(ServerTip tip, ExchangeReturnInfo info) {
                if (info != null) {
                    // A negative avaexp leaves the shown balance unchanged, but the success toast
                    // still appears.
                    if (info.avaexp >= 0) {
                        total = info.avaexp;
                        mTextIncome.setText(total + "爱豆");
                    }
                    ToastUtils.showShort("兑换成功");
                    EventReport.onEvent(ExchangeActivity.this, "act_exchange_status", "success");
                }
            }
        });
    }

    private void getExchangeList() {
        NetWorkWarpper.getExchangeInfo(new HttpHandler<ExchangeInfoResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                ToastUtils.showShort("兑换列表获取失败");
            }

            @Override
            public void onSuccess(ServerTip tip, ExchangeInfoResp info) {
                if (info != null) {
                    updateShow(info);
                }
            }
        });
    }


    private void initDatas() {
        mExchangeList.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mExchangeList.addItemDecoration(new DividerItemDecoration(DividerUtils.getHorizontalLine()));
        // The adapter is created here but attached to the RecyclerView only later, in updateShow.
        adapter = new ExchangeAdapter(this);
        adapter.setExchangeCallBack(this);
    }

    private void initViews() {

        mTextIncome = (TextView) findViewById(R.id.text_income);
        mExchangeList = (RecyclerView) findViewById(R.id.rv_exchange);

    }

    /**
     * An empty or null pitems keeps the previous items, so a reload that returns none still shows
     * the old list. The balance is overwritten whenever infoResp is non-null, and the adapter is
     * then cleared and refilled from items.
     */
    private void updateShow(ExchangeInfoResp infoResp) {
        if (infoResp != null) {
            if (infoResp.pitems != null && infoResp.pitems.size() > 0) {
                items.clear();
                items.addAll(infoResp.pitems);
            }
        }
        if (infoResp != null) {
            total = infoResp.avaexp;
            mTextIncome.setText(infoResp.avaexp + "爱豆");
        }
        if (adapter != null) {
            mExchangeList.setAdapter(adapter);
        }
        adapter.clear();
        adapter.setDataList(items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContent(R.layout.brivarix_activity_exchange);
        setMainTitle(R.string.brivarix_act_exchange_title);
        initViews();
        initDatas();

        EventReport.onEvent(this, "act_exchange");
    }

    @Override
    public void exchange(ExchangeInfoItem item) {
        // For example, a total of 50 against a price of 80 shows the insufficient-balance toast
        // and sends no request; a price equal to the total is allowed.
        if (total >= item.price) {
            EventReport.onEvent(this, "act_exchange_status", "start");
            doExchange(item);
        } else {
            EventReport.onEvent(this, "act_exchange_status", "failure 爱豆余额不足");
            ToastUtils.showShort("爱豆值不足，兑换失败！");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume refreshes the list and balance whenever the user returns to
        // this screen.
        getExchangeList();
    }
}
