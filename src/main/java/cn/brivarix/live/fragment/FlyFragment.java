/*
 * Lists members returned by NetWorkWarpper.getFollowFans for the local user, paging through them
 * with a sequence cursor inside a pull-to-refresh list supplied by the base class. initParams sets
 * the layout manager and divider, and initSetup calls initAdapter. initAdapter reads the
 * arguments, configures the adapter, asks for the first page and wires refresh and load-more to
 * updateFollows. Each successful response goes through updateFollowFans, which appends members,
 * skips the watched room when hosted in a live room, and moves mPullSeq to the last member's seq
 * for the next load.
 */
package cn.brivarix.live.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivarix.live.R;
import cn.brivarix.live.adapter.FlyAdapter;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FlyMebResp;
import cn.brivarix.live.bean.resp.FlyResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.fragment.base.BasePullLazyFragment;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class FlyFragment extends BasePullLazyFragment {

    /**
     * Cursor for the next page: 0 requests the start, otherwise it holds the seq of the last
     * member received.
     */
    private int                   mPullSeq  = 0;
    private        int            curType   = 0;
    private        String         hosterName;
    private        String         hosterHeadUrl;
    private static int            ATTENTION = 1;
    private        FlyAdapter     mAdapter;

    /**
     * Empty strings stand until initAdapter runs; if arguments exist but lack a key,
     * Bundle.getString replaces them with null.
     */
    public FlyFragment() {
        hosterName = "";
        hosterHeadUrl = "";
    }

    public static FlyFragment getInstance(int type, String twinsId, String headUrl) {
        FlyFragment mFragment = new FlyFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("type", type);
        mBundle.putString("name", twinsId);
        mBundle.putString("head", headUrl);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected void initData() {

    }

    private void initAdapter() {
        if (getArguments() != null) {
            curType = getArguments().getInt("type");
            hosterName = getArguments().getString("name");
            hosterHeadUrl = getArguments().getString("head");
        }
        if (mAdapter == null) {
            mAdapter = new FlyAdapter(getContext());
            mPullView.setAdapter(mAdapter);
        }
        mAdapter.setCurType(curType);
        mAdapter.setHead(hosterHeadUrl);
        mAdapter.setName(hosterName);
        // The first load is not a refresh, so nothing is cleared, and it uses the current cursor,
        // which is 0 on a fresh fragment.
        updateFollows(ATTENTION, false, mPullSeq);
        mPullView.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the refresh start from the first page, and the
                // response then replaces the list.
                mPullSeq = 0;
                updateFollows(ATTENTION, true, mPullSeq);
            }
        });
        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                updateFollows(ATTENTION, false, mPullSeq);
            }
        });
    }

    private void updateFollowFans(FlyResp fans, boolean isRrefresh) {
        if (isRrefresh) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }

        if (fans.members == null) {
            return;
        }

        int size = fans.members.size();
        // An empty page shows a toast and leaves mPullSeq unchanged, so the next load asks for the
        // same cursor again.
        if (size == 0) {
            ToastUtils.showShort(R.string.have_no_hoster_online);
            return;
        }
        // For example, members with seq 12, 30 and 57 set the cursor to 57 for the next onLoad.
        mPullSeq = fans.members.get(size - 1).seq;
        for (FlyMebResp item : fans.members) {
            // inside a live room, skip the room currently being watched
            if (!(item.rid == LiveShare.getCuurentRoomId() && getActivity() instanceof AbsLiveActivity)) {
                mAdapter.addData(item);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void updateFollows(final int type, final boolean isRefresh, final int nextPageNo) {

        // A type of 0 or less asks for all members; 0 is also what a missing argument gives. A
        // type of 2 makes isAll false.
        boolean isAll = curType <= 0;
        NetWorkWarpper.getFollowFans(User.getLocalUid(), type, nextPageNo, isAll, new HttpHandler<FlyResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mPullView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ServerTip head, FlyResp body) {
                // Drops the response when isActived reports false, so the views are left alone.
                if (!isActived()) {
                    return;
                }
                if (body != null && body.members != null) {
                    listNoDataLayout.setVisibility(View.GONE);
                    mPullView.setBackgroundColor(getColor(R.color.brivarix_e5e5e5));
                    updateFollowFans(body, isRefresh);
                    mPullView.onLoadComplete(body.hasMore());
                } else {
                    if (isRefresh) {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // No members means there is no further page, so load-more is closed.
                    mPullView.onLoadComplete(false);
                }
                mPullView.onRefreshComplete();
            }

        });
    }

    @Override
    public void initParams() {
        mPullView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        int dimenId = lib.evvovo.common.R.dimen.brivarix_px_2_w750;
        mPullView.addItemDecoration(new DividerItemDecoration(DividerUtils.getDrawableByDimen(dimenId, dimenId)));    }

    @Override
    public void initSetup() {
        initAdapter();
    }
}
