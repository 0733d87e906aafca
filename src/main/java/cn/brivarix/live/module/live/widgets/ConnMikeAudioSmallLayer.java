/*
 * Small audio-only connect-mic panel behind the ConnMikeSmallLayer interface. It shows a blurred
 * backdrop and round avatar of the linked user, a status line, an animated signal icon and a close
 * button. The host calls connectMikeStart while the link is set up, connectMikeComplete once it is
 * live, onPause/onResumeConnMike around interruptions, and closeConnectMike to reset. The current
 * ConnectMic is held in mConnectMic and shared by these calls. loadConnMikeAudioHead reads its uid
 * when no picture URL is given. bindLiveType has to come before start or complete, because both
 * read mLiveType to decide whether the close button shows.
 */
package cn.brivarix.live.module.live.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ConnectMic;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.bean.resp.base.FollowStatusResp;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;

public class ConnMikeAudioSmallLayer extends RelativeLayout implements ConnMikeSmallLayer {

    private static final String TAG = "ConnMikeSmallLayer";
    protected TextView mTvAudioNotify;
    protected ImageView mIvPhotoGauss;
    protected ImageView mIvAudioAvatar;
    protected View mIvCloseAudio;
    protected ImageView mIvAudioSignal;
    private OnConnectMikeListener mOnConnMikeClickListener;
    /**
     * Current mic user: set by start, complete and bindFollowState, cleared by closeConnectMike,
     * and read by resume and by the avatar lookup fallback.
     */
    private ConnectMic mConnectMic;
    /**
     * Defaults to 0, a value that on its own makes the close button visible.
     */
    private int mLiveType;

    public ConnMikeAudioSmallLayer(Context context) {
        super(context);
    }

    public ConnMikeAudioSmallLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnMikeAudioSmallLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Start state: the signal icon is hidden and the start text is shown while the head image
     * loads.
     */
    private void connectAudioMikeStart(String pictureUrl) {
        ViewUtils.showOrGoneView(mIvAudioSignal, false);
        ViewUtils.showOrGoneView(mTvAudioNotify, true);
        mTvAudioNotify.setText(R.string.brivarix_mic_audio_start);
        loadConnMikeAudioHead(pictureUrl);
    }

