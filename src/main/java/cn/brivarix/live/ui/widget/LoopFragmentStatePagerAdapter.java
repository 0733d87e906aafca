/*
 * Makes a fragment pager look endless by reporting the real page count times 1000 and mapping
 * virtual positions back with a modulo. Subclasses supply getRealCount; getExtendPosition gives a
 * start index in the middle of the virtual range so the user can swipe both ways.
 */
package cn.brivarix.live.ui.widget;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class LoopFragmentStatePagerAdapter extends FragmentStatePagerAdapter {


    /**
     * infinite count of the view pager.
     */
    public static final int INFINITE_COUNT = Integer.MAX_VALUE;

    /**
     * multiplier applied to the real count.
     */
    private static final int COUNT_FACTOR = 1000;

    public LoopFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract int getRealCount();

    @Override
    public int getCount() {
        //复制一些，来滑动
        int count = getRealCount();
        return count * COUNT_FACTOR;
    }

    /**
     * Maps a virtual index back to a real page: with 5 real pages, index 2503 gives 3.
     */
    public int getRealPosition(int position) {
        int realCount = getRealCount();
        return position % realCount;
    }

    /**
     * Shifts a real index to the middle repetition: with 5 real pages the count is 5000 and the
     * shift is (5000 / 5 / 2) * 5 = 2500, so 2 becomes 2502, which getRealPosition maps back to 2.
     * A count of zero or less returns the index unchanged.
     */
    public int getExtendPosition(int position) {
        int realCount = getRealCount();
        int count = getCount();
        if (realCount <= 0) {
            return position;
        }
        return position + (count / realCount / 2) * realCount;
    }

}
