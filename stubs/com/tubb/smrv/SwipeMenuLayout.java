// Stand-in for SwipeMenuRecyclerView (com.tubb.smrv, not served): a row whose first child is the
// content and whose second child is a menu hidden at its right edge; a leftward swipe reveals the
// menu, it settles open or closed, with the open/close interpolators given.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Drag handling: onInterceptTouchEvent claims a gesture once horizontal travel passes the touch
 * slop and beats vertical travel. onTouchEvent then scrolls the row by the finger's movement,
 * clamped to between 0 and the menu width, so scroll x is how much of the menu shows. On release
 * the row animates open if more than half the menu shows (menu 200 wide, released at 120: open),
 * else closed. Starting either OverScroller force-finishes the other, and computeScroll drives
 * whichever still runs.
 */
public class SwipeMenuLayout extends FrameLayout {

    private static final int DURATION = 250;

    private final int mTouchSlop;
    private OverScroller mOpenScroller;
    private OverScroller mCloseScroller;
    private boolean mSwipeEnable = true;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mOpenScroller = new OverScroller(context);
        mCloseScroller = new OverScroller(context);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
        if (!swipeEnable) {
            scrollTo(0, 0);
        }
    }

    public boolean isSwipeEnable() {
        return mSwipeEnable;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        mOpenScroller = new OverScroller(getContext(), interpolator);
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        mCloseScroller = new OverScroller(getContext(), interpolator);
    }

    private View menuView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int menuWidth() {
        View menu = menuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    public boolean isMenuOpen() {
        return menuWidth() > 0 && getScrollX() >= menuWidth();
    }

    public void smoothOpenMenu() {
        mCloseScroller.forceFinished(true);
        mOpenScroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0, DURATION);
        postInvalidateOnAnimation();
    }

    public void smoothCloseMenu() {
        mOpenScroller.forceFinished(true);
        mCloseScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View menu = menuView();
        if (menu != null) {
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable || menuView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                if (isMenuOpen() && ev.getX() < getWidth() - menuWidth()) {
                    // a tap on the content of an open row closes it
                    smoothCloseMenu();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnable || menuView() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = mLastX - ev.getX();
                mLastX = ev.getX();
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    int target = (int) Math.max(0, Math.min(menuWidth(), getScrollX() + dx));
                    scrollTo(target, 0);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    if (getScrollX() > menuWidth() / 2) {
                        smoothOpenMenu();
                    } else {
                        smoothCloseMenu();
                    }
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public void computeScroll() {
        if (mOpenScroller.computeScrollOffset()) {
            scrollTo(mOpenScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (mCloseScroller.computeScrollOffset()) {
            scrollTo(mCloseScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
