/*
 * Shows one home tab's live-room list in a grid of one to three columns, using the tab type, name
 * and column count that newInstance stores in the fragment arguments. Loads go through
 * HomeTabBasePresent, which calls back onUpdateUI. mPullSeq holds the seq of the last room shown
 * and is the cursor for the next page. The presenter is only built in initParams, so a load asked
 * for earlier just sets initDelay, and initParams replays it as a full reload. On single-column
 * tabs, room uids are collected into UsersTagController and the list is redrawn once their tags
 * arrive.
 */
package cn.brivarix.live.fragment.liverooms;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.base.LiveRoomAdapter;
import cn.brivarix.live.bean.LiveRoom;
import cn.brivarix.live.bean.RoomListGapBean;
import cn.brivarix.live.bean.resp.LiveRoomsResp;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.location.api.ILocation;
import cn.brivarix.live.location.callback.LocationCallback;
import cn.brivarix.live.module.home.HomeTabBasePresent;
import cn.brivarix.live.module.home.HomeTabModel;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.NewGridItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaGridLayoutManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.LocationUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.UsersTagController;

import permission.PermissionCallback;

public class HomeTabItemFragment extends StubPullLazyFragment implements HomeTabModel, LocationCallback {
    private static final String TAG = "App/" + HomeTabItemFragment.class.getSimpleName();
    private HomeTabBasePresent mPresent;
    /**
     * Time of the last animated reload, used to allow at most one every 60 seconds.
     */
    private long lastUpdateTime = 0L;
    private int mTabType;
    private LiveRoomAdapter mAdapter;
    private long mPullSeq = 0;
    private String mTabName;
    private int mTabColumnCount = 1;
    private NpaGridLayoutManager gridLayoutManager;
    /**
     * Set when a load was asked for before mPresent existed; initParams clears it and runs the
     * load.
     */
    private boolean initDelay = false;
    private ILocation mLocation;
    private MAlertDialog locationDialog;
    private UsersTagController usersTagController = new UsersTagController();
    /**
     * Does nothing unless the tab has one column and there is a response. The listener is replaced
     * on every call, and its complete callback decides what happens after the tag lookup for the
     * collected uids.
     */
    private void getUserTagData(boolean isPartRefresh, LiveRoomsResp resp){
            if(resp != null && mTabColumnCount == 1){
                usersTagController.setUserTagListener(new UsersTagController.UserTagListener() {
                    @Override
                    public void complete() {
                        if(mAdapter != null){
                            // A partial refresh that still has more pages keeps fetching from this
                            // page's last seq, so the rooms removed by deletePageData are loaded
                            // again page by page. Otherwise the list is just redrawn with the
                            // tags.
                            if(isPartRefresh && resp.hasMore()){
                                long minSeq = resp.rooms.get(resp.rooms.size() - 1).seq;
                                updateData(minSeq,false,false);
                            }else{
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                usersTagController.getUsersTags();
            }
    }
    /**
     * Reloads from the page before the one in view. Example with page size 20: last visible
     * position 44 gives page 3, so items from index 20 on are deleted and loading restarts, as a
     * partial refresh, from the seq at index 20 or the nearest room before it. On page 1 it is a
     * full reload from seq 0.
     */
    private void handleRefresh() {
        int currentPage = getCurrentPage(mAdapter);
        long refreshSeq = getSeqFromNeedRefreshList(mAdapter, currentPage - 2);
        boolean needPartRefresh = currentPage > 1;
        if (needPartRefresh) {
            deletePageData(mAdapter, currentPage - 2);
        }
        updateData(refreshSeq, !needPartRefresh, needPartRefresh);
    }
    private void initRecycleView() {
        if (gridLayoutManager == null) {
            gridLayoutManager =new NpaGridLayoutManager(mContext, mTabColumnCount);
            mPullView.setLayoutManager(gridLayoutManager);
            mPullView.addItemDecoration(
                    new NewGridItemDecoration(mTabColumnCount,
                            getResources().getDimensionPixelOffset(R.dimen.brivarix_room_list_item_decoration),
                            getResources().getDimensionPixelOffset(R.dimen.brivarix_room_list_item_decoration)));
        }

        // Reinstalled on every call. Any view type not listed takes a single cell, so in a
        // one-column tab every item fills the row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = mPullView.getAdapter().getItemViewType(position);
                // These item types take the full row width
                switch (itemViewType) {
                    case 999:
                    case 7898:
                    case 7899:
                    case 7900:
                        return mTabColumnCount;
                    default:
                        return 1;
                }
            }
        });
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {
        mTabType = getArguments().getInt("TABTYPE");
        mTabName = getArguments().getString("TABNAME");
        mTabColumnCount = getArguments().getInt("TABCOLUMN");
        // Column counts outside 1 to 3 fall back to 1, e.g. a missing argument (0) or 5.
        if(mTabColumnCount <= 0 || mTabColumnCount > 3){
            mTabColumnCount = 1;
        }
    }

    /**
     * initExtras reads the arguments back under the same keys.
     */
    public static HomeTabItemFragment newInstance(int tabType,String tabName,int tabColumn) {
        HomeTabItemFragment fragment = new HomeTabItemFragment();
        Bundle args = new Bundle();
        args.putInt("TABTYPE", tabType);
        args.putString("TABNAME",tabName);
        args.putInt("TABCOLUMN",tabColumn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initParams() {
        // The presenter is made once; until then updateData cannot reach the network.
        if(mPresent == null){
            mPresent = new HomeTabBasePresent(this);
        }
        if(initDelay){
            initDelay = false;
            this.updateData(0,true,false);
        }
    }

    @Override
    public void initSetup() {
        if(mAdapter == null){
            // The adapter type depends only on whether this is the type -1 tab.
            int adapterType = mTabType == -1 ? -102 : -106;
            if (mTabColumnCount <= 0 || mTabColumnCount > 3) {
                mTabColumnCount = 1;
            }
            mAdapter = new LiveRoomAdapter(this, adapterType, 100 + mTabColumnCount, mTabName);
            mPullView.setAdapter(mAdapter);
            // Tags are wired only for one-column lists, the same condition getUserTagData checks.
            if(mTabColumnCount == 1){
                mAdapter.setUsersTagsController(usersTagController, mTabColumnCount);
            }

        }
        // Listeners are reset each time initSetup runs. Pull-down reloads from seq 0, and
        // load-more continues from mPullSeq.
        mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateData(0, true,false);
            }
        });

        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                updateData(mPullSeq, false,false);
            }
        });
        setNoDataTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type -1 tab reacts to a tap on the empty view. It asks for both
                // location permissions and, once they are granted, starts a location fix; a denial
                // does nothing.
                if(mTabType == -1){
                    PermissionTipManager.applyPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 291, "获取附近主播", new PermissionCallback() {
                        @Override
                        public void onApplyPermissionSuccess(int rc) {
                            refreshWithLocation();
                        }

                        @Override
                        public void onApplyPermissionFailed(int rc, String[] notHasPermissions) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        initRecycleView();
    }

    @Override
    public void onDestroy() {
        // Stops and drops the location service, so a later refreshWithLocation fetches it again.
        if(mLocation != null){
            mLocation.onDestroy();
            mLocation = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRefreshData(boolean isRefresh) {
        super.onRefreshData(isRefresh);
        // Before initParams has run, the request is only recorded and is replayed there.
        if(mPresent == null){
            initDelay = true;
            return;
        }
        if(isRefresh){
            // A visible refresh reloads with animation only if more than 60 seconds have passed
            // since the last one; two calls 30 s apart give one reload. Any other call does a
            // partial refresh of the page in view.
            if(System.currentTimeMillis() - lastUpdateTime > 60000){
                lastUpdateTime = System.currentTimeMillis();
                if(mPullView!=null){
                    mPullView.onReloadWithAnim();
                }
            }
        }else{
            handleRefresh();
        }
    }

    @Override
    public void onVisible() {
        EventReport.onEvent(mContext,"acquirement_show",mTabName);
    }

    /**
     * A minseq of 0 means start from the top. isRefresh makes the list clear when the response
     * arrives, and isPartRefresh makes the tag callback chain further pages.
     */
    public void updateData(long minseq, boolean isRefresh,boolean isPartRefresh) {
        if(mPresent != null){
            mPresent.fetchRoomInfo(mTabType,minseq,isRefresh, isPartRefresh);
        }else{
            initDelay = true;
        }
    }

    @Override
    public void onUpdateUI(LiveRoomsResp resp, boolean isClear, boolean isPartRefresh) {
        // Responses that arrive while the fragment is not active are dropped.
        if(!isActived()){
            return;
        }
        // Both pull indicators stop first, whatever the result.
        mPullView.onRefreshComplete();
        mPullView.onLoadComplete();
        // A clearing load with no response empties the list and the tag uids and turns load-more
        // off.
        if (isClear && resp == null) {
            showListNoData(8);
            mPullView.setLoadEnable(false);
            if (mAdapter != null) {
                usersTagController.clear();
                mAdapter.clear();
                mAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (resp != null && resp.rooms != null && resp.rooms.size() != 0) {
            hideListNoData();
            // Page size is taken only from pages that report more, so a short last page does not
            // shrink it.
            if (resp.hasMore()) {
                setPageSize(resp.rooms.size());
            }
            mPullView.onLoadMoreComplete(resp.hasMore(), resp.rooms.size() == 0);
            mPullView.setLoadEnable(true);
            if (isClear) {
                mAdapter.clear();
                usersTagController.clear();
                // A cleared list starts with a gap item, followed by the rooms; each room's uid is
                // queued for the tag lookup.
                mAdapter.addData(new RoomListGapBean(mTabColumnCount));
                for (LiveRoom room : resp.rooms) {
                    mAdapter.addData(room);
                    usersTagController.addUid(room.uid);
                }
            } else {
                for (LiveRoom room : resp.rooms) {
                    mAdapter.addData(room);
                    usersTagController.addUid(room.uid);
                }
            }
            mAdapter.notifyDataSetChanged();
            getUserTagData(isPartRefresh, resp);
            int size = resp.rooms.size();
            // The last room's seq becomes the load-more cursor.
            mPullSeq = resp.rooms.get(size - 1).seq;
        } else {
            // No rooms came back, so the cursor resets and load-more is turned off.
            mPullSeq = 0;
            mPullView.setLoadEnable(false);
            usersTagController.clear();
            if (isClear) {
                if (mAdapter != null) {
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();
                }
                hideListNoData();
                 // The type -1 tab without a stored location shows empty view 10; every other case
                 // shows the zero-rooms text.
                 if (LocationUtils.locationIsEmpty() == true && mTabType == -1) {
                    showListNoData(10);
                } else {
                     setNullNotify(getResString(R.string.brivarix_liveroom_count_is_zero));
                }
            } else {
                // A load-more that returned nothing just ends loading.
                mPullView.onLoadMoreComplete(false, true);
            }

        }
    }

    /**
     * The location service is fetched once and kept; this fragment is registered as its callback
     * before each start.
     */
    private void refreshWithLocation() {
        if (mLocation == null) {
            mLocation = LivePluginProxy.getService(ILocation.class);
        }
        mLocation.setLocationCallback(this);
        mLocation.start();
    }

    @Override
    public void onGetLocation(double longitude, double altitude, String msg) {
        // An empty msg is treated as a failed fix: a toast is shown and GPS settings are opened,
        // and any error from that is only logged. A non-empty msg reloads the list from seq 0.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(getResString(R.string.brivarix_location_city_is_null));
            try {
                AppUtils.openGPSSettings(mContext);
            } catch (Exception e) {
                LogUtils.e(TAG, "" + e.getMessage());
            }
            return;
        }
        updateData(0, true, false);
    }
}