    private void initListener() {
        // Avatar and close taps are only forwarded when a listener is set.
        mIvAudioAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConnMikeClickListener != null) {
                    mOnConnMikeClickListener.onClickConnMikeAudioAvatar();
                }
            }
        });
        mIvCloseAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConnMikeClickListener != null) {
                    mOnConnMikeClickListener.onClickCloseConnMike();
                }
            }
        });
    }

    private void initViews() {
        mIvPhotoGauss = findViewById(R.id.iv_mic_head_blur_audio);
        mIvCloseAudio = findViewById(R.id.iv_mic_audio_close);
        mIvAudioAvatar = findViewById(R.id.iv_mic_head_audio);
        mIvAudioSignal = findViewById(R.id.iv_mic_audio_signal);
        mTvAudioNotify = findViewById(R.id.tv_mic_audio_info);
    }

    @Override
    public void bindFollowState(ConnectMic connectMic, FollowStatusResp resp) {
        if (resp != null) {
            // Stored before loading because an empty resp.head makes loadConnMikeAudioHead look up
            // the user by mConnectMic.uid. A null resp leaves everything unchanged.
            this.mConnectMic = connectMic;
            loadConnMikeAudioHead(resp.head);
        }
    }

    @Override
    public void bindLiveType(int liveType) {
        // Only stored; it takes effect on the next connectMikeStart or connectMikeComplete.
        this.mLiveType = liveType;
    }

    @Override
    public void closeConnectMike() {
        mConnectMic = null;
        // Clears the backdrop, the text and the stored mic, and stops the animation. The avatar
        // image and all view visibilities are left as they were.
        mIvPhotoGauss.setImageBitmap(null);
        mTvAudioNotify.setText(null);
        // Relies on the signal icon's drawable being an AnimationDrawable, as the other start and
        // stop calls in this class do.
        AnimationDrawable anim = ((AnimationDrawable) mIvAudioSignal.getDrawable());
        anim.stop();
    }

    @Override
    public void connectMikeComplete(ConnectMic connectMic) {
        ConnectMic realConnectMic = connectMic;
        if (realConnectMic != null) {
            this.mConnectMic = realConnectMic;
            mTvAudioNotify.setVisibility(View.VISIBLE);
            mTvAudioNotify.setText(realConnectMic.nick);
            mIvAudioSignal.setVisibility(View.VISIBLE);
            boolean isSelf = User.isLocal(realConnectMic.uid);
            // Close shows when the mic user is local or mLiveType is 0. For example, a remote uid
            // with liveType 1 hides it, and a local uid with liveType 1 shows it.
            ViewUtils.showOrGoneView(mIvCloseAudio, isSelf || mLiveType == 0);
            ((AnimationDrawable) mIvAudioSignal.getDrawable()).start();
        }else {
            // A null mic leaves the panel as it was and only logs.
            LogUtils.e(TAG, "connect mike is null");
        }
    }

    @Override
    public void connectMikeStart(ConnectMic connectMic) {
        ConnectMic realConnectMic = connectMic;
        if (realConnectMic != null) {
            this.mConnectMic = realConnectMic;
            // Passes the mic's head URL. If that is empty, mConnectMic, assigned just above,
            // supplies the uid for the lookup, so the assignment has to come first.
            connectAudioMikeStart(realConnectMic.head);
            boolean isSelf = User.isLocal(realConnectMic.uid);
            ViewUtils.showOrGoneView(mIvCloseAudio, isSelf || mLiveType == 0);
        }else {
            LogUtils.e(TAG, "connect mike is null");
        }
    }

    /**
     * The blurred background loads at the brivarix_px_152_w750 size and the avatar at
     * brivarix_px_80_w750. An empty URL fetches the user's info and uses its head instead. A null
     * user leaves both images untouched.
     */
    public void loadConnMikeAudioHead(String pictureUrl) {
        if (!TextUtils.isEmpty(pictureUrl)) {
            ImageLoader.get().loadBlurImage(mIvPhotoGauss, pictureUrl, lib.evvovo.common.R.dimen.brivarix_px_152_w750, lib.evvovo.common.R.dimen.brivarix_px_152_w750);
            ImageLoader.get().loadAvatar(mIvAudioAvatar, pictureUrl, lib.evvovo.common.R.dimen.brivarix_px_80_w750, lib.evvovo.common.R.dimen.brivarix_px_80_w750);
        }else {
            // The images change only when the request succeeds with a non-null user; until then
            // the previous images stay.
            NetWorkWarpper.getUserInfoPage(mConnectMic.uid, new HttpHandler<User>() {
                @Override
                public void onSuccess(ServerTip tip, User user) {
                    if (user == null) {
                        return;
                    }
                    ImageLoader.get().loadBlurImage(mIvPhotoGauss, user.head, lib.evvovo.common.R.dimen.brivarix_px_152_w750, lib.evvovo.common.R.dimen.brivarix_px_152_w750);
                    ImageLoader.get().loadAvatar(mIvAudioAvatar, user.head, lib.evvovo.common.R.dimen.brivarix_px_80_w750, lib.evvovo.common.R.dimen.brivarix_px_80_w750);
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // initViews runs before initListener, which attaches handlers to the fields it fills.
        initListener();
    }

    @Override
    public void onPauseConnMike() {
        // Shows the leave text and stops the signal animation; mConnectMic is kept so resume can
        // restore the nickname.
        mTvAudioNotify.setText(R.string.brivarix_mic_audio_leave);
        ((AnimationDrawable) mIvAudioSignal.getDrawable()).stop();
    }

    @Override
    public void onResumeConnMike() {
        // After closeConnectMike, mConnectMic is null, so only the animation restarts and the text
        // stays empty.
        if(mConnectMic != null){
            mTvAudioNotify.setText(mConnectMic.nick);
        }
        ((AnimationDrawable) mIvAudioSignal.getDrawable()).start();
    }

    @Override
    public void setOnConnectMikeListener(OnConnectMikeListener listener) {
        this.mOnConnMikeClickListener = listener;
    }
}
