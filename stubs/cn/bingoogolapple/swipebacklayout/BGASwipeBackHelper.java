// Stand-in for BGASwipeBackLayout (cn.bingoogolapple.swipebacklayout, not served): swipe-right-to-go-
// back for an activity. When the delegate supports it, the window's content is wrapped in a layout
// that follows a drag from the left edge (or anywhere), shades what it uncovers, and on release past
// the threshold tells the delegate, which calls swipeBackward() to finish the activity.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BGASwipeBackHelper {

    private static final List<Class<? extends View>> sProblemViewClasses = new ArrayList<>();

    private final Activity mActivity;
    private final Delegate mDelegate;
    private SwipeBackLayout mLayout;
    private boolean mSwipeBackEnable = true;
    private boolean mOnlyTrackingLeftEdge = true;
    private boolean mWeChatStyle = true;
    private boolean mNeedShowShadow = true;
    private boolean mShadowAlphaGradient = true;
    private float mThreshold = 0.3f;
    private boolean mNavigationBarOverlap;

    /**
     * The Application argument is ignored and the stored problem-view list is never read in this
     * stub, whereas the library's init registers activity-lifecycle tracking with the application.
     */
    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        sProblemViewClasses.clear();
        if (problemViewClassList != null) {
            sProblemViewClasses.addAll(problemViewClassList);
        }
    }

    public BGASwipeBackHelper(Activity activity, Delegate delegate) {
        mActivity = activity;
        mDelegate = delegate;
        if (delegate.isSupportSwipeBack()) {
            attach();
        }
    }

    private void attach() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SwipeBackLayout) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        mLayout = new SwipeBackLayout(mActivity);
        mLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        decor.addView(mLayout, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BGASwipeBackHelper setSwipeBackEnable(boolean swipeBackEnable) {
        mSwipeBackEnable = swipeBackEnable;
        return this;
    }

    public BGASwipeBackHelper setIsOnlyTrackingLeftEdge(boolean isOnlyTrackingLeftEdge) {
        mOnlyTrackingLeftEdge = isOnlyTrackingLeftEdge;
        return this;
    }

    public BGASwipeBackHelper setIsWeChatStyle(boolean isWeChatStyle) {
        mWeChatStyle = isWeChatStyle;
        return this;
    }

    public BGASwipeBackHelper setIsNeedShowShadow(boolean isNeedShowShadow) {
        mNeedShowShadow = isNeedShowShadow;
        return this;
    }

    public BGASwipeBackHelper setIsShadowAlphaGradient(boolean isShadowAlphaGradient) {
        mShadowAlphaGradient = isShadowAlphaGradient;
        return this;
    }

    public BGASwipeBackHelper setSwipeBackThreshold(float threshold) {
        if (threshold >= 0f && threshold <= 1f) {
            mThreshold = threshold;
        }
        return this;
    }

    public BGASwipeBackHelper setIsNavigationBarOverlap(boolean overlap) {
        mNavigationBarOverlap = overlap;
        return this;
    }

    public boolean isSliding() {
        return mLayout != null && mLayout.mOffset > 0;
    }

    /** Finishes the activity (after a completed swipe, or as a plain back). */
    public void swipeBackward() {
        // The library also closes the soft keyboard and plays its backward slide animation here;
        // this stub only finishes the activity, with no transition.
        mActivity.finish();
        mActivity.overridePendingTransition(0, 0);
    }

    public interface Delegate {
        boolean isSupportSwipeBack();

        void onSwipeBackLayoutSlide(float slideOffset);

        void onSwipeBackLayoutCancel();

        void onSwipeBackLayoutExecuted();
    }

    private final class SwipeBackLayout extends FrameLayout {
        private final int mTouchSlop;
        private final int mEdge;
        private float mDownX;
        private float mDownY;
        private boolean mTracking;
        private float mOffset;

        SwipeBackLayout(Context context) {
            super(context);
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            mEdge = (int) (24 * context.getResources().getDisplayMetrics().density);
            setWillNotDraw(false);
        }

        private View content() {
            return getChildAt(0);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!mSwipeBackEnable || !mDelegate.isSupportSwipeBack()) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mTracking = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (mOnlyTrackingLeftEdge && mDownX > mEdge) {
                        return false;
                    }
                    float dx = ev.getX() - mDownX;
                    float dy = ev.getY() - mDownY;
                    if (dx > mTouchSlop && dx > Math.abs(dy) * 2) {
                        mTracking = true;
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!mTracking) {
                return super.onTouchEvent(ev);
            }
            View content = content();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    mOffset = Math.max(0, ev.getX() - mDownX);
                    content.setTranslationX(mOffset);
                    invalidate();
                    mDelegate.onSwipeBackLayoutSlide(getWidth() == 0 ? 0 : mOffset / getWidth());
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTracking = false;
                    if (getWidth() > 0 && mOffset / getWidth() > mThreshold) {
                        content.animate().translationX(getWidth()).setDuration(150).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                mDelegate.onSwipeBackLayoutExecuted();
                            }
                        }).start();
                    } else {
                        content.animate().translationX(0).setDuration(150).start();
                        mDelegate.onSwipeBackLayoutCancel();
                    }
                    mOffset = 0;
                    invalidate();
                    return true;
                default:
                    return true;
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Only a black dim that fades as the offset grows is drawn behind the content; the
            // library shows the previous activity there, and this stub never reads the
            // WeChat-style and navigation-bar settings.
            if (mNeedShowShadow && mOffset > 0 && getWidth() > 0) {
                float fraction = mShadowAlphaGradient ? 1f - mOffset / getWidth() : 1f;
                canvas.drawColor(((int) (0x99 * fraction) << 24));
            }
            super.dispatchDraw(canvas);
        }
    }
}
