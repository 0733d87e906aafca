/*
 * Holds the views of one comment row and fills in the avatar, nickname line and content. The
 * adapter sets the time text and the click listener through the public fields.
 */
package cn.brivarix.live.module.shortvideo.play;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentItemResp;
import cn.brivarix.live.videoplay.R;

public class VideoPlayCommentHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter writes mTvTime and attaches row clicks to mItemView directly.
     */
    public TextView mTvNickName;
    public TextView mTvContent;
    public TextView mTvTime;
    private ImageView mIvPhoto;
    public View mItemView;

    public VideoPlayCommentHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mIvPhoto = (ImageView) itemView.findViewById(R.id.comment_item_iv_photo);
        mTvNickName = (TextView) itemView.findViewById(R.id.comment_item_tv_nickname);
        mTvContent = (TextView) itemView.findViewById(R.id.comment_item_tv_content);
        mTvTime = (TextView) itemView.findViewById(R.id.comment_item_tv_time);
    }

    /**
     * Type 1 is a reply and shows "nick 回复 toNick". A null toNickName is shown as an empty
     * string.
     */
    public void bindComment(CommentItemResp itemResp) {
        // The avatar is loaded through ImageLoader with the comment's head URL.
        ImageLoader.get().loadImage(mIvPhoto, itemResp.getHeadurl());
        String nickName = itemResp.nickName;
        String toNickName = itemResp.toNickName == null ? "" : itemResp.toNickName;

        // 回复评论
        if (itemResp.type == 1) {
            nickName = nickName + " 回复 " + toNickName;
        }

        mTvNickName.setText(nickName);
        mTvContent.setText(itemResp.getContent());
    }
}
