/*
 * Feeds a ViewPager a fixed list of fragments with optional tab titles, both set only at
 * construction and never replaced.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.brivarix.live.util.ListUtils;

import java.util.List;

public class BaseCommodityManageAdapter extends FragmentPagerAdapter {
    private List<String> mTitle;
    private List<Fragment> mList;

    public BaseCommodityManageAdapter(FragmentManager fm) {
        this(fm,null,null);
    }

    public BaseCommodityManageAdapter(FragmentManager fm, List<Fragment> list, List<String> title) {
        super(fm);
        mList = list;
        mTitle = title;
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list alone. A null list, as the one-argument
        // constructor leaves it, yields zero pages.
        return mList == null? 0 : mList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mList.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched by position. With three fragments and two titles, page 2 falls back
        // to the superclass title.
        if(!ListUtils.isEmpty(mTitle) && mTitle.size() > position)
            return mTitle.get(position);
        return super.getPageTitle(position);
    }
}
