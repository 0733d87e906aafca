/*
 * Renders one participant's draggable floating window during multi-person mic-linking, switching
 * avatar, background, countdown, video surface and voice overlay by the participant's status and
 * mic type. The constructor inflates and binds the views, applies the data, then wires clicks.
 * setData can be called again later to redraw the window for a new status. Body taps, close,
 * name-row and follow clicks are forwarded to an OnViewClickListener with the current data. Two Rx
 * subscriptions run here: the asking countdown and a delayed voice-mute indicator. Both are
 * disposed when the view detaches.
 */
package cn.brivarix.live.module.multimike.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivarix.live.R;
import cn.brivarix.live.bean.LocalUser;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.module.base.CommonObserver;
import cn.brivarix.live.module.multimike.MultiConnMicStatus;
import cn.brivarix.live.module.multimike.bean.MultiConnMicInfoBean;
import cn.brivarix.live.ui.widget.RoundImageView;
import cn.brivarix.live.ui.widget.floatingview.FloatingMagnetView;
import cn.brivarix.live.ui.widget.floatingview.MagnetViewListener;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.img.BitmapUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 自定义的多人连麦的时候的小窗口
 */
public class DraggableConnMicView extends FloatingMagnetView implements View.OnClickListener {

    /**
     * Shown only for a connected participant with micType 0; callers obtain it through
     * getVideoView.
     */
    private TextureView mVideoView;
    private View mVoiceTitle;//语音连麦的屏蔽框
    private SimpleDraweeView mIvVoice;//语音连麦的动图
    private ImageView mIvClose, mIVoiceStop;
    private CircleImageView mIvAvatar;
    private RoundImageView mIvBg;
    private LinearLayout mLlBottomInfo, mLlAvatarStatus;
    private View mViewBgBlack30;
    private Button mBtnFollow;
    private TextView mTvName, mTvStatus, mTvCountDown, mTvCenterTip;

    private OnViewClickListener mOnViewClickListener;
    private MultiConnMicInfoBean mMicData;//相关数据

    /**
     * Above zero means a countdown is running; countDown checks this to ignore repeated start
     * requests.
     */
    private Disposable mCountDownDisposable;
    private long mMatchCountDown = 0;
    /**
     * Set in setData to the participant uid as a string.
     */
    public String mTag;//该view的tag,由相关的uid转换而成
    /**
     * Pending one-second timer that shows the mute icon; non-null and not disposed means a stop is
     * already scheduled.
     */
    private Disposable animObs;

    public  DraggableConnMicView(Context context, MultiConnMicInfoBean data, long restSecond){
        super(context, null);
        initView();
        // setData must come after initView because it touches every bound view, and it must
        // receive non-null data because it reads micData.uid at once.
        setData(data, restSecond);
        initListener();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_draggable_conn_mike, this);
        mVideoView = ((TextureView) findViewById(R.id.video_view));
        mIvClose = ((ImageView) findViewById(R.id.iv_close));
        mIvBg = ((RoundImageView) findViewById(R.id.iv_bg));
        mViewBgBlack30 = findViewById(R.id.v_bg_black30);
        mLlAvatarStatus = ((LinearLayout) findViewById(R.id.ll_avatar_tip));
        mIvAvatar = ((CircleImageView) findViewById(R.id.iv_avatar));
        mTvStatus = ((TextView) findViewById(R.id.tv_status));
        mTvCountDown = ((TextView) findViewById(R.id.tv_count_down));
        mTvCenterTip = ((TextView) findViewById(R.id.tv_center_tip));
        mLlBottomInfo = ((LinearLayout) findViewById(R.id.ll_bottom));
        mTvName = ((TextView) findViewById(R.id.tv_name));
        mBtnFollow = ((Button) findViewById(R.id.btn_follow));

        //语音连麦相关的组件
        mVoiceTitle = findViewById(R.id.tv_voice_title);
        mIvVoice = (SimpleDraweeView) findViewById(R.id.iv_voice);
        mIVoiceStop = (ImageView) findViewById(R.id.iv_voice_stop);

