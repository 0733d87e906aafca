/*
 * Binds RechargeInfoItem recharge options into rows that show the coin amount with a suffix, a
 * bonus tip, an optional description and a formatted price. The tip is visible only when coupon is
 * positive. Inside the description, the last occurrence of the coupon number is coloured. Taps
 * hand the item to a listener of type RechargeAdapter.RechargeClickImpl, so both recharge lists
 * can share one handler.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.resp.RechargeInfoItem;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.PriceUtils;

public class RechargeActiveTopAdapter
    extends BaseRecyclerAdapter<RechargeInfoItem, RechargeActiveTopAdapter.RechargeHolder> {

  private RechargeAdapter.RechargeClickImpl mListener;

  public RechargeActiveTopAdapter(Context context) {
    super(context);
  }

  private void bindItem(View view, final RechargeInfoItem bean) {
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mListener != null) {
          mListener.rechargeItemClick(bean);
          EventReport.onEvent(mContext, "charge_range_select",
              String.valueOf(bean.amount));
        }
      }
    });
  }

  public void setRechangeClickListener(RechargeAdapter.RechargeClickImpl listener) {
    mListener = listener;
  }

  @Override protected void bindItemData(RechargeHolder holder, final RechargeInfoItem data,
      final int position) {

    holder.getTvRechargeCoin().setText(String.valueOf(data.amount) + "爱钻");
    holder.getSpvTip().setText("送"+data.coupon);
    // The tip text is set even when it is hidden, so a coupon of zero or less hides it without
    // clearing it.
    holder.getSpvTip().setVisibility(data.coupon > 0 ?View.VISIBLE:View.GONE);

    if (TextUtils.isEmpty(data.desc)) {
      holder.getTvDesc().setVisibility(View.GONE);
    } else {
      holder.getTvDesc().setText(data.desc);

      // 高亮描述中最后出现的赠送数量
      if (data.coupon > 0) {
        // Example: with desc "Pay 100, get 20 free" and coupon 20, lastIndexOf returns 13, so
        // characters 13 to 15 ("20") are coloured. A result of -1 (not found) or 0 (match at the
        // very start) leaves the plain text.
        int index = data.desc.lastIndexOf("" + data.coupon);
        if (index>0){
          SpannableString spannableString = new SpannableString(data.desc);
          // The end index is exclusive, so adding the digit count of coupon covers exactly the
          // matched number.
          spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9A14")), index, (index + String.valueOf(data.coupon).length()),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          holder.getTvDesc().setText(spannableString);
        }

      }

      // Visibility is restored after the text is set, because a recycled row may have been hidden
      // by the empty-description branch.
      holder.getTvDesc().setVisibility(View.VISIBLE);
    }
    bindItem(holder.getItemView(), data);

    // PriceUtils turns the raw price into the short display string.
    holder.getTvMoney().setText(PriceUtils.getPriceStrShort(data.price));
    holder.getItemView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mListener != null) {
          mListener.rechargeItemClick(data);
        }
      }
    });
  }

  @Override public RechargeHolder onCreateContentViewHolder(ViewGroup viewGroup, int i) {
    // Passing the parent with attachToRoot false keeps the item root's layout params while leaving
    // attachment to RecyclerView.
    View view = mLayoutInflater.inflate(R.layout.brivarix_item_recharge_money_active, viewGroup, false);
    return new RechargeHolder(view);
  }

  /**
   * Keeps its own copy of the row view for getItemView; it is the same view the superclass
   * receives.
   */
  public static class RechargeHolder extends RecyclerView.ViewHolder {

    private View itemView;

    private TextView mTvRechargeCoin;
    private TextView mTvMoney;
    private TextView mTvDesc;
    private TextView mSpvTip;

    public RechargeHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;

      mTvRechargeCoin = (TextView) itemView.findViewById(R.id.tv_recharge_coin);
      mTvMoney = (TextView) itemView.findViewById(R.id.tv_recharge_money);
      mTvDesc = (TextView) itemView.findViewById(R.id.tv_extras);
      mSpvTip = (TextView) itemView.findViewById(R.id.spv_tip);
    }

    public View getItemView() {
      return itemView;
    }

    public TextView getSpvTip() {
      return mSpvTip;
    }

    public TextView getTvDesc() {
      return mTvDesc;
    }

    public TextView getTvMoney() {
      return mTvMoney;
    }

    public TextView getTvRechargeCoin() {
      return mTvRechargeCoin;
    }
  }
}
