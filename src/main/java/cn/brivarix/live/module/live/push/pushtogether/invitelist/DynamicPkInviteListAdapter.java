/*
 * Binds each invite row: avatar, nickname, an action icon and a tip shown when currentLineTag is
 * 1. The icon's image and enabled state come from couldLine and inviteBtnState. Taps on the icon
 * go to the InviteListener set by the caller, guarded against repeats within 500 ms. The divider
 * is hidden on the last row.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.widget.NewLevelViewControl;

import de.hdodenhof.circleimageview.CircleImageView;

public class DynamicPkInviteListAdapter extends BaseRecyclerAdapter<DynamicPkInviteListBean, DynamicPkInviteListAdapter.InviteHolder> {

    private InviteListener inviteListener;

    public DynamicPkInviteListAdapter(Context context) {
        super(context);
    }

    public void setInviteListener(InviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    @Override
    protected void bindItemData(InviteHolder holder, final DynamicPkInviteListBean data, int position) {
        if (data == null) {
            return;
        }
        ImageLoader.get().loadImage(holder.avatar, data.headurl, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        holder.nickname.setText(data.nickname);
        // The level view is always hidden in this list.
        holder.levelView.setVisibility(View.GONE);

        // couldLine 0 overrides inviteBtnState and always disables the button. Otherwise states 1
        // and 2 disable it with their own icons, and any other value enables it.
        if (data.couldLine == 0) {
            holder.ivAction.setEnabled(false);
            holder.ivAction.setImageResource(R.drawable.icon_dynamic_pk_invite_action_unenabled);
        } else {
            if (data.inviteBtnState == 1) {
                holder.ivAction.setEnabled(false);
                holder.ivAction.setImageResource(R.drawable.icon_dynamic_pk_invite_action_inviteing);
            } else if (data.inviteBtnState == 2) {
                holder.ivAction.setEnabled(false);
                holder.ivAction.setImageResource(R.drawable.icon_dynamic_pk_invite_action_invited);
            } else {
                holder.ivAction.setEnabled(true);
                holder.ivAction.setImageResource(R.drawable.icon_dynamic_pk_invite_action_normal);
            }
        }
        holder.tvTip.setVisibility(data.currentLineTag == 1 ? View.VISIBLE : View.GONE);

        // A new listener is created on every bind, and its time field belongs to that listener, so
        // the 500 ms guard starts fresh when the row is rebound. Taps at 1000 and 1300 ms send
        // only the first.
        holder.ivAction.setOnClickListener(new View.OnClickListener() {
            long time;

            @Override
            public void onClick(View v) {
                long l = System.currentTimeMillis();
                if (l - time < 500) {
                    return;
                }
                time = System.currentTimeMillis();
                // With no listener set, taps do nothing.
                if (inviteListener != null) {
                    inviteListener.invite(data);
                }
            }
        });
        // The divider is hidden only on the last row: position 4 of 5 items gives 5 == 5.
        holder.line.setVisibility((position + 1) == getDataCount() ? View.GONE : View.VISIBLE);
    }

    @Override
    public InviteHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new InviteHolder(mLayoutInflater.inflate(R.layout.brivarix_item_dynamic_pk_invite_list, null, false));
    }

    class InviteHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        NewLevelViewControl levelView;
        ImageView ivAction;
        TextView tvTip;
        View line;

        public InviteHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.item_list_avatar);
            nickname = (TextView) itemView.findViewById(R.id.item_list_nickname);
            levelView = (NewLevelViewControl) itemView.findViewById(R.id.item_list_level);
            ivAction = itemView.findViewById(R.id.iv_action);
            tvTip = itemView.findViewById(R.id.tv_tip);
            line = itemView.findViewById(R.id.item_list_line);
        }
    }

    /**
     * Receives the bean bound to the tapped row.
     */
    public interface InviteListener {
        void invite(DynamicPkInviteListBean data);
    }

}
