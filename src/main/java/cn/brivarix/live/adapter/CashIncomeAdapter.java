/*
 * Builds the cashable income history list from mixed items: a header with the total income,
 * monthly history rows, and a footer that either links to the rules page or shows an empty hint.
 * Each item's getShowType picks both the layout in onCreateContentViewHolder and the bind method
 * in bindItemData. Tapping a row requests its settlement detail using the row's rate. The response
 * is turned into a URL built from detailUrl and opened in WebActivity, so setDetailUrl must be
 * called before a tap or no page opens.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.BaseType;
import cn.brivarix.live.bean.HeaderHistoryitem;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.CashHistoryItem;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.PriceUtils;
import cn.brivarix.live.util.TimeUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class CashIncomeAdapter extends BaseRecyclerAdapter<BaseType, RecyclerView.ViewHolder> {

    protected LayoutInflater mLayoutInflater;
    private String ruleUrl;
    private String detailUrl;
    private Context mContext;
    public CashIncomeAdapter(Context context, String ruleUrl) {
        super(context);
        this.ruleUrl = ruleUrl;
        this.detailUrl = detailUrl;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Types are 0 for the header, 1 for a history row, 2 for the footer with the rules link and 3
     * for the empty hint. Only these four get a holder.
     */
    @Override
    public int getItemViewType(int position) {
        return getItem(position).getShowType();
    }

    @Override
    protected void bindItemData(RecyclerView.ViewHolder holder, BaseType item, int position) {
        int type = getItemViewType(position);
        // Any type other than 0, 1 or 2 is bound as the empty state, which relies on its holder
        // being a footer holder.
        if (type == 0) {
            onBindHead((HeaderHolder) holder, (HeaderHistoryitem) item);
        } else if (type == 1) {
            onBindItem((HistoryItemHolder) holder, (CashHistoryItem) item);
        } else if (type == 2) {
            onBindFooter((HistoryFooterItemHolder) holder);
        } else {
            onBindEmpty((HistoryFooterItemHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = mLayoutInflater.inflate(R.layout.brivarix_item_cash_history_head, null);
            return new HeaderHolder(view);
        } else if (viewType == 1) {
            View view = mLayoutInflater.inflate(R.layout.brivarix_item_cash_history_item, null);
            return new HistoryItemHolder(view);
        } else if (viewType == 2 || viewType == 3) {
            View footerView = mLayoutInflater.inflate(R.layout.brivarix_item_cash_income_footer, null);
            return new HistoryFooterItemHolder(footerView);
        } else {
            return null;
        }
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    private void onBindHead(HeaderHolder holder, HeaderHistoryitem item) {
        if (null != item) {
            holder.tvTotalIncome.setText(""+PriceUtils.getPriceStr(item.totalIncome));
        }
    }

    private void onBindItem(final HistoryItemHolder holder, final CashHistoryItem item) {
        if (null == item) {
            return;
        }

        // An empty formatted date still sets empty text, so a recycled row loses its old date.
        String date = TimeUtils.getTimeYM(item.ctime);
        if (TextUtils.isEmpty(date)) {
            holder.tvDate.setText("");
        } else {
            holder.tvDate.setText(date);
        }
        // The earned amount is shown as it is with a plus sign, while the cashable amount goes
        // through PriceUtils formatting.
        holder.tvIncome.setText("+"+item.exp_amount);
        holder.tvCashIncome.setText("+" + PriceUtils.getPriceStr(item.cashable_amout));
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSettlementDetail(item);
            }
        });
    }

    private void onBindEmpty(HistoryFooterItemHolder holder) {
        holder.tvEmpty.setVisibility(View.VISIBLE);
        holder.tvRules.setVisibility(View.GONE);
        // Removes the rules listener so that a holder reused from a footer row does nothing when
        // clicked.
        holder.tvRules.setOnClickListener(null);
    }

    private void onBindFooter(final HistoryFooterItemHolder holder) {
        holder.tvEmpty.setVisibility(View.GONE);
        holder.tvRules.setVisibility(View.VISIBLE);
        // setFlags replaces every paint flag with the underline alone, so anti-aliasing has to be
        // turned back on afterwards; swapping the two calls would lose it.
        holder.tvRules.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        holder.tvRules.getPaint().setAntiAlias(true);//抗锯齿

        holder.tvRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rule URL the tap is ignored.
                if (!TextUtils.isEmpty(ruleUrl)) {
                    AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, ruleUrl));
                }
            }
        });
    }

    /**
     * 请求收益详情
     */
    private void getSettlementDetail(final CashHistoryItem item) {
        // The request runs asynchronously. The handler shows a toast on failure or on empty data,
        // and otherwise opens the built URL unless it comes back empty.
        NetWorkWarpper.getSettlementDetial(item.rate, new HttpHandler<String>() {
            @Override
            public void onFailure(ServerTip servetip) {
                super.onFailure(servetip);
                ToastUtils.showShort("获取收益详情失败！");
            }

            @Override
            public void onSuccess(ServerTip servetip, String data) {
                if (null == data || TextUtils.isEmpty(data)) {
                    ToastUtils.showShort("获取收益详情失败！");
                    return;
                }
                String url = getSettlementUrl(item, data);
                if(!TextUtils.isEmpty(url))
                    goNextPage(url);
            }
        });
    }

    /**
     * 根据收益详情请求结果拼接H5详情链接
     */
    private String getSettlementUrl(CashHistoryItem item, String data) {
        // An empty detail URL gives an empty result, which onSuccess treats as nothing to open.
        if (TextUtils.isEmpty(detailUrl))
            return "";

        String newUrl = "";
        // Date and total are joined with '?' when detailUrl has no query yet and with '&'
        // otherwise. So a base of /page gives /page?date=…&total=…, and /page?a=1 gives
        // /page?a=1&date=…&total=….
        if (detailUrl.indexOf("?") == -1) {
            newUrl = detailUrl + "?date=" + TimeUtils.getTimeYMForH5(item.ctime) + "&total=" + item.exp_amount;
        } else {
            newUrl = detailUrl + "&date=" + TimeUtils.getTimeYMForH5(item.ctime) + "&total=" + item.exp_amount;
        }
        // The raw response body goes to the page as the Base64 'param' value, and it is left off
        // when encoding gives an empty string.
        String base64Code = getBase64Code(data);
        if(!TextUtils.isEmpty(base64Code))
            newUrl =  newUrl+"&param="+base64Code;

        return newUrl;
    }

    private void goNextPage(String url) {
        Log.e("test", "url:" + url);
        // Opens WebActivity with the built URL and a fixed title.
        AppUtils.launchApp(mContext, WebActivity.getStartIntent(mContext, url, "可提现收入"));
    }

    /**
     * 获取base64编码字符串
     */
    private String getBase64Code(String source) {
        if (TextUtils.isEmpty(source)) return "";
        // Uses the platform default charset and Base64.NO_WRAP, which pads the output on a single
        // line. The result is escaped so it can be appended to the URL as a query value.
        String base64code = Uri.encode(Base64.encodeToString(source.getBytes(), Base64.NO_WRAP));
        return base64code;
    }



    protected class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView tvTotalIncome;

        public HeaderHolder(View itemView) {
            super(itemView);
            tvTotalIncome = (TextView) itemView.findViewById(R.id.tv_total_income);
        }
    }

    protected class HistoryItemHolder extends RecyclerView.ViewHolder {
        //领到爱豆时间
        public TextView tvDate;
        //领到爱豆数
        public TextView tvIncome;
        //可提现爱豆收入
        public TextView tvCashIncome;
        //背景布局
        public View rootView;
        public HistoryItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            tvIncome = (TextView) itemView.findViewById(R.id.tv_incom_aidou);
            tvCashIncome = (TextView) itemView.findViewById(R.id.tv_incom_cash);
        }
    }

    protected class HistoryFooterItemHolder extends RecyclerView.ViewHolder {

        // 规则
        TextView tvRules;
        // 空数据提示
        TextView tvEmpty;

        public HistoryFooterItemHolder(View itemView) {
            super(itemView);
            tvRules = (TextView) itemView.findViewById(R.id.tv_rules);
            tvEmpty = (TextView) itemView.findViewById(R.id.tv_empty);
        }
    }
}
