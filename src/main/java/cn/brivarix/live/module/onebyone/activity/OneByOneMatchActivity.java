/*
 * Runs the one-to-one matching screen. On creation it reads the match type from the intent, starts
 * a looping sound and a marquee timer, and sends a match request. The screen closes when the user
 * backs out, a request fails, or a timeout event arrives. The flags isMatch and hasMatch gate
 * matching: startMatch sets isMatch before requesting, onPause disposes a pending timer or cancels
 * an active request, and onResume calls startMatch again, after a delay once a first request has
 * gone out. A successful request refills the shared marquees list read by the pager's adapter, and
 * a call-start bus event opens the chat screen only while matching and not paused.
 */
package cn.brivarix.live.module.onebyone.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.viewpager2.widget.ViewPager2;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.base.SuperActivity;
import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.module.live.play.LivePlayActivity;
import cn.brivarix.live.module.onebyone.OneByOneMainFragment;
import cn.brivarix.live.module.onebyone.adapter.OnebyOneMatchMarQueeAdapter;
import cn.brivarix.live.module.onebyone.bean.OneByOneCallConnectInfo;
import cn.brivarix.live.module.onebyone.bean.OneByOneRequestMatchResponse;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.ui.dialog.NoMoneyDialog;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewPager2Helper;
import cn.brivarix.live.util.network.HttpHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class OneByOneMatchActivity extends SuperActivity {


    private static final int MARQUEE_FETCH_TIME = 30000;
    private static final int MARQUEE_SHOW_TIME = 5000; //每条跑马灯的显示时间
    private static final int MARQUEE_ANIM_TIME = 300; //跑马灯的切换动画时间


    private boolean musicOpen = true; //音效开关

    private boolean hasMatch = false; //是否已请求过匹配(首次进入为false,请求匹配后置为true)
    private boolean isMatch = false; //页面是否调用匹配接口或已经匹配上了
    /**
     * Set true in onPause and false in onResume; startCall ignores call events while it is true.
     */
    private boolean isPause = false;
    private LottieAnimationView lottieView;
    private Disposable marQuessDisp;
    private Disposable startMatchDisp; //定时请求匹配disposable

    private ImageView ivType;
    private ImageView ivMusic;

    private ViewPager2 viewPagerMarQuee;
    private List<String> marquees;
    private int marQueeIndex;
    private MediaPlayer mMediaPlayer;

    private NoMoneyDialog rechargeConfirmDialog;
    private ViewPager2Helper mViewPager2Helper;

    private int matchType;  //0视频，其他为语音

    /**
     * Delay in milliseconds before any match request after the first; the first request goes out
     * at once.
     */
    private static final int START_MATCH_DELAY = 2000;

    private long backClickTime = 0; //防止返回键快速点击


    /**
     * Contacts the server only when isMatch says a match is in progress, and clears isMatch only
     * on success, so after a failed cancel a later onPause tries again; the HttpHandler base
     * failure handling runs only when showToast is true.
     */
    private void cancelMatch(final boolean showToast) {

        if (!isMatch) return;

        NetWorkWarpper.onebyoneCancelMatch(new HttpHandler() {
            @Override
            public void onFailure(ServerTip errno) {
                if (showToast) super.onFailure(errno);
            }

            @Override
            public void onSuccess(ServerTip RB, Object tag) {
                isMatch = false;
            }
        });
    }


    /**
     * Starts the activity directly rather than returning an intent; it does nothing when
     * LiveConfig has the feature off, and first calls oboFinishLive on a cached LivePlayActivity
     * if one exists.
     */
    public static void getStartIntent(Context context, int matchType) {
        if(!LiveConfig.getInstance().isShowOneByOneFuc()){
        return;
    }
        LivePlayActivity livePlayActivity  = CacheActivityManager.getAppManager().getActivity(LivePlayActivity.class);
        if(livePlayActivity!=null) livePlayActivity.oboFinishLive();
        Intent intent = new Intent(context, OneByOneMatchActivity.class);
        // The "type" extra is read back in initView and onNewIntent with a default of 0, the video
        // type.
        intent.putExtra("type", matchType);
        context.startActivity(intent);
    }


    /**
     * Binds views and listeners, then starts the marquee timer, the match request and the looping
     * sound, in that order.
     */
    private void initView() {
        marquees = new ArrayList<>();
        matchType = getIntent().getIntExtra("type", 0);
        lottieView = findViewById(R.id.lottie_scan);
        ivMusic = findViewById(R.id.iv_music);
        ivType = findViewById(R.id.iv_type);
        viewPagerMarQuee = findViewById(R.id.vp_marquee);
        Guideline topGuide = findViewById(R.id.gl_top);
        // Pushes the top guideline below the status bar, since onCreate sets the screen to
        // full-screen mode.
        topGuide.setGuidelineBegin(DensityUtil.getStatusBarHeight());

        // Swiping is off, so only the timer in startMarQuee moves the marquee.
        viewPagerMarQuee.setUserInputEnabled(false);
        // The adapter is given the same marquees list that startMatch refills in place, so
        // notifyDataSetChanged there is enough to show new entries.
        viewPagerMarQuee.setAdapter(new OnebyOneMatchMarQueeAdapter(this, marquees));
        ivType.setImageResource(matchType == 0 ? R.drawable.brivarix_onebyone_match_type_video : R.drawable.brivarix_onebyone_match_type_voice);
        findViewById(R.id.bt_back).setOnClickListener(view -> {
            // A second back tap within 500 ms of the previous one is ignored.
            if (System.currentTimeMillis() - backClickTime < 500) return;
            backClickTime = System.currentTimeMillis();
            NetWorkWarpper.onebyoneCancelMatch(new HttpHandler() {
                @Override
                public void onFailure(ServerTip errno) {
                    // On error code -1000 the base handler runs and the screen stays open; any
                    // other failure still closes the screen.
                    if (errno.errno() == -1000) {
                        super.onFailure(errno);
                    } else {
                        OneByOneMatchActivity.this.finish();
                    }
                }

                @Override
                public void onSuccess(ServerTip RB, Object tag) {
                    isMatch = false;
                    OneByOneMatchActivity.this.finish();
                }
            });
        });
        findViewById(R.id.iv_music).setOnClickListener(view -> {
            // musicOpen is also checked in onResume, so a user who muted keeps silence after
            // returning.
            musicOpen = !musicOpen;
            if (musicOpen) {
                mMediaPlayer.start();
                ivMusic.setImageResource(R.drawable.brivarix_onebyone_match_voice_on);
            } else {
                mMediaPlayer.pause();
                ivMusic.setImageResource(R.drawable.brivarix_onebyone_match_voice_off);
            }
        });
        startMarQuee();
        startMatch();
        startPlay();
    }


    private void showDialog() {
        if (rechargeConfirmDialog != null && rechargeConfirmDialog.isShowing()) {
            rechargeConfirmDialog.dismiss();
        }

        rechargeConfirmDialog = new NoMoneyDialog(this);
        rechargeConfirmDialog.setCloseListener(()->finish());
        rechargeConfirmDialog.show();
    }


    private void startMarQuee() {
        // Returns while a timer is already running, so the call after each successful match
        // response does not stack timers; the index resets to 0 only when a new timer starts.
        if (marQuessDisp != null && !marQuessDisp.isDisposed()) return;
        if (mViewPager2Helper == null) mViewPager2Helper = new ViewPager2Helper();
        marQueeIndex = 0;
        // Ticks every 5000 ms, the first 5000 ms after subscribing, and moves the pager one page
        // on with a 300 ms animation; the index only grows, e.g. it is 3 after three ticks.
        marQuessDisp = Observable.interval(MARQUEE_SHOW_TIME, MARQUEE_SHOW_TIME, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Ticks are skipped until a match response has filled the list.
                    if (marquees.size() == 0) return;
                    mViewPager2Helper.setCurrentItemV(viewPagerMarQuee, ++marQueeIndex, MARQUEE_ANIM_TIME);
                }, throwable -> {

                });
    }

    private void startMatch() {
        // isMatch is set before the timer fires, so a repeated call from onResume cannot start a
        // second request.
        if (isMatch) return;
        isMatch = true;
        // The first request after creation goes out at once; every later one, after a pause and
        // resume, waits START_MATCH_DELAY, 2000 ms.
        long delay = hasMatch ? START_MATCH_DELAY : 0;
        startMatchDisp = Observable.timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    hasMatch = true;
                    NetWorkWarpper.onebyoneRequestMatch(matchType, new HttpHandler<OneByOneRequestMatchResponse>() {
                        @Override
                        public void onFailure(ServerTip errno) {
                            // Clearing isMatch lets the next onResume retry, and makes startCall
                            // ignore call events meanwhile.
                            isMatch = false;
                            // Error code 1100 opens the dialog from showDialog, whose close
                            // listener finishes the screen; any other error runs the base handler
                            // and finishes at once.
                            if (errno.errno() == 1100) {
                                showDialog();
                            } else {
                                super.onFailure(errno);
                                OneByOneMatchActivity.this.finish();
                            }
                        }

                        @Override
                        public void onSuccess(ServerTip RB, OneByOneRequestMatchResponse response) {

                            // The list is cleared and refilled rather than replaced, because the
                            // pager's adapter holds this same list object.
                            marquees.clear();
                            marquees.addAll(response.marquees);
                            viewPagerMarQuee.getAdapter().notifyDataSetChanged();
                            startMarQuee();
                        }
                    });
                }, e -> {
                });
    }

    private void startPlay() {
        // MediaPlayer.create returns a prepared player, so start can follow directly; onPause,
        // onResume and onDestroy use mMediaPlayer without a null check, so this has to run during
        // onCreate.
        mMediaPlayer = MediaPlayer.create(this, R.raw.obo_match);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();
    }

    @Override
    protected boolean initRxBus() {
        return true;
    }

    /**
     * Shows a timeout toast and closes the screen when the bus posts this tag; the Integer payload
     * is not used.
     */
    @Subscribe(tags = {@Tag("EVENT_MATCH_BE_TIMEOUT")}, thread = EventThread.MAIN_THREAD)
    public void matchTimeout(Integer arg) {

        ToastUtils.showShort("匹配超时!");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brivarix_activity_onebyone_match);
        initView();
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Releases the player, then disposes both timers so no later tick touches the views or
        // sends a request.
        mMediaPlayer.stop();
        mMediaPlayer.release();
        mMediaPlayer = null;
        if (marQuessDisp != null) {
            marQuessDisp.dispose();
        }
        if (startMatchDisp != null) {
            startMatchDisp.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            matchType = getIntent().getIntExtra("type", 0);
        }
        // ivType is null only if initView has not yet run.
        if (ivType != null) {
            ivType.setImageResource(matchType == 0 ? R.drawable.brivarix_onebyone_match_type_video : R.drawable.brivarix_onebyone_match_type_voice);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        lottieView.pauseAnimation();
        mMediaPlayer.pause();

        // A still-pending delayed request is dropped before it fires and isMatch cleared, so
        // cancelMatch below returns early; if the request was already sent, cancelMatch asks the
        // server to cancel it without a toast.
        if (startMatchDisp != null && !startMatchDisp.isDisposed()) {
            startMatchDisp.dispose();
            isMatch = false;
        }
        cancelMatch(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // Resumes the scan animation and, if sound is on, the music, then calls startMatch, which
        // does nothing while isMatch is still true.
        if (!lottieView.isAnimating()) {
            lottieView.playAnimation();
        }
        if (musicOpen && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
        startMatch();
    }

    @Subscribe(tags = {@Tag("EVENT_OBO_START_CALL")}, thread = EventThread.MAIN_THREAD)
    public void startCall(final OneByOneCallConnectInfo connectInfo) {
        // Call events are acted on only while matching is in progress and the screen is in the
        // foreground.
        if (!isMatch || isPause) return;
        // Decrements the shared counter in OneByOneMainFragment for each accepted call, then opens
        // the chat screen with the context from LiveCore.
        OneByOneMainFragment.hasFreeGuide--;
        OneByOneChatActivity.getConnectStartIntent(LiveCore.getContext(), connectInfo);
    }
}
