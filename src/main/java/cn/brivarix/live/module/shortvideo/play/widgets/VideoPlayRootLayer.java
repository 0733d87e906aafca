/*
 * The overlay of controls drawn over a short-video player: author name and avatar, live badge,
 * description, like checkbox and count, comment count, share, report, follow button and the bottom
 * comment input. initRightLayer must run on the inflated layout before bindVideoPlay or
 * doubleClickLike, because it looks up the child views and stores the listener that those methods
 * dereference. Clicks go through onClick to an OnVideoPlayRootListener, and most also log an
 * EventReport event. While attached to a window, the view is registered with RxBus and updates the
 * follow button from LivePlayFollows events whose uid matches the uploader saved by bindVideoPlay.
 */
package cn.brivarix.live.module.shortvideo.play.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.brivarix.live.bean.LivePlayFollows;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.shortvideo.play.bean.VideoPlayResp;
import cn.brivarix.live.sdk.core.LiveLoginCore;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.videoplay.R;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;

/**
 * @describe 播放器右侧UI
 */
public class VideoPlayRootLayer extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept for EventReport calls and for opening the login page.
     */
    private Context mContext;

    /**
     * 关注，点赞，评论，分享
     */
    private TextView mTvComment;
    private ImageView mTvShare;

    private TextView mTvUserName;
    private TextView mEtComment;
    private TextView mTvContent;
    private TextView mTvSendComment;
    private ImageView mIvPhoto;
    private CheckBox mCbLike;
    private TextView mTvLikeCount;
    private ImageView mIvBackground;
    private ImageView mCbFollow;
    private TextView mTvLiving;
    private ImageView mIvReport;

    private TextView mAnchorName;

    // 双击点赞图片
    private ImageView mIvDoubleClick;

    private FrameLayout mCommentContainer;
    private long mDoubleClick;

    public VideoPlayRootLayer(Context context) {
        this(context, null);
    }

    public VideoPlayRootLayer(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayRootLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Implemented by the host screen; each callback reports one user action on this overlay and
     * carries no return value.
     */
    public interface OnVideoPlayRootListener {
        /**
         * The only call here passes a fixed hint and 0 for showCheckBox.
         */
        void onCommentDialogShow(String hint, int showCheckBox);

        void onFollowChange(boolean selected);

        void onLikeClick(boolean selected);

        void onShareClick();

        void onVideoClick();

        void onPhotoClick();


        void onLivingClick();

        void onCommentClick();

        void onAnchorClick();

        void onReportShow();
    }

    /**
     * Null until initRightLayer runs; onClick checks it, but doubleClickLike calls it directly.
     */
    private OnVideoPlayRootListener mOnVideoPlayRootListener;
    private ViewGroup mCommentLayer;
    private LinearLayout mAnchorLayer;

    /**
     * Must be called after the layout's children exist, since every field is filled by
     * findViewById. It also wires all click handling, so before this call the overlay reacts to
     * nothing.
     */
    public void initRightLayer(OnVideoPlayRootListener onVideoPlayRootListener) {
        mOnVideoPlayRootListener = onVideoPlayRootListener;
        mIvReport = findViewById(R.id.video_play_iv_report);
        mAnchorLayer = findViewById(R.id.video_play_frame_video);
        mTvLiving = findViewById(R.id.video_play_tv_living);
        mTvUserName = findViewById(R.id.video_play_tv_username);
        mAnchorName = findViewById(R.id.video_play_tv_anchor);
        mTvContent = findViewById(R.id.video_play_tv_content);
        mCommentLayer = findViewById(R.id.video_play_comment_layer);
        mEtComment = findViewById(R.id.video_play_et_comment);
        mTvSendComment = findViewById(R.id.video_play_comment_send);

        mIvPhoto = findViewById(R.id.video_play_iv_photo);
        mCbLike = findViewById(R.id.video_play_cb_like);
        mTvLikeCount = findViewById(R.id.video_play_tv_like_count);
        mTvComment = findViewById(R.id.video_play_iv_comment);
        mTvShare = findViewById(R.id.video_play_iv_share);
        mCbFollow = findViewById(R.id.video_play_cb_follow);
        mCbFollow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onVideoPlayRootListener != null) {
                    // Always passes false, whatever the current state. The button's later
                    // visibility comes from the RxBus LivePlayFollows event handled in
                    // onFollowChange.
                    onVideoPlayRootListener.onFollowChange(false);
                    EventReport.onEvent(mContext, "homepage_shortVideoTab_videoPlayPage_follow_click");
                }

            }
        });

        mIvReport.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);
        mTvLiving.setOnClickListener(this);
        mIvPhoto.setOnClickListener(this);
        mCbLike.setOnClickListener(this);
        // A CheckBox toggles before its click listener runs, so for a logged-out user this reverts
        // the tick first, and onClick then opens the login page. It also reverts a checked state
        // set through changeLike while logged out.
        mCbLike.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!LocalUser.isYuntuLogin()) {
                    buttonView.setChecked(false);
                }
            }
        });
        mTvComment.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        mEtComment.setOnClickListener(this);
        mTvSendComment.setOnClickListener(this);
        setClickable(true);
    }

    /**
     * Inflates the heart image from its ViewStub on first use. measure(0, 0) uses UNSPECIFIED
     * specs to get the natural size before any layout, which is needed to centre the image on the
     * touch point. For example, a width of 120 at x = 300 gives setX(240). The image then fades to
     * transparent over 500 ms.
     */
    private void doubleClickAnim(float x, float y) {
        if (mIvDoubleClick == null) {
            ViewStub viewStub = findViewById(R.id.video_play_double_like);
            if (viewStub != null) {
                mIvDoubleClick = (ImageView) viewStub.inflate();
                mIvDoubleClick.measure(0, 0);
            }
        }
        mIvDoubleClick.setAlpha(1f);
        mIvDoubleClick.setX(x - mIvDoubleClick.getMeasuredWidth() / 2);
        mIvDoubleClick.setY(y - mIvDoubleClick.getMeasuredHeight() / 2);
        mIvDoubleClick.animate().setDuration(500).alpha(0).start();


    }

    /**
     * A ViewStub removes itself from the hierarchy when inflated, so later lookups return null and
     * the mask is inflated at most once.
     */
    private void showMask() {
        ViewStub viewStub = findViewById(R.id.video_play_stub_mask);
        if (viewStub != null) {
            viewStub.inflate();
        }
    }

    private void updateUserName(VideoPlayResp videoPlayResp) {
        if (videoPlayResp.getAnchorId() > 0 && !TextUtils.isEmpty(videoPlayResp.getAnchorName())) {
            mAnchorName.setText("为 @" + videoPlayResp.getAnchorName() + " 录制的视频");
            mAnchorName.setOnClickListener(this);
            ViewUtils.showOrGoneView(mAnchorName, true);
            showMask();
            // The cast requires mAnchorLayer's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams param = (LayoutParams) mAnchorLayer.getLayoutParams();
            param.height = ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_100_w750);
            param.setMargins(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_16_w750), 0, 0, 0);
            mAnchorLayer.setLayoutParams(param);
            mAnchorLayer.setPadding(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_28_w750), 0,
                    ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_28_w750), 0);
            mAnchorLayer.setBackgroundResource(R.drawable.frame_video_play_anchor);
        } else {
            RelativeLayout.LayoutParams param = (LayoutParams) mAnchorLayer.getLayoutParams();
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            param.setMargins(ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_20_w750), 0, 0, 0);
            mAnchorLayer.setLayoutParams(param);
            mAnchorLayer.setPadding(0, 0, 0, 0);
            mAnchorLayer.setBackground(null);
            ViewUtils.showOrGoneView(mAnchorName, false);
        }
    }

    /**
     * Returns early when the response or its detail is null, which leaves the previous video's
     * content on screen. A like value of 1 means the current user has liked the video. The comment
     * input layer is hidden while the video is refused or still being checked.
     */
    public void bindVideoPlay(VideoPlayResp videoPlayResp) {
        if (null == videoPlayResp || null == videoPlayResp.getDetail()) {
            return;
        }
        ViewUtils.showOrGoneView(mTvLiving, videoPlayResp.isOnline());
        mTvUserName.setText("@" + videoPlayResp.getDetail().getCnickName());
        updateUserName(videoPlayResp);
        mTvContent.setText(videoPlayResp.getDetail().getContent());
        ImageLoader.get().loadImage(mIvPhoto, videoPlayResp.getDetail().getHeadurl());
        changeLike(videoPlayResp.getDetail().like == 1);
        mCbLike.setEnabled(true);
        mTvLikeCount.setText(String.valueOf(videoPlayResp.getDetail().getLikeCount()));
        mTvComment.setText(String.valueOf(videoPlayResp.getDetail().getCommentCount()));
        // Overridden two lines later by hideFollow, which also hides the button when the uploader
        // is the local user.
        ViewUtils.showOrGoneView(mCbFollow, !videoPlayResp.isFollowed());

        if (videoPlayResp.detail != null) {
            // Saved so onFollowChange can match RxBus events to this video's uploader; it is -1
            // until the first bind with a detail.
            vedioUid = videoPlayResp.detail.uid;
        }
        hideFollow(videoPlayResp.isFollowed() || User.isLocal(vedioUid));
        mCommentLayer.setVisibility(videoPlayResp.getDetail().refused() || videoPlayResp.getDetail().checking()
                ? GONE : VISIBLE);
    }

    /**
     * true means the user now follows, so the button is hidden.
     */
    public void changeFollow(boolean change) {
        if (mCbFollow != null) {
            ViewUtils.showOrGoneView(mCbFollow, !change);
        }
    }

    public void changeLike(boolean change) {
        if (mCbLike != null) {
            mCbLike.setChecked(change);
        }
    }

    /**
     * The animation plays on every double tap, but a like is sent only while the checkbox is
     * enabled and unchecked. A double tap therefore never unlikes, and the value passed to
     * onLikeClick is always true.
     */
    public void doubleClickLike(MotionEvent event) {
        doubleClickAnim(event.getX(), event.getY());
        if (mCbLike != null) {
            boolean like = mCbLike.isChecked();
            like = !like;
            if (mCbLike.isEnabled()) {
                if (!mCbLike.isChecked()) {
                    mOnVideoPlayRootListener.onLikeClick(like);
                    mCbLike.setChecked(like);
                    EventReport.onEvent(mContext, "homepage_shortVideoTab_videoPlayPage_like_click", "双击");
                }

            }
        }
    }

    /**
     * Null-guarded so it is harmless before initRightLayer.
     */
    public void setCommentCount(int count) {
        if (mTvComment != null) {
            mTvComment.setText(String.valueOf(count));
        }

    }

    public void setLikeCount(int count) {
        if (mTvLikeCount != null) {
            mTvLikeCount.setText(String.valueOf(count));
        }
    }

    /**
     * Keeps RxBus register and unregister paired, once per attach and detach cycle.
     */
    private boolean hasRegister = false;
    private long vedioUid = -1;

    /**
     * Routes a click by view identity. The user name and the avatar both lead to onPhotoClick. The
     * send button only shows a prompt toast and reaches no listener. With no listener set, clicks
     * do nothing.
     */
    @Override
    public void onClick(View v) {
        if (mOnVideoPlayRootListener != null) {
            if (v == mTvUserName) {
                mOnVideoPlayRootListener.onPhotoClick();
                EventReport.onEvent(mContext, "homepage_shortVideoTab_videoPlayPage_avatar_click");
            } else if (v == mAnchorName) {
                mOnVideoPlayRootListener.onAnchorClick();
            } else if (v == mTvLiving) {
                mOnVideoPlayRootListener.onLivingClick();
                EventReport.onEvent(mContext, "homepage_shortVideoTab_videoPlayPage_enterLiveRoom_click");
            } else if (v == mEtComment) {
                EventReport.onEvent(mContext, "homepage_shortVideoTab_videoPlayPage_comment_click", "底部");
                mOnVideoPlayRootListener.onCommentDialogShow("点击输入评论内容", 0);
            } else if (v == mIvPhoto) {
                mOnVideoPlayRootListener.onPhotoClick();
                EventReport.onEvent(mContext, "homepage_shortVideoTab_videoPlayPage_avatar_click");
            } else if (v == mCbLike) {
                if (LocalUser.isYuntuLogin()) {
                    EventReport.onEvent(mContext, "homepage_shortVideoTab_videoPlayPage_like_click", "按钮");
                    // isChecked already reflects the toggle that came before this click, so the
                    // listener gets the new like state.
                    mOnVideoPlayRootListener.onLikeClick(mCbLike.isChecked());
                } else {
                    LiveLoginCore.startLoginPage(mContext);
                }
            } else if (v == mTvComment) {
                EventReport.onEvent(mContext, "homepage_shortVideoTab_videoPlayPage_comment_click", "右侧");
                mOnVideoPlayRootListener.onCommentClick();
            } else if (v == mTvShare) {
                EventReport.onEvent(mContext, "homepage_shortVideoTab_videoPlayPage_share_click", "右侧");
                mOnVideoPlayRootListener.onShareClick();
            } else if (v == mTvSendComment) {
                ToastUtils.showShort("请输入评论!");
            } else if (v == mIvReport) {
                mOnVideoPlayRootListener.onReportShow();
            }
        }

    }

    /**
     * Looked up lazily and cached on first call.
     */
    public ImageView getGaussImageView() {
        if (mIvBackground == null) {
            mIvBackground = findViewById(R.id.video_play_iv_background);
        }
        return mIvBackground;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the background bitmap on detach so the view no longer holds it.
        if (mIvBackground != null) {
            mIvBackground.setImageBitmap(null);
        }

        if (hasRegister) {
            RxBus.get().unregister(this);
            hasRegister = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!hasRegister) {
            RxBus.get().register(this);
            hasRegister = true;
        }

    }

    /**
     * Returning false leaves a touch on an empty part of the overlay unclaimed, despite
     * setClickable(true), so the ACTION_DOWN passes back to the parent's onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 不消费触摸事件
        return false;
    }

    public void enableLike(boolean enable) {
        if (mCbLike != null) {
            mCbLike.setEnabled(enable);
        }
    }

    public void enableFollow(boolean enable) {
        if (mCbFollow != null) {
            mCbFollow.setEnabled(enable);
        }
    }

    /**
     * RxBus subscriber, active only while attached. Events for other uids are ignored. A follow
     * disables and hides the button, and an unfollow re-enables and shows it; changeFollow and
     * hideFollow set the same visibility.
     */
    @Subscribe
    public void onFollowChange(LivePlayFollows follows) {
        if (follows != null && follows.uid == vedioUid) {
            enableFollow(!follows.hasFollow);
            changeFollow(follows.hasFollow);
            hideFollow(follows.hasFollow);
        }

    }

    /**
     * Acts on the container cached by getCommentContainer, so that getter has to run first for
     * this call to reach a view.
     */
    public void showCommentContainer(boolean show) {
        ViewUtils.showOrGoneView(mCommentContainer, show);

    }

    public FrameLayout getCommentContainer() {
        if (null == mCommentContainer) {
            mCommentContainer = findViewById(R.id.video_play_comment_fragment);
        }
        return mCommentContainer;
    }

    /**
     * true hides the follow button and false shows it; unlike changeFollow, there is no null check
     * on the button.
     */
    public void hideFollow(boolean hide) {
        ViewUtils.showOrGoneView(mCbFollow, !hide);

    }
}
