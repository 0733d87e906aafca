/*
 * Shows red packet choices as a single-choice list. Item 0 starts checked, and a tap moves the
 * check to the tapped item and tells a listener. The owner reads the current choice back with
 * getSelecedRedPacket. The adapter registers itself as the click handler on every bound item, and
 * it keeps the checked holder so it can uncheck that holder directly.
 */
package cn.brivarix.live.module.redpacket.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.brivarix.live.R;
import cn.brivarix.live.module.redpacket.bean.RedPacketBean;
import lib.evvovo.core.adapter.AbsBaseAdapter;

import java.util.List;

public class ItemRedPacketAdapter extends AbsBaseAdapter<RedPacketBean, ItemRedPacketHolder> implements View.OnClickListener {

    /**
     * Starts at 0, so the first item is shown checked before any tap.
     */
    private int mSelectPosition = 0;
    /**
     * The holder last shown checked. It is kept so a tap can uncheck it without rebinding the
     * list, and binding the selected position sets it again after recycling.
     */
    private ItemRedPacketHolder mShareRedPacketHolder;
    private OnSelectedItemListener mOnSelectedItemListener;

    public ItemRedPacketAdapter(Context context, List<RedPacketBean> bean) {
        super(context, bean);
    }

    public RedPacketBean getSelecedRedPacket() {
        return getItem(mSelectPosition);
    }

    @Override
    public void onClick(View v) {
        ItemRedPacketHolder holder = (ItemRedPacketHolder) v.getTag();
        int pos = holder.getAdapterPosition();
        // A tap on the item already selected does nothing. So the listener fires only when the
        // selection changes, and never for the initial position 0.
        if (mSelectPosition != pos) {
            if (mShareRedPacketHolder != null) {
                mShareRedPacketHolder.mRedPacketItemLayer.setChecked(false);
            }
            holder.mRedPacketItemLayer.setChecked(true);
            mSelectPosition = pos;
            mShareRedPacketHolder = holder;
            RedPacketBean item = getItem(pos);
            if (mOnSelectedItemListener != null && item != null) {
                mOnSelectedItemListener.onSelectedItem(item);
            }
        }
    }

    public void setOnSelectedItemListener(OnSelectedItemListener onSelectedItemListener) {
        mOnSelectedItemListener = onSelectedItemListener;
    }

    @Override
    protected void onBindView(ItemRedPacketHolder holder, int position) {
        if (mSelectPosition == position) {
            holder.mRedPacketItemLayer.setChecked(true);
            mShareRedPacketHolder = holder;
        } else {
            holder.mRedPacketItemLayer.setChecked(false);
        }
        holder.mRedPacketItemLayer.bindData(getItem(position));
        // The tag lets onClick get the holder, and so its current adapter position, from the
        // clicked view.
        holder.mRedPacketItemLayer.setTag(holder);
        holder.mRedPacketItemLayer.setOnClickListener(this);
    }

    @Override
    protected ItemRedPacketHolder onCreateView(ViewGroup parent, int viewType) {
        View view = getInflateView(R.layout.brivarix_share_redpacket_item);
        ItemRedPacketHolder holder = new ItemRedPacketHolder(view);
        return holder;
    }

    /**
     * Called from onClick only when the selection moves to a different item and that item is not
     * null.
     */
    public interface OnSelectedItemListener {

        void onSelectedItem(RedPacketBean redPacketBean);
    }
}
