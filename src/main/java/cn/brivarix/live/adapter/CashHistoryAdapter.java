/*
 * Shows a commission cash-out history in which each row gets a date, a formatted amount and a
 * coloured status label. Status codes become labels through the brivarix_cash_state string array,
 * and the row height comes from a dimension; the constructor loads both once.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.resp.CashHistoryItemResp;
import cn.brivarix.live.util.PriceUtils;

/**
 * 佣金提现历史记录列表适配器
 */

public class CashHistoryAdapter extends BaseRecyclerAdapter<CashHistoryItemResp, CashHistoryAdapter.CashHistoryHolder> {

  /**
   * Fixed row height. It is applied in onCreateContentViewHolder because inflating without a
   * parent drops the height from the XML.
   */
  private final int mItemHeight;
  private String[] mStateArray;

  public CashHistoryAdapter(Context context) {
    super(context);
    mItemHeight = context.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_120_w750);
    mStateArray = context.getResources()
                         .getStringArray(R.array.brivarix_cash_state);
  }

  @Override
  protected void bindItemData(CashHistoryHolder holder, CashHistoryItemResp item, int position) {
    holder.mTvCashTime.setText(item.date);
    String moneyStr = String.format(mContext.getString(R.string.brivarix_act_cash_money), PriceUtils.getPriceStr(item.amount));
    holder.mTvCashMoney.setText(moneyStr);
    holder.mTvCashState.setText(getState(item.status));
    // Status 0 is drawn in the selected colour and every other status in the normal colour.
    if(item.status == 0){
      holder.mTvCashState.setTextColor(mContext.getResources().getColor(R.color.brivarix_text_selected_color));
    }else{
      holder.mTvCashState.setTextColor(mContext.getResources().getColor(R.color.brivarix_text_normal_color));
    }
  }

  private String getState(int status) {
    // Codes outside the array fall back to its last label: with three labels, status 5 or -1 both
    // give index 2. The array must hold at least one entry, otherwise the index becomes -1.
    if (status < 0 || status >= mStateArray.length) {
      return mStateArray[mStateArray.length - 1];
    }
    return mStateArray[status];
  }

  @Override
  public CashHistoryHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
    View view = mLayoutInflater.inflate(R.layout.brivarix_item_cash_history, null);
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
    return new CashHistoryHolder(view);
  }

  protected static class CashHistoryHolder extends RecyclerView.ViewHolder {
    // 提现的时间
    private TextView mTvCashTime;

    // 提现的金额
    private TextView mTvCashMoney;

    // 提现的状态
    private TextView mTvCashState;

    public CashHistoryHolder(View itemView) {
      super(itemView);
      mTvCashTime = (TextView) itemView.findViewById(R.id.tv_cash_time);
      mTvCashMoney = (TextView) itemView.findViewById(R.id.tv_cash_money);
      mTvCashState = (TextView) itemView.findViewById(R.id.tv_cash_state);
    }
  }
}
