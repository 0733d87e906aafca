/*
 * Binds one row per PartyUserSeatBean: a running number, the avatar with a default placeholder,
 * the nickname, and a request line built from the bean's place. The accept view is registered as a
 * child-click target. Its taps therefore reach the adapter's item-child-click listener, which the
 * owner of the adapter sets.
 */
package cn.brivarix.live.module.party.dialog.seat.adapter;

import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.party.dialog.userTakeSeat.bean.resp.PartyUserSeatResp;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PartyPickUpSeatAdapter extends BaseQuickAdapter<PartyUserSeatResp.PartyUserSeatBean, BaseViewHolder> {

    public PartyPickUpSeatAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * The number comes from the row's adapter position, not from the bean, so it shifts when rows
     * before it are added or removed. The description joins fixed text around getPlace(); place 3
     * gives "申请3号麦".
     */
    @Override
    protected void convert(BaseViewHolder helper, PartyUserSeatResp.PartyUserSeatBean item) {
        // number
        helper.setText(R.id.tv_item_frag_party_pick_up_seat_number, String.valueOf(helper.getAdapterPosition()));

        // avatar
        ImageLoader.get().loadImage((ImageView) helper.getView(R.id.iv_item_frag_party_pick_up_seat_avatar),
                item.getHeadurl(), R.drawable.item_dialog_party_avatar_default);

        // name
        helper.setText(R.id.tv_item_frag_party_pick_up_seat_name, item.getNickname());

        // description
        helper.setText(R.id.tv_item_frag_party_pick_up_seat_description, "申请" + item.getPlace() + "号麦");

        // Only this view is routed to child clicks; a tap elsewhere on the row goes to the plain
        // item-click path.
        helper.addOnClickListener(R.id.tv_item_frag_party_pick_up_seat_accept);
    }
}
