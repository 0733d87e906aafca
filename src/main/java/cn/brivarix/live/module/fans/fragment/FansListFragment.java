/*
 * Shows the member list of one user's fan group, whose uid comes from the fragment arguments, in a
 * pull-to-refresh list, and sets the host's bottom bar from that list. initParams creates the
 * adapter over `datas`, initSetup wires refresh, load and item clicks, and every load goes through
 * updateFollows. A successful response is merged by updateFollowFans and then triggers
 * getFansCharge. Callbacks check isActived before touching views, because the response can arrive
 * after the fragment is gone.
 */
package cn.brivarix.live.module.fans.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.BaseTitleActivity;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.module.fans.activity.FansNewListActivity;
import cn.brivarix.live.module.fans.adapter.FansListAdapter;
import cn.brivarix.live.module.fans.entity.FansChargeInfo;
import cn.brivarix.live.module.fans.entity.FansDetail;
import cn.brivarix.live.module.fans.entity.FansGroupDetailInfo;
import cn.brivarix.live.module.friend.activity.FriendActivity;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class FansListFragment extends BasePullLazyFragment {
    private long mUid;
    private FansListAdapter mFollowFansAdapter;
    private List<FansDetail> datas = new ArrayList<>();
    private int mPullSeq;

    /**
     * Only a FansNewListActivity host has a bottom view. If the local user is already in the
     * loaded list, that entry is passed with a fixed label and no request is made. Otherwise the
     * charge info for mUid is fetched and its text is shown with no entry.
     */
    private void getFansCharge() {
        if (!(getActivity() instanceof FansNewListActivity))
            return;
        FansDetail fansDetail = null;
        boolean isGreen = false;
        List<FansDetail> fanses = mFollowFansAdapter.getData();
        // The loop does not break, so if the local uid appears more than once the last match is
        // used.
        for (FansDetail fans : fanses) {
            if (fans.uid == User.getLocalUid()) {
                isGreen = true;
                fansDetail = fans;
            }
        }
        if (isGreen) {
            ((FansNewListActivity) getActivity()).setBottomView("获取真爱值", fansDetail);
            return;
        }
        NetWorkWarpper.getFansChargeInfo(new HttpHandler<FansChargeInfo>() {
            @Override
            public void onSuccess(ServerTip tip, FansChargeInfo result) {
                // The host is checked again because the activity can change or detach before the
                // response arrives.
                if (!(getActivity() instanceof FansNewListActivity))
                    return;

                if (result != null) {
                    ((FansNewListActivity) getActivity()).setBottomView(result.text, null);
                }
            }
        }, mUid);
    }

    /**
     * Stores the uid under EXTRA_UID, which initExtras reads back with 0 as the default.
     */
    public static FansListFragment getStartActIntent(long uid, boolean forceLoad) {
        FansListFragment f = new FansListFragment();
        Bundle b = new Bundle();
        b.putLong("EXTRA_UID", uid);
        f.setArguments(b);
        f.setForceLoad(forceLoad);
        return f;
    }

    @Override
    protected void initExtras(Bundle b) {
        mUid = b.getLong("EXTRA_UID", 0);
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected void initData() {
        updateFollows(true, 0);
    }

    @Override
    public void initParams() {
        mPullView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mPullView.addItemDecoration(
                new DividerLinearDecoration(1, ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5),
                        ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_1_w750), -1,
                        ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_132_w750), true));
        // The adapter is built only once, so running initParams again keeps the same adapter and
        // its data.
        if (mFollowFansAdapter == null) {
            mFollowFansAdapter = new FansListAdapter(R.layout.brivarix_item_fans, datas, this);
            mPullView.setAdapter(mFollowFansAdapter);
        }

    }


    /**
     * Shows the empty state with a fixed message. Inside FriendActivity it is pushed down and
     * centred; inside AbsLiveActivity it is only pushed down; other hosts keep the layout's own
     * placement.
     */
    private void showListNoData() {
        listNoDataLayout.setVisibility(View.VISIBLE);
        listNoDataText.setVisibility(View.INVISIBLE);
        noDataTv.setText("粉丝团还没有成员哦～");
        if (mContext instanceof FriendActivity) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
            params.setMargins(0, (int) getDimension(lib.evvovo.common.R.dimen.brivarix_px_240_w750), 0, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            listNoDataLayout.setLayoutParams(params);
        } else if (mContext instanceof AbsLiveActivity) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
            params.setMargins(0, (int) getDimension(lib.evvovo.common.R.dimen.brivarix_px_240_w750), 0, 0);
            listNoDataLayout.setLayoutParams(params);
        }
        mPullView.setBackgroundColor(getColor(R.color.brivarix_white));
    }

    @Override
    public void initSetup() {
        mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from seq 0 and replaces the list.
                updateFollows(true, 0);
            }
        });
        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                updateFollows(false, mPullSeq);
            }
        });
        mFollowFansAdapter.setOnItemClickListener((adapter, view, position)
                -> UserPageActivity.intentStart(mContext, datas.get(mPullView.getTruePosition(position)).uid));
        // When the fragment was created without forceLoad, loading is started here during setup.
        if (!forceLoad) {
            forceLoadData();
        }

    }

    private void updateFollowFans(FansGroupDetailInfo info, boolean isRefresh) {
        if (getActivity() instanceof BaseTitleActivity) {
            if (info.all.size() > 0) {
                ((BaseTitleActivity) getActivity()).setMainTitle("粉丝团成员(" + info.all.size() + "人)");
            }
        }
        // On refresh the old rows are dropped first, so the new page replaces them instead of
        // being appended.
        if (isRefresh) {
            datas.clear();
        }
        if (info.all != null) {
            int size = info.all.size();
            mFollowFansAdapter.addData(info.all);
        }
        mFollowFansAdapter.notifyDataSetChanged();

    }

    private void updateFollows(boolean isRefresh, int seq) {
        NetWorkWarpper.getGroupDetail(new HttpHandler<FansGroupDetailInfo>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // A failed response after the fragment has gone inactive is ignored. Only a failed
                // refresh clears the list and ends both indicators; a failed load-more leaves the
                // rows in place.
                if (!isActived()) {
                    return;
                }
                if (isRefresh) {
                    datas.clear();
                    mFollowFansAdapter.notifyDataSetChanged();
                    showListNoData(View.GONE);
                    mPullView.onLoadComplete();
                    mPullView.onRefreshComplete();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after either outcome, so the refresh spinner stops even when onSuccess
                // returned early.
                mPullView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ServerTip tip, FansGroupDetailInfo result) {
                if (!isActived()) {
                    return;
                }
                // A null result, a null list and an empty list are all handled as no members. On
                // refresh this shows the empty state and clears the rows; load-more is then ended,
                // with the second flag true only when no rows remain.
                if (result == null || result.all == null || result.all.isEmpty()) {
                    if (isRefresh) {
                        showListNoData();
                        datas.clear();
                        mFollowFansAdapter.notifyDataSetChanged();
                    }
                    mPullView.onLoadComplete();
                    mPullView.onRefreshComplete();
                    mPullView.onLoadMoreComplete(false, datas.size() == 0);
                } else {
                    hideListNoData();
                    listNoDataLayout.setVisibility(View.GONE);
                    updateFollowFans(result, isRefresh);
                    // After any non-empty response, further load-more is turned off, so the list
                    // shows what this single response returned.
                    mPullView.setLoadEnable(false);
                    mPullView.onLoadComplete();
                }
                mPullView.onRefreshComplete();
                // Runs after every successful response, so the bottom bar is rebuilt from the list
                // as it now stands.
                getFansCharge();
            }
        }, mUid);
    }
}
