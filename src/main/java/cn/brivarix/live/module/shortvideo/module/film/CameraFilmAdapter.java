/*
 * Binds the loaded video list into grid cells, each showing a thumbnail loaded from the file and a
 * duration text, and keeps a single selection. onClick and onBindView share the selected position
 * and the holder currently showing it. onClick moves or clears the selection, and onBindView
 * restores the check mark when a cell is rebound.
 */
package cn.brivarix.live.module.shortvideo.module.film;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import cn.brivarix.live.manager.GlideApp;
import cn.brivarix.live.module.shortvideo.module.film.media.MediaVideo;
import cn.brivarix.live.videopublish.R;

import java.io.File;

import lib.evvovo.core.adapter.BaseRecyclerAdapter;

public class CameraFilmAdapter extends BaseRecyclerAdapter<MediaVideo, CareraFilmViewHolder> implements View.OnClickListener {
    /**
     * Holder last seen showing the selection; rebinding the selected position updates it, because
     * recycled holders move between positions.
     */
    private CareraFilmViewHolder mSelectedHolder;
    /**
     * -1 means nothing is selected.
     */
    private int mSelectedIndex = -1;

    public CameraFilmAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * Splits seconds into hours, minutes and seconds, padding each value below 10 with a zero:
     * 3725 gives second 5, then 62 remains, minute 2, hour 1, so "01:02:05". Hours are not capped,
     * so 100 hours prints three digits.
     */
    public static String formattedTime(long remainTime) {
        /*根据秒数转换成时分秒*/
        String mDurationString = "";
        long hour = 0,
                minute = 0,
                second = 0;

        second = remainTime % 60;
        remainTime /= 60;
        minute = remainTime % 60;
        remainTime /= 60;
        hour = remainTime;

        /*hour*/
        mDurationString = hour < 10 ? "0" + hour : "" + hour;
        mDurationString += ":";
        /*minute*/
        mDurationString += minute < 10 ? "0" + minute : "" + minute;
        mDurationString += ":";
        /*second*/
        mDurationString += second < 10 ? "0" + second : "" + second;

        return mDurationString;
    }

    public MediaVideo getSelectedItem() {
        // When nothing is selected, this asks getItem for index -1; the activity treats a null
        // result as no selection.
        return getItem(mSelectedIndex);
    }

    @Override
    public void onClick(View v) {
        final CareraFilmViewHolder mHolder = (CareraFilmViewHolder) v.getTag();
        int mCurrentIndex = mHolder.getAdapterPosition();
        // Tapping a different cell unchecks the old holder and checks the new one; tapping the
        // selected cell again clears the selection.
        if (mSelectedIndex != mCurrentIndex) {
            if (mSelectedHolder != null)
                mSelectedHolder.mCbSelected.setChecked(false);
            mSelectedIndex = mCurrentIndex;
            mSelectedHolder = mHolder;
            mHolder.mCbSelected.setChecked(true);
        } else {
            if (mSelectedHolder != null)
                mSelectedHolder.mCbSelected.setChecked(false);
            mSelectedIndex = -1;
        }
    }

    @Override
    protected void onBindView(CareraFilmViewHolder holder, int position) {
        if (mSelectedIndex == position) {
            holder.mCbSelected.setChecked(true);
            mSelectedHolder = holder;
        } else {
            holder.mCbSelected.setChecked(false);
        }
        final MediaVideo mVideo = getItem(position);
        // The duration is divided by 1000 before formatting, so 3725000 shows as 01:02:05.
        holder.mTvDuration.setText(formattedTime(mVideo.getDuration() / 1000));
        GlideApp.with(mContext)
                .load(Uri.fromFile(new File(mVideo.getFilePath())))
                .dontAnimate()
                .into(holder.mIvThumb);
        holder.setOnThumbClickListener(this);
        // The tag lets onClick recover this holder from the clicked view.
        holder.mItemView.setTag(holder);
    }

    @Override
    protected CareraFilmViewHolder onCreateView(ViewGroup parent, int viewType) {
        final View itemView = inflate(R.layout.activity_camera_film_item);
        return new CareraFilmViewHolder(itemView);
    }
}
