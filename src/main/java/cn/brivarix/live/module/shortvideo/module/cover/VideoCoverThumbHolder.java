/*
 * Wraps one cover item: the root view, which the adapter tags with this holder and marks as
 * selected, and the thumbnail ImageView found by id.
 */
package cn.brivarix.live.module.shortvideo.module.cover;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.videopublish.R;

public class VideoCoverThumbHolder extends RecyclerView.ViewHolder {

    public View mItemView;
    public ImageView mIvThumbView;

    public VideoCoverThumbHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mIvThumbView = mItemView.findViewById(R.id.video_cover_iv_thumb);
    }
}
