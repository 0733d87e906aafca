/*
 * Shows a paged follow or fans list for the user id passed in the arguments, loading pages from
 * NetWorkWarpper.getFollowFans with a sequence cursor kept in mPullSeq. initExtras reads what the
 * two factory methods store, and initView finds the views that initParams and initSetup then use.
 * initParams sets the title, layout manager, divider and adapter, and initSetup wires
 * pull-to-refresh and load-more before requesting the first page. A response either appends
 * members and moves the cursor to the last member's seq, or switches to an empty-state layout on a
 * failed or empty refresh. An RxBus subscriber reloads the list while the shown user is the local
 * one.
 */
package cn.brivarix.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.FollowFansActivity;
import cn.brivarix.live.adapter.FollowFansAdapter;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.FollowFansResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.fragment.base.BaseLazyFragment;
import cn.brivarix.live.module.live.base.AbsLiveActivity;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.ui.widget.divider.DividerItemDecoration;
import cn.brivarix.live.ui.widgets.layoutmanager.NpaLinearLayoutManager;
import cn.brivarix.live.util.DividerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

public class FollowFansFragment extends BaseLazyFragment implements View.OnClickListener{

    private             long   mUid;
    private             int    mPullSeq;
    private             TextView mainTitle;
    private             ImageView              back;
    private             int                    mType;
    private             FollowFansAdapter      mFollowFansAdapter;
    private             AutoRecyclerView       mPullView;
    private             boolean                withDialog;
    private             RelativeLayout         basePullLayout;
    public              AppCompatImageView     listNoDataImg;
    public              LinearLayout           listNoDataLayout;
    public              AppCompatTextView      listNoDataText;

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_fragment_p2p_contact;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initExtras(Bundle extras) {
        // Missing keys give uid 0, type -1 and no dialog; initParams treats uid 0 or type -1 as a
        // parameter error.
        mUid = extras.getLong("EXTRA_UID", 0);
        mType = extras.getInt("INTENT_TYPE", -1);
        withDialog = extras.getBoolean("ATTENTION_WITH_DIALOG", false);
    }

