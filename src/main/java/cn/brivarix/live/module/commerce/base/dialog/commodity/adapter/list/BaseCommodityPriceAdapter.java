/*
 * Extends the list adapter so that one listener hears about item insertions, removals and full
 * data changes. The constructor registers a private observer on the adapter itself, and that
 * observer forwards each of those events to whatever listener setOnDataChangeListener last stored.
 * Events that arrive while no listener is set are dropped.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.adapter.list;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.module.commerce.base.dialog.commodity.bean.response.CommodityProductListResp;

public abstract class BaseCommodityPriceAdapter<T extends CommodityProductListResp.CommodityProductBean> extends BaseCommodityListAdapter<T> {
    public interface OnDataChangeListener {
        void onDataChange();
    }
    private OnDataChangeListener mOnDataChangeListener;

    public BaseCommodityPriceAdapter(int layoutResId) {
        super(layoutResId);
        // Registering here means changes are observed from the very first data set, even before
        // any listener is attached.
        registerAdapterDataObserver(new CommodityPriceAdapterDataObserver());
    }

    private void callDataChange() {
        if(mOnDataChangeListener != null)
            mOnDataChangeListener.onDataChange();
    }

    public OnDataChangeListener getOnDataChangeListener() {
        return mOnDataChangeListener;
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        mOnDataChangeListener = onDataChangeListener;
    }

    /**
     * Item-changed and item-moved notifications are not overridden, so edits to existing rows do
     * not reach the listener.
     */
    private class CommodityPriceAdapterDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            callDataChange();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            callDataChange();
        }

        @Override
        public void onChanged() {
            callDataChange();
        }
    }
}
