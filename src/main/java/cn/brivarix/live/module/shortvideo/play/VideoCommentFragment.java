/*
 * Shows a video's comment list as a fragment that slides up from the bottom, and hands input and
 * close actions to its host. newInstance stores the list query and the comment response as
 * arguments. onActivityCreated reads them back, binds the views and asks the presenter for the
 * first page. Presenter callbacks fill the adapter or add to it, and pull-to-refresh and load-more
 * call the same loader. Clicks on the close button, the input field and list items are passed to
 * the OnCommentListener, which the host must set.
 */
package cn.brivarix.live.module.shortvideo.play;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.shortvideo.dynamic.CommentListContract;
import cn.brivarix.live.module.shortvideo.dynamic.CommentListPresenter;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentItemResp;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentListParam;
import cn.brivarix.live.module.shortvideo.play.bean.CommentResp;
import cn.brivarix.live.ui.widget.AutoRecyclerView;
import cn.brivarix.live.ui.widget.IPullRefershBase;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.videoplay.R;

import java.util.List;

import lib.evvovo.common.fragment.AbsBaseFragment;

/**
 * description:视频播放评论
 */

public class VideoCommentFragment extends AbsBaseFragment implements CommentListContract.IView, ILifeCycle, VideoPlayCommentAdapter.OnCommentItemClickListener, View.OnClickListener {

    /**
     * Holds the comment tapped most recently for a reply.
     */
    private CommentItemResp mCommentItem;

    @Override
    protected int obtainContentView() {
        return R.layout.activity_video_play_comment;
    }

    /**
     * 接口
     */
    public interface OnCommentListener {
        /**
         * 弹出输入框
         *
         * @param content 要评论的内容
         */
        void onCommentDialogShow(String content);

        /**
         * 点击回复
         */
        void onReplyClick(CommentItemResp itemResp, String content);

        /**
         * 点击关闭评论
         */
        void onCommentClose();
    }

    private CommentListPresenter mCommentListPresenter; // 获取条评论的Presenter
    private CommentListParam mCommentListParam; // 获取评论列表要穿的参数
    private CommentResp mCommentResp;     // 获取视频评论Response
    private AutoRecyclerView mCommentRecycle; // 视频评论展示列表
    private VideoPlayCommentAdapter mCommentAdapter; // 评论适配器
    private TextView mTvCommentSend, mEtComment; // 发送和点击弹出dialog
    private OnCommentListener mOnCommentListener; // 提供输入框接口
    private ImageView mIvCommentClose; // 关闭评论的按钮
    private TextView mTvTitle; // 评论title

    /**
     * 获取视频评论列表的逻辑
     *
     * @param isRefresh 是否刷新
     */
    private void loadCommentLists(boolean isRefresh) {
        // Without query parameters nothing is requested, so the list stays empty and the refresh
        // indicator is not reset.
        if (mCommentListParam != null) {
            getCommentListPresenter().getCommentLists(mCommentListParam, isRefresh);
        }
    }

    /**
     * 启动视频评论页面
     *
     * @param param       评论列表参数 {@link CommentListParam}
     * @param commentResp 视频评论列表Response {@link CommentResp}
     */
    public static VideoCommentFragment newInstance(CommentListParam param, CommentResp commentResp) {
        // Both objects travel as Parcelable arguments, so they can be read back after the fragment
        // is re-created.
        Bundle bundle = new Bundle();
        VideoCommentFragment fragment = new VideoCommentFragment();
        bundle.putParcelable("bean", param);
        bundle.putParcelable("commentResp", commentResp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires arguments written by newInstance; if the fragment is created any other way,
        // getArguments returns null and this line throws.
        mCommentListParam = getArguments().getParcelable("bean");
        mCommentResp = getArguments().getParcelable("commentResp");
        initViews();
        initListener();
        loadCommentLists(true);
    }

    /**
     * 初始列表
     */
    private void initViews() {
        mCommentRecycle = (AutoRecyclerView) findViewById(R.id.video_play_comment_recycle);
        mCommentRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        mTvCommentSend = (TextView) findViewById(R.id.video_play_dialog_comment_send);
        mEtComment = (TextView) findViewById(R.id.video_play_dialog_et_comment);
        mIvCommentClose = (ImageView) findViewById(R.id.video_play_comment_close);
        mTvTitle = (TextView) findViewById(R.id.video_play_comment_title);
        // mCommentResp must not be null here, because the title is built from its count at once,
        // for example "12条评论".
        mTvTitle.setText(String.format("%d条评论", mCommentResp.getCommentCount()));
    }

    /**
     * 初始化事件
     */
    private void initListener() {
        mIvCommentClose.setOnClickListener(this);
        // Load-more asks for the next page (isRefresh false) and pull-to-refresh asks for the
        // first page again; the presenter replies through onMoreComments or onPullComments.
        mCommentRecycle.setOnLoadListener(new IPullRefershBase.OnLoadListener() {
            @Override
            public void onLoad() {
                loadCommentLists(false);
            }
        });
        mCommentRecycle.setOnRefreshListener(new IPullRefershBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCommentLists(true);
            }
        });
        mEtComment.setOnClickListener(this);
        mTvCommentSend.setOnClickListener(this);

