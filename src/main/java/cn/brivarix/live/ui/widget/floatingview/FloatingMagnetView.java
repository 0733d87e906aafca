/*
 * Turns raw touch events into a drag that follows the finger and a slide to the nearer side edge
 * on release. ACTION_DOWN records where the finger and the view start. Each ACTION_MOVE past the
 * touch slop places the view at its start plus the finger's travel, kept inside the parent.
 * ACTION_UP or ACTION_CANCEL after a drag calls moveToEdge, and an UP with no drag goes to the
 * listener as a click. mDragging carries the state through one gesture and is reset at every DOWN,
 * UP and CANCEL.
 */
package cn.brivarix.live.ui.widget.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A floating window the user drags with a finger, kept inside its parent; when it is let go it
 * moves to the nearer side edge (magnet). A touch that does not move is a click, reported to the
 * MagnetViewListener.
 */
public class FloatingMagnetView extends FrameLayout {

    /**
     * Length in milliseconds of the slide to an edge.
     */
    private static final long MOVE_TO_EDGE_DURATION = 200;

    private MagnetViewListener mMagnetViewListener;
    private final int mTouchSlop;
    /**
     * Raw screen coordinates, because the view moves under the finger and coordinates relative to
     * it would shift with each move.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * The view's x and y at ACTION_DOWN; each move sets the position from these plus the total
     * travel, so rounding never piles up.
     */
    private float mDownX;
    private float mDownY;
    /**
     * Set once the finger has moved beyond mTouchSlop; until then the touch may still turn out to
     * be a click.
     */
    private boolean mDragging;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mDragging = false;
                // Stops a running edge slide so it does not fight the drag that may start now.
                animate().cancel();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // With a slop of 24 px, dx 15 and dy 20 are 25 px away and start the drag; it then
                // stays on until the gesture ends, even if the finger comes back.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // In a parent 1080 wide, a view 200 wide asked to go to x 950 is held at 880.
                    setX(clamp(mDownX + dx, parentWidth() - getWidth()));
                    setY(clamp(mDownY + dy, parentHeight() - getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    moveToEdge();
                } else if (mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(this);
                }
                mDragging = false;
                return true;
            // A cancelled drag still slides to an edge, but a cancelled tap is not reported as a
            // click.
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    moveToEdge();
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the window to the left or right edge of its parent, whichever is nearer. */
    public void moveToEdge() {
        float center = getX() + getWidth() / 2f;
        // In a parent 1080 wide, a view 200 wide at x 400 has its centre at 500, below 540, so it
        // goes to x 0.
        float target = center < parentWidth() / 2f ? 0 : parentWidth() - getWidth();
        animate().x(Math.max(0, target)).setDuration(MOVE_TO_EDGE_DURATION).start();
    }

    /** The window is taken away: the listener hears of it. */
    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }

    private static float clamp(float value, float max) {
        // A negative max, from a view larger than its parent, is raised to 0, so the result is at
        // least 0.
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    private int parentWidth() {
        View parent = (View) getParent();
        // With no parent, the display size is used instead.
        return parent != null ? parent.getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int parentHeight() {
        View parent = (View) getParent();
        return parent != null ? parent.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }
}
