/*
 * Renders party room seats with separate host and audience layouts chosen by item type, and shows
 * each seat as empty, closed or occupied. An occupied seat shows avatar, gender, mute mask, aidou
 * count and nickname. A full bind goes through convert. A partial bind carrying a
 * PartySeatAdapterPayload only toggles the speaking animation, keeping the seat's stored flag as
 * the last applied state. Click targets are registered here, and callers handle them through the
 * adapter's child-click listener. The emoji getters expose per-position views to callers.
 */
package cn.brivarix.live.module.party.fragment.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.party.bean.ChatroomSeat;
import cn.brivarix.live.module.party.fragment.adapter.bean.PartySeatAdapterPayload;
import cn.brivarix.live.util.ListUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * <pre>
 *     desc   : 派对房间麦位适配器
 * </pre>
 */
public class PartySeatAdapter extends BaseMultiItemQuickAdapter<ChatroomSeat, BaseViewHolder> {
    private static final String TAG = "PartySeatAdapter";

    /**
     * Every seat's getItemType must return one of these two ids for a layout to be found.
     */
    public PartySeatAdapter(@Nullable List<ChatroomSeat> data) {
        super(data);
        addItemType(ChatroomSeat.TYPE_HOST, R.layout.item_party_seats_host);
        addItemType(ChatroomSeat.TYPE_AUDIENCE, R.layout.item_party_seats);
    }

    /**
     * A position outside the list returns null without touching the view tree.
     */
    public ImageView getEmojiView(int position) {
        if (position >= 0 && position < getItemCount()) {
            return (ImageView) getViewByPosition(position, R.id.iv_item_party_seat_amoji);
        }
        return null;
    }

    public FrameLayout getFlEmojiView(int position) {
        if (position >= 0 && position < getItemCount()) {
            return (FrameLayout) getViewByPosition(position, R.id.fl_item_party_seat_amoji);
        }
        return null;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatroomSeat item) {
        // The holder's view type is the one registered in the constructor, so it picks the host or
        // audience label.
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case ChatroomSeat.TYPE_HOST:
                // Only host rows register a click on the host root layer.
                helper.setText(R.id.tv_item_party_seat_number, "主持");

                // 点击主持
                helper.addOnClickListener(R.id.fl_item_party_seats_host_root_layer);

                break;
            case ChatroomSeat.TYPE_AUDIENCE:
                helper.setText(R.id.tv_item_party_seat_number, String.valueOf(item.number));
                break;
            default:
                break;
        }
        ConstraintLayout cl_head = helper.getView(R.id.cl_item_party_seat_head);
        ImageView iv_empty_seat = helper.getView(R.id.iv_item_party_seat_empty);
        ImageView iv_close_seat = helper.getView(R.id.iv_item_party_seat_close);
        TextView tv_name = helper.getView(R.id.tv_item_party_seat_name);

        // Status 0 means an empty seat, 2 a closed seat and 1 an occupied seat. Any other value
        // changes none of these views, so a recycled row keeps what it showed before.
        if (item.getStatus() == 0) {
            // 空麦位
            cl_head.setVisibility(View.GONE);
            iv_close_seat.setVisibility(View.GONE);
            iv_empty_seat.setVisibility(View.VISIBLE);
            // The name label is selected for empty and closed seats and unselected for occupied
            // ones, which switches its state-based styling.
            tv_name.setSelected(true);
            tv_name.setText("虚位以待");
        } else if (item.getStatus() == 2) {
            // 麦位关闭
            cl_head.setVisibility(View.GONE);
            iv_empty_seat.setVisibility(View.GONE);
            iv_close_seat.setVisibility(View.VISIBLE);
            tv_name.setSelected(true);
            tv_name.setText("虚位以待");
        } else if (item.status == 1) {
            // 有人，开启
            iv_close_seat.setVisibility(View.GONE);
            iv_empty_seat.setVisibility(View.GONE);
            cl_head.setVisibility(View.VISIBLE);
            // The gender icon is selected only when sex equals 1.
            helper.getView(R.id.iv_item_party_seat_sex).setSelected(item.getSex() == 1);
            ImageLoader.get().loadImage((ImageView) helper.getView(R.id.iv_item_party_seat_avatar), item.getHead(),
                    lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
            // The mask over the avatar shows only while the seat is muted.
            helper.getView(R.id.iv_item_party_seat_avatar_mask).setVisibility(item.isMute ? View.VISIBLE : View.GONE);
            helper.setText(R.id.view_item_party_seat_aidou, item.getAidou() + "");
            tv_name.setSelected(false);
            tv_name.setText(item.getNickname());
        }

        // The root layer and the name are clickable for both seat types.
        helper.addOnClickListener(R.id.ct_item_party_seat_root_layer);
        // 名字点击
        helper.addOnClickListener(R.id.tv_item_party_seat_name);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payloads, the super call does a full bind, which ends in convert.
        if (ListUtils.isEmpty(payloads)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        // Only the first payload is read, and any later ones are ignored.
        Object payloadObj = payloads.get(0);
        // A payload of another type does nothing, and it does not fall back to a full bind.
        if (payloadObj != null && payloadObj instanceof PartySeatAdapterPayload) {
            PartySeatAdapterPayload payload = (PartySeatAdapterPayload) payloadObj;
            ChatroomSeat item = getItem(position);
            LottieAnimationView soundLevelAnimationView = holder.getView(R.id.iv_item_party_seat_soundLevel);
            // If the flag is unchanged, the method returns early so the animation is neither
            // restarted nor paused. For example, payload true with a stored flag of true does
            // nothing.
            if (payload.isSoundLevel() == item.isSoundLevel) {
                return;
            }

            // The new flag is stored on the seat, so the next payload is compared with the state
            // just applied.
            item.isSoundLevel = payload.isSoundLevel();
            // For example, payload true with a stored flag of false sets the flag, starts the
            // animation if idle and shows it.
            if (item.isSoundLevel) {
                if (!soundLevelAnimationView.isAnimating()) {
                    soundLevelAnimationView.playAnimation();
                }
                soundLevelAnimationView.setVisibility(View.VISIBLE);
            } else {
                if (soundLevelAnimationView.isAnimating()) {
                    soundLevelAnimationView.pauseAnimation();
                }
                soundLevelAnimationView.setVisibility(View.GONE);
            }
        }
    }
}
