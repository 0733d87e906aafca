/*
 * List adapter for the anchor's operate-more panel. getView creates each row once at a fixed
 * height, keeps its ViewHolder in the view tag, and rebinds it whenever the row is reused. A click
 * on a row goes to the optional listener with the row's current position and item.
 */
package cn.brivarix.live.module.live.push;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.SuperAdapter;
import cn.brivarix.live.bean.liveroom.OperateMoreItem;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ViewUtils;

import lib.evvovo.core.widgets.DrawableCheckBox;

public class OperateMoreAdapter extends SuperAdapter<OperateMoreItem> {

    public OperateMoreAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            // New rows are created from the item layout at the 164-on-750 dimension.
            view = getViewByHeight(R.layout.stub_live_operate_mote_item, lib.evvovo.common.R.dimen.brivarix_px_164_w750);
            holder = new ViewHolder();
            holder.bindView(view);
            view.setTag(holder);

        } else {
            view = convertView;
            // A reused row keeps its holder from the tag, so its child views are not looked up
            // again.
            holder = (ViewHolder) view.getTag();
        }
        // Rebinds on every call, because a recycled row still holds the previous position and
        // item.
        holder.bindData(position, getItem(position));

        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * The holder is an inner class so it can read mOnItemClickListener at click time; a listener
     * set after rows were created still applies.
     */
    private class ViewHolder implements View.OnClickListener {
        private DrawableCheckBox mCheckBox;
        private ImageView mNewLogo;

        private int mIndex;
        private OperateMoreItem mOperateMoreItem;


        /**
         * The index and item are kept so onClick reports whatever the row is currently bound to.
         * The checkbox mirrors the item's drawable, checked state and text, and the new badge
         * shows only when isNew is true.
         */
        public void bindData(int index, OperateMoreItem operateMoreItem) {
            mIndex = index;
            mOperateMoreItem = operateMoreItem;
            Drawable drawable = ResUtils.getDrawableRes(operateMoreItem.getDrawable());
            mCheckBox.setDrawableTop(drawable);
            mCheckBox.setChecked(operateMoreItem.isChecked());
            mCheckBox.setText(operateMoreItem.getTextRes());
            ViewUtils.showOrGoneView(mNewLogo, operateMoreItem.isNew());
        }

        public void bindView(View view) {
            mCheckBox = view.findViewById(R.id.live_operate_check_box);
            mNewLogo = view.findViewById(R.id.live_operate_new);

            // The click listener is on the whole row view, not only the checkbox.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onOperateMoreItemClick(mIndex, mOperateMoreItem);
            }
        }
    }

    public interface OnItemClickListener {
        void onOperateMoreItemClick(int index, OperateMoreItem item);
    }
}