        // Builds an android.resource URI for the animated drawable so Fresco can load it and
        // autoplay it.
        Uri uri = Uri.parse(imageTranslateUri(getContext(), R.drawable.btn_live_call_voice_small_gif));
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        mIvVoice.setController(draweeController);

    }

    /**
     * 使用本地图片,这里并不是获取图片的真实图片路径,而是返回一个图片路径的字符串
     * @param context
     * @param resId
     * @return
     */
    private String imageTranslateUri(Context context, int resId) {
        Resources resources = context.getResources();
        String uri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(resId) + "/" +
                resources.getResourceTypeName(resId) + "/" +
                resources.getResourceEntryName(resId);
        return Uri.parse(uri).toString();
    }

    private void initListener() {
        setMagnetViewListener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                // A tap on the window body reaches onScreenClick only when both a listener and
                // data are present.
                if (mOnViewClickListener != null && mMicData != null) {
                    mOnViewClickListener.onScreenClick(mMicData);
                }

            }
        });
        mIvClose.setOnClickListener(this);
        mLlBottomInfo.setOnClickListener(this);
        mBtnFollow.setOnClickListener(this);
    }

    public void setData(MultiConnMicInfoBean micData, long restSecond) {
        mMicData = micData;
        mTag = String.valueOf(micData.uid);
        // Connected windows hide the background, dimming layer, avatar and status; every other
        // status shows them.
        boolean isConned = micData.status == MultiConnMicStatus.CONNECTED;
        //是否显示背景和状态图片
        ViewUtils.showOrGoneView(mIvBg, !isConned);
        ViewUtils.showOrGoneView(mViewBgBlack30, !isConned);
        ViewUtils.showOrGoneView(mIvAvatar, !isConned);
        ViewUtils.showOrGoneView(mTvStatus, !isConned);
        ViewUtils.showOrGoneView(mLlAvatarStatus, !isConned);
        ViewUtils.showOrGoneView(mTvCountDown, micData.status == MultiConnMicStatus.ASKING);

        // The video view, center tip and bottom row are hidden first, and the switch below
        // re-shows only what the new status needs, so a second setData call leaves no stale views.
        ViewUtils.hideViews(mVideoView, mTvCenterTip, mLlBottomInfo);
        // The close button appears on the local user's own window, or on any window whose data
        // reports it as closable.
        boolean showClose = LocalUser.isMySelf(micData.uid) || (micData.closable());
        ViewUtils.showOrGoneView(mIvClose, showClose);
        setAvatarAndBg(micData, isConned, getContext());
        mTvStatus.setText(micData.statusText);
        // micType 1 marks voice mic-linking and shows its cover over the window.
        ViewUtils.showOrGoneView(mVoiceTitle, micData.micType == 1);//语音连麦

        switch (micData.status) {
            case ASKING:
                // The countdown length comes from micData.restSeconds.
                countDown(micData.restSeconds);
                break;
            case CONNECTED://已连麦的情形
                ViewUtils.showViews(mLlBottomInfo);
                // Follow is offered only on other users' windows that are not yet followed.
                ViewUtils.showOrGoneView(mBtnFollow, !LocalUser.isMySelf(micData.uid) && !(micData.follow));
                mTvName.setText(micData.nickname);
                if (micData.micType == 0) { //视频连麦显示
                    ViewUtils.showViews(mVideoView);
                }else {//语音连麦显示图片
                    // A connected voice window has no video, so it shows the unblurred head image
                    // as its background. The background was hidden above because the window is
                    // connected, so it is made visible again here.
                    ImageLoader.get().loadImage( mIvBg,micData.head, R.dimen.brivarix_px_220_w750, R.dimen.brivarix_px_320_w750,
                            R.drawable.brivarix_bg_default_avatar);
                    mIvBg.setVisibility(View.VISIBLE);
                }
                break;
            // PAUSE has no break and falls through into the CLOSE/OFFLINE steps, so a paused
            // window also hides the avatar-status row and shows statusText in the center tip. It
            // additionally sets the name and shows the bottom row when the window is not the local
            // user's.
            case PAUSE:
                mTvName.setText(micData.nickname);
                if (micData.uid != User.getLocalUid()) {
                    ViewUtils.showViews(mLlBottomInfo);
                }
            case CLOSE://连麦断开情形，使得连麦框隐藏
            case OFFLINE:
                ViewUtils.showOrGoneView(mLlAvatarStatus, false);
                ViewUtils.showViews(mTvCenterTip);
                mTvCenterTip.setText(micData.statusText);
                break;
        }
    }

    /**
     * 倒计时
     */
    private void countDown(long seconds) {
        // Zero seconds hides the label, stops any running timer and resets the counter, so a later
        // call can start a fresh countdown.
        if (seconds == 0) {
            ViewUtils.hideViews(mTvCountDown);
            if (mCountDownDisposable != null) {
                mCountDownDisposable.dispose();
            }
            mMatchCountDown = 0;
            return;
        }
        //如果时间已开始计时了
        if (mMatchCountDown > 0) {
            // While a countdown runs, new values are ignored, so redrawing an asking window does
            // not restart its timer.
            return;
        }
        mMatchCountDown = seconds;
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }

        // interval fires its first tick after one second. With seconds 3, the ticks show "3s",
        // "2s", "1s" and "0s", and the counter then reaches -1 and the timer is disposed. Because
        // the counter ends below zero, the next countDown call can start again.
        mCountDownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CommonObserver<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        mTvCountDown.setText(String.format("%ds", mMatchCountDown));
                        mMatchCountDown--;
                        if (mMatchCountDown < 0) {
                            mCountDownDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * 设置连麦小窗口的头像和背景
     * @param micData
     * @param conned
     */
    private void setAvatarAndBg(MultiConnMicInfoBean micData, boolean conned, Context context) {
        // A random-matching or timed-out window gets a blurred grey placeholder background and a
        // grey avatar, whatever its connection state.
        if (micData.isRandomMatching() || micData.isTimeOut()) {
            Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.brivarix_icon_default_avatar_grey_rect);
            b = BitmapUtils.fastBlur(context, b, ResUtils.getDimenPixRes(R.dimen.brivarix_px_16_w750));
            mIvBg.setImageBitmap(b);
            mIvAvatar.setImageDrawable(ResUtils.getResources().getDrawable(R.drawable.brivarix_icon_default_avatar_grey));
        } else {
            // Connected windows get no background or avatar here; setData supplies the video view
            // or the voice background instead.
            if (!conned) {
                // Without a head URL, the default background is decoded locally and blurred,
                // except when paused, where it stays sharp.
                if (TextUtils.isEmpty(micData.head)) {
                    Bitmap bitmapDefaultBg = BitmapFactory.decodeResource(getResources(), R.drawable.brivarix_bg_default_avatar);
                    Bitmap blurDefaultBg;
                    //暂停时显示原图，否则显示模糊图
                    if (!(micData.status == MultiConnMicStatus.PAUSE)) {
                        blurDefaultBg = BitmapUtils.fastBlur(context, bitmapDefaultBg, ResUtils.getDimenPixRes(R.dimen.brivarix_px_16_w750));
                    } else {
                        blurDefaultBg = bitmapDefaultBg;
                    }
                    mIvBg.setImageBitmap(blurDefaultBg);
                } else {
                    if (micData.status != MultiConnMicStatus.PAUSE) {//未暂停时显示模糊图
                        ImageLoader.get().loadBlurImage(mIvBg, micData.head, R.dimen.brivarix_px_220_w750, R.dimen.brivarix_px_320_w750, R.drawable.brivarix_bg_default_avatar);
                    } else {
                        ImageLoader.get().loadImage(mIvBg, micData.head, R.dimen.brivarix_px_220_w750, R.dimen.brivarix_px_320_w750, R.drawable.brivarix_bg_default_avatar);
                    }
                }
                // Runs for every window that is not connected and not matching or timed out,
                // whether or not a head URL exists.
                ImageLoader.get().loadAvatar(mIvAvatar, micData.head, R.dimen.brivarix_px_112_w750, R.dimen.brivarix_px_112_w750);
            }
        }

    }

    public MultiConnMicInfoBean getMicData() {
        return mMicData;
    }

    /**
     * Replaces the data without redrawing the views; later clicks report the new data.
     */
    public void setMicData(MultiConnMicInfoBean micData) {
        mMicData = micData;
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        mOnViewClickListener = onViewClickListener;
    }

    /**
     * Receives the user actions from this window, each carrying the current participant data or
     * uid.
     */
    public interface OnViewClickListener {
        /**
         * 关闭连麦
         * @param connSession
         */
        void onCloseClick(String connSession, MultiConnMicInfoBean data);

        /**
         * 跳转到个人页
         * @param uid
         */
        void onUserInfoClick(long uid);

        /**
         * 点击小窗口全屏显示
         */
        void onScreenClick(MultiConnMicInfoBean data);

        void onFollowClick(long uid, View v);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no data is set.
        if (mMicData == null) {
            return;
        }
        int i = v.getId();
        if (i == R.id.iv_close) {
            if (mOnViewClickListener != null) {
                // The close callback receives the participant uid as a string in its connSession
                // argument.
                mOnViewClickListener.onCloseClick(String.valueOf(mMicData.uid), mMicData);
            }
        }  else if (i == R.id.ll_bottom) {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onUserInfoClick(mMicData.uid);
            }
        } else if (i == R.id.btn_follow) {
            if (mOnViewClickListener != null) {
                mOnViewClickListener.onFollowClick(mMicData.uid, v);
            }
        }
    }


    public TextureView getVideoView() {
        return mVideoView;
    }

    @Override
    protected void onDetachedFromWindow() {//view关闭，释放倒计时和动画的订阅
        // Disposing both subscriptions stops their callbacks from updating views after the window
        // is removed.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        if (animObs != null && !animObs.isDisposed()){
            animObs.dispose();
        }
        super.onDetachedFromWindow();
    }


    /**
     * 开始语音信号动画
     */
    public void startVoiceAnim(boolean isOpen) {
        LogUtils.e("startVoiceAnim",  isOpen);
        // Nothing happens until Fresco has loaded the animated drawable and exposed its
        // Animatable.
        if (mIvVoice.getController() != null && mIvVoice.getController().getAnimatable() != null) {
            if (isOpen) {//打开语音
                // Turning voice on hides the mute icon, cancels any pending delayed stop, and
                // starts the animation only if it is not already running.
                if (mIVoiceStop.getVisibility() != GONE) {
                    SchedulerUtils.runOnUiThread(()->mIVoiceStop.setVisibility(GONE));
                }
                if (animObs != null && !animObs.isDisposed()){
                    animObs.dispose();
                }
                if (!mIvVoice.getController().getAnimatable().isRunning()) {
                    mIvVoice.getController().getAnimatable().start();//动图还未启动，则开始动图
                }
            } else {//语音关闭
                //动图已经停止就不再停
                if (mIVoiceStop.getVisibility() != View.VISIBLE) {
                    // A stop is scheduled only when the mute icon is not shown and no timer is
                    // pending, so repeated "off" calls within the second do not stack timers. An
                    // "on" call within that second cancels the stop.
                    if (animObs == null || animObs.isDisposed()) {
                        //延迟1秒后显示静音并停止动图
                        animObs = Observable.timer(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe((l)->{
                                    mIVoiceStop.setVisibility(View.VISIBLE);//显示静音
                                    mIvVoice.getController().getAnimatable().stop();//停止动图
                                    // Disposing itself marks animObs as disposed, which lets the
                                    // next "off" call schedule a new stop.
                                    animObs.dispose();
                                },(err)->{});
                    }
                }
            }
        }
    }
}
