package cn.brivarix.live.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drag-to-close for full-screen viewers: a vertical drag moves and shrinks the content view while
 * the background behind it fades; released far enough the page closes, otherwise it springs back.
 * The host feeds its touch events to handleEvent from dispatchTouchEvent.
 */
public class DragCloseHelper {

    private static final String TAG = "DragCloseHelper";
    /**
     * Share of the parent's height the content must be dragged to close.
     */
    private static final float CLOSE_RATIO = 0.15f;
    /**
     * Smallest scale the content shrinks to while dragged.
     */
    private static final float MIN_SCALE = 0.6f;
    private static final long ANIM_DURATION = 200L;

    public interface DragCloseListener {
        /**
         * Asked before a drag starts (with the distance moved so far): true keeps the gesture for
         * the content (e.g. a zoomed image) and no drag starts.
         */
        boolean intercept(float downDis);

        void dragStart();

        /**
         * Progress from 0 (in place) to 1 (dragged a full parent height).
         */
        void dragging(float progress);

        void dragCancel();

        /**
         * The drag was released past the close distance. With share-element mode on the host
         * runs its own exit transition, so the content is left where it is (shareElement true);
         * otherwise the content has been moved out of sight first.
         */
        void dragClose(boolean shareElement);
    }

    private final int mTouchSlop;
    private boolean mDebug;
    private boolean mShareElementMode;
    private View mParentView;
    private View mChildView;
    private DragCloseListener mListener;

    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private boolean mIntercepted;
    private boolean mAnimating;

    public DragCloseHelper(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void setShareElementMode(boolean shareElementMode) {
        mShareElementMode = shareElementMode;
    }

    /**
     * parentView: the background that fades; childView: the content that moves.
     */
    public void setDragCloseViews(View parentView, View childView) {
        mParentView = parentView;
        mChildView = childView;
    }

    public void setDragCloseListener(DragCloseListener listener) {
        mListener = listener;
    }

    /**
     * True when the event was used for the drag and must not be dispatched further.
     */
    public boolean handleEvent(MotionEvent event) {
        if (mParentView == null || mChildView == null || mListener == null || mAnimating) {
            return false;
        }
        if (event.getPointerCount() > 1) {
            // A second finger (pinch zoom) is never a drag.
            if (mDragging) {
                release(event.getY());
                return true;
            }
            mIntercepted = true;
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                mIntercepted = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mIntercepted) {
                    return false;
                }
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (!mDragging) {
                    if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) {
                        return false;
                    }
                    if (mListener.intercept(dy)) {
                        mIntercepted = true;
                        return false;
                    }
                    mDragging = true;
                    log("drag start");
                    mListener.dragStart();
                }
                moveTo(dx, dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    release(event.getY());
                    return true;
                }
                return false;
            default:
                return mDragging;
        }
    }

    private float progressOf(float dy) {
        int height = Math.max(mParentView.getHeight(), 1);
        return Math.min(Math.abs(dy) / height, 1f);
    }

    private void moveTo(float dx, float dy) {
        float progress = progressOf(dy);
        float scale = 1f - (1f - MIN_SCALE) * progress;
        mChildView.setTranslationX(dx);
        mChildView.setTranslationY(dy);
        mChildView.setScaleX(scale);
        mChildView.setScaleY(scale);
        if (mParentView.getBackground() != null) {
            mParentView.getBackground().mutate().setAlpha((int) (255 * (1f - progress)));
        }
        mListener.dragging(progress);
    }

    private void release(float y) {
        mDragging = false;
        float dy = y - mDownY;
        if (progressOf(dy) >= CLOSE_RATIO) {
            log("drag close");
            if (mShareElementMode) {
                mListener.dragClose(true);
            } else {
                float target = Math.signum(dy == 0 ? 1 : dy) * mParentView.getHeight();
                animateTo(mChildView.getTranslationX(), target, () -> mListener.dragClose(false));
            }
        } else {
            log("drag cancel");
            animateTo(0f, 0f, () -> mListener.dragCancel());
        }
    }

    private void animateTo(final float endX, final float endY, final Runnable end) {
        final float startX = mChildView.getTranslationX();
        final float startY = mChildView.getTranslationY();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(ANIM_DURATION);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            float dx = startX + (endX - startX) * f;
            float dy = startY + (endY - startY) * f;
            if (endY == 0f) {
                moveTo(dx, dy);
            } else {
                mChildView.setTranslationX(dx);
                mChildView.setTranslationY(dy);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimating = false;
                end.run();
            }
        });
        mAnimating = true;
        animator.start();
    }

    private void log(String message) {
        if (mDebug) {
            LogUtils.d(TAG, message);
        }
    }
}
