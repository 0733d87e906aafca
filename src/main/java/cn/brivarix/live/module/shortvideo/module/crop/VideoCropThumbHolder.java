/*
 * Holds one thumbnail item's root view and the image view looked up by id, which the adapter fills
 * with a bitmap on bind.
 */
package cn.brivarix.live.module.shortvideo.module.crop;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.videopublish.R;

public class VideoCropThumbHolder extends RecyclerView.ViewHolder {
    public ImageView mIvThumbView;
    public View mItemView;

    public VideoCropThumbHolder(View itemView) {
        super(itemView);
        mItemView = itemView;

        mIvThumbView = itemView.findViewById(R.id.video_crop_iv_thumb);
    }
}
