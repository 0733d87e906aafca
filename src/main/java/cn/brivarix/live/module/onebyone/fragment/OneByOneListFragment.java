/*
 * Loads a paged list of users from the onebyoneHomePageList request, filtered by type, sex and
 * realAuth, and shows it in a pull-to-refresh list. The first load and each pull-down ask for the
 * first page with seq 0; load-more sends mPullSeq, the seq of the last row received. On the first
 * page, upShows rows are put ahead of the normal rows. When needLocation is set and no location is
 * stored, no request is made and a no-data state appears instead. Clicking that state asks for
 * location permissions and starts the location service, whose onGetLocation callback reloads the
 * list.
 */
package cn.brivarix.live.module.onebyone.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.location.api.ILocation;
import cn.brivarix.live.location.callback.LocationCallback;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.onebyone.OneByOneMainFragment;
import cn.brivarix.live.module.onebyone.adapter.OneByOneListAdapter;
import cn.brivarix.live.module.onebyone.bean.OneByOneHomePageBean;
import cn.brivarix.live.module.onebyone.bean.OneByOneUpShowBean;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.LocationUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;

public class OneByOneListFragment extends BasePullLazyFragment implements LocationCallback {
    private int type;
    /**
     * Defaults to 2 only until initExtras or setFilter replaces it.
     */
    private int sex = 2;
    private int realAuth = 0;
    private boolean needLocation;
    private OneByOneListAdapter mFollowFansAdapter;
    /**
     * This is the list handed to the adapter; the code clears it directly and then notifies the
     * adapter, so the two must stay the same list.
     */
    private List<OneByOneUpShowBean> datas = new ArrayList<>();
    private ILocation mLocation;
    /**
     * Cursor for load-more, overwritten by every non-empty response; pull-downs send 0 instead of
     * this value.
     */
    private long mPullSeq = 0;
    /**
     * Spacer footer shown once the server reports no further pages; it is created in
     * onViewCreated, so updateFollowFans must not run before then.
     */
    private View emptyFootView;
    private MAlertDialog locationDialog;

    /**
     * The filter values travel in the arguments and are read back by initExtras, while forceLoad
     * is set on the instance and is not part of the arguments.
     */
    public static OneByOneListFragment create(int type, int realAuth, int sex, boolean needLocation,
                                              boolean forceLoad) {
        OneByOneListFragment fragment = new OneByOneListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("sex", sex);
        args.putInt("realAuth", realAuth);
        args.putBoolean("needLocation", needLocation);
        fragment.setArguments(args);
        fragment.setForceLoad(forceLoad);
        return fragment;
    }

    /**
     * Only stores the values; unlike filterRefresh it does not reload.
     */
    public void setFilter(int sex, int realAuth) {
        this.sex = sex;
        this.realAuth = realAuth;
    }

    /**
     * Reloads only on a real change: moving sex from 2 to 1 refreshes, while passing the current
     * values does nothing.
     */
    public void filterRefresh(int sex, int realAuth) {
        if (this.sex != sex || this.realAuth != realAuth) {
            this.sex = sex;
            this.realAuth = realAuth;
            onRefreshData(true);
        }
    }

    /**
     * Returns the iv_hi view of the on-screen child at index 2 when there is more than one row, or
     * at index 1 for a single row; gives null when there are no rows or that child is not laid
     * out.
     */
    public View getGuideView() {
        if (datas.isEmpty()) {
            return null;
        }
        View firstPop = null;
        if (datas.size() > 1) {
            firstPop = mPullView.getChildAt(2);
        } else {
            firstPop = mPullView.getChildAt(1);
        }
        if (firstPop == null) {
            return null;
        }
        return firstPop.findViewById(R.id.iv_hi);
    }

    @Override
    protected void initData() {
        // The first load asks for the first page as a pull-down.
        updateFollows(true, 0);
    }

    @Override
    protected void initExtras(Bundle bundle) {
        type = bundle.getInt("type");
        sex = bundle.getInt("sex");
        realAuth = bundle.getInt("realAuth");
        needLocation = bundle.getBoolean("needLocation");
    }

