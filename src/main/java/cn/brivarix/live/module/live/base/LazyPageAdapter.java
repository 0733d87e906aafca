/*
 * Supplies pager fragments from a SparseArray whose keys are read as positions 0 to size()-1. Each
 * value is cast to Fragment, so entries must be fragments as well as LazyFragments.
 */
package cn.brivarix.live.module.live.base;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class LazyPageAdapter extends FragmentStatePagerAdapter{

    private SparseArray<LazyFragment> mLazyPages;

    public LazyPageAdapter(FragmentManager fm, SparseArray<LazyFragment> datas) {
        super(fm);
        mLazyPages = datas;
    }

    @Override
    public int getCount() {
        return mLazyPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) mLazyPages.get(position);
    }

}
