/*
 * Binds RechargeInfoItem recharge options into rows that show the coin amount with a suffix, an
 * optional description and a formatted price. When coupon is positive, the last occurrence of the
 * coupon number in the description is coloured. Taps pass the whole item to a RechargeClickImpl,
 * the callback type this class also defines for RechargeActiveTopAdapter.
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

public class RechargeAdapter extends BaseRecyclerAdapter<RechargeInfoItem, RechargeAdapter.RechargeHolder> {

  /**
   * Stays null until setRechangeClickListener is called; taps do nothing until then.
   */
  private RechargeClickImpl mListener;

  public RechargeAdapter(Context context) {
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

  public void setRechangeClickListener(RechargeClickImpl listener) {
    mListener = listener;
  }

  @Override protected void bindItemData(RechargeHolder holder, final RechargeInfoItem data,
      final int position) {

    holder.getTvRechargeCoin().setText(String.valueOf(data.amount) + "爱钻");

    // Each branch sets visibility explicitly, because recycled holders keep the state of the row
    // they last showed.
    if (TextUtils.isEmpty(data.desc)) {
      holder.getTvDesc().setVisibility(View.GONE);
    } else {
      holder.getTvDesc().setText(data.desc);
      // 高亮描述中最后出现的赠送数量
      if (data.coupon > 0) {
        // Example: with desc "Get 30 bonus" and coupon 30, the index is 4 and the span covers 4 to
        // 6. A match at index 0, or no match at all, keeps the unstyled text set above.
        int index = data.desc.lastIndexOf("" + data.coupon);
        if (index>0){
          SpannableString spannableString = new SpannableString(data.desc);
          spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9A14")), index, (index + String.valueOf(data.coupon).length()),
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
          holder.getTvDesc().setText(spannableString);
        }
      }

      holder.getTvDesc().setVisibility(View.VISIBLE);
    }
    bindItem(holder.getItemView(), data);

    // PriceUtils produces the short price label from the raw price field.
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
    // The parent is passed with attachToRoot false so the item root's layout attributes take
    // effect while RecyclerView still handles attachment.
    View view = mLayoutInflater.inflate(R.layout.brivarix_item_recharge_money, viewGroup, false);
    return new RechargeHolder(view);
  }

  public static class RechargeHolder extends RecyclerView.ViewHolder {

    private View itemView;

    private TextView mTvRechargeCoin;
    private TextView mTvMoney;
    private TextView mTvDesc;

    public RechargeHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;

      mTvRechargeCoin = (TextView) itemView.findViewById(R.id.tv_recharge_coin);
      mTvMoney = (TextView) itemView.findViewById(R.id.tv_recharge_money);
      mTvDesc = (TextView) itemView.findViewById(R.id.tv_extras);
    }

    public View getItemView() {
      return itemView;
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

  /**
   * Receives the tapped item itself rather than a position, so the handler does not depend on the
   * adapter's current list.
   */
  public interface RechargeClickImpl {
    void rechargeItemClick(RechargeInfoItem item);
  }
}
