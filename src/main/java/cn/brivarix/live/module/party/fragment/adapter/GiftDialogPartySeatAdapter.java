/*
 * Binds chatroom seats into the seat picker of the gift dialog, showing each seat's avatar, a host
 * badge or seat number, and its selection state. Each bind checks the whole data list again and
 * tells an optional listener whether every seat is selected, so the listener is called once per
 * bound row rather than once per change.
 */
package cn.brivarix.live.module.party.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.party.bean.ChatroomSeat;
import cn.brivarix.live.util.ListUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GiftDialogPartySeatAdapter extends BaseQuickAdapter<ChatroomSeat, BaseViewHolder> {

    private OnSeatSelectedListener mOnSeatSelectedListener;

    public GiftDialogPartySeatAdapter(@Nullable List<ChatroomSeat> data) {
        super(R.layout.item_party_send_gift_seat, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatroomSeat item) {
        // The seat's selection flag sets the selected state of the indicator and of both labels
        // below, so state-based drawables and colours in the layout follow it.
        helper.getView(R.id.iv_selected).setSelected(item.isSelected);
        ImageLoader.get().loadImage((ImageView) helper.getView(R.id.iv_avatar), item.head,
                lib.evvovo.common.R.dimen.brivarix_px_60_w750, lib.evvovo.common.R.dimen.brivarix_px_60_w750,
                lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);

        TextView tv_host = helper.getView(R.id.tv_host);
        TextView tv_num = helper.getView(R.id.tv_num);
        tv_host.setSelected(item.isSelected);
        tv_num.setSelected(item.isSelected);
        // A host seat shows the badge and hides the number, and an audience seat does the reverse.
        if (item.getItemType() == ChatroomSeat.TYPE_HOST) {
            tv_host.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.GONE);
        } else {
            tv_host.setVisibility(View.GONE);
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(String.valueOf(item.number));
        }
        // This runs for every row bound, so one refresh may report the same value to the listener
        // many times.
        notifySeatSelectedChanged();
    }

    private void notifySeatSelectedChanged() {
        // If there is no listener or the list is empty, nothing is reported, so an empty list is
        // never reported as all selected.
        if (mOnSeatSelectedListener == null || ListUtils.isEmpty(mData)) {
            return;
        }

        // For example, seats [selected, unselected, selected] stop the loop at the second seat and
        // report false.
        boolean isAllSelected = true;
        for (ChatroomSeat seat : mData) {
            if (!seat.isSelected) {
                isAllSelected = false;
                break;
            }
        }
        mOnSeatSelectedListener.onSeatSelectedListener(isAllSelected);
    }

    public void setOnSeatSelectedListener(OnSeatSelectedListener onSeatSelectedListener) {
        this.mOnSeatSelectedListener = onSeatSelectedListener;
    }

    public interface OnSeatSelectedListener {
        void onSeatSelectedListener(boolean isSelectAll);
    }
}
