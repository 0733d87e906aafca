/*
 * Loads the paged list of blocked private-chat users into a pull-to-refresh list. A pull-down
 * always requests page 1 and replaces the rows. A load-more requests mPullSeq, which is advanced
 * after each non-empty page. Each response also rewrites the host activity's title with the block
 * count and limit. The datas list is handed to the adapter and later indexed on click, so both
 * work from the same rows.
 */
package cn.brivarix.live.module.settings.black;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.module.settings.black.bean.BlackListResp;
import cn.brivarix.live.module.settings.black.bean.BlackUserBean;
import cn.brivarix.live.module.user.UserInfoAct;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerLinearDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class BlackListFragment extends BasePullLazyFragment {
    /**
     * Passed to the adapter at construction. Clearing it and notifying the adapter is how a
     * refresh empties the visible list.
     */
    private List<BlackUserBean> datas = new ArrayList<>();
    private BlackListAdapter mFollowFansAdapter;

    private long mUid;
    /**
     * Next page number to request on load-more. It stays unchanged after an empty or failed page,
     * so the same page is asked for again.
     */
    private int mPullSeq;

    /**
     * Empty-state view for a successful pull-down that returned no users. It pushes the
     * placeholder down by a fixed margin and gives the list a white background.
     */
    private void showListNoData() {
        listNoDataLayout.setVisibility(View.VISIBLE);
        listNoDataText.setVisibility(View.INVISIBLE);
        noDataTv.setText("还没有拉黑用户哦～");
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
        params.setMargins(0, (int) getDimension(lib.evvovo.common.R.dimen.brivarix_px_265_w750), 0, 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        listNoDataLayout.setLayoutParams(params);
        mPullView.setBackgroundColor(getColor(R.color.brivarix_white));
    }

    /**
     * With pulldown true and 20 users, datas is cleared, the 20 rows are added and mPullSeq
     * becomes 2. A following load-more with 20 more users appends them and sets mPullSeq to 3.
     */
    private void updateFollowFans(BlackListResp result, boolean pulldown) {
        if (pulldown) {
            datas.clear();
        }

        List<BlackUserBean> list = result.blocklist.privateChatBlacks;
        if (list != null) {
            int size = list.size();
            if (size > 0) {
                // A pull-down loaded page 1, so the next page is 2; a load-more advances by one.
                mPullSeq = pulldown ? 2 : mPullSeq + 1;
            }
            mFollowFansAdapter.addData(result.blocklist.privateChatBlacks);
        }
        mFollowFansAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by first load, refresh and load-more. The pulldown flag decides whether results
     * replace or extend the rows.
     */
    private void updateFollows(boolean pulldown, int pullSeq) {
        NetWorkWarpper.blackUserList(pullSeq, new HttpHandler<BlackListResp>() {
            @Override
            public void onFailure(ServerTip st) {
                super.onFailure(st);
                // Skips UI work once the fragment is no longer active, since the response can
                // arrive after the view is gone.
                if (!isActived()) {
                    return;
                }
                // A failed refresh clears the list. A failed load-more keeps the rows already
                // shown.
                if (pulldown) {
                    datas.clear();
                    mFollowFansAdapter.notifyDataSetChanged();
                    showListNoData(View.GONE);
                    mPullView.onLoadComplete();
                    mPullView.onRefreshComplete();
                } else {
                    mPullView.onLoadComplete();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the refresh indicator is ended even on the
                // early-return paths above.
                mPullView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ServerTip st, BlackListResp result) {
                if (!isActived()) {
                    return;
                }

                // The title becomes, for example, 黑名单（3/100） when blockCount is 3 and blockLimit
                // is 100. It is set before the empty check, so the count updates even when the
                // page has no users.
                if (result != null && getActivity() instanceof BlackListActivity) {
                    ((BlackListActivity) getActivity()).setMainTitle("黑名单（" + result.blockCount + "/" + result.blockLimit + "）");
                }

                // A null response, a missing list or an empty list is treated as "no more data".
                // Rows are only cleared when it was a refresh.
                if (result == null || result.blocklist == null || result.blocklist.privateChatBlacks == null || result.blocklist.privateChatBlacks.isEmpty()) {
                    if (pulldown) {
                        showListNoData();
                        datas.clear();
                        mFollowFansAdapter.notifyDataSetChanged();
                    }
                    mPullView.onLoadComplete();
                    mPullView.onRefreshComplete();

                    // The second argument is true only when nothing at all is displayed.
                    mPullView.onLoadMoreComplete(false, datas.size() == 0);
                } else {
                    hideListNoData();
                    listNoDataLayout.setVisibility(View.GONE);
                    updateFollowFans(result, pulldown);
                    // Further paging stays enabled only while the server reports hasMore above
                    // zero.
                    mPullView.setLoadEnable(result.hasMore > 0);
                    mPullView.onLoadComplete();
                }
                mPullView.onRefreshComplete();
            }
        });
    }

    @Override
    protected void initData() {
        updateFollows(true, 1);
    }

    @Override
    protected void initExtras(Bundle extras) {
        // Defaults to the local user's id when no EXTRA_UID is supplied.
        mUid = extras.getLong("EXTRA_UID", User.getLocalUid());
    }

    @Override
    public void initParams() {
        mPullView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        mPullView.addItemDecoration(new DividerLinearDecoration(1, ResUtils.getColorRes(lib.evvovo.common.R.color.color_e5e5e5), ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_1_w750), -1, ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_132_w750)));
        // The adapter is created once and reused, so repeated calls do not replace the list the
        // adapter holds.
        if (mFollowFansAdapter == null) {
            mFollowFansAdapter = new BlackListAdapter(datas, this);
            mPullView.setAdapter(mFollowFansAdapter);
        }
    }

    @Override
    public void initSetup() {
        mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                updateFollows(true, 1);
            }
        });

        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                updateFollows(false, mPullSeq);
            }
        });

        // The position is already reduced by one in the adapter, so it indexes datas directly and
        // opens the profile of that row's tuid.
        mFollowFansAdapter.setOnItemClickListener((adapter, view, position) -> {
            BlackUserBean userBean = datas.get(position);
            UserInfoAct.intentStart(getContext(), userBean.tuid);
        });
        // Triggers the initial load here unless the base class is already forcing a load.
        if (!forceLoad) {
            forceLoadData();
        }
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    @Override
    protected int pagerBackgroundColor() {
        return ContextCompat.getColor(getContext(), lib.evvovo.common.R.color.brivarix_ededed);
    }
}
