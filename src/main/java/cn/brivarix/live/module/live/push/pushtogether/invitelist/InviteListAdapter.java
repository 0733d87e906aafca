/*
 * Binds anchor rows for the online invite list: avatar, nickname, level, an invite button and a
 * divider. The button's state comes from the row's flags. In friend-connect mode it is also
 * disabled and relabelled once the anchor has been invited; otherwise only could_line decides.
 * Taps go to the single InviteListener set by the owner, such as InviteListDialog, which performs
 * the invite.
 */
package cn.brivarix.live.module.live.push.pushtogether.invitelist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.ui.widget.NewLevelViewControl;

import de.hdodenhof.circleimageview.CircleImageView;

public class InviteListAdapter extends BaseRecyclerAdapter<InviteListItemBean, InviteListAdapter.InviteHolder> {

    private InviteListener inviteListener;

    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it false, so
     * the button then ignores the invited flag.
     */
    private boolean isFriendConnMic;

    public InviteListAdapter(Context context) {
        super(context);
    }

    public InviteListAdapter(Context context, boolean isFriendConnMic) {
        super(context);
        this.isFriendConnMic = isFriendConnMic;

    }

    public void setInviteListener(InviteListener inviteListener) {
        this.inviteListener = inviteListener;
    }

    @Override
    protected void bindItemData(InviteHolder holder, final InviteListItemBean data, int position) {
        if (null == data) return;
        ImageLoader.get().loadImage(holder.avatar, data.head, lib.evvovo.common.R.dimen.brivarix_px_76_w750, lib.evvovo.common.R.dimen.brivarix_px_76_w750
                , lib.evvovo.common.R.drawable.brivarix_icon_default_avatar);
        holder.nickname.setText(data.nick);

        holder.levelView.setLevel(data.level);

        // Selected and enabled share one condition so the button's look matches whether it can be
        // tapped; for example, could_line 1 with hadInvited 1 gives a disabled button showing the
        // invited label.
        if (isFriendConnMic) {

            holder.invite.setSelected(data.couldLine() && !data.hadInvited());
            holder.invite.setEnabled(data.couldLine() && !data.hadInvited());
            holder.invite.setText(data.hadInvited() ? "已邀请" : "邀请");
        } else {
            holder.invite.setSelected(data.couldLine());
            holder.invite.setEnabled(data.couldLine());
        }

        holder.invite.setOnClickListener(new View.OnClickListener() {
            // Last accepted tap time, held per listener; a new listener is made on every bind, so
            // it starts at 0 and the first tap after a rebind always passes.
            long time;

            @Override
            public void onClick(View v) {
                // ignore repeated clicks within 500 ms
                if ((System.currentTimeMillis() - time) < 500) {
                    return;
                }
                time = System.currentTimeMillis();
                // The tap time is already recorded, so a tap with no listener set is dropped but
                // still counts for the repeat-tap guard.
                if (inviteListener != null) {
                    inviteListener.invite(data);
                }
            }
        });

        // Hides the divider under the last row only: with 5 rows, position 4 gives 4 + 1 == 5 and
        // the line is GONE.
        holder.line.setVisibility(position + 1 == getDataCount() ? View.GONE : View.VISIBLE);
    }

    @Override
    public InviteHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new InviteHolder(mLayoutInflater.inflate(R.layout.brivarix_item_invite_list, null, false));
    }

    class InviteHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nickname;
        NewLevelViewControl levelView;
        TextView invite;
        View line;

        public InviteHolder(View itemView) {
            super(itemView);
            avatar = (CircleImageView) itemView.findViewById(R.id.item_list_avatar);
            nickname = (TextView) itemView.findViewById(R.id.item_list_nickname);
            levelView = (NewLevelViewControl) itemView.findViewById(R.id.item_list_level);
            invite = (TextView) itemView.findViewById(R.id.item_list_invite);
            line = itemView.findViewById(R.id.item_list_line);
        }
    }

    /**
     * Callback receiving the bound bean of the tapped row.
     */
    public interface InviteListener {
        void invite(InviteListItemBean bean);
    }

}
