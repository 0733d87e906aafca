/*
 * Shows a network-signal indicator whose icon, text and text color are picked by a status index.
 * setSignalStatus applies the resources at that index and makes the layer visible. For status 0 it
 * also schedules a hide 5 seconds later, which only takes effect if the status is still 0 by then.
 * The icon and text views are looked up after inflation, so setSignalStatus needs onFinishInflate
 * to have run.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.brivarix.live.R;

import java.lang.ref.WeakReference;

public class LiveSignalLayer extends LinearLayout {

    private static final String TAG = LiveSignalLayer.class.getSimpleName();

    private ImageView mIvSignal;
    private TextView mTvSignal;
    /**
     * Parallel to mSignalText and mSignalColor: indexes 0, 1 and 2 pick the good, weak and bad
     * variants, so all three arrays must keep the same order and length.
     */
    private int[] mSignalDrawables = {
        R.drawable.brivarix_icon_signal_good, R.drawable.brivarix_icon_signal_weak, R.drawable.brivarix_icon_signal_bad
    };
    private int[] mSignalText = {
        R.string.brivarix_signal_good, R.string.brivarix_signal_weak, R.string.brivarix_signal_bad
    };
    private int[] mSignalColor = {
            R.color.brivarix_signal_good, R.color.brivarix_signal_weak, R.color.brivarix_signal_bad
    };

    /**
     * Starts at -1 so that the first call with any other value is applied.
     */
    private int mStatus = -1;
    private HideRunnable mHideRunnable = new HideRunnable(this);

    public LiveSignalLayer(Context context) {
        this(context, null);
    }

    public LiveSignalLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Holds the layer weakly, so the queued post alone does not keep it reachable; if the layer
     * has been collected, run does nothing.
     */
    private static class HideRunnable implements Runnable {

        private WeakReference<LiveSignalLayer> mWeakLayer;

        public HideRunnable(LiveSignalLayer layer) {
            mWeakLayer = new WeakReference<>(layer);
        }

        @Override
        public void run() {
            LiveSignalLayer layer = mWeakLayer.get();
            if (layer != null && layer.getSignalStatus() == 0) {
                layer.setVisibility(GONE);
            }
        }
    }

    public LiveSignalLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIvSignal = findViewById(R.id.iv_signal);
        mTvSignal = findViewById(R.id.tv_signal);
    }

    public void setSignalStatus(int status) {
        // Re-sending the same status does nothing, so a repeated 0 neither re-shows the layer nor
        // posts another hide.
        if (mStatus != status) {
            mStatus = status;
            setVisibility(View.VISIBLE);
            // Values outside 0..2 still make the layer visible but leave the previous icon, color
            // and text in place.
            if (status >= 0 && status < 3) {
                mIvSignal.setImageResource(mSignalDrawables[status]);
                mTvSignal.setTextColor(ContextCompat.getColor(getContext(), mSignalColor[status]));
                mTvSignal.setText(mSignalText[status]);
            }
            if (status == 0) {
                postDelayed(mHideRunnable, 5000);
            }
        }
    }

    public int getSignalStatus() {
        return mStatus;
    }

}
