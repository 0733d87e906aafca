/*
 * Shows a user's friend list with pull-to-refresh and seq-based paging. The target user id and
 * jumpType come from the arguments set in getStartActIntent and are read in initExtras. A refresh
 * requests seq 0 and replaces the list, while a load-more passes the seq of the last item received
 * and appends. The datas list is handed to the adapter at construction, and the click handlers
 * index into datas by adapter position, so both are expected to hold the same items. Tapping a row
 * opens the user's page unless mItemClick consumes the tap, and the bt_op button opens a private
 * message to that friend.
 */
package cn.brivarix.live.module.friend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.UserPageActivity;
import cn.brivarix.live.bean.FriendListResp;
import cn.brivarix.live.bean.FriendResp;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.manager.JmpManager;
import cn.brivarix.live.module.friend.activity.FriendActivity;
import cn.brivarix.live.module.friend.adpter.FriendAdapter;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class FriendFragment extends BasePullLazyFragment {
    private FriendAdapter mFollowFansAdapter;
    private List<FriendResp> datas = new ArrayList<FriendResp>();
    private int mPullSeq;
    private long tuid;
    private boolean showOp;
    private int jumpType;

    /**
     * 创建好友列表Fragment
     *
     * @param tuid   用户ID
     * @return fragment
     */
    public static FriendFragment getStartActIntent(long tuid, boolean forceLoad, int jumpType) {
        // forceLoad is set on the fragment itself rather than stored in the Bundle; initSetup
        // loads immediately only when it is false.
        FriendFragment fragment = new FriendFragment();
        Bundle args = new Bundle();
        args.putLong("EXTRA_UID", tuid);
        args.putInt("jumpType", jumpType);
        fragment.setArguments(args);
        fragment.setForceLoad(forceLoad);
        return fragment;
    }

    /**
     * 空数据显示
     */
    private void showListNoData() {
        // The hint text depends on whether tuid is the local user, and the layout offset depends
        // on which activity hosts the fragment.
        listNoDataLayout.setVisibility(View.VISIBLE);
        listNoDataText.setVisibility(View.INVISIBLE);
        if (User.isLocal(tuid)) {
            noDataTv.setText("相互关注就能成为好友哦，快去“关注”吧！");
        } else {
            noDataTv.setText("TA还没有添加好友哦！");
        }
        if (mContext instanceof FriendActivity) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
            params.setMargins(0, (int) getDimension(R.dimen.brivarix_px_265_w750), 0, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            listNoDataLayout.setLayoutParams(params);
        } else if (mContext instanceof AbsLiveActivity) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            listNoDataLayout.setLayoutParams(params);
        }
        mPullView.setBackgroundColor(getColor(R.color.brivarix_white));
    }

    /**
     * 刷新数据
     *
     * @param listResp
     * @param pulldown 是否为下拉
     */
    private void updateFollowFans(FriendListResp listResp, boolean pulldown) {
        // A pull-down clears the old items first, so a refresh replaces the list instead of
        // appending to it.
        if (pulldown) {
            datas.clear();
        }
        if (null != listResp.list) {
            int len = listResp.list.size();
            if (len > 0) {
                // Becomes the cursor for the next load-more; for example, a page whose seqs are
                // 30, 20, 10 leaves mPullSeq at 10, and onLoad then requests seq 10.
                mPullSeq = listResp.list.get(len - 1).seq;//记录最后一条的seq
            }
            mFollowFansAdapter.addData(listResp.list);
        }
        mFollowFansAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新好友
     *
     * @param pulldown
     */
    private void updateFollows(final boolean pulldown, int seq) {
        NetWorkWarpper.getFriends(seq, tuid, new HttpHandler<FriendListResp>() {
            @Override
            public void onFailure(ServerTip wrapper) {
                super.onFailure(wrapper);
                // A failed refresh empties the list, while a failed load-more only stops the load
                // indicator and keeps the items already shown.
                if (isActived() && pulldown) {
                    datas.clear();
                    mFollowFansAdapter.notifyDataSetChanged();
                    showListNoData(View.GONE);
                    mPullView.onLoadComplete();
                    mPullView.onRefreshComplete();
                } else if (isActived()) {
                    mPullView.onLoadComplete();
                }
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the refresh indicator without the isActived check that the other callbacks
                // use.
                mPullView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ServerTip wrapper, FriendListResp listResp) {
                if (!isActived()) {
                    return;
                }
                // Only a non-empty page updates the list; hasMore then decides whether further
                // loads are allowed.
                if (null != listResp && null != listResp.list && !listResp.list.isEmpty()) {
                    hideListNoData();
                    listNoDataLayout.setVisibility(View.GONE);
                    updateFollowFans(listResp, pulldown);
                    mPullView.setLoadEnable(listResp.hasMore());
                    mPullView.onLoadComplete();
                } else {
                    //无数据的展示
                    if (pulldown) {
                        showListNoData();
                        datas.clear();
                        mFollowFansAdapter.notifyDataSetChanged();
                    }
                    mPullView.onLoadComplete();
                    // The second argument is true only when no items are shown at all.
                    mPullView.onLoadMoreComplete(false, datas.size() == 0);
                }
                mPullView.onRefreshComplete();

            }
        });
    }

    @Override
    protected void initData() {
        updateFollows(true, 0);
    }

    @Override
    protected void initExtras(Bundle args) {
        // tuid falls back to 0 when the argument is missing.
        tuid = args.getLong("EXTRA_UID", 0);
        jumpType = args.getInt("jumpType");
        // The op button is shown only for the local user's own list and only when jumpType is 0.
        showOp = User.isLocal(tuid);
        if (jumpType != 0) {
            showOp = false;
        }
    }

    @Override
    public void initParams() {
        //初始化列表数据
        mPullView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mPullView.addItemDecoration(new DividerLinearDecoration(1, ResUtils.getColorRes(R.color.color_e5e5e5), ResUtils.getDimenPixRes(R.dimen.brivarix_px_1_w750), -1, 0));
        // The adapter is created once and bound to datas, so a repeated initParams keeps the same
        // adapter and list.
        if (mFollowFansAdapter == null) {
            mFollowFansAdapter = new FriendAdapter(R.layout.brivarix_item_friend, datas, showOp, this);
            mPullView.setAdapter(mFollowFansAdapter);
        }
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    public void initSetup() {
        mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //进行数据刷新
                updateFollows(true, 0);
            }
        });
        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                updateFollows(false, mPullSeq);
            }
        });

        mFollowFansAdapter.setOnItemClickListener((adapter, view, position) -> {
            FriendResp obj = datas.get(position);
            // If mItemClick returns true it has handled the tap and the user page is not opened.
            if (mItemClick != null && mItemClick.click(obj)) return;
            UserPageActivity.intentStart(mContext, obj.uid);
        });
        mFollowFansAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FriendResp obj = datas.get(position);
            // Only the bt_op child reacts: it reports an event, then opens a private chat using
            // the friend's netid.
            if (view.getId() == R.id.bt_op) {
                EventReport.onEvent(mContext, "my_041_1");
                JmpManager.gotoP2PMsgDetail(getContext(), obj.netid, 0);
            }
        });
        // With forceLoad false the first load starts here.
        if (!forceLoad) {
            forceLoadData();
        }
    }
}
