/*
 * Binds income history entries into rows of fixed height that show a date and an amount with a
 * plus sign in front. The row height is read once from a dimen in the constructor and then set on
 * every inflated view. This is needed because inflating with a null parent applies no layout
 * params from the XML root.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.resp.IncomeHistoryItemResp;

public class IncomeHistoryAdapter extends BaseRecyclerAdapter<IncomeHistoryItemResp, IncomeHistoryAdapter.IncomeHistoryHolder> {
    /**
     * The row height in pixels, resolved once so the value is not looked up again for each row.
     */
    private final int mItemHeight;

    public IncomeHistoryAdapter(Context context) {
        super(context);
        mItemHeight = context.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_120_w750);
    }

    @Override
    protected void bindItemData(IncomeHistoryHolder holder, IncomeHistoryItemResp data, int position) {
        IncomeHistoryHolder.getTvCashTime(holder).setText(data.date);
        // The %d conversion requires data.amount to be an integer type, or String.format throws;
        // for example, 50 becomes "+50" followed by the unit text.
        String amount = String.format("+%d爱豆", data.amount);
        IncomeHistoryHolder.getTvCashState(holder).setText(amount);
    }

    @Override
    public IncomeHistoryHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View inflate = mLayoutInflater.inflate(R.layout.brivarix_item_income_history, null);
        inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        return new IncomeHistoryHolder(inflate);
    }


    /**
     * The views are reachable only through the static accessors below, which the outer adapter
     * uses in bindItemData.
     */
    protected static class IncomeHistoryHolder extends RecyclerView.ViewHolder {
        private TextView mTvCashTime;
        private TextView mTvCashState;

        public IncomeHistoryHolder(View itemView) {
            super(itemView);
            mTvCashTime = (TextView) itemView.findViewById(R.id.tv_cash_time);
            mTvCashState = (TextView) itemView.findViewById(R.id.tv_cash_state);
        }

        static TextView getTvCashState(IncomeHistoryHolder it) {
            return it.mTvCashState;
        }

        static TextView getTvCashTime(IncomeHistoryHolder it) {
            return it.mTvCashTime;
        }
    }
}
