/*
 * Base for list screens with pull-down refresh, built on a fixed layout. initView binds the pull
 * view, the list and a no-data block, gives the list a vertical linear layout, and registers this
 * fragment for refresh callbacks. A pull-down is routed to the abstract onRefresh, and
 * onRefreshData starts a refresh in code. The show* methods switch between loading, content, empty
 * and network-error states by toggling the progress bar and the no-data views.
 */
package cn.brivarix.live.fragment.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.brivarix.live.R;
import cn.brivarix.live.ui.refresh.PullToRefreshBase;
import cn.brivarix.live.ui.refresh.recyclerview.IRecyclerViewLayout;

public abstract class BasePullDownRefreshFragment extends BasePullLazyFragment implements PullToRefreshBase.OnRefreshListener<FrameLayout>,
        PullToRefreshBase.OnRefreshFinishListener {

    /**
     * All views are public and stay null until initView has run.
     */
    public RecyclerView mRvList;
    public IRecyclerViewLayout mPullView;
    public ProgressBar mPbLoading;
    public LinearLayout mLlNoData;
    public AppCompatImageView mIvNoData;
    public AppCompatTextView mBtnNoData;
    public TextView mTvNoData;
    /**
     * Set to true by initIfInitOver.
     */
    public boolean loadDataIfInitOver;


    @Override
    public void initView() {
        // Runs from the base onCreateView only when the root is first inflated, and requires these
        // ids in the layout.
        mPullView = findViewById(R.id.pullViewLayout);
        mLlNoData = findViewById(R.id.list_no_data_layout);
        mIvNoData = findViewById(R.id.list_no_data_img);
        mBtnNoData = findViewById(R.id.list_no_data_text);
        mTvNoData = findViewById(R.id.tv_no_data);
        mPbLoading = findViewById(R.id.pb_loading);
        mRvList = mPullView.recyclerView;
        mRvList.setHasFixedSize(true);
        // Replaces any layout manager with a vertical linear one. The cast below turns off change
        // animations, so item updates rebind without a cross-fade.
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        ((SimpleItemAnimator) mRvList.getItemAnimator()).setSupportsChangeAnimations(false);

        // This fragment acts as both the refresh listener and the refresh-finish listener.
        mPullView.setOnRefreshListener(this);
        mPullView.setOnRefreshFinishListener(this);

    }

    @Override
    protected int getContentResId() {
        return R.layout.brivarix_fragment_pull_down_refresh;
    }

    @Override
    public void initParams() {

    }

    /**
     * Empty hook for the end of a refresh.
     */
    @Override
    public void onRefreshCompleted() {

    }

    @Override
    protected abstract void initData();

    /**
     * Called on every pull-down, from onPullDownToRefresh.
     */
    protected abstract void onRefresh();

   public void initIfInitOver() {
        loadDataIfInitOver = true;
    }

    /**
     * Does nothing if initView has not yet bound the retry view.
     */
    public void setOnRetryListener(View.OnClickListener listener) {
        if (mBtnNoData != null) {
            mBtnNoData.setOnClickListener(listener);
        }
    }

    /**
     * Hides only the progress bar and the no-data block; the list itself is not changed.
     */
    public void showContent() {
        mPbLoading.setVisibility(View.GONE);
        mLlNoData.setVisibility(View.GONE);
    }

    /**
     * The network-error state is the only one that shows the retry view.
     */
    public void showNetError() {
        mPbLoading.setVisibility(View.GONE);
        mLlNoData.setVisibility(View.VISIBLE);
        mBtnNoData.setVisibility(View.VISIBLE);
        mTvNoData.setVisibility(View.VISIBLE);

        mIvNoData.setImageResource(R.drawable.brivarix_blank_pic_network);
        mBtnNoData.setText(R.string.list_no_data_tv_ret);
        mTvNoData.setText(R.string.list_no_data_tv_net);
    }

    /**
     * The empty state hides the retry view and shows the caller's text.
     */
    public void showEmpty(String tips) {
        mPbLoading.setVisibility(View.GONE);
        mLlNoData.setVisibility(View.VISIBLE);
        mBtnNoData.setVisibility(View.GONE);
        mTvNoData.setVisibility(View.VISIBLE);
        mIvNoData.setImageResource(R.drawable.blank_pic_user_friend_m);
        mTvNoData.setText(tips);
    }

    public void showLoadingPage() {
        mPbLoading.setVisibility(View.VISIBLE);
        mLlNoData.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<FrameLayout> refreshView) {
        onRefresh();

    }

    /**
     * Pull-up is not handled by this class.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<FrameLayout> refreshView) {

    }

    /**
     * Ignores showLoading and does not call the parent version. It asks the pull view to start a
     * refresh with the arguments true and 200.
     */
    @Override
    public void onRefreshData(boolean showLoading) {

        if (mPullView != null) {
            mPullView.doPullRefreshing(true, 200);
        }
    }
}