        //对整个布局点击关闭
        getRootView().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Until a listener is set every click here is ignored, the close button included.
        if (mOnCommentListener != null) {
            if (v == mIvCommentClose || v == getRootView()) {
                mOnCommentListener.onCommentClose();
            } else if (v == mEtComment) {
                mOnCommentListener.onCommentDialogShow("点击输入评论内容");
            } else if (v == mTvCommentSend) {
                // Send only shows a prompt; the text is typed and sent in the host's input dialog.
                ToastUtils.showShort("请输入评论!");
            }
        }
    }

    /**
     * 获取评论列表的Presenter
     */
    public CommentListPresenter getCommentListPresenter() {
        if (null == mCommentListPresenter) {
            mCommentListPresenter = new CommentListPresenter();
            mCommentListPresenter.attachView(this);
        }
        return mCommentListPresenter;
    }

    @Override
    public void loadMoreComplete(boolean success) {
        // 完成刷新状态
        mCommentRecycle.onRefreshComplete();
        mCommentRecycle.onLoadComplete(success);
    }

    @Override
    public void onCommentSuccess() {
        ToastUtils.showShort("评论成功!");

    }

    @Override
    public void onCommentFailed() {

    }

    @Override
    public void onPullComments(List<CommentItemResp> commentLists) {
        // The adapter is created on the first full page only; later pages replace the items of the
        // same adapter.
        if (mCommentAdapter == null) {
            mCommentAdapter = new VideoPlayCommentAdapter(getContext());
            mCommentAdapter.setOnCommentItemClickListener(this);
            mCommentAdapter.setItems(commentLists);
            mCommentRecycle.setAdapter(mCommentAdapter);
        } else {
            mCommentAdapter.setItems(commentLists);
            mCommentAdapter.notifyDataSetChanged();
        }
        // Only the refresh indicator is ended here; load-more completion goes through
        // loadMoreComplete.
        mCommentRecycle.onRefreshComplete();
    }

    @Override
    public void onMoreComments(List<CommentItemResp> commentLists) {
        // A load-more result that comes before any full page is dropped, because there is no
        // adapter to add it to.
        if (mCommentAdapter != null) {
            mCommentAdapter.addItems(commentLists);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCommentListsFailed() {
        loadMoreComplete(false);
    }

    /**
     * Uses the enter animation when the fragment is shown and the exit animation in every other
     * case, so nextAnim is ignored.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {

        // 自定义从底部弹出效果
        if (enter) {
            return AnimationUtils.loadAnimation(getActivity(), R.anim.anim_enter_from_bottom);
        }
        return AnimationUtils.loadAnimation(getActivity(), R.anim.anim_exit_to_bottom);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCommentListPresenter != null) {
            // The view is detached so that late responses do not touch views that are gone.
            mCommentListPresenter.detachView();
        }
    }

    /**
     * 回复评论
     */
    @Override
    public void onCommentItemClick(CommentItemResp item) {
        mCommentItem = item;
        // The prefilled text has the form "回复:@" plus the nickname, and is also sent to the host
        // as the draft.
        String reply = "回复:@" + item.getNickName();
        mEtComment.setText(reply);
        if (mOnCommentListener != null) {
            // type 1 is set on the item itself before it is passed on, and only when a listener is
            // set.
            item.type = 1;
            mOnCommentListener.onReplyClick(item, reply);
        }
    }

    public void setOnCommentListener(OnCommentListener onCommentListener) {
        mOnCommentListener = onCommentListener;
    }

    /**
     * 设置评论数和评论刷新
     *
     * @param count 评论数
     */
    public void updateComments(int count) {
        // 刷新评论列表和评论数
        loadCommentLists(true);
        if (mTvTitle != null && mCommentResp != null) {
            mCommentResp.setCommentCount(count);
            mTvTitle.setText(String.format("%d条评论", count));
        }
    }
}
