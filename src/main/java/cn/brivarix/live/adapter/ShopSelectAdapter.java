/*
 * Shows price options as a row of checkboxes labelled with month counts, with only one option
 * checked at a time. setDataList replaces the entries and checks the last one. A tap on any box
 * goes through changeCheck, the same path. changeCheck rewrites the isChecked flag of every entry,
 * redraws the list and then reports the chosen position to the optional listener. Item width and
 * right margin are read once from dimension resources and applied to every created view.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.resp.PriceEntity;
import cn.brivarix.live.util.ResUtils;

import java.util.LinkedList;


public class ShopSelectAdapter extends BaseRecyclerAdapter<PriceEntity, ShopSelectAdapter.PriceEntityHolder> {
    /**
     * Fixed item width in pixels, read once in the constructor and used for every created holder.
     */
    private int mitemWidth;
    private int mMarginRight;
    private OnItemSelectListener mOnItemSelectListener;

    public ShopSelectAdapter(Context ctx) {
        super(ctx);
        mitemWidth = ResUtils.getDimenPixRes(R.dimen.brivarix_px_80_w750);
        mMarginRight = ResUtils.getDimenPixRes(R.dimen.brivarix_px_20_w750);
    }

    /**
     * Sets isChecked to true for the given index and false for every other index, so exactly one
     * entry ends up checked. For example, 3 entries with position 1 give false, true, false. The
     * whole list is redrawn because the previously checked row is not tracked. The listener fires
     * after the redraw.
     */
    private void changeCheck(int position) {

        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isChecked = position == i ? true : false;
        }
        notifyDataSetChanged();
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onItemSelect(position);
        }
    }

    /**
     * 设置数据
     *
     * @param dataList
     */
    public void setDataList(LinkedList<PriceEntity> dataList) {
        mDatas.clear();
        isDataSet = true;
        if (dataList != null && dataList.size() > 0) {
            mDatas.addAll(dataList);
            // Preselects the last entry, so 4 entries check index 3. If a listener is already set,
            // it is called from inside setDataList, so set the listener first to receive the
            // initial selection.
            changeCheck(dataList.size() - 1);
        }
    }


    /**
     * 点击回调
     *
     * @param onItemSelectListener
     */
    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        mOnItemSelectListener = onItemSelectListener;
    }

    /**
     * 每个条目的点击
     */
    private class SelectChangeListener implements View.OnClickListener {
        private int position;

        public SelectChangeListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            changeCheck(position);
        }
    }

    /**
     * 对外暴露每个条目点击的回调接口
     */
    public interface OnItemSelectListener {
        /**
         * 每个条目的点击事件回调
         *
         * @param position
         */
        void onItemSelect(int position);
    }

    @Override
    protected void bindItemData(PriceEntityHolder holder, PriceEntity bean, int position) {
        holder.mSelectBox.setChecked(bean.isChecked);
        holder.mSelectBox.setText(String.valueOf(bean.getMonth()));
        // A new click listener is created on each bind and captures the position of that bind.
        holder.mSelectBox.setOnClickListener(new SelectChangeListener(position));

    }

    @Override
    public PriceEntityHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.brivarix_shop_selete_checkbox, null, true);
        // Layout params are built in code so the width is fixed to mitemWidth and the height
        // matches the parent. The margin is set afterwards on the same params object that the view
        // already holds.
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(mitemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        v.setLayoutParams(layoutParams);
        layoutParams.setMargins(0, 0, mMarginRight, 0);
        return new PriceEntityHolder(v);
    }

    public static class PriceEntityHolder extends RecyclerView.ViewHolder {

        private CheckBox mSelectBox;

        public PriceEntityHolder(View view) {
            super(view);
            // The inflated layout root must itself be a CheckBox, or this cast fails.
            mSelectBox = (CheckBox) view;
        }

    }

}
