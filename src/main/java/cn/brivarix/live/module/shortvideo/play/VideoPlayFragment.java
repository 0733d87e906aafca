/*
 * Plays one short video in a paged feed and handles its like, follow, comment, share and report
 * actions. While the video loads, a blurred copy of the list item's cover stays on top.
 * onActivityCreated and setUserVisibleHint both lead into loadVideos, which plays the item's own
 * URL or asks VideoPlayPresenter for one, and also requests the post detail that fills the
 * right-hand layer. Visibility and creation state live in the shared VideoPlayCache, and the
 * plugin player is created lazily and released whenever the page is hidden or destroyed. Each user
 * action goes to a lazily built presenter, and its callback updates mRootLayer.
 */
package cn.brivarix.live.module.shortvideo.play;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.VideoPlayBean;
import cn.brivarix.live.bean.report.ReportExtraParam;
import cn.brivarix.live.bean.resp.VideoListBean;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.GlideApp;
import cn.brivarix.live.module.follow.FollowCallback;
import cn.brivarix.live.module.follow.FollowContract;
import cn.brivarix.live.module.follow.FollowPresenter;
import cn.brivarix.live.module.shortvideo.callback.VideoPlayCallback;
import cn.brivarix.live.module.shortvideo.dynamic.DynamicContract;
import cn.brivarix.live.module.shortvideo.dynamic.DynamicPresenter;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentBean;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentItemResp;
import cn.brivarix.live.module.shortvideo.dynamic.bean.CommentListParam;
import cn.brivarix.live.module.shortvideo.dynamic.bean.LikeBean;
import cn.brivarix.live.module.shortvideo.interfaces.IVideoPlay;
import cn.brivarix.live.module.shortvideo.play.bean.CommentResp;
import cn.brivarix.live.module.shortvideo.play.bean.PlayEventParam;
import cn.brivarix.live.module.shortvideo.play.bean.VideoPlayCache;
import cn.brivarix.live.module.shortvideo.play.bean.VideoPlayInfo;
import cn.brivarix.live.module.shortvideo.play.bean.VideoPlayResp;
import cn.brivarix.live.module.shortvideo.play.widgets.VideoPlayRootLayer;
import cn.brivarix.live.module.shortvideo.share.ShareContract;
import cn.brivarix.live.module.shortvideo.share.SharePresenter;
import cn.brivarix.live.module.shortvideo.share.bean.ShareDynamicParam;
import cn.brivarix.live.route.RouteUtils;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LiveLoginCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;
import cn.brivarix.live.ui.dialog.ReportDialog;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.util.LiveShare;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.videoplay.R;

import lib.evvovo.common.dialog.CommonDialog;
import lib.evvovo.common.fragment.AbsBaseFragment;

/**
 * Acts as the view for the dynamic, video-play, follow and share presenters and as the listener
 * for the root layer, the player, the comment fragment, the comment dialog and the report dialog,
 * so all their callbacks meet in this one object.
 */
