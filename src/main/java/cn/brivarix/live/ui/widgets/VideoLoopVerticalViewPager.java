/*
 * Turns page selections into up or down slide events by comparing each newly selected page with
 * the one remembered in mLastPosition.
 */
package cn.brivarix.live.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import cn.brivarix.live.ui.widget.VerticalViewPagerView;

/**
 * Vertical pager of the short video player. Each page change is reported as a slide up (to a
 * later page) or down (to an earlier one).
 */
public class VideoLoopVerticalViewPager extends VerticalViewPagerView {

    public interface OnViewPageChangeListener {
        void onSlideUpDown(boolean isSlideUp);
    }

    private OnViewPageChangeListener mOnViewPageChangeListener;
    /**
     * Starts at -1 so that the first selection reports nothing.
     */
    private int mLastPosition = -1;

    public VideoLoopVerticalViewPager(Context context) {
        this(context, null);
    }

    public VideoLoopVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int last = mLastPosition;
                mLastPosition = position;
                // Going from page 3 to 4 reports true (up), and from 4 to 3 false; selecting the
                // same page again reports nothing.
                if (last >= 0 && last != position && mOnViewPageChangeListener != null) {
                    mOnViewPageChangeListener.onSlideUpDown(position > last);
                }
            }
        });
    }

    public void setOnViewPageChangeListener(OnViewPageChangeListener listener) {
        mOnViewPageChangeListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Stores the page after a jump in code, so the next swipe is compared with that page.
        mLastPosition = getCurrentItem();
    }
}
