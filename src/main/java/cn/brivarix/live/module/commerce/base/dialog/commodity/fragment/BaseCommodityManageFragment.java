/*
 * Base fragment that shows a ViewPager of child fragments linked to an XTabLayout, using the
 * fragment_commodity_manager layout. initViews finds the two views. Later, in onActivityCreated,
 * initParam asks the subclass for its fragments and titles, builds the adapter on the child
 * fragment manager, and links the tabs to the pager. Subclasses supply all content through
 * getFragments and getTitles.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.brivarix.live.R;
import cn.brivarix.live.module.commerce.base.dialog.commodity.adapter.BaseCommodityManageAdapter;
import cn.brivarix.live.util.ListUtils;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;

import lib.evvovo.common.fragment.AbsBaseFragment;

public abstract class BaseCommodityManageFragment extends AbsBaseFragment {

    private BaseCommodityManageAdapter mAdapter;

    protected ViewPager mVp;
    protected XTabLayout mtl;

    private void initParam() {
        ArrayList<Fragment> fragments = getFragments();
        ArrayList<String> titlesList = getTitles();
        // If either list is empty, setup stops here and the pager is left without an adapter, so
        // both lists must be non-empty.
        if (ListUtils.isEmpty(fragments) || ListUtils.isEmpty(titlesList))
            return;

        // Using the child fragment manager ties the pages to this fragment's lifecycle rather than
        // the activity's.
        mAdapter = new BaseCommodityManageAdapter(getChildFragmentManager(), fragments, titlesList);
        mVp.setAdapter(mAdapter);

        // Runs after setAdapter, so the pager already has its pages and titles when the tabs are
        // linked.
        mtl.setupWithViewPager(mVp);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);

        mtl = rootView.findViewById(R.id.xtl_fragment_commodity_manager);
        mVp = rootView.findViewById(R.id.vp_fragment_commodity_manager);
    }

    /**
     * Each element becomes one page in list order, and the title at the same index labels it.
     */
    protected abstract ArrayList<Fragment> getFragments();

    protected abstract ArrayList<String> getTitles();

    @Override
    protected int obtainContentView() {
        return R.layout.fragment_commodity_manager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initParam dereferences mVp and mtl, which initViews assigns, so it must only run after
        // initViews has run.
        initParam();
    }
}