    @Override
    public void initParams() {
        // A bad argument only shows a toast; setup continues, so the list is still built and
        // requests are still made with these values.
        if (mType == -1 || mUid == 0) {
            ToastUtils.showShort(mContext, R.string.brivarix_paramer_error);
        } else {
            // Type 1 selects the follow title; every other valid type gets the fans title.
            int titleId = mType == 1 ? R.string.brivarix_act_follow_title : R.string.brivarix_act_fans_title;
            mainTitle.setText(getResString(titleId));
        }
        mPullView.setLayoutManager(new NpaLinearLayoutManager(mContext));
        int dimenId = lib.evvovo.common.R.dimen.brivarix_px_2_w750;
        mPullView.addItemDecoration(new DividerItemDecoration(DividerUtils.getDrawableByDimen(dimenId, dimenId)));
        // The adapter and its withDialog flag are set only on the first call; later calls reuse
        // it.
        if (mFollowFansAdapter == null) {
            mFollowFansAdapter = new FollowFansAdapter(mContext, this);
            mFollowFansAdapter.setWithDialog(withDialog);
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
                // A refresh passes cursor 0 directly rather than resetting mPullSeq; the response
                // then overwrites mPullSeq.
                updateFollows(mType, true, 0);
            }
        });
        mPullView.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                updateFollows(mType, false, mPullSeq);
            }
        });
        back.setOnClickListener(this);
        // The first load counts as a refresh, so a failure or empty reply shows the empty state.
        updateFollows(mType, true, 0);
    }

    @Override
    public void initView() {
        mPullView = (AutoRecyclerView) findViewById(R.id.base_pullview);
        mainTitle = (TextView) findViewById(R.id.tv_base_title);
        back = (ImageView) findViewById(R.id.tv_base_back);
        listNoDataLayout = (LinearLayout) findViewById(R.id.list_no_data_layout);
        listNoDataImg = (AppCompatImageView) findViewById(R.id.list_no_data_img);
        listNoDataText = (AppCompatTextView) findViewById(R.id.list_no_data_text);
        basePullLayout = (RelativeLayout) findViewById(R.id.base_pull_layout);
    }

    /**
     * Leaves ATTENTION_WITH_DIALOG unset, so initExtras falls back to false.
     */
    public static FollowFansFragment getStartActIntent(int type, long uid) {
        FollowFansFragment fragment = new FollowFansFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("INTENT_TYPE", type);
        mBundle.putLong("EXTRA_UID", uid);
        fragment.setArguments(mBundle);
        return fragment;
    }

    public static FollowFansFragment getStartActIntent(int type, long uid, boolean withDialog) {
        FollowFansFragment fragment = new FollowFansFragment();
        Bundle mBundle = new Bundle();
        mBundle.putInt("INTENT_TYPE", type);
        mBundle.putLong("EXTRA_UID", uid);
        mBundle.putBoolean("ATTENTION_WITH_DIALOG", withDialog);
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * Receives objects posted over RxBus and reloads from the start, but only when the listed user
     * is the local user; any exception from the reload is printed and swallowed.
     */
    @Subscribe
    public void updateFollowBu(Object obj) {
        if (!User.isLocal(mUid)) {
            return;
        }
        try {
            updateFollows(mType, true, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the empty-state layout with its text hidden but still taking space, and turns the
     * backgrounds white.
     */
    private void showListNoData(){
        listNoDataLayout.setVisibility(View.VISIBLE);
        listNoDataText.setVisibility(View.INVISIBLE);
        basePullLayout.setBackgroundColor(getResources().getColor(R.color.brivarix_white));
        if (mContext instanceof FollowFansActivity) {
            // The cast requires the empty-state layout to sit in a RelativeLayout. In
            // FollowFansActivity it gets a top margin and is centered, in a live room it gets only
            // the top margin, and in any other host its layout is left as it is.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
            layoutParams.setMargins(0, (int) getDimension(lib.evvovo.common.R.dimen.brivarix_px_89_w750),0,0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            listNoDataLayout.setLayoutParams(layoutParams);
        } else if (mContext instanceof AbsLiveActivity){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) listNoDataLayout.getLayoutParams();
            layoutParams.setMargins(0, (int) getDimension(lib.evvovo.common.R.dimen.brivarix_px_89_w750),0,0);
            listNoDataLayout.setLayoutParams(layoutParams);
        }
        mPullView.setBackgroundColor(getColor(R.color.brivarix_white));
    }
    /**
     * Clears on refresh. A null or empty page then leaves mPullSeq as it was, and
     * notifyDataSetChanged runs in every case, so a cleared list is redrawn.
     */
    private void updateFollowFans(FollowFansResp fans, boolean isRrefresh) {
        if (isRrefresh) {
            mFollowFansAdapter.clear();
        }
        if (fans.members != null) {
            int size = fans.members.size();
            if (size > 0) {
                mPullSeq = fans.members.get(size - 1).seq;
            }
            mFollowFansAdapter.addDataList(fans.members);
        }
        mFollowFansAdapter.notifyDataSetChanged();
    }

    private void updateFollows(final int type, final boolean isRefresh, final int nextPageNo) {

        // isAll is always false here, and mUid rather than the local user is queried.
        NetWorkWarpper.getFollowFans(mUid, type, nextPageNo,false, new HttpHandler<FollowFansResp>() {

            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
                // A failed load-more keeps the current list; only a failed refresh switches to the
                // empty state.
                if (!isActived() || !isRefresh) {
                    return;
                }
                showListNoData();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Also completes the refresh outside onSuccess, covering the early return there.
                mPullView.onRefreshComplete();
            }

            @Override
            public void onSuccess(ServerTip head, FollowFansResp body) {
                if (!isActived()) {
                    return;
                }
                if (body != null && body.members != null) {
                    listNoDataLayout.setVisibility(View.GONE);
                    mPullView.setBackgroundColor(getColor(R.color.brivarix_e5e5e5));
                    updateFollowFans(body, isRefresh);
                    // hasMore from the response decides whether load-more stays available.
                    mPullView.onLoadComplete(body.hasMore());
                } else {
                    if (isRefresh) {
                        showListNoData();
                        mFollowFansAdapter.clear();
                        mFollowFansAdapter.notifyDataSetChanged();
                    }
                    mPullView.onLoadComplete(false);
                }
                mPullView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_base_back) {
            // When hosted in FollowFansActivity, the back button closes the activity; elsewhere it
            // posts the EVENT_HIDE_CONTACR_DIALOG tag with 0 over RxBus for the host to handle.
            if (mContext instanceof FollowFansActivity) {
                getActivity().finish();
            } else {
                RxBus.get().post("EVENT_HIDE_CONTACR_DIALOG", 0);
            }
        }
    }
}
