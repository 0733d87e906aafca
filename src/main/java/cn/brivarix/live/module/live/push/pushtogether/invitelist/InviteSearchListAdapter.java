/*
 * Binds anchor rows for the invite search results. It uses the same InviteListItemBean as the
 * online list but adds gender, user id and a pretty-number badge. The invite button is selected
 * and enabled only when could_line is 1. Taps go to one InviteListener and are reported as a
 * search-invite event with the row's 1-based position. A non-zero pretty number replaces the plain
 * id and plays its animation; otherwise the animation is cancelled and the formatted uid is shown.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.widget.NewLevelViewControl;

import com.airbnb.lottie.LottieAnimationView;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteSearchListAdapter extends BaseRecyclerAdapter<InviteListItemBean, InviteSearchListAdapter.InviteHolder> {

    private InviteListener inviteListener;


    public InviteSearchListAdapter(Context context) {
        super(context);
    }

    public void setInviteListener(InviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    @Override
    protected void bindItemData(InviteHolder holder, final InviteListItemBean data, final int position) {
        if (null == data) return;
        ImageLoader.get().loadImage(holder.avatar, data.head, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750
                , lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        holder.nickname.setText(data.nick);

        holder.levelView.setLevel(data.level);

        // Selected and enabled are kept equal so the look matches whether tapping works; the
        // hadInvited flag is not considered here.
        holder.invite.setSelected(data.couldLine());
        holder.invite.setEnabled(data.couldLine());

        holder.invite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the online list there is no repeat-tap guard. The event is sent only when
                // a listener is set, using the position captured at bind time, so the first row
                // reports "1".
                if (inviteListener != null) {
                    inviteListener.invite(data);
                    EventReport.onEvent(mContext, "screenconnect_search_invite", String.valueOf(position + 1));
                }
            }
        });

        // The sex value is used directly as the drawable level of the gender icon.
        holder.gender.setImageLevel(data.sex);
        // Both branches set every pretty-number view, because holders are recycled and a row
        // without a pretty number must not keep the previous badge or a running animation.
        if (data.pretty_uid != 0) {
            holder.llPrettyUid.setVisibility(View.VISIBLE);
            holder.lavPrettyUid.playAnimation();
            holder.id.setVisibility(View.GONE);
            holder.tvPrettyUid.setText(data.pretty_uid + "");
        } else {
            holder.llPrettyUid.setVisibility(View.GONE);
            holder.lavPrettyUid.cancelAnimation();
            holder.id.setVisibility(View.VISIBLE);
            // The uid is inserted into the item-id string resource through String.format.
            holder.id.setText(String.format(mContext.getString(R.string.love_show_invite_list_item_id), data.uid));
        }

        // Same divider rule as the online list: the last row, where position + 1 equals the item
        // count, has no line.
        holder.line.setVisibility(position + 1 == getDataCount() ? View.GONE : View.VISIBLE);

    }


    @Override
    public InviteHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new InviteHolder(mLayoutInflater.inflate(R.layout.brivarix_item_search_list, null, false));
    }

    class InviteHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        NewLevelViewControl levelView;
        TextView invite;
        View line;
        ImageView gender;
        TextView id;
        LinearLayout llPrettyUid;
        TextView tvPrettyUid;
        LottieAnimationView lavPrettyUid;

        public InviteHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.item_list_avatar);
            nickname = (TextView) itemView.findViewById(R.id.item_list_nickname);
            levelView = (NewLevelViewControl) itemView.findViewById(R.id.item_list_level);
            invite = (TextView) itemView.findViewById(R.id.item_list_invite);
            line = itemView.findViewById(R.id.item_list_line);
            gender = (ImageView) itemView.findViewById(R.id.item_list_gender);
            id = (TextView) itemView.findViewById(R.id.item_list_id);
            llPrettyUid = (LinearLayout) itemView.findViewById(R.id.ll_pretty_uid);
            tvPrettyUid = (TextView) itemView.findViewById(R.id.tv_pretty_uid);
            lavPrettyUid = (LottieAnimationView) itemView.findViewById(R.id.lav_pretty_uid);
        }
    }

    /**
     * Callback receiving the bean of the tapped row.
     */
    public interface InviteListener {
        void invite(InviteListItemBean bean);
    }

}
