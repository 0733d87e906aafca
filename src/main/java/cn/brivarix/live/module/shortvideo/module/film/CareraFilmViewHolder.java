/*
 * Holds one grid cell's views for the video picker: a selection check box, a duration label, a
 * thumbnail and the root item view.
 */
package cn.brivarix.live.module.shortvideo.module.film;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.videopublish.R;

public class CareraFilmViewHolder extends RecyclerView.ViewHolder {

    public CheckBox mCbSelected;
    public TextView mTvDuration;
    public ImageView mIvThumb;
    public View mItemView;
    public CareraFilmViewHolder(View itemView) {
        super(itemView);
        mItemView = itemView;
        mIvThumb =  itemView.findViewById(R.id.video_item_iv_thumb);
        mTvDuration =  itemView.findViewById(R.id.video_item_tv_duration);
        mCbSelected =  itemView.findViewById(R.id.video_item_cb_selected);
    }

    /**
     * The listener goes on the whole item view, not only the thumbnail, so a tap anywhere on the
     * cell counts.
     */
    public void setOnThumbClickListener(View.OnClickListener mOnClickListener) {
        mItemView.setOnClickListener(mOnClickListener);
    }
}
