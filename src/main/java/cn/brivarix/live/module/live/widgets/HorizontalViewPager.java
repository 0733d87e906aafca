/*
 * Extends ViewPager so that taps on the pager's surface reach clickable views in the
 * LiveRoomVideoLayer found by id under the same parent. Each DOWN seen by onTouchEvent rebuilds
 * the target list by walking that layer. It then forwards the DOWN to the first listed view whose
 * window rectangle holds the point, and later forwards the UP for a short movement or a CANCEL for
 * a longer one. A listener hears every forwarded event, whether or not a view is hit. Separately,
 * setScrollble(false) makes dispatchTouchEvent drop moves that change x.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalViewPager extends ViewPager {
    private static final String TAG = "HorizontalViewPager";
    private OnViewTouchListener mOnViewTouchListener;
    /**
     * Scratch rectangle reused by every hit test in transferTouch.
     */
    private Rect mTouchRect;
    /**
     * Targets in hit-test order: children come before their parent and later children before
     * earlier ones, so the innermost, topmost-drawn view wins.
     */
    private List<View> mTouchViews;
    /**
     * Where the last DOWN landed, in pager coordinates; the UP measures its travel from here and a
     * CANCEL is placed here.
     */
    private float mPointX;
    private float mPointY;
    /**
     * X of the last DOWN while scrolling is disabled; it is only rewritten when a move did not
     * change x, so it keeps the DOWN's value through the gesture.
     */
    private float beforeX;
    private boolean isCanScroll = true;

    public HorizontalViewPager(Context context) {
        super(context);
        mTouchViews = new ArrayList<View>();
        mTouchRect = new Rect();
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchViews = new ArrayList<View>();
        mTouchRect = new Rect();
    }

    /**
     * Depth-first walk that visits children from last index to first and adds each container after
     * its children, which gives mTouchViews its order.
     */
    private void parseViewGroup(View v) {
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int count = viewGroup.getChildCount();
            for (int i = count - 1; i >= 0; i--) {
                View child = viewGroup.getChildAt(i);
                parseViewGroup(child);
            }
            addTouchView(viewGroup);
        } else {
            addTouchView(v);
        }
    }

    /**
     * Adds a view only once and only if it is clickable, skipping ViewStub and TextureView; views
     * that are not clickable at this moment never enter the list.
     */
    public void addTouchView(View v) {
        if (!mTouchViews.contains(v)
                && v.isClickable()
                && !(v instanceof ViewStub)
                && !(v instanceof TextureView)) {
            mTouchViews.add(v);
            v.toString();
        }
    }

    /**
     * Rebuilds the target list from scratch. With no parent the old list is kept, and if the
     * parent has no live_container view the list ends empty, so transferTouch only notifies the
     * listener.
     */
    public void bindTouchView() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            mTouchViews.clear();
            LiveRoomVideoLayer fragmentRoot = (LiveRoomVideoLayer) viewGroup.findViewById(R.id.live_container);
            if(fragmentRoot != null) {
                parseViewGroup(fragmentRoot);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isCanScroll) {
            return super.dispatchTouchEvent(ev);
        }
        // while scrolling is disabled, moves that change x are swallowed
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beforeX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                // A swallowed move does not update beforeX: after a DOWN at x=100, moves at 101
                // and 99 are both dropped against 100, while a move back at exactly 100 passes.
                float diff = Math.abs(ev.getX() - beforeX);
                if (diff != 0) {
                    return true;
                }
                beforeX = ev.getX();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isScrollble() {
        return this.isCanScroll;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Paging runs in super first and its result is returned unchanged, so forwarding to
        // targets never affects whether the pager consumes the event.
        boolean handled = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The list is refreshed on every DOWN, so views added or made clickable since the
                // last gesture are included.
                bindTouchView();
                mPointX = event.getX();
                mPointY = event.getY();
                transferTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                float disX = Math.abs(x - mPointX);
                float disY = Math.abs(y - mPointY);
                // Forwards the UP only if the finger moved less than 20 px on both axes, so a
                // swipe never lands as a click; a swipe cancels, at the DOWN's place, the press
                // that the DOWN started.
                if (disX < 20f && disY < 20f) {
                    transferTouch(event);
                } else {
                    // The copy keeps the UP's time and pointer data but becomes a CANCEL at the
                    // DOWN point. E.g. DOWN at (50,50), UP at (60,80): disY is 30, so the view at
                    // (50,50) gets the cancel. The copy is recycled after use.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    cancel.setLocation(mPointX, mPointY);
                    transferTouch(cancel);
                    cancel.recycle();
                }
                break;
        }
        return handled;
    }

    private void transferTouch(MotionEvent event) {
        // The listener fires on every forwarded event, whether DOWN, UP or CANCEL, before the hit
        // test and whether or not any view is hit.
        if (mOnViewTouchListener != null) {
            mOnViewTouchListener.onClickPageBlank();
        }
        if (mTouchViews == null || mTouchViews.isEmpty()) {
            return;
        }
        // Visibility and clickability are checked again here because they may change after the
        // list was built on the DOWN.
        for (View view : mTouchViews) {
            if (view != null && view.getVisibility() == VISIBLE && view.isClickable()) {
                view.getGlobalVisibleRect(mTouchRect);
                int[] location = new int[2];
                getLocationInWindow(location);
                mTouchRect.offset(-location[0], -location[1]);
                LogUtils.d(TAG, "event X: " + event.getX() + " event Y: " + event.getY());
                LogUtils.d(TAG, "left " + mTouchRect.left + " right " + mTouchRect.right + " top " + mTouchRect.top + " bottom " + mTouchRect.bottom + " " + view.toString());
                // The event coordinates are relative to this pager, and the global rectangle is
                // moved by the pager's place in the window to match them. The edges count as
                // inside.
                if (event.getX() >= mTouchRect.left && event.getX() <= mTouchRect.right
                        && event.getY() >= mTouchRect.top
                        && event.getY() <= mTouchRect.bottom) {
                    // The event goes straight to the view's onTouchEvent, bypassing its own
                    // dispatch, and the loop stops so at most one view gets it.
                    view.onTouchEvent(event);
                    break;
                }
            }
        }
    }

    public void setOnViewTouchListener(OnViewTouchListener listener) {
        mOnViewTouchListener = listener;
    }

    public interface OnViewTouchListener {
        void onClickPageBlank();
    }

    /**
     * dispatchTouchEvent reads this on each event, so a change applies from the next event, even
     * in the middle of a gesture.
     */
    public void setScrollble(boolean canScroll) {
        this.isCanScroll = canScroll;
    }
}
