/*
 * Holds one home tab's data, passed in through fragment arguments, and sets up a vertical list
 * with dividers on top of StubPullLazyFragment. newInstance stores the HomeTabResp under
 * "EXTRA_TABS_INFO", and initExtras reads it back, leaving the field null if the key is absent.
 * The refresh, update, setup and visibility hooks do nothing beyond the base call, so no room data
 * is loaded here.
 */
package cn.brivarix.live.fragment.liverooms;

import android.os.Bundle;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.resp.HomeTabResp;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.module.home.HomeTabModel;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;

public class HomeMultipleTabFragment extends StubPullLazyFragment implements HomeTabModel {
    private HomeTabResp homeTabResp;
    private NpaLinearLayoutManager mLayoutManager;

    /**
     * Passing the tab info as a Serializable argument lets it survive when the system recreates
     * the fragment.
     */
    public static HomeMultipleTabFragment newInstance(HomeTabResp homeTabResp) {
        HomeMultipleTabFragment fragment = new HomeMultipleTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("EXTRA_TABS_INFO", homeTabResp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initExtras(Bundle args) {
        if (args.containsKey("EXTRA_TABS_INFO")) {
            homeTabResp = (HomeTabResp) args.getSerializable("EXTRA_TABS_INFO");
        }
    }

    @Override
    public void initSetup() {

    }

    @Override
    public void initParams() {

    }

    @Override
    protected void initData()
    {
    }

    @Override
    public void initView() {
        super.initView();
        //RecycleView 初始化
        initRecycleView();
    }

    /**
     * The null check means a repeated initView does not add a second layout manager or divider
     * decoration.
     */
    private void initRecycleView() {
        if (mLayoutManager == null) {
            mLayoutManager = new NpaLinearLayoutManager(mContext);
            mPullView.setLayoutManager(mLayoutManager);
            mPullView.addItemDecoration(new DividerGridItemDecoration(DividerUtils.getDrawableByDimen(
                    R.dimen.brivarix_room_list_item_decoration, R.dimen.brivarix_room_list_item_decoration)));
        }
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onRefreshData(boolean isRefresh) {
        super.onRefreshData(isRefresh);
    }

    private void handleRefresh() {
    }

    @Override
    public void onUpdateUI(LiveRoomsResp roomsBean, boolean pulldown, boolean partRefresh) {

    }

    private void updateData(long seq, boolean pulldown, boolean partRefresh) {
    }

}
