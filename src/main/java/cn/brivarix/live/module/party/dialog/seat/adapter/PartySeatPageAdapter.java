/*
 * Pages a caller-supplied list of fragments with matching titles. It keeps the lists passed in and
 * does not copy them. The page count is 0 when the fragment list is null. A title is looked up
 * only when the title list is non-empty and long enough for the position; otherwise the base class
 * supplies it.
 */
package cn.brivarix.live.module.party.dialog.seat.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.brivarix.live.util.ListUtils;

import java.util.List;

public class PartySeatPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> mList;
    private List<String> mTitle;

    public PartySeatPageAdapter(FragmentManager fm) {
        // Both lists become null here, so getCount returns 0 and getItem is not reached.
        this(fm, null, null);
    }

    @Override
    public int getCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Indexes the list directly; the pager asks only for positions below getCount, which
        // equals this list's size.
        return mList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Example: two fragments and one title. Position 0 returns the title, while position 1
        // fails the size check and falls back to the base class.
        if (ListUtils.isEmpty(mTitle) || mTitle.size() <= position) {
            return super.getPageTitle(position);
        }
        return mTitle.get(position);
    }

    public PartySeatPageAdapter(FragmentManager fm, List<Fragment> list, List<String> title) {
        super(fm);
        this.mList = list;
        this.mTitle = title;
    }
}
