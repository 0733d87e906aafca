package cn.brivarix.live.ui.widget;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import cn.brivarix.live.manager.HeartViewManager;

/**
 * One floating heart. Hearts are pooled in HeartViewManager: obtain takes one from the pool (or
 * makes one), recycleUnchecked clears it and puts it back while the pool holds fewer than
 * MAX_POOL_SIZE.
 */
public class HeartView extends AppCompatImageView {

    /** Next heart in the pool's list. */
    private HeartView next;

    public HeartView(Context context) {
        super(context);
    }

    public static HeartView obtain(Context context) {
        synchronized (HeartViewManager.sPoolSync) {
            HeartView pooled = HeartViewManager.sPool;
            if (pooled != null) {
                HeartViewManager.sPool = pooled.next;
                pooled.next = null;
                HeartViewManager.sPoolSize--;
                return pooled;
            }
        }
        HeartViewManager.testCnt++;
        return new HeartView(context);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    /**
     * Clears the heart and returns it to the pool. It must no longer be on screen.
     */
    public void recycleUnchecked() {
        clearAnimation();
        animate().cancel();
        setImageDrawable(null);
        setAlpha(1f);
        setScaleX(1f);
        setScaleY(1f);
        setRotation(0f);
        setTranslationX(0f);
        setTranslationY(0f);
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        synchronized (HeartViewManager.sPoolSync) {
            if (HeartViewManager.sPoolSize < HeartViewManager.MAX_POOL_SIZE) {
                next = HeartViewManager.sPool;
                HeartViewManager.sPool = this;
                HeartViewManager.sPoolSize++;
            }
        }
    }
}
