/*
 * Binds each seat request to a list row: the position as its number, the avatar with a default
 * image, the nickname, and a line naming the requested seat.
 */
package cn.brivarix.live.module.party.dialog.userTakeSeat.adapter;

import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.resp.PartyUserSeatResp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PartyUserSeatAdapter extends BaseQuickAdapter<PartyUserSeatResp.PartyUserSeatBean, BaseViewHolder> {
    public PartyUserSeatAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PartyUserSeatResp.PartyUserSeatBean item) {
        // The number comes from the holder's adapter position, not from the item.
        helper.setText(R.id.tv_item_dialog_party_user_seat_number, String.valueOf(helper.getAdapterPosition()));

        ImageLoader.get().loadImage(((ImageView) helper.getView(R.id.iv_item_dialog_party_user_seat_avatar)),
                item.getHeadurl(), R.drawable.item_dialog_party_avatar_default);

        helper.setText(R.id.tv_item_dialog_party_user_seat_name, item.getNickname());

        // Place 0 shows the host-seat text; any other value is put into the text, so place 3 reads
        // 申请3号麦.
        String place = item.getPlace() == 0 ? "申请主持麦" : "申请" + item.getPlace() + "号麦";

        helper.setText(R.id.tv_item_dialog_party_user_seat_description, place);
    }
}
