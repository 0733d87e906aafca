/*
 * Binds exchange offers to RecyclerView rows of one fixed height, each showing the amount, the
 * description and a price button, and passes the offer behind a tapped button to the callback set
 * through setExchangeCallBack.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.resp.ExchangeInfoItem;

public class ExchangeAdapter extends BaseRecyclerAdapter<ExchangeInfoItem,ExchangeAdapter.ExchangeHolder> {

    private final int PX_120;
    private ExchangeCallBack mCallBack;

    public ExchangeAdapter(Context context) {
        super(context);
        // Row height in pixels, read once from a dimension resource so every row made by
        // onCreateContentViewHolder shares it.
        PX_120 = context.getResources().getDimensionPixelOffset(lib.evvovo.common.R.dimen.brivarix_px_120_w750);
    }

    public void setExchangeCallBack(ExchangeCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    protected void bindItemData(ExchangeHolder holder, final ExchangeInfoItem data, int i) {
        holder.mTextView.setText(data.amount+" ");
        holder.mExtras.setText(data.desc);
        holder.mBtnExchange.setText(data.price+"爱豆");
        // The listener is replaced on each bind, so a recycled row reports the offer it currently
        // shows; with no callback set the tap does nothing.
        holder.mBtnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack!=null){
                    mCallBack.exchange(data);
                }
            }
        });
    }

    @Override
    public ExchangeHolder onCreateContentViewHolder(ViewGroup viewGroup, int i) {

        // Inflated without a parent, so the layout params are set by hand: -1 is MATCH_PARENT for
        // the width and PX_120 is the height.
        View view = mLayoutInflater.inflate(R.layout.brivarix_item_exchange_item, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, PX_120));
        return new ExchangeHolder(view);

    }

    public static class ExchangeHolder extends RecyclerView.ViewHolder
    {
        public View itemView;
        public TextView mTextView;
        public TextView mExtras;
        public TextView mBtnExchange;

        public ExchangeHolder(View itemView) {

            super(itemView);
            // Holds the same view as the inherited itemView.
            this.itemView = itemView;
            mTextView = (TextView)itemView.findViewById(R.id.tv_exchange_coin);
            mExtras = (TextView) itemView.findViewById(R.id.tv_extras);
            mBtnExchange = (TextView)itemView.findViewById(R.id.btn_exchange_mt);

        }
    }

    public interface ExchangeCallBack {
        void exchange(ExchangeInfoItem data);
    }
}
