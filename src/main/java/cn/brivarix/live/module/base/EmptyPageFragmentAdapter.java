/*
 * Pager adapter with one new blank Fragment per title; without a title list it has zero pages.
 */
package cn.brivarix.live.module.base;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import cn.brivarix.live.util.ListUtils;

import java.util.List;

public class EmptyPageFragmentAdapter extends FragmentPagerAdapter {

    private List<String> mTitle;

    public EmptyPageFragmentAdapter(FragmentManager fm) {
        this(fm, null);
    }

    public EmptyPageFragmentAdapter(FragmentManager fm, List<String> title) {
        super(fm);
        mTitle = title;
    }

    @Override
    public int getCount() {
        return mTitle == null ? 0 : mTitle.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh empty fragment on every call, holding no content.
        return new Fragment();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the list fall back to the superclass title instead of
        // throwing.
        if (!ListUtils.isEmpty(mTitle) && mTitle.size() > position) {
            return mTitle.get(position);
        }
        return super.getPageTitle(position);
    }
}
