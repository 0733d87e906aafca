/*
 * Shows a fixed strip of 15 thumbnails taken at evenly spaced positions across the fetcher's total
 * duration and reports the chosen one as a bitmap. Each bind asks the fetcher for its item's
 * thumbnail. The first bitmap delivered while a listener is set also goes to the listener as a
 * default cover. A click moves the selected state from the previous holder to the clicked one and
 * fetches that item's thumbnail again for the listener.
 */
package cn.brivarix.live.module.shortvideo.module.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.module.shortvideo.callback.VideoThumbCallback;
import cn.brivarix.live.module.shortvideo.interfaces.IThumbFetcher;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.videopublish.R;

public class VideoCoverThumbAdapter extends RecyclerView.Adapter<VideoCoverThumbHolder> implements View.OnClickListener {


    private Context mContext;
    private IThumbFetcher mThumbFetcher;
    private long mPerSecond;
    private int mMaxShowCount = 15;
    private OnCoverClickListener mOnCoverClickListener;
    /**
     * -1 means nothing is selected yet.
     */
    private int mSelectPosition = -1;
    /**
     * Holder currently shown as selected; onBindViewHolder reassigns it when the selected item is
     * rebound to a recycled holder.
     */
    private VideoCoverThumbHolder mVideoCoverThumbHolder;
    /**
     * Set once the default cover has been reported, so later thumbnails do not replace the user's
     * choice.
     */
    private boolean firstFrame;

    public VideoCoverThumbAdapter(Context context, IThumbFetcher fetcher) {
        this.mContext = context;
        this.mThumbFetcher = fetcher;
        // Step between thumbnails, read only once, so the fetcher must already report its
        // duration. A total of 31000 gives 31000 / 15 = 2066 with the remainder dropped, so the
        // last item asks for 14 * 2066 = 28924. A total under 15 gives 0, and every item asks for
        // position 0.
        this.mPerSecond = fetcher.getTotalDuration() / mMaxShowCount;
    }


    private View inflate(int layoutId, int width) {
        View inflate = LayoutInflater.from(mContext).inflate(layoutId, null);
        // Inflating without a parent drops the layout's own root params, so the width and full
        // height are set here.
        inflate.setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return inflate;
    }

    private void onSelectBitmap(int position) {
        long[] positions = new long[1];
        // Same formula as onBindViewHolder. With a step of 2000, position 0 asks for 0 and
        // position 2 asks for 4000.
        positions[0] = position * mPerSecond;
        this.mThumbFetcher.loadThumb(positions, new VideoThumbCallback() {
            @Override
            public void onThumbBitmap(Bitmap bitmap) {
                if (mOnCoverClickListener != null) {
                    mOnCoverClickListener.onCoverClick(bitmap);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        return mMaxShowCount;
    }

    @Override
    public void onClick(View v) {
        if (mOnCoverClickListener != null) {
            VideoCoverThumbHolder holder = (VideoCoverThumbHolder) v.getTag();
            int adapterPosition = holder.getAdapterPosition();
            // Clicking the already selected item does nothing, avoiding a second fetch.
            if (mSelectPosition == adapterPosition) return;
            if (mVideoCoverThumbHolder != null) mVideoCoverThumbHolder.mItemView.setSelected(false);
            holder.mItemView.setSelected(true);
            mSelectPosition = adapterPosition;
            mVideoCoverThumbHolder = holder;
            holder.mIvThumbView.getBackground();
            onSelectBitmap(adapterPosition);
        }
    }

    public void setOnCoverClickListener(OnCoverClickListener listener) {
        this.mOnCoverClickListener = listener;
    }


    @Override
    public void onBindViewHolder(VideoCoverThumbHolder holder, int position) {
        if (mSelectPosition == position) {
            holder.mItemView.setSelected(true);
            mVideoCoverThumbHolder = holder;
        } else {
            holder.mItemView.setSelected(false);
        }
        holder.mItemView.setTag(holder);
        holder.mItemView.setOnClickListener(this);
        long[] positions = new long[1];
        positions[0] = position * mPerSecond;
        this.mThumbFetcher.loadThumb(positions, new VideoThumbCallback() {
            @Override
            public void onThumbBitmap(Bitmap bitmap) {
                // A recycled holder may be bound to another position before this callback fires;
                // comparing positions keeps a late bitmap out of the wrong row.
                if (holder.getLayoutPosition() == position) {
                    holder.mIvThumbView.setImageBitmap(bitmap);
                }
                //设置第一帧
                if (!firstFrame && mOnCoverClickListener != null) {
                    firstFrame = true;
                    mOnCoverClickListener.onCoverClick(bitmap);
                }
            }
        });
    }

    @Override
    public VideoCoverThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int dimenPixRes = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_190_w750);
        View inflate = inflate(R.layout.activity_video_cover_thumb_item, dimenPixRes);
        VideoCoverThumbHolder holder = new VideoCoverThumbHolder(inflate);
        return holder;
    }

    public interface OnCoverClickListener {
        void onCoverClick(Bitmap bitmap);
    }
}
