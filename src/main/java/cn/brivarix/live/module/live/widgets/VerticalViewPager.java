/*
 * Vertical pager on UltraViewPager that sets up a page's fragment only after the user has settled
 * on that page. It listens to its own scroll states. When scrolling goes idle on a page other than
 * mNowPage, it posts a delayed message. LazyHandler later casts the adapter's item at that page to
 * LazyFragment and calls onSetupFragment. The handler exists only while the view is attached, and
 * an adapter must be set before any delayed message is handled, because notifyPageChanged reads
 * mPagerAdapter.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.module.live.base.LazyFragment;
import cn.brivarix.live.util.LogUtils;

import com.tmall.ultraviewpager.UltraViewPager;

import java.lang.reflect.Field;

public class VerticalViewPager extends UltraViewPager implements ViewPager.OnPageChangeListener {


    private static final String TAG = "VerticalViewPager";

    /**
     * Message what code, 1 shifted left 12 bits, so 4096; posting and removal both match on this
     * value.
     */
    private static final int DELAY_MESSAGE = 0x1 << 12;

    /**
     * Delay in milliseconds between settling on a page and running its fragment setup.
     */
    private long DELAY_POST = 200L;

    private FragmentStatePagerAdapter mPagerAdapter;

    private boolean isScroll;

    /**
     * Page whose setup was last scheduled; -1 means none yet, which the first drag replaces with
     * the page being left.
     */
    private int mNowPage = -1;

    private LazyHandler mLazyHandler;

    /**
     * Built with the no-argument Handler constructor inside onAttachedToWindow, so it uses the UI
     * thread's looper and passes the page held in arg1 to notifyPageChanged.
     */
    private class LazyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_MESSAGE:
                    notifyPageChanged(msg.arg1);
                    return;
            }
        }
    }

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public VerticalViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScrollMode(ScrollMode.VERTICAL);
        setOnPageChangeListener(this);
        // Runs after super so getViewPager returns the inner pager whose private fields are
        // changed.
        initMove();
    }

    // Lowers the fling distance and minimum fling velocity of the inner ViewPager to a third
    private void initMove() {
        ViewPager viewpager = getViewPager();
        try {
            // If a field lookup fails, the exception is printed and any value not yet divided
            // keeps its default.
            Field field = ViewPager.class.getDeclaredField("mFlingDistance");
            field.setAccessible(true);
            field.setInt(viewpager, field.getInt(viewpager) / 3);

            field = ViewPager.class.getDeclaredField("mMinimumVelocity");
            field.setAccessible(true);
            field.setInt(viewpager, field.getInt(viewpager) / 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLazyHandler == null) {
            mLazyHandler = new LazyHandler();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLazyHandler != null) {
            // Dropping every pending message stops a fragment setup from running after the view
            // leaves the window; the next attach builds a fresh handler.
            mLazyHandler.removeCallbacksAndMessages(null);
            mLazyHandler = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // isScroll starts false, so by default the pager never takes a gesture away from its
        // children.
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.d(TAG, "onPageScrolled " + position + " / " + positionOffset + " / " + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.d(TAG, "onPageSelected " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.d(TAG, "onPageScrollStateChanged " + state);
        switch (state) {
            // Settled on the same page as before: nothing is posted again.
            case ViewPager.SCROLL_STATE_IDLE:
                // Example: a drag from page 0 to page 1 sets mNowPage to 0, then idle finds
                // current 1, stores 1 and posts 4096 with arg 1. A drag that springs back to 0
                // finds current equal to mNowPage and posts nothing.
                int current = this.getCurrentItem();
                if (mNowPage == current) {
                    return;
                }
                mNowPage = current;
                postDelayMessage(DELAY_MESSAGE, current);
                break;
            // A new drag cancels pending setup, so a page skipped within 200 ms is never set up.
            // The first drag records the page it leaves; later changes are recorded when
            // scrolling goes idle.
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (mNowPage == -1) {
                    mNowPage = this.getCurrentItem();
                }
                if (mLazyHandler != null) {
                    mLazyHandler.removeMessages(DELAY_MESSAGE);
                }
                break;
        }
    }

    private void postDelayMessage(int msg, int arg) {
        if (mLazyHandler != null) {
            Message message = mLazyHandler.obtainMessage();
            message.what = msg;
            message.arg1 = arg;
            mLazyHandler.sendMessageDelayed(message, DELAY_POST);
        }
    }

    private void notifyPageChanged(int page) {
        // Whatever the adapter's getItem returns for this page must be a LazyFragment, or the cast
        // throws ClassCastException.
        LazyFragment fragment = (LazyFragment) mPagerAdapter.getItem(page);
        if (fragment != null) {
            fragment.onSetupFragment();
        }
        LogUtils.e(TAG, "notifyPageChanged " + page);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The superclass receives the adapter before the type check. Any adapter that is not FragmentStatePagerAdapter
        // makes this throw.
        super.setAdapter(adapter);
        if (adapter instanceof FragmentStatePagerAdapter) {
            mPagerAdapter = (FragmentStatePagerAdapter) adapter;
        } else {
            throw new IllegalArgumentException("this adapter type is wrong!");
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        // Recording the item first means that an idle state reporting this same item afterwards
        // posts nothing, so setup is posted once, here.
        this.mNowPage = item;
        postDelayMessage(DELAY_MESSAGE, item);
    }

    public void setScroll(boolean scroll) {
        // Passing true lets the pager intercept touches again so it can be dragged.
        isScroll = scroll;
    }
}
