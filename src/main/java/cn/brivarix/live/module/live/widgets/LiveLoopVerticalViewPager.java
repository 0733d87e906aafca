/*
 * A vertical pager over a looping adapter maps the adapter's extended positions to real ones by
 * taking them modulo getRealCount. onPageSelected passes each selection at once to the listener as
 * a real index. When scrolling settles on a page other than mNowPage, a message is posted 200 ms
 * later through LazyHandler to notifyPageChanged, which logs it. A new drag drops the pending
 * message. The handler exists only while the view is attached, and canScroll decides whether
 * touches are intercepted for paging.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.ui.widget.LoopFragmentStatePagerAdapter;
import cn.brivarix.live.ui.widget.VerticalViewPagerView;
import cn.brivarix.live.util.LogUtils;

public class LiveLoopVerticalViewPager extends VerticalViewPagerView {
    private final static String TAG = LiveLoopVerticalViewPager.class.getSimpleName();
    /**
     * Delay in ms before a settled page is reported.
     */
    private long DELAY_POST = 200;
    private OnPageSelectedListener mOnPageSelectedListener;
    private LoopFragmentStatePagerAdapter mPagerAdapter;
    /**
     * Real index of the last settled page; -1 until the first selection.
     */
    private int mNowPage = -1;
    private LazyHandler mLazyHandler;
    private boolean canScroll = true;
    private final static int DELAY_MESSAGE = 0x1000;

    public LiveLoopVerticalViewPager(Context context) {
        this(context, null);
    }

    public LiveLoopVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.d(TAG, "onPageScrolled" +" "+ position +" / "+positionOffset +" / "+positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d(TAG, "onPageSelected" +" "+ position);
                if (mOnPageSelectedListener != null) {
                    // A real count of 0 makes this modulo throw ArithmeticException, and
                    // mPagerAdapter must be set before any page is selected.
                    mOnPageSelectedListener.onPageSelected(position % mPagerAdapter.getRealCount());
                }
                // Set only once, so the first selected page counts as already settled and the
                // first idle state on it posts nothing. E.g. with 5 real pages and position 12
                // selected first, mNowPage becomes 2.
                if (mNowPage == -1) {
                    mNowPage = position % mPagerAdapter.getRealCount();
                    LogUtils.d(TAG, "position: " + position + " realCount: " + mPagerAdapter.getRealCount());
                    LogUtils.d(TAG, "mNowPage: " + mNowPage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.d(TAG, "onPageScrollStateChanged " + state);
                // Dropping the pending message on a drag means rapid swipes report only the page
                // they finally settle on.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                     if(mLazyHandler != null) {
                         mLazyHandler.removeMessages(DELAY_MESSAGE);
                     }
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {

                    // This is the overridden getCurrentItem, so position is already a real index
                    // comparable with mNowPage.
                    int position = LiveLoopVerticalViewPager.this.getCurrentItem();
                    LogUtils.d(TAG, "position "+position + " mNowPage: "+mNowPage);
                    if (mNowPage != position) {
                        mNowPage = position;

                        postDelayMessage(DELAY_MESSAGE, position);
                    }
                }
            }

        });
    }

    private void notifyPageChanged(int position) {
        LogUtils.e(TAG, "notifyPageChanged " +position);
    }

    public boolean canScroll() {
        return this.canScroll;
    }
    public void enableScroll(boolean sign) {
        this.canScroll = sign;
    }

    @Override
    public void setCurrentItem(int item) {
        // Translates a real index to the adapter's extended position and jumps there without
        // animation.
        super.setCurrentItem(mPagerAdapter.getExtendPosition(item), false);
    }

    @Override
    public int getCurrentItem() {
        // E.g. with 5 real pages, extended position 12 reads as 2.
        return super.getCurrentItem()%mPagerAdapter.getRealCount();
    }

    public int getNextItem() {
        // Wraps from the last real page to 0: with 5 pages, 4 gives 0.
        return (getCurrentItem()+1)%mPagerAdapter.getRealCount();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Exceptions from the base interception are caught and treated as not intercepting; with
        // canScroll false the pager never intercepts, so child views keep the gesture.
        try {
            if (canScroll) {
                return super.onInterceptTouchEvent(ev);
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Only LoopFragmentStatePagerAdapter is accepted, because the position mapping here relies
        // on its getRealCount and getExtendPosition.
        if (!(adapter instanceof LoopFragmentStatePagerAdapter)) {
            throw new IllegalArgumentException("adapter should extends LoopFragmentStatePagerAdapter");
        }
        this.mPagerAdapter = (LoopFragmentStatePagerAdapter) adapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Created on attach, so delayed reports run on the UI thread's looper; pending ones are
        // cleared on detach.
        if(mLazyHandler == null) {
            mLazyHandler = new LazyHandler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mLazyHandler != null) {
            mLazyHandler.removeCallbacksAndMessages(null);
            // Nulling the handler makes postDelayMessage a no-op while the view is detached.
            mLazyHandler = null;
        }
    }

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public void setOnPageSelectedListener(OnPageSelectedListener onPageSelectedListener) {
        this.mOnPageSelectedListener = onPageSelectedListener;
    }

    /**
     * Each call adds one message; earlier ones are removed only by a drag or a detach.
     */
    private void postDelayMessage(int what, int arg1) {
        if(mLazyHandler != null) {
            Message msg = Message.obtain(mLazyHandler);
            msg.what = what;
            msg.arg1 = arg1;
            mLazyHandler.sendMessageDelayed(msg, DELAY_POST);
        }
    }

    private class LazyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_MESSAGE:
                    notifyPageChanged(msg.arg1);
                    break;
            }
        }
    }
}