    @Override
    public void initParams() {
        mPullView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mPullView.addItemDecoration(new DividerLinearDecoration(LinearLayoutManager.VERTICAL,
                ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5),
                ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_1_w750), -1,
                ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_32_w750),
                ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_32_w750), false));
        // Built once; if initParams runs again the existing adapter and its datas list are kept.
        if (mFollowFansAdapter == null) {
            mFollowFansAdapter = new OneByOneListAdapter(getContext(), datas);
            mPullView.setAdapter(mFollowFansAdapter);
        }
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyFootView = new View(getContext());
    }

    @Override
    public void initSetup() {
        mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateFollows(true, 0);
            }
        });
        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                updateFollows(false, mPullSeq);
            }
        });
        mPullView.setOnRefreshFinishListener(new IPullRefershBase.onRefreshFinishListener() {
            @Override
            public void onRefreshFinish() {
                showGuide();
            }
        });
        // Adapter positions are one ahead of datas, so position 1 maps to datas[0]; the empty
        // check skips clicks when there are no rows.
        mFollowFansAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (datas.isEmpty()) {
                return;
            }
            if (view.getId() == R.id.iv_hi) {
                EventReport.onEvent(getContext(), "plaza_005");
                JmpManager.gotoP2PMsgDetail(getActivity(), datas.get(position - 1).netid, 0);
            } else if (view.getId() == R.id.item_content) {
                EventReport.onEvent(getContext(), "plaza_006");
                UserInfoAct.intentStart(getActivity(), datas.get(position - 1).uid);
            }
        });

        // When forceLoad was false at creation, forceLoadData is called here instead.
        if (!forceLoad) {
            forceLoadData();
        }

        // Retrying from the no-data state asks for location permissions first whenever a location
        // is required but none is stored, because updateFollows would otherwise stop at its
        // location check again.
        setNoDataTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!needLocation) {
                    updateFollows(true, 0);
                } else {
                    if (LocationUtils.locationIsEmpty()) {
                        showLocationRequestDialog();
                    } else {
                        updateFollows(true, 0);
                    }
                }
            }
        });
    }

    /**
     * The location service is looked up once and reused; this fragment is set as its callback
     * before each start, and the result arrives in onGetLocation.
     */
    private void refreshWithLocation() {
        if (mLocation == null) {
            mLocation = LivePluginProxy.getService(ILocation.class);
        }
        mLocation.setLocationCallback(this);
        mLocation.start();
    }

    /**
     * Runs after each refresh finishes, and only acts when the parent is a OneByOneMainFragment.
     */
    private void showGuide() {
        if (getParentFragment() instanceof OneByOneMainFragment) {
            OneByOneMainFragment parent = (OneByOneMainFragment) getParentFragment();
            parent.delayShowHiGuide();
        }
    }

    /**
     * No-argument variant, used when a successful pull-down returns no rows; it hides
     * listNoDataText, sets the message and re-centres the layout with a top margin.
     */
    private void showListNoData() {
        listNoDataLayout.setVisibility(View.VISIBLE);
        listNoDataText.setVisibility(View.INVISIBLE);
        noDataTv.setText("暂时还没有人哦！");
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
        lp.setMargins(0, (int) getDimension(lib.evvovo.common.R.dimen.brivarix_px_265_w750), 0, 0);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        listNoDataLayout.setLayoutParams(lp);
        mPullView.setBackgroundColor(getColor(R.color.brivarix_white));
    }

    /**
     * Uses request code 276; a denial does nothing, so the no-data state stays on screen.
     */
    private void showLocationRequestDialog() {
        PermissionTipManager.applyPermissions(getActivity(), new String[]{Manifest.permission
                .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 276, "定位", new PermissionCallback() {
            @Override
            public void onApplyPermissionSuccess(int requestCode) {
                refreshWithLocation();
            }

            @Override
            public void onApplyPermissionFailed(int requestCode, String[] deniedPermissions) {
            }
        });
    }

    @Override
    public void onRefreshData(boolean withAnim) {
        super.onRefreshData(withAnim);
        // Returns early when called before the list view exists.
        if (mPullView == null)
            return;
        // With animation the reload goes through mPullView.onReloadWithAnim; otherwise the first
        // page is requested directly.
        if (withAnim) {
            mPullView.onReloadWithAnim();
        } else {
            updateFollows(true, 0);
        }
    }

    private void updateFollows(final boolean pulldown, long pullseq) {
        // Without a stored location every loading indicator is ended, load-more is turned off and
        // no-data state 10 is shown, with no request sent.
        if (needLocation && LocationUtils.locationIsEmpty()) {
            mPullView.onRefreshComplete();
            mPullView.onLoadComplete();
            mPullView.setLoadEnable(false);
            hideListNoData();
            showListNoData(10);
            return;
        }
        NetWorkWarpper.onebyoneHomePageList(pullseq, type, sex, realAuth, new HttpHandler<OneByOneHomePageBean>() {
            @Override
            public void onSuccess(ServerTip tips, OneByOneHomePageBean response) {
                // Responses arriving after the fragment stops being active are dropped; a null
                // response is ignored here and onFinish still ends the refresh.
                if (!isActived() || response == null) {
                    return;
                }
                if (response.list == null) {
                    response.list = new ArrayList<>();
                }
                // Only the first page, with pullseq 0 or less, gets upShows: 2 upShows and 10 list
                // rows give 12 rows with the 2 upShows first.
                if (response.upShows != null && pullseq <= 0) {
                    response.list.addAll(0, response.upShows);// 只有下拉才显示主播。
                }
                if (!response.list.isEmpty()) {
                    hideListNoData();
                    listNoDataLayout.setVisibility(View.GONE);
                    updateFollowFans(response, pulldown);
                    // Load-more stays enabled only while hasMore is greater than 0.
                    mPullView.setLoadEnable((response.hasMore > 0));
                    mPullView.onLoadComplete();
                } else {
                    // An empty pull-down clears the rows and shows the empty state; an empty
                    // load-more keeps the current rows. The second argument of onLoadMoreComplete
                    // is true only when no rows remain.
                    if (pulldown) {
                        showListNoData();
                        datas.clear();
                        mFollowFansAdapter.notifyDataSetChanged();
                    }
                    mPullView.onLoadComplete();
                    mPullView.onLoadMoreComplete(false, datas.size() == 0 ? true : false);
                }
                mPullView.onRefreshComplete();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the refresh indicator on every path, including the early returns in
                // onSuccess.
                mPullView.onRefreshComplete();
            }

            @Override
            public void onFailure(ServerTip serverTip) {
                super.onFailure(serverTip);
                if (!isActived()) {
                    return;
                }
                // A failed load-more keeps the current rows and only ends its loading, so the next
                // scroll asks again; a failed pulldown also clears them and shows no-data state 8.
                if (pulldown) {
                    datas.clear();
                    mFollowFansAdapter.notifyDataSetChanged();
                    showListNoData(8);
                    mPullView.onRefreshComplete();
                }
                mPullView.onLoadComplete();
            }
        });
    }

    private void updateFollowFans(OneByOneHomePageBean response, boolean pulldown) {
        // A pull-down replaces all rows and detaches the footer so it can be attached again if
        // this page is the last.
        if (pulldown) {
            datas.clear();
            if (null != emptyFootView.getParent()) {
                mFollowFansAdapter.removeFooterView(emptyFootView);
            }
        }
        if (response.list != null) {
            int size = response.list.size();
            if (size > 0) {
                // The new cursor is the seq of the last row; on a first page whose normal list is
                // empty, that last row is an upShows entry.
                mPullSeq = response.list.get(size - 1).seq;
            }
            mFollowFansAdapter.addData(response.list);

            // The footer is added at most once while attached, with a fixed height taken from the
            // px_208 dimension.
            if (response.hasMore == 0 && null == emptyFootView.getParent()) {
                int headHeight = getResources().getDimensionPixelSize(lib.evvovo.common.R.dimen.brivarix_px_208_w750);
                emptyFootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.
                        MATCH_PARENT, headHeight));
                mFollowFansAdapter.addFooterView(emptyFootView);
            }
        }
        // Notifies after both the clear and the append, so a pull-down redraws from the new data.
        mFollowFansAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetLocation(double latitude, double longitude, String city) {
        // An empty city shows a toast and tries to open GPS settings, ignoring any exception;
        // otherwise the first page is reloaded. The coordinates are not used here, because
        // updateFollows checks the stored location itself.
        if (TextUtils.isEmpty(city)) {
            ToastUtils.showShort(getResString(R.string.brivarix_location_city_is_null));
            try {
                AppUtils.openGPSSettings(mContext);
            } catch (Exception e) {
            }
        } else {
            updateFollows(true, 0);
        }
    }
}
