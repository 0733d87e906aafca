/*
 * Renders each ChatroomSeat in one shared layout. The item type decides only the number label, and
 * getStatus decides which controls and occupant details show. Status 0 and 2 draw an empty seat
 * with the close icon, its selected state false for 0 and true for 2. Status 1 draws the
 * occupant's avatar and name with the mute and leave controls, and mute's selected state follows
 * isMute. Any other status changes none of these views, so a recycled holder keeps what it last
 * showed. Mute, leave and close all report taps through the item-child-click listener.
 */
package cn.brivarix.live.module.party.dialog.seat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.party.bean.ChatroomSeat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PartySeatMangerAdapter extends BaseMultiItemQuickAdapter<ChatroomSeat, BaseViewHolder> {
    public PartySeatMangerAdapter(List<ChatroomSeat> data) {
        super(data);
        // Both types use the same layout, so one holder can be reused for either; only the number
        // text differs between them.
        addItemType(ChatroomSeat.TYPE_HOST, R.layout.item_frag_party_seat_manager);
        addItemType(ChatroomSeat.TYPE_AUDIENCE, R.layout.item_frag_party_seat_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatroomSeat item) {
        // BaseMultiItemQuickAdapter takes the view type from the item's own type value. A type
        // other than these two leaves the number text as the recycled holder had it.
        switch (helper.getItemViewType()) {
            case ChatroomSeat.TYPE_AUDIENCE:
                // number
                helper.setText(R.id.tv_item_frag_party_manager_number, String.valueOf(item.getNumber()));
                break;

            case ChatroomSeat.TYPE_HOST:
                helper.setText(R.id.tv_item_frag_party_manager_number, "主持");
                break;
        }

        ImageView iv_item_frag_party_manager_seat_mute = helper.getView(R.id.iv_item_frag_party_manager_seat_mute);
        TextView tv_item_frag_party_manager_seat_leave = helper.getView(R.id.tv_item_frag_party_manager_seat_leave);
        ImageView iv_item_frag_party_manager_seat_close = helper.getView(R.id.iv_item_frag_party_manager_seat_close);
        ImageView iv_item_frag_party_manager_avatar = helper.getView(R.id.iv_item_frag_party_manager_avatar);
        TextView tv_item_frag_party_manager_name = helper.getView(R.id.tv_item_frag_party_manager_name);

        // The two empty-seat branches differ only in close's selected state, false here and true
        // for 2. That state is what lets the close control look different for the two statuses.
        if (item.getStatus() == 0) {
            tv_item_frag_party_manager_seat_leave.setVisibility(View.GONE);
            iv_item_frag_party_manager_seat_mute.setVisibility(View.GONE);

            iv_item_frag_party_manager_seat_close.setVisibility(View.VISIBLE);
            iv_item_frag_party_manager_seat_close.setSelected(false);

            // avatar
            iv_item_frag_party_manager_avatar.setImageResource(R.drawable.item_dialog_party_avatar_default);

            // name
            tv_item_frag_party_manager_name.setText("空");
        } else if(item.getStatus() == 2){
            tv_item_frag_party_manager_seat_leave.setVisibility(View.GONE);
            iv_item_frag_party_manager_seat_mute.setVisibility(View.GONE);

            iv_item_frag_party_manager_seat_close.setVisibility(View.VISIBLE);
            iv_item_frag_party_manager_seat_close.setSelected(true);

            // avatar
            iv_item_frag_party_manager_avatar.setImageResource(R.drawable.item_dialog_party_avatar_default);

            // name
            tv_item_frag_party_manager_name.setText("空");
        } else if(item.getStatus() == 1){
            // Close is hidden for an occupied seat; mute and leave are shown. All three
            // visibilities are set in every branch because holders are reused across statuses.
            iv_item_frag_party_manager_seat_mute.setVisibility(View.VISIBLE);
            iv_item_frag_party_manager_seat_close.setVisibility(View.GONE);
            tv_item_frag_party_manager_seat_leave.setVisibility(View.VISIBLE);

            // avatar
            ImageLoader.get().loadImage(iv_item_frag_party_manager_avatar,
                    item.getHead(), R.drawable.item_dialog_party_avatar_default);

            // name
            tv_item_frag_party_manager_name.setText(item.getNickname());

            // mute
            iv_item_frag_party_manager_seat_mute.setSelected(item.isMute());
        }

        // Listeners are added for all three controls on every bind, whatever their visibility;
        // views set to GONE cannot be tapped, so in effect only the controls shown for the current
        // status report clicks.
        helper.addOnClickListener(R.id.iv_item_frag_party_manager_seat_mute);
        helper.addOnClickListener(R.id.tv_item_frag_party_manager_seat_leave);
        helper.addOnClickListener(R.id.iv_item_frag_party_manager_seat_close);
    }
}
