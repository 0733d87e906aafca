/*
 * Hosts floating heart animations. A HeartLayoutManager, created on attach, calls back into
 * addHeart(int) with an icon. Each heart is a pooled HeartView sent along a path by an animator
 * built from the layout's styled attributes. addHeart() asks the manager for at most one heart
 * every 200 ms, and onPause, onResume and onDestroy stop, reset or tear down the manager, the
 * running hearts and the pool.
 */
package cn.brivarix.live.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.manager.HeartLayoutManager;
import cn.brivarix.live.manager.HeartViewManager;

import java.util.HashSet;
import java.util.Set;

public class HeartLayout extends RelativeLayout implements HeartLayoutManager.OnHeartImpl {
    private static final String TAG = "cn.brivarix.live.ui.widget.HeartLayout";

    private AbstractPathAnimator mAnimator;
    private Set<HeartView> mHeartViews = new HashSet<>();

    private Context mContext;

    public HeartLayout(Context context) {
        this(context, null);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }


    /**
     * Animator settings come from the brivarix_HeartLayout attributes, falling back to the given
     * default style; the array is recycled once they are read.
     */
    private void init(AttributeSet attrs, int defStyle) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.brivarix_HeartLayout, defStyle, 0);
        mAnimator = new PathAnimator(AbstractPathAnimator.Config.fromTypeArray(typedArray));
        typedArray.recycle();
        setLayerType(LAYER_TYPE_HARDWARE, null);
        try {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isPause = false;

    public void addHeart() {
        if (!isPause) {
            long currentTime = System.currentTimeMillis();
            // tempTime starts at 0, so the first call passes; with calls at t, t+150 and t+260 ms,
            // only the first and third add a heart.
            if ((currentTime - tempTime) >= 200) {
                tempTime = currentTime;
                mHeartLayoutManager.addOneHeart(this);
            }
        }
    }

    @Override
    public void addHeart(int resId) {
        // -1 means no icon and is ignored; otherwise the heart is tracked in mHeartViews so pause,
        // resume and destroy can recycle it.
        if (resId == -1) {
            return;
        }
        HeartView heartView = HeartView.obtain(getContext());
        mHeartViews.add(heartView);
        heartView.setIcon(resId);
        mAnimator.start(heartView, this);
    }

    private long tempTime = 0;

    /**
     * Listeners are cleared before each cancel so cancelling does not run their callbacks, then
     * every child, not only hearts, is removed.
     */
    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            Animation animation = childView.getAnimation();
            if (animation != null) {
                animation.setAnimationListener(null);
                animation.cancel();
            }
            childView.clearAnimation();
        }
        removeAllViews();
    }


    private HeartLayoutManager mHeartLayoutManager;

    /**
     * Restarts the manager, then resets the animator, recycles every tracked heart and clears the
     * children, so the view resumes empty and accepts addHeart() again.
     */
    public void onResume() {
        if (mHeartLayoutManager != null) {
            mHeartLayoutManager.onInit();
        }
        if (mAnimator != null) {
            mAnimator.onDestroy();
        }
        for (HeartView heartView : mHeartViews) {
            heartView.recycleUnchecked();
        }
        mHeartViews.clear();
        clearAnimation();
        isPause = false;
    }

    /**
     * 清除动画
     */
    public void onDestroy() {
        if (mAnimator != null) {
            mAnimator.onDestroy();
        }
        if (mHeartLayoutManager != null) {
            mHeartLayoutManager.onDestroy();
        }
        for (HeartView heartView : mHeartViews) {
            heartView.recycleUnchecked();
        }
        mHeartViews.clear();
        clearAnimation();
        HeartViewManager.onDestroy();
    }


    /**
     * Stops the manager and makes addHeart() a no-op; hearts already running are left until
     * onResume or onDestroy.
     */
    public void onPause() {
        if (mHeartLayoutManager != null) {
            mHeartLayoutManager.onDestroy();
        }
        isPause = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeartLayoutManager == null) {
            mHeartLayoutManager = new HeartLayoutManager(mContext);
            mHeartLayoutManager.setOnheartListener(this);
            mHeartLayoutManager.onInit();
            mHeartLayoutManager.register();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The manager is unregistered and destroyed but kept, so a later attach reuses it without
        // calling onInit or register again.
        super.onDetachedFromWindow();
        if (mHeartLayoutManager != null) {
            mHeartLayoutManager.unregister();
            mHeartLayoutManager.onDestroy();
        }
    }

    /**
     * The manager is created only in onAttachedToWindow, so register and unregister rely on the
     * view having been attached.
     */
    public void register() {
        mHeartLayoutManager.register();
    }

    public void unregister() {
        mHeartLayoutManager.unregister();
    }
}
