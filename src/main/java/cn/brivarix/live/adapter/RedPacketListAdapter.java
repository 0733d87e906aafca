/*
 * Binds red-packet grab records to list rows, each showing an avatar, nickname, level and the
 * grabbed amount. The base adapter calls bindItemData for every data item.
 * onCreateContentViewHolder inflates the row, and RedpacketViewHolder looks up the row's views
 * once.
 */
package cn.brivarix.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.BaseRecyclerAdapter;
import cn.brivarix.live.bean.RedpacketUserItem;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.ui.widget.NewLevelViewControl;
import cn.brivarix.live.util.AvatarUtils;
import cn.brivarix.live.util.StringUtils;


public class RedPacketListAdapter extends BaseRecyclerAdapter<RedpacketUserItem, RedPacketListAdapter.RedpacketViewHolder> {

    public RedPacketListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bindItemData(RedpacketViewHolder vh, final RedpacketUserItem item, int position) {
        // The locally stored avatar is used only when the row is the current user and that avatar
        // is non-empty; in every other case the avatar comes from the item's head field.
        String localhead = AvatarUtils.getLocalAvatar();
        if (!User.isLocal(item.uid) || TextUtils.isEmpty(localhead)) {
            localhead = item.head;
        }
        // Clears any image a reused row still holds before the new one is set or loaded.
        vh.mIvAvatar.setImageBitmap(null);
        if (StringUtils.isEmpty(localhead)) {
            vh.mIvAvatar.setImageResource(R.drawable.brivarix_icon_default_avatar);
        } else {
            getImageLoader().loadAvatar(vh.mIvAvatar, localhead, R.dimen.brivarix_px_76_w750, R.dimen.brivarix_px_76_w750);
        }
        vh.mTvNickname.setText(item.nickname);
        // Both branches format the same text, so a grab of 50 gives "50爱钻"; only the text color
        // differs, with the selected color marking the current user's own row.
        if (User.isLocal(item.uid)){
            vh.mTvIncome.setText(String.format("%d爱钻", item.grab));
            vh.mTvIncome.setTextColor(mContext.getResources().getColor(R.color.brivarix_text_selected_color));
        }else {
            vh.mTvIncome.setText(String.format("%d爱钻", item.grab));
            vh.mTvIncome.setTextColor(mContext.getResources().getColor(R.color.brivarix_text_normal_color));
        }
        vh.mTvLevel.setLevel(item.level);
    }

    @Override
    public RedpacketViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.brivarix_redpacket_list_item, null, false);
        RedpacketViewHolder vh = new RedpacketViewHolder(view);
        return vh;
    }

    /**
     * Holds the row's views so bindItemData does not look them up on every bind.
     */
    public static class RedpacketViewHolder extends RecyclerView.ViewHolder {
        public ImageView mIvAvatar;
        public TextView mTvNickname;
        public NewLevelViewControl mTvLevel;
        public TextView mTvIncome;

        public RedpacketViewHolder(View root) {
            super(root);
            mIvAvatar = (ImageView) root.findViewById(R.id.iv_avatar);
            mTvNickname = (TextView) root.findViewById(R.id.tv_nickname);
            mTvLevel = (NewLevelViewControl) root.findViewById(R.id.tv_level);
            mTvIncome = (TextView) root.findViewById(R.id.tv_income);
        }
    }
}