public class VideoPlayFragment extends AbsBaseFragment implements
        DynamicContract.IView, VideoPlayRootLayer.OnVideoPlayRootListener, VideoPlayCallback, VideoPlayContract.IView,
        FollowContract.IView, VideoCommentFragment.OnCommentListener, VideoPlayCommentDialog.OnCommentListener, ShareContract.IView, ReportDialog.OnReportClickListener {

    private final static String TAG = "VideoPlayFragment";

    /**
     * The root layer holds the cover image, the right-hand action buttons, the comment container
     * and the frame that receives the player's surface.
     */
    private VideoPlayRootLayer mRootLayer;
    /**
     * Created on first use by getVideoPlay and set back to null by videoPlayRelease, so each time
     * the page becomes visible it gets a fresh player.
     */
    private IVideoPlay mVideoPlay;
    private VideoPlayPresenter mVideoPlayPresenter;
    private SurfaceView mVideoView;

    /**
     * Feed item read from the arguments; it supplies the cover, the direct video URL or vid, and
     * the ids used for play events.
     */
    private VideoListBean mVideoListBean;
    /**
     * Post detail returned by the room-info request; it stays null until
     * onGetVideoPlayRoomInfoSuccess, so every action that needs the detail checks
     * hasVideoPlayDetail first.
     */
    private VideoPlayResp mVideoPlayResp;

    private int mIndex;
    /**
     * True when this page was created as the current page, which is the only case where
     * onActivityCreated starts loading by itself.
     */
    private boolean mNowPage;
    /**
     * Shared state that records whether the view is created, whether the page is visible, the
     * current URL and whether the one play-error retry has been used.
     */
    private VideoPlayCache mVideoPlayCache = new VideoPlayCache();
    private FollowPresenter mFollowPresenter;
    private VideoCommentFragment mVideoCommentFragment;
    private DynamicPresenter mDynamicPresenter;
    private VideoPlayCommentDialog mVideoPlayCommentDialog;
    /**
     * The comment being replied to, set by onReplyClick and read by onReplyCommit to address the
     * reply to that comment's author.
     */
    private CommentItemResp mCommentItemResp;
    private ShareDialog mShareDialog;
    private ReportDialog mReportDialog;
    private SharePresenter mSharePresenter;
    private LiveShare mLiveShare;
    /**
     * Local user id captured once in initExtras; it is sent with like requests and play events,
     * and it is compared with the item's uid so that authors do not report plays of their own
     * videos.
     */
    private long mLocalUid;
    /**
     * Built once with the first error message; later calls reuse it, so the content it shows is
     * whatever message it was built with.
     */
    private CommonDialog mShowErrorDialog;


    /**
     * The keys "bean", "index" and "now" must match the ones initExtras reads back.
     */
    public static VideoPlayFragment newInstance(VideoListBean bean, int index, boolean nowPage) {
        Bundle args = new Bundle();
        VideoPlayFragment fragment = new VideoPlayFragment();
        args.putParcelable("bean", bean);
        args.putInt("index", index);
        args.putBoolean("now", nowPage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int obtainContentView() {
        return R.layout.include_video_play_layer;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order matters here: setCreated(true) is marked before loading so that later
        // setUserVisibleHint calls know the views exist, and the extras and views must be ready
        // before the cover and video are loaded.
        super.onActivityCreated(savedInstanceState);

        if (SPConfigUtil.loadBoolean("SP_RECOMMNED_USER")) {
            EventReport.onEvent(getContext(), "girlvideo_play");
        }

        mVideoPlayCache.setCreated(true);

        initExtras();
        initViews();

        loadPreCover();

        showLoadingLayer(true);

        // When the page is not the current one or not yet visible, loading waits for
        // setUserVisibleHint(true).
        if (mNowPage && mVideoPlayCache.isVisible()) {
            loadVideos(mVideoListBean, mNowPage);
        }
    }


    /**
     * Reads the arguments only on the first call; if the bean is already set, the existing fields
     * are kept and only a toast is shown.
     */
    private void initExtras() {
        if (mVideoListBean == null) {
            mVideoListBean = getArguments().getParcelable("bean");
            mIndex = getArguments().getInt("index", 0);
            mNowPage = getArguments().getBoolean("now", false);
            mLocalUid = User.getLocalUid();
        } else {
            ToastUtils.showShort("参数错误!");
        }
    }

    private void initViews() {
        if (mRootLayer == null) {
            mRootLayer = (VideoPlayRootLayer) findViewById(R.id.video_play_root_view);
        }
        // Adds a top margin for the status bar to the report button.
        ViewUtils.statusBarMagrinTop(findViewById(R.id.video_play_iv_report));
    }

    /**
     * Shows the item's cover in the blur image view with a 500 ms cross-fade, so the page has an
     * image before the first frame arrives.
     */
    private void loadPreCover() {
        if (mRootLayer != null && mVideoListBean != null) {
            mVideoListBean.getCoverUrl();
            GlideApp.with(LiveCore.getContext())
                    .load(mVideoListBean.getCoverUrl())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(mRootLayer.getGaussImageView());
        }
    }


    /**
     * When visible is false, nothing happens. Otherwise a non-empty videoUrl on the bean plays at
     * once, and an empty one triggers a presenter request whose success callback reaches
     * playVideo. The post detail is requested in both cases.
     */
    private void loadVideos(VideoListBean bean, boolean visible) {
        if (visible) {
            LogUtils.i(TAG, "loadVideos....");
            if (bean != null) {
                if (!TextUtils.isEmpty(bean.videoUrl)) {
                    playVideo(bean.videoUrl);
                } else {
                    getVideoPlayPresenter().getVideoPlayInfos(bean.getVid());
                }
                loadRoomInfos(mVideoListBean);
            } else {
                ToastUtils.showDebug("播放视频参数错误");
            }
        }
    }

    /**
     * Uses the visibility stored in the cache, so calls made while the page is hidden load
     * nothing.
     */
    private void loadVideos(VideoListBean bean) {
        loadVideos(bean, mVideoPlayCache.isVisible());
    }

    /**
     * Playback starts only while the fragment is active, the page is visible and the URL is
     * non-empty. A late presenter callback after the page was hidden therefore does not start a
     * player.
     */
    private void playVideo(String videoUrl) {
        if (isActive() && mVideoPlayCache.isVisible() && !TextUtils.isEmpty(videoUrl)) {
            mVideoPlayCache.setVideoUrl(videoUrl);
            IVideoPlay videoPlay = getVideoPlay();
            if (videoPlay != null) {
                // Resets the player before setting the new source, so a reused player drops its
                // previous source.
                videoPlay.reset();
                videoPlay.setRemoteSource(videoUrl);
            }
        }
    }

    /**
     * Builds the request from the post id, the vid and the uid; the answer arrives in
     * onGetVideoPlayRoomInfoSuccess or onGetVideoPlayRoomInfoFailed.
     */
    private void loadRoomInfos(VideoListBean bean) {
        VideoPlayBean videoPlayBean = new VideoPlayBean();
        videoPlayBean.setPid(bean.id);
        videoPlayBean.setVid(bean.vid);
        videoPlayBean.setUid(bean.uid);
        getVideoPlayPresenter().getVideoPlayRoomInfos(videoPlayBean);
    }


    /**
     * Gets the player service from the plugin proxy on first use. If the service returns null, the
     * result is null, which is why each caller checks it.
     */
    private IVideoPlay getVideoPlay() {
        if (mVideoPlay == null) {
            mVideoPlay = LivePluginProxy.getDynamicService(IVideoPlay.class);
            initVideoPlay();
        }
        return mVideoPlay;
    }

    /**
     * Needs an attached activity and an initialized mRootLayer. The bound SurfaceView goes in at
     * index 0 of fl_video, so it sits below the frame's other children.
     */
    private void initVideoPlay() {
        if (mVideoPlay != null && getActivity() != null) {
            mVideoPlay.initPlayer(getActivity());
            mVideoPlay.setVideoPlayCallback(this);
            mVideoView = mVideoPlay.bindVideoView();
            FrameLayout videoRoot = mRootLayer.findViewById(R.id.fl_video);
            videoRoot.addView(mVideoView, 0);
        }
    }

    /**
     * Opens live playback using the detail's head URL and the room id from the response.
     */
    @Override
    public void onLivingClick() {
        if (hasVideoPlayDetail()) {
            LivePlayExtras extras = new LivePlayExtras(getVideoPlayDetail().getHeadurl(), mVideoPlayResp.getRid());
            RouteUtils.toLivePlay(getActivity(), extras);
        }
    }


    @Override
    public void onAnchorClick() {
        if (mVideoPlayResp != null) {
            RouteUtils.toUserPage(getActivity(), mVideoPlayResp.getAnchorId());
            EventReport.onEvent(mContext, "shortvideo_click@");
        }
    }

    /**
     * Login is required. The new count is shown at once but not stored in the detail, and the like
     * button stays disabled until the presenter answers. For example, with a stored count of 10,
     * check=true shows 11 while the stored value is still 10.
     */
    @Override
    public void onLikeClick(boolean check) {
        if (LocalUser.isYuntuLogin()) {
            if (hasVideoPlayDetail()) {
                LikeBean bean = new LikeBean();
                bean.setPid(mVideoPlayResp.getDetail().getId());
                bean.setUid(mLocalUid);
                bean.setPuid(mVideoPlayResp.getDetail().getUid());
                getDynamicPresenter().likePosts(bean, check);

                int likeCount = getVideoPlayDetail().getLikeCount();
                likeCount = check ? likeCount + 1 : likeCount - 1;

                mRootLayer.setLikeCount(likeCount);
                mRootLayer.enableLike(false);
            }
        } else {
            LiveLoginCore.startLoginPage(getActivity());
        }
    }

    /**
     * Recomputes the count from the stored value and then stores it. In the example, a true result
     * turns the stored 10 into 11 and shows 11, which matches the number shown earlier.
     */
    @Override
    public void onLikeResult(boolean result) {
        mRootLayer.enableLike(true);
        if (hasVideoPlayDetail()) {
            int likeCount = getVideoPlayDetail().getLikeCount();
            likeCount = result ? (likeCount + 1) : (likeCount - 1);
            getVideoPlayDetail().setLikeCount(likeCount);
            mRootLayer.setLikeCount(likeCount);
            mRootLayer.changeLike(result);
        }

        if (result) {
            ToastUtils.showShort("点赞成功");
        } else {
            ToastUtils.showShort("取消点赞成功");
        }

    }

    /**
     * Shows the stored count again, which undoes the change from onLikeClick, and sets the like
     * state to the value the presenter reports.
     */
    @Override
    public void onLikeFailed(boolean result, String errorInfo) {
        mRootLayer.enableLike(true);
        mRootLayer.changeLike(result);
        if (hasVideoPlayDetail()) {
            mRootLayer.setLikeCount(getVideoPlayDetail().getLikeCount());
        }

    }

    /**
     * Disables the follow button while the request is running; both callbacks enable it again. On
     * success the follow control is also hidden.
     */
    @Override
    public void onFollowChange(boolean check) {
        if (LocalUser.isYuntuLogin()) {
            if (hasVideoPlayDetail()) {
                mRootLayer.enableFollow(false);
                getFollowPresenter().followChange(getVideoPlayDetail().getUid(), check, new FollowCallback() {
                    @Override
                    public void onFollowSuccess(long id, boolean result) {
                        ToastUtils.showShort("关注成功");
                        mRootLayer.enableFollow(true);
                        mRootLayer.changeFollow(result);
                        mRootLayer.hideFollow(true);

                    }

                    @Override
                    public void onFollowFailed(long id, boolean result) {
                        mRootLayer.enableFollow(true);
                        mRootLayer.changeFollow(result);
                    }
                });
            }
        } else {
            LiveLoginCore.startLoginPage(getActivity());
        }
    }

    /**
     * Reports play event flag 2 when playback completes; onFirstFrameStart reports flag 1.
     */
    @Override
    public void onVideoPlayComplete() {
        uploadPlayEvent(2);
    }

    @Override
    public void onPhotoClick() {
        if (hasVideoPlayDetail()) {
            RouteUtils.toUserPage(getActivity(), getVideoPlayDetail().getUid());
        }

    }

    @Override
    public void onVideoPlayPosition(long cur, long total) {
    }

    @Override
    public void onLoadEnd() {
    }

    /**
     * A post that is still under review or was refused gets a toast and no comment panel.
     * Otherwise a new comment fragment replaces the container, and touching that container closes
     * it again.
     */
    @Override
    public void onCommentClick() {
        if (hasVideoPlayDetail()) {

            if (mVideoPlayResp.getDetail().checking()) {
                ToastUtils.showShort(ResUtils.getStringRes(R.string.brivarix_dynamic_video_checking_toast));
                return;
            }

            if (mVideoPlayResp.getDetail().refused()) {
                ToastUtils.showShort(ResUtils.getStringRes(R.string.brivarix_dynamic_video_refused_toast));
                return;
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            mVideoCommentFragment = VideoCommentFragment.newInstance(getCommentListParam(), mVideoPlayResp.getDetail());
            mVideoCommentFragment.setOnCommentListener(this);
            transaction.replace(R.id.video_play_comment_fragment, mVideoCommentFragment);
            // commitAllowingStateLoss lets the transaction go through even if the fragment state
            // was already saved.
            transaction.commitAllowingStateLoss();
            enableOnTouchCloseComment(true);
        } else {
            ToastUtils.showShort("正在获取数据!");
        }

    }


    /**
     * Removing the listener first stops further touches from calling back into this method after
     * the fragment has been removed.
     */
    @Override
    public void onCommentClose() {
        if (mVideoCommentFragment != null) {
            enableOnTouchCloseComment(false);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(mVideoCommentFragment);
            transaction.commitAllowingStateLoss();
            mVideoCommentFragment = null;
        }

    }

    /**
     * Rejects content that is empty or only whitespace. A top-level comment is addressed to the
     * post author, and the input dialog is dismissed right after the request is sent.
     */
    @Override
    public void onCommentCommit(String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            ToastUtils.showShort("评论内容不可为空");
            return;
        }

        if (hasVideoPlayDetail()) {
            CommentBean bean = new CommentBean();
            bean.setPid(mVideoPlayResp.getDetail().getId());
            bean.setContent(content);
            bean.setTuid(mVideoPlayResp.getDetail().getUid());
            getDynamicPresenter().commentPosts(bean);
            EventReport.onEvent(getActivity(), "homepage_shortVideoTab_videoPlayPage_sendComment_click", "评论");
            onCommentDialogDismiss();
        }
    }

    /**
     * Raises the stored comment count by one and passes it to the layer and to an open comment
     * fragment. It does not reload the data.
     */
    @Override
    public void onCommentSuccess() {
        if (hasVideoPlayDetail() && mRootLayer != null) {
            int count = getVideoPlayDetail().getCommentCount();
            count++;

            getVideoPlayDetail().setCommentCount(count);
            mRootLayer.setCommentCount(count);

            if (mVideoCommentFragment != null) {
                mVideoCommentFragment.updateComments(count);
            }
        }
        ToastUtils.showShort("评论成功");
    }

    @Override
    public void onCommentFailed() {

    }

    /**
     * Type 0 opens the dialog for a top-level comment; onReplyClick opens it with type 1.
     */
    @Override
    public void onCommentDialogShow(String uname) {
        onCommentDialogShow(uname, 0);
    }

    /**
     * Requests share info for the chosen share type; the answer arrives in onGetDynamicShareInfo.
     */
    private void shareStart(int type) {
        if (hasVideoPlayDetail()) {
            ShareDynamicParam dynamicParam = new ShareDynamicParam();
            dynamicParam.setPid(mVideoPlayResp.getDetail().getId());
            dynamicParam.setPuid(mVideoPlayResp.getDetail().getUid());
            getSharePresenter().getDynamicShareInfo(type, dynamicParam);
        }
    }

    /**
     * The dialog is built once, bound to the fragment lifecycle and reused; later calls only
     * change its hint and type. It is shown only while the fragment is added.
     */
    @Override
    public void onCommentDialogShow(String uname, int type) {
        if (!LocalUser.isYuntuLogin()) {
            LiveLoginCore.startLoginPage(getActivity());
            return;
        }
        if (mVideoPlayCommentDialog == null) {
            mVideoPlayCommentDialog = new VideoPlayCommentDialog(getActivity(), uname);
            mVideoPlayCommentDialog.setOnCommentListener(this);
            registerLifeCycle(mVideoPlayCommentDialog);
        } else {
            mVideoPlayCommentDialog.updateHint(uname);
        }

        mVideoPlayCommentDialog.setType(type);

        if (isAdded() && !mVideoPlayCommentDialog.isShowing()) {
            mVideoPlayCommentDialog.show();
        }
    }

    private void onCommentDialogDismiss() {
        if (mVideoPlayCommentDialog != null) {
            mVideoPlayCommentDialog.onCommentDismiss();
        }
    }

    /**
     * Stores the target comment before the dialog opens, because onReplyCommit needs it to find
     * the reply's recipient.
     */
    @Override
    public void onReplyClick(CommentItemResp commentItemResp, String uname) {
        mCommentItemResp = commentItemResp;
        onCommentDialogShow(uname, 1);
    }

    /**
     * Sends type 1 and the replied comment's uid as tuid, so the reply goes to that commenter
     * rather than to the post author.
     */
    @Override
    public void onReplyCommit(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("评论内容不可为空");
            return;
        }

        if (hasVideoPlayDetail() && mCommentItemResp != null) {
            CommentBean bean = new CommentBean();
            bean.setPid(mVideoPlayResp.getDetail().getId());
            bean.setContent(content);
            bean.setType(1);
            bean.setTuid(mCommentItemResp.getUid());
            getDynamicPresenter().commentPosts(bean);
            EventReport.onEvent(getActivity(), "homepage_shortVideoTab_videoPlayPage_sendComment_click", "回复");
            onCommentDialogDismiss();
        }

    }


    /**
     * Hides the cover once the first frame is drawn and reports play event flag 1.
     */
    @Override
    public void onFirstFrameStart() {
        showLoadingLayer(false);
        uploadPlayEvent(1);
    }

    /**
     * Skipped when there is no feed item or when the viewer is the item's uploader.
     */
    private void uploadPlayEvent(int flag) {
        if (mVideoListBean != null && mLocalUid != mVideoListBean.getUid()) {
            PlayEventParam param = new PlayEventParam();
            param.setFlag(flag);
            param.setPid(mVideoListBean.getId());
            param.setVid(mVideoListBean.getVid());
            param.setUid(mLocalUid);
            getVideoPlayPresenter().uploadPlayEvent(param);
        }
    }

    /**
     * The blur cover doubles as the loading layer: it shows while loading and after release, and
     * hides on the first frame.
     */
    private void showLoadingLayer(boolean visible) {
        if (mRootLayer != null) {
            ViewUtils.showOrGoneView(mRootLayer.getGaussImageView(), visible);
        }
    }

    @Override
    public void onVideoPlayError(int errorCode, String errorMessage) {
        // Only a visible page reacts. The first error fetches the play info again, and its success
        // callback calls playVideo with the new URL. Any later error only shows the error code,
        // because nothing here clears the retry flag.
        if (mVideoPlayCache.isVisible()) {
            // retry once by fetching the play info again
            if (!mVideoPlayCache.isRetryError() && mVideoListBean != null) {
                mVideoPlayCache.setRetryError(true);
                getVideoPlayPresenter().getVideoPlayInfos(mVideoListBean.getVid());
            } else {
                ToastUtils.showShort(String.valueOf(errorCode));
            }
        }
    }

    @Override
    public void onGetVideoPlayInfoSuccess(VideoPlayInfo videoPlayInfo) {
        playVideo(videoPlayInfo.getPlayURL());
    }

    /**
     * Errors from hidden pages are ignored, so off-screen preloading does not open a dialog.
     */
    @Override
    public void onGetVideoPlayInfoFailed(String msg) {
        if (mVideoPlayCache.isVisible()) {
            showErrorDialog(msg);
        }
    }

    /**
     * Stores the detail that the later actions depend on, then fills the right-hand layer with it.
     */
    @Override
    public void onGetVideoPlayRoomInfoSuccess(VideoPlayResp videoPlayResp) {
        mVideoPlayResp = videoPlayResp;
        if (mRootLayer != null) {
            mRootLayer.initRightLayer(this);
            mRootLayer.bindVideoPlay(mVideoPlayResp);
        }
    }

    @Override
    public void onGetVideoPlayRoomInfoFailed(String msg) {
        if (mVideoPlayCache.isVisible()) {
            showErrorDialog(msg);
        }
    }

    @Override
    public void onGetDynamicShareInfo(int shareType, ShareInfo shareInfo) {
        // Marks the share with type 5 and the post id before passing it to the share helper
        // together with the author's uid.
        if (hasVideoPlayDetail()) {
            shareInfo.imType = 5;
            shareInfo.imId = mVideoPlayResp.getDetail().getId();
            getLiveShare().share(shareType, shareInfo, mVideoPlayResp.getDetail().getUid());
        }
    }

    @Override
    public void onGetDynamicShareInfoFailed() {

    }

    /**
     * Tapping the video toggles between pause and resume. If there is no player yet, getVideoPlay
     * creates one first.
     */
    @Override
    public void onVideoClick() {
        IVideoPlay videoPlay = getVideoPlay();
        if (videoPlay != null) {
            if (videoPlay.isPlaying()) {
                videoPlay.onPause();
            } else {
                videoPlay.onResume();
            }
        }
    }

    public void pauseVideo() {
        IVideoPlay videoPlay = getVideoPlay();
        if (videoPlay != null) {
            videoPlay.onPause();
        }
    }

    public void startVideo() {
        IVideoPlay videoPlay = getVideoPlay();
        if (videoPlay != null) {
            videoPlay.onResume();
        }
    }

    /**
     * Lets the host forward a double-tap event to the root layer, which runs the double-tap like.
     */
    public void onLikeClick(MotionEvent event) {
        if (mRootLayer == null) {
            return;
        }
        mRootLayer.doubleClickLike(event);
    }

    /**
     * Login is required. This opens the report page with report type "5", the post id and the
     * author's uid.
     */
    @Override
    public void onReport() {
        if (LocalUser.isYuntuLogin()) {
            if (hasVideoPlayDetail()) {
                ReportExtraParam extraParam = new ReportExtraParam();
                extraParam.setPid(getVideoPlayDetail().getId());
                extraParam.setTuid(getVideoPlayDetail().getUid());
                extraParam.setType("5");
                RouteUtils.toReport(getActivity(), extraParam);
            } else {
                ToastUtils.showShort("参数错误!");
            }
        } else {
            LiveLoginCore.startLoginPage(getActivity());
        }

    }

    /**
     * Built once and reused; it is shown only while the fragment is added and not already showing.
     */
    @Override
    public void onReportShow() {
        if (mReportDialog == null) {
            mReportDialog = new ReportDialog(getActivity());
            mReportDialog.setOnReportClickListener(this);
        }
        if (isAdded() && !mReportDialog.isShowing()) {
            mReportDialog.show();
        }
    }

    /**
     * Checks review status the same way as onCommentClick; the share dialog is created once, and a
     * share choice then goes through shareStart.
     */
    @Override
    public void onShareClick() {
        if (hasVideoPlayDetail()) {
            if (mVideoPlayResp.getDetail().checking()) {
                ToastUtils.showShort(ResUtils.getStringRes(R.string.brivarix_dynamic_video_checking_toast));
                return;
            }
            if (mVideoPlayResp.getDetail().refused()) {
                ToastUtils.showShort(ResUtils.getStringRes(R.string.brivarix_dynamic_video_refused_toast));
                return;
            }

            if (mShareDialog == null) {
                mShareDialog = new ShareDialog(getActivity());
                registerLifeCycle(mShareDialog);
                mShareDialog.setShowIm(true);
                mShareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
                    @Override
                    public void onShare(int shareType) {
                        shareStart(shareType);
                    }
                });
            }
            if (isAdded() && !mShareDialog.isShowing()) {
                mShareDialog.show();
            }
        }
    }

    /**
     * Only resumes a player that already exists and does not create one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mVideoPlay != null) {
            mVideoPlay.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlay != null) {
            mVideoPlay.onPause();
        }
    }

    /**
     * Runs for pager visibility changes, possibly before onActivityCreated. Visibility is always
     * stored, but loading or releasing happens only after the views are created; until then
     * onActivityCreated decides.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mVideoPlayCache.setVisible(isVisibleToUser);
        if (mVideoPlayCache.isCreated()) {
            if (isVisibleToUser) {
                loadVideos(mVideoListBean);
            } else {
                videoPlayRelease();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        videoPlayRelease();
    }

    /**
     * Shows the cover again, destroys the player and takes its surface view out of the layout. The
     * next getVideoPlay call then builds a new player and surface.
     */
    private void videoPlayRelease() {

        showLoadingLayer(true);

        if (mVideoPlay != null) {
            mVideoPlay.onDestroy();
            mVideoPlay = null;
        }

        ViewUtils.removeView(mVideoView);

    }

    /**
     * The presenters below are all created lazily, attached to this view and registered with the
     * lifecycle on first use.
     */
    public FollowPresenter getFollowPresenter() {
        if (mFollowPresenter == null) {
            mFollowPresenter = new FollowPresenter();
            mFollowPresenter.attachView(this);
            registerLifeCycle(mFollowPresenter);
        }
        return mFollowPresenter;
    }

    public DynamicPresenter getDynamicPresenter() {
        if (mDynamicPresenter == null) {
            mDynamicPresenter = new DynamicPresenter();
            mDynamicPresenter.attachView(this);
            registerLifeCycle(mDynamicPresenter);
        }
        return mDynamicPresenter;
    }

    public VideoPlayPresenter getVideoPlayPresenter() {
        if (mVideoPlayPresenter == null) {
            mVideoPlayPresenter = new VideoPlayPresenter();
            mVideoPlayPresenter.attachView(this);
            registerLifeCycle(mVideoPlayPresenter);
        }
        return mVideoPlayPresenter;
    }

    /**
     * Returns null when the detail has not arrived; onCommentClick only calls it after checking
     * hasVideoPlayDetail.
     */
    private CommentListParam getCommentListParam() {
        if (hasVideoPlayDetail()) {
            CommentListParam commentListParam = new CommentListParam();
            commentListParam.setPid(mVideoPlayResp.getDetail().getId());
            commentListParam.setUid(mVideoPlayResp.getDetail().getUid());
            return commentListParam;
        }
        return null;
    }

    /**
     * Needs mVideoPlayResp to be non-null; callers check hasVideoPlayDetail first.
     */
    private CommentResp getVideoPlayDetail() {
        return mVideoPlayResp.getDetail();
    }

    private boolean hasVideoPlayDetail() {
        return mVideoPlayResp != null && mVideoPlayResp.getDetail() != null;
    }

    private void enableOnTouchCloseComment(boolean enable) {
        if (enable) {
            mRootLayer.getCommentContainer().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onCommentClose();
                    return false;
                }
            });
        } else {
            mRootLayer.getCommentContainer().setOnTouchListener(null);
        }

    }

    private SharePresenter getSharePresenter() {
        if (mSharePresenter == null) {
            mSharePresenter = new SharePresenter();
            mSharePresenter.attachView(this);
            registerLifeCycle(mSharePresenter);
        }
        return mSharePresenter;
    }

    private LiveShare getLiveShare() {
        if (mLiveShare == null) {
            mLiveShare = new LiveShare(getActivity());
        }
        return mLiveShare;
    }

    /**
     * Does nothing unless the fragment is active. Confirming the dialog finishes the host
     * activity, and the dialog cannot be dismissed with back or an outside touch. Any existing
     * player is stopped.
     */
    private void showErrorDialog(String msg) {
        if (isActive()) {

            if (mShowErrorDialog == null) {
                mShowErrorDialog = new CommonDialog.Builder(getActivity())
                        .setContent(msg)
                        .setLeftText("确定")
                        .build(false);
                mShowErrorDialog.setCancelable(false);
                mShowErrorDialog.setCanceledOnTouchOutside(false);
                mShowErrorDialog.setOnLeftClickListener(new CommonDialog.LeftClickListener() {
                    @Override
                    public boolean onLeftClick() {
                        Activity activity = VideoPlayFragment.this.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                        return true;
                    }
                });
            }

            if (isAdded() && !mShowErrorDialog.isShowing()) {
                mShowErrorDialog.show();
            }
            if (mVideoPlay != null) {
                mVideoPlay.stop();
            }
        }
    }
}
