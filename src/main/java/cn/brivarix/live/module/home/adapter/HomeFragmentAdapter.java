/*
 * Feeds a pager with the BasePullLazyFragment instances in a list given at construction. Page
 * position i maps straight to list index i, and the page count is the list size.
 */
package cn.brivarix.live.module.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.brivarix.live.fragment.base.BasePullLazyFragment;

import java.util.List;

public class HomeFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Holds the caller's own list, not a copy, so edits to it show up on the next getItem or
     * getCount call; the pager still needs notifyDataSetChanged to notice them.
     */
    private List<BasePullLazyFragment> mHomeFragmentGroup;

    public HomeFragmentAdapter(FragmentManager fm, List<BasePullLazyFragment> fragments) {
        super(fm);
        this.mHomeFragmentGroup = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mHomeFragmentGroup.get(position);
    }

    @Override
    public int getCount() {
        return mHomeFragmentGroup.size();
    }
}
