/*
 * Android crop panel for a video editor, built on a FrameLayout whose child views come from an
 * inflated layout. After inflation it looks up its cancel and confirm buttons, thumbnail list,
 * range slider and duration label, then forwards clicks and slider drags to one optional
 * OnVideoCropListener. The owning screen sets slider bounds, the thumbnail adapter and the label
 * text through the public setters.
 */
package cn.brivarix.live.module.shortvideo.module.edit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.module.shortvideo.module.crop.widgets.VideoSliceSeekBar;
import cn.brivarix.live.videopublish.R;

/**
 * ** 简介：视频裁剪操作区
 */
public class VideoCropLayer extends FrameLayout {

    private ImageView mIvCancel;
    private ImageView mIvSure;
    private RecyclerView mRecycleThumbs;
    private VideoSliceSeekBar mRangeSlider;
    private TextView mTvRangeNotify;

    /**
     * One listener at most. It may be null, and every callback checks for that, so events are
     * dropped until a listener is set.
     */
    private OnVideoCropListener mOnVideoCropListener;

    public VideoCropLayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoCropLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructors bind no views. The fields stay null until onFinishInflate runs, so the
     * setters that touch the slider or list need inflation to have finished first.
     */
    public VideoCropLayer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initListener() {
        mIvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoCropListener != null)
                    mOnVideoCropListener.onEditCancelClick();
            }
        });
        // Thumb positions arrive as floats and are cast to int, so fractions are truncated. A
        // pressedThumb of 0 is reported to the listener as the left thumb.
        mRangeSlider.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
            @Override
            public void SeekBarValueChanged(float leftThumb, float rightThumb, int pressedThumb) {
                if (mOnVideoCropListener != null)
                    mOnVideoCropListener.onVideoSeekTo((int) leftThumb, (int) rightThumb, pressedThumb == 0);
            }

            @Override
            public void onSeekEnd() {
                if (mOnVideoCropListener != null)
                    mOnVideoCropListener.onVideoSeekStop();
            }

            @Override
            public void onSeekStart() {
                if (mOnVideoCropListener != null)
                    mOnVideoCropListener.onVideoSeekStart();
            }
        });
        mIvSure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoCropListener != null)
                    mOnVideoCropListener.onEditSureClick();
            }
        });
    }

    private void initViews() {
        mIvCancel = findViewById(R.id.video_crop_iv_cancel);
        mIvSure = findViewById(R.id.video_crop_iv_sure);
        mRecycleThumbs = findViewById(R.id.video_crop_recycler_view);
        // Thumbnails scroll horizontally in normal order, not reversed.
        mRecycleThumbs.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRangeSlider = findViewById(R.id.video_crop_range_slider);
        mTvRangeNotify = findViewById(R.id.video_crop_range_notify);
    }

    /**
     * The slider takes a blocked flag, so the argument is inverted: passing false blocks dragging.
     */
    public void enableSeekbar(boolean enable) {
        mRangeSlider.setSliceBlocked(!enable);
    }

    @Override
    protected void onFinishInflate() {
        // initViews must run before initListener, because initListener dereferences the view
        // fields that initViews fills.
        super.onFinishInflate();
        initViews();
        initListener();
    }

    public void setDuration(int durationMs) {
    }

    public void setFetcherAdapter(RecyclerView.Adapter adapter) {
        mRecycleThumbs.setAdapter(adapter);
    }

    /**
     * invalidate forces the slider to redraw with the new bound.
     */
    public void setMaxProgress(int maxProgress) {
        mRangeSlider.setMaxValue(maxProgress);
        mRangeSlider.invalidate();
    }

    public void setMinProgress(int sliceMinDuration) {
        // The minimum slice duration becomes the slider's smallest allowed gap between the two
        // thumbs.
        mRangeSlider.setProgressMinDiff(sliceMinDuration);
        mRangeSlider.invalidate();
    }

    public void setOnVideoCropListener(OnVideoCropListener onVideoCropListener) {
        mOnVideoCropListener = onVideoCropListener;
    }

    /**
     * Takes milliseconds and shows mm:ss. For example, 125000 gives minute 2 and second 5, shown
     * as "02:05". %02d only sets a minimum width, so 100 minutes or more prints three digits.
     */
    public void setRangeDuration(long duration) {
        if (mTvRangeNotify != null) {
            long minute = duration / 1000 / 60;
            long second = duration / 1000 % 60;
            mTvRangeNotify.setText(String.format("%1$02d:%2$02d", minute, second));
        }
    }

    public interface OnVideoCropListener {
        /**
         * 拖动视频到指定位置
         */
        void onVideoSeekTo(int startTime, int endTime, boolean leftThumb);

        void onVideoSeekStart();

        void onVideoSeekStop();

        void onEditSureClick();

        void onEditCancelClick();
    }
}
