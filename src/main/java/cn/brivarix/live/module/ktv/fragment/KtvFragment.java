/*
 * Runs the karaoke room screen on top of the shared live-play screen. onSetupFragment inflates the
 * KTV views, and joinKtvRoom's success path configures the audio stream and seeds the static
 * mCurrentMic. Mic-queue messages then arrive through bus subscribers and the action-id manager,
 * whose callbacks set mCurrentStatus and dispatch through updateStreamStatus to handleOnline,
 * handleOffline or handleNobody. Those handlers choose which streams to pull or push, depending on
 * whether the local user is room owner, audience or current singer. While the singer's
 * accompaniment plays, two main-thread loops run: one polls the play position for lyrics and
 * countdown, the other scores captured audio and sends side info. onRecycleFragment stops the
 * loops, releases the pitch engine and leaves the room.
 */
package cn.brivarix.live.module.ktv.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.brivarix.live.KtvPresenter;
import cn.brivarix.live.LevelUtil;
import cn.brivarix.live.R;
import cn.brivarix.live.activity.BufferMoedl;
import cn.brivarix.live.activity.KTVContract;
import cn.brivarix.live.activity.PlayActivity;
import cn.brivarix.live.activity.Role;
import cn.brivarix.live.activity.Song;
import cn.brivarix.live.activity.WebActivity;
import cn.brivarix.live.bean.BaseMessage;
import cn.brivarix.live.bean.LivePlayExtras;
import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.RedpacketLuckyStatus;
import cn.brivarix.live.bean.RedpacketShareStatus;
import cn.brivarix.live.bean.ShareInfo;
import cn.brivarix.live.bean.SystemNoticeItem;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.nim.NimMsgGift;
import cn.brivarix.live.bean.nim.NimMsgJoinRoom;
import cn.brivarix.live.bean.nim.NimMsgLiveStop;
import cn.brivarix.live.bean.nim.NimMsgShareRedPacket;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.QuerySuspensionWindow;
import cn.brivarix.live.bean.resp.QuerySuspensionWindowConf;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.database.ChatMessage;
import cn.brivarix.live.database.LiveMessage;
import cn.brivarix.live.imageloader.ImageLoadCallback;
import cn.brivarix.live.ktv.score.LyricDrawer;
import cn.brivarix.live.ktv.score.LyricObject;
import cn.brivarix.live.ktv.score.LyricView;
import cn.brivarix.live.ktv.score.PitchJni;
import cn.brivarix.live.ktv.score.WaveWord;
import cn.brivarix.live.manager.ImageLoader;
import cn.brivarix.live.manager.LiveroomFloatViewManager;
import cn.brivarix.live.module.ktv.ChooseMusicAct;
import cn.brivarix.live.module.ktv.bean.KtvCurrentMicMsgBean;
import cn.brivarix.live.module.ktv.bean.KtvJoinRoomBean;
import cn.brivarix.live.module.ktv.bean.KtvRoomMsgBean;
import cn.brivarix.live.module.ktv.bean.KtvUser;
import cn.brivarix.live.module.ktv.dialog.KtvMoreDialog;
import cn.brivarix.live.module.ktv.dialog.KtvMsgDialog;
import cn.brivarix.live.module.ktv.dialog.KtvRecommendDialog;
import cn.brivarix.live.module.ktv.dialog.KtvRedpackDialog;
import cn.brivarix.live.module.ktv.dialog.KtvSettingDialog;
import cn.brivarix.live.module.ktv.dialog.KtvShareDialog;
import cn.brivarix.live.module.ktv.dialog.MicListDialog;
import cn.brivarix.live.module.ktv.dialog.ReadyMicDialog;
import cn.brivarix.live.module.officialchannel.KtvActionIdManager;
import cn.brivarix.live.module.officialchannel.SendGiftChannleInfo;
import cn.brivarix.live.module.top.GoToTopBean;
import cn.brivarix.live.stream.OnMediaInfoCallback;
import cn.brivarix.live.stream.OnRawAudioCallback;
import cn.brivarix.live.stream.OnSoundLevelCallback;
import cn.brivarix.live.task.AppHeartBeatTask;
import cn.brivarix.live.ui.dialog.MAlertDialog;
import cn.brivarix.live.ui.dialog.ShareDialog;
import cn.brivarix.live.ui.widget.banner.LoopBanner;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.HUtils;
import cn.brivarix.live.util.JsonUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.config.LiveRoomConfig;
import cn.brivarix.live.util.network.HttpHandler;

import com.airbnb.lottie.LottieAnimationView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import permission.PermissionCallback;

/**
 * One object serves as the live-play screen, the presenter's view, the lyric drawer's player
 * callback, the mic-host status listener, and the raw-audio, side-info and sound-level receiver of
 * the mixed stream. The stream callbacks are registered on mLiveMixStream in onJoinRoomSuccess.
 */
public class KtvFragment extends PlayActivity implements OnRawAudioCallback, OnMediaInfoCallback, LyricDrawer.IPlayerCallback, KTVContract.IView, KtvActionIdManager.MicHostStatusChangeCallback, OnSoundLevelCallback {
    private static final String TAG = "LiveRoom.Play.KTVPlayer";
    /**
     * Static and volatile, so the static isOwnMic can read it without an instance. Each status
     * callback replaces it with the latest room message. Most handlers read it without a null
     * check once the join has seeded it.
     */
    public static volatile KtvRoomMsgBean mCurrentMic;
    private final int REQUEST_KTV_CODE = 100;
    /**
     * Index into the two-drawable array of the blinking mic icon. The runnable built in initMicIv
     * steps it 0, 1, 0, 1 and so on.
     */
    int mShareUIType;
    /**
     * Indexed by grade - 1 in showAnim, so only grades 1 to 3 have an image.
     */
    int[] mScoreAnimIvIds = new int[]{
            R.drawable.ktv_score_anim_666,
            R.drawable.ktv_score_anim_henbang,
            R.drawable.ktv_score_anim_feichangwanmei
    };
    /**
     * Holds one of INIT, ONLINE, OFFLINE, NOBODY or WAIT. The status callbacks compare against it
     * so that a repeated status does not run its handler twice.
     */
    private int mCurrentStatus;
    /**
     * Play position in ms at which the countdown text was last refreshed. updateTimeStamp uses it
     * to refresh at most about once per second; 0 forces the next refresh.
     */
    private long mCountDownTimeStamp;
    /**
     * Current play position in ms. The lyric loop and updateTimeStamp write it; the scoring loop,
     * getMillisecond and getCurrengtTimeStamp read it.
     */
    private long mTimestamp;
    private LyricView mLyric;
    private TextView mTvLyrLoadinTips;
    private FileOutputStream outputStream;
    /**
     * Keeps PitchJni.create to one call until onRecycleFragment destroys the native instance and
     * clears the flag.
     */
    private boolean mHasCreatePitch;
    /**
     * Song of the current mic holder, taken from mCurrentMic in handleOnline and cleared on
     * offline and recycle. The download callbacks attach the song file, lyrics and pitch words to
     * it, but only when their URL matches this song.
     */
    private Song mMySongInfo;
    /**
     * Running sum of the positive per-segment scores for the local user's own song, added in
     * showScore(int, int). It is reset on each status transition and turned into a percentage in
     * handleOffline.
     */
    private int mScore;
    /**
     * True while a headset is plugged in. headSetChange stores the inverse of its event payload
     * here.
     */
    private boolean mCurrentHeadSet;
    Runnable mHeartBeatRunnable;
    Runnable mShareRunnable;
    /**
     * Set in onSetupFragment and cleared as soon as the leave request is sent, so
     * onRecycleFragment leaves the room at most once per setup.
     */
    private boolean isJoin = false;
    private KtvJoinRoomBean mKtvJoinRoomBean;
    /**
     * Queue users from the latest room message, passed to the mic list dialog.
     */
    private List<KtvUser> listMic;
    /**
     * 判断当前是主播还是观众
     */
    public boolean isMaster = false;
    public boolean isManager = false;
    private KtvPresenter mKtvPresenter = null;
    private boolean mIsOnline = false;
    private boolean mIsExit = false;
    /**
     * mBufferHhandler and mLyrUpdateHandler are created lazily by startConsumeBuffer and
     * startUpdateLyr. Nulling one both removes its pending posts and lets the loop be started
     * again.
     */
    private Handler mBufferHhandler;
    private Handler mLyrUpdateHandler;
    public KtvUser owner;
    public KtvUser roomOwner;
    public long mRid;
    /**
     * Values of mCurrentStatus. INIT is set on setup and join, and updateStreamStatus has no
     * branch for it.
     */
    private static final int INIT = 0;
    private static final int ONLINE = 1;
    private static final int OFFLINE = 2;
    private static final int NOBODY = 3;
    private static final int WAIT = 4;
    /**
     * Period in ms of the scoring loop. The lyric loop runs at half of it, every 25 ms.
     */
    private static final long DURATION = 50L;
    private View mKtvView;
    private KtvViewHelper mKtvViewHelper;
    private LinearLayout mLLMusicTime;
    private TextView mTvMusicTime;
    private MicListDialog mMicListDialog;
    private KtvRecommendDialog mKtvRecommendDialog;
    /**
     * 是否可以搜索和点歌
     */
    private boolean mKtvSearch;
    private KtvSettingDialog mKtvSettingDialog;
    private LoopBanner cbPartyView;
    private KtvActionIdManager mKtvActionIdManager;
    /**
     * 心跳刷新
     */
    Handler mKtvHandler;
    private long timeScoreAinm;
    /**
     * Current heartbeat period in ms. initHeartBeat returns early when the newly computed period
     * equals it, and recycle resets it to 0 so the next join restarts the heartbeat.
     */
    long mHeartTime;

    /**
     * Stores the play extras in the fragment arguments under the key "LIVE_PLAY_EXTRAS"; the rest
     * of the screen reads the room id from mLivePlayExtras.
     */
    public static KtvFragment newInstance(LivePlayExtras extras) {
        Bundle args = new Bundle();
        args.putParcelable("LIVE_PLAY_EXTRAS", extras);
        KtvFragment fragment = new KtvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Creates the native pitch engine once. Join success calls it after the stream is set up, and
     * recycle destroys it again.
     */
    private void createPitch() {
        if (!mHasCreatePitch) {
            PitchJni.create(44100.0F, 0.152);
            mHasCreatePitch = true;
        }
    }

    /**
     * A listener requests only the type-3 resource, while the singer's path requests types 3, 1
     * and 2. The presenter reports results through onLyrShow, onPitchWorldUpdate and onSongShow,
     * each of which checks the URL against mMySongInfo.
     */
    private void downloadResourceByListener(Song song) {
        if (song != null) {
            LogUtils.d(TAG, "downloadResourceByListener>>" + song.getLyrUrl());
            getPresenter().downloadSongInfo(3, song);
        }
    }

    /**
     * The singer needs all three resources. The song file arriving in onSongShow is what starts
     * the push and the accompaniment, so a null song means nothing starts.
     */
    private void downloadResourceByMic(Song song) {
        if (song == null) {
            LogUtils.d(TAG, "downloadResourceByMic song is null...");
            return;
        }
        LogUtils.d(TAG, "downloadResourceByMic song >>" + song);
        getPresenter().downloadSongInfo(3, song);
        getPresenter().downloadSongInfo(1, song);
        getPresenter().downloadSongInfo(2, song);
    }

    /**
     * Lazily creates the manager and registers this fragment for its status callbacks. Recycle
     * clears and nulls it, so the next call builds a fresh one.
     */
    private KtvActionIdManager getKtvActionIdManager() {
        if (mKtvActionIdManager == null) {
            mKtvActionIdManager = new KtvActionIdManager();
            mKtvActionIdManager.setOnMicHostStatusChangeCallback(this);
        }
        return mKtvActionIdManager;
    }

    /**
     * Lazily creates the presenter and attaches this view. Recycle nulls the field, so the next
     * call creates and attaches a new presenter.
     */
    private KtvPresenter getPresenter() {
        if (mKtvPresenter == null) {
            mKtvPresenter = new KtvPresenter();
            mKtvPresenter.attachView(this);
        }
        return mKtvPresenter;
    }

    /**
     * Only the singing local user with a headset gets ear return, set from the saved preference
     * (false when never saved). A singer without a headset is left unchanged, and anyone not
     * singing always has it turned off.
     */
    private void handleHandSet() {
        if (mLiveMixStream != null) {
            if (isCurrentMic()) {
                LogUtils.d(TAG, "当前是我在上麦，耳反:" + mCurrentHeadSet);
                if (mCurrentHeadSet) {
                    boolean flag = SPConfigUtil.loadBoolean("sp_key_ktv_ear_return", false);
                    mLiveMixStream.enableEarReturn(flag);
                }
            } else {
                LogUtils.d(TAG, "当前不是我在上麦，耳反设置为false");
                mLiveMixStream.enableEarReturn(false);
            }
        }
    }

    /**
     * Stops both loops and clears the shared audio buffer so that no stale score or lyric state
     * survives an empty mic. The owner then pushes only their own stream with the mic off. An
     * audience member pulls the owner's stream only while the owner is in the room, and otherwise
     * stops the primary pull; the second stream is stopped in both cases.
     */
    private void handleNobody() {
        if (mBufferHhandler != null) {
            mBufferHhandler.removeCallbacksAndMessages(null);
            mBufferHhandler = null;
        }
        if (mLyrUpdateHandler != null) {
            mLyrUpdateHandler.removeCallbacksAndMessages(null);
            mLyrUpdateHandler = null;
        }
        mScore = 0;
        mTimestamp = 0;
        BufferManager.getInstance().clear();
        if (isMaster) {
            LogUtils.d(TAG, "NOBODY是房主");
            invokeMicHostPullAndPush(null, roomOwner.streamId, false, false);
        } else {
            LogUtils.d(TAG, "NOBODY房主在房间?>>>" + roomOwner.hasInRoom());
            invokeAudiencePullAndPull(roomOwner.hasInRoom() ? roomOwner.streamId : null, null);
        }
    }

    /**
     * Ends a song. Scoring runs only when the song was the local user's, and the score is always
     * reported for that song, 0 included.
     */
    private void handleOffline() {
        if (mBufferHhandler != null) {
            mBufferHhandler.removeCallbacksAndMessages(null);
            mBufferHhandler = null;
        }
        if (mLyrUpdateHandler != null) {
            mLyrUpdateHandler.removeCallbacksAndMessages(null);
            mLyrUpdateHandler = null;
        }
        //调用打分接口回传分数
        if (mMySongInfo != null && mMySongInfo.getUid() == User.getLocalUid()) {
            // Percentage of the achievable total. Example: totalScore 2000 and mScore 1500 give
            // 1500 / 2000 * 100 = 75. When the total is 0 or the sum exceeds it, 0 is reported.
            int score = 0;
            int totalScore = mMySongInfo.getTotalScore();
            if (totalScore != 0 && totalScore >= mScore) {
                score = (int) ((float) mScore * 1.0f / (float) totalScore * 100.0f);
                ToastUtils.showDebug("分数：" + score);
            }
            getPresenter().reportScore(mRid, mMySongInfo.getId(), score);
        }
        mMySongInfo = null;
        mScore = 0;
        mCountDownTimeStamp = 0;
        BufferManager.getInstance().clear();
        // The mic stays open while the owner holds the press-to-talk button, which keeps the
        // mMicShow overlay visible.
        if (mKtvViewHelper.mMicShow.getVisibility() != View.VISIBLE) {
            mLiveMixStream.enableMic(false);
        }
        mLiveMixStream.enableMixExtalMediaInfoCallback(false);
        mLiveMixStream.stopMediaPlay();
        mTimestamp = 0;
        // Clears the drawn lyrics so that the next song starts from an empty view.
        mLyric.reset(null, this);
        if (isMaster) {
            LogUtils.d(TAG, "handleOffline 当前是房主");
            invokeMicHostPullAndPush(null, roomOwner.streamId, false, false);
        } else {
            LogUtils.d(TAG, "handleOffline 当前是观众");

            invokeAudiencePullAndPull(roomOwner.hasInRoom() ? roomOwner.streamId : null, null);
        }
    }

    /**
     * Called only after a status callback has stored the new message in mCurrentMic, since the
     * song is read from it. Any running loops are stopped first; onPlayStart restarts them for the
     * singer.
     */
    private void handleOnline() {
        if (mBufferHhandler != null) {
            mBufferHhandler.removeCallbacksAndMessages(null);
            mBufferHhandler = null;
        }
        if (mLyrUpdateHandler != null) {
            mLyrUpdateHandler.removeCallbacksAndMessages(null);
            mLyrUpdateHandler = null;
        }
        getPresenter().clearStatus();
        mMySongInfo = mCurrentMic.getSong();
        mScore = 0;
        LogUtils.d(TAG, "handleOnline");
        if (isCurrentMic()) {
            singByMySelf();
        } else {
            singByOthers();
        }
    }

    /**
     * The server gives the interval in seconds, with a separate value for the singing user.
     * Example: heartbeat_interval 30 gives 30000 ms. Runs from initBaseOperateView and after every
     * mic-list update, so mKtvJoinRoomBean must already be set.
     */
    private void initHeartBeat() {
        long heartbeatInterval = isCurrentMic() ? this.mKtvJoinRoomBean.heartbeat_mic : this.mKtvJoinRoomBean.heartbeat_interval;
        long heartTime = heartbeatInterval * 1000;
        if (this.mHeartTime == heartTime) {
            return;
        } else {
            // A changed period sends one heartbeat at once and reschedules the repeating runnable
            // with the new delay.
            this.mHeartTime = heartTime;
            if (this.mHeartBeatRunnable == null) {
                this.mHeartBeatRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Log.e("xxx initHeartBeat", "mHeartTime:" + mHeartTime);
                        NetWorkWarpper.ktvHeartBeat(mRid, new HttpHandler<String>() {
                            @Override
                            public void onSuccess(ServerTip tip, String data) {
                                Log.e("xxx initHeartBeat", "ok " + mHeartTime);
                            }
                        });
                        if (mKtvHandler != null) {
                            mKtvHandler.postDelayed(mHeartBeatRunnable, mHeartTime);
                        }
                    }
                };
            }
            if (mKtvHandler == null) {
                mKtvHandler = new Handler();
            }
            // Removing the pending post first keeps a single heartbeat chain even though this path
            // can run many times.
            mKtvHandler.removeCallbacks(mHeartBeatRunnable);
            mKtvHandler.postDelayed(mHeartBeatRunnable, this.mHeartTime);
            NetWorkWarpper.ktvHeartBeat(this.mRid, new HttpHandler<String>() {
                @Override
                public void onSuccess(ServerTip tip, String data) {
                    Log.e("xxx initHeartBeat", "ok " + mHeartTime);
                }
            });
        }
    }

    /**
     * Starts a one-second blink between two mic icons for the empty-queue state. Removing the
     * pending post first keeps repeated calls from updateMicBtn to one chain, and updateMicBtn
     * removes it again when the local user starts singing.
     */
    private void initMicIv() {
        if (this.mShareRunnable == null) {
            this.mShareRunnable = new Runnable() {
                @Override
                public void run() {
                    mShareUIType++;
                    if (mShareUIType == 2) {
                        mShareUIType = 0;
                    }
                    int[] drawableStreamId = {
                            R.drawable.icon_ktv_kaishikge_purple,
                            R.drawable.icon_ktv_kaishikge_purple_new1,
                    };
                    mKtvViewHelper.mIconMic.setImageResource(drawableStreamId[mShareUIType]);
                    if (mKtvHandler != null) {
                        mKtvHandler.postDelayed(mShareRunnable, 1000);
                    }
                }
            };
        }
        if (this.mKtvHandler == null) {
            this.mKtvHandler = new Handler();
        }
        this.mKtvHandler.removeCallbacks(this.mShareRunnable);
        this.mKtvHandler.postDelayed(this.mShareRunnable, 1000L);

    }

    /**
     * Both checks compare the mic holder against the room owner's uid, so roomOwner must be
     * non-null; onJoinRoomSuccess replaces a missing owner with an empty KtvUser for this reason.
     */
    private boolean isAudienceSinging() {
        return mCurrentMic != null && mCurrentMic.hasCurrentMic() && mCurrentMic.getMicUid() != ((User) roomOwner).uid;
    }

    private boolean isMasterSinging() {
        return mCurrentMic != null && mCurrentMic.hasCurrentMic() && mCurrentMic.getMicUid() == ((User) roomOwner).uid;
    }

    /**
     * 判断是否为自己在上麦
     */
    public static boolean isOwnMic() {
        return mCurrentMic != null && mCurrentMic.getMicUid() == User.getLocalUid();
    }

    /**
     * Ordering matters: mCurrentMic, roomOwner and isMaster must be settled before the live type,
     * the operate buttons and the stream are set up, and the stream must exist before the
     * action-id manager handles the first message at the end.
     */
    private void onJoinRoomSuccess(KtvJoinRoomBean data) {
        AppHeartBeatTask.changeLocation(AppHeartBeatTask.HeartBeatLocationEnum.KTV);
        AppHeartBeatTask.updateRid(mLivePlayExtras.mRoomId);
        mKtvJoinRoomBean = data;
        // Without the join context there is no mic message to seed the room, so the screen closes.
        if (mKtvJoinRoomBean == null || mKtvJoinRoomBean.getContext() == null) {
            ToastUtils.showShort("数据异常");
            finish();
            return;
        }
        mCurrentMic = mKtvJoinRoomBean.getContext().getMsg();
        getLiveHeaderLayer().setOnlineUsers(mKtvJoinRoomBean.audience_list);
        listMic = mKtvJoinRoomBean.getContext().getMsg().getList();
        owner = data.getContext().getMsg().getOwner();
        roomOwner = data.getContext().roomOwner;
        // A blank owner keeps the many later roomOwner field reads from failing when the context
        // carries no owner.
        if (roomOwner == null) {
            roomOwner = new KtvUser();
        }
        roomOwner.nickname = roomOwner.getNick();
        ((User) roomOwner).hasfollow = mKtvJoinRoomBean.hasfollow;
        ((User) roomOwner).tagurl = mKtvJoinRoomBean.tagurl;
        ((User) roomOwner).auth = mKtvJoinRoomBean.auth;
        mMsgAdapter.ktvMasterUid = ((User) roomOwner).uid;
        mJoinRoomResp = transferToJoinResp(mRid, roomOwner, mKtvJoinRoomBean);
        mRoomBean = mJoinRoomResp;
        // A mystery-gift entry takes precedence; a stealth notice is shown only when that flag is
        // not set.
        if (mJoinRoomResp.mystery_gift == 1) {
            onJoinNotify(NimMsgJoinRoom.JoinType.TYPE_MYSTER);
        } else {
            if (mJoinRoomResp.is_stealth) {
                onJoinNotify(NimMsgJoinRoom.JoinType.TYPE_STEALTH);
            }
        }
        setSilenceState(mKtvJoinRoomBean.silence == 1);
        isManager = mKtvJoinRoomBean.role == 1;
        // isMaster is set here on every join, true only for the room owner. It decides the live
        // type, the operate buttons and the guide chain, so it must be settled before bindLiveType
        // and initBaseOperateView.
        if (User.getLocalUid() == ((User) roomOwner).uid) {
            isMaster = true;
        } else {
            isMaster = false;
        }
        getLiveHeaderLayer().setHeaderInfo(mRoomBean);
        getLiveHeaderLayer().getmUserInfoView().setUserInfo(roomOwner, mKtvJoinRoomBean.group_level, roomOwner.online, mRid);
        if (owner != null) {
            getLiveHeaderLayer().setCoinCount(owner.exp);
        }
        mLiveRootLayer.bindLiveType(getLiveType());
        initBaseOperateView();
        // The stream is audio only: camera, preview and views are disabled. Side info is mixed in
        // and the pre-processing audio callback is enabled so onRawAudioCallback can feed the
        // scoring buffer.
        mLiveMixStream = loadVideoPlayer(mRid, true);
        mLiveMixStream.setRawAudioCallback(this);
        mLiveMixStream.setMediaInfoCallback(this);
        mLiveMixStream.setSoundLevelCallback(this);
        mLiveMixStream.enableCamera(false);
        mLiveMixStream.enablePreview(false);
        mLiveMixStream.bindPreviewView(null);
        mLiveMixStream.bindPullView(null);
        mLiveMixStream.enableMixExtalMediaInfo(true);
        mLiveMixStream.enablePreAudioCallback(true);
        // Only non-owners watch sound levels, which drive the owner-speaking animation in
        // onSoundLevelCallback.
        mLiveMixStream.enableSoundLevelCallback(!isMaster);
        createPitch();
        if (roomOwner.netRoom != 0) {
            joinRoomMessage(roomOwner.netRoom);
        }
        mFlBoomContainer.setTranslationY(-DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_130_w750));
        mJoinAnimView.setTranslationY(-DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_130_w750));
        getRoomRedPacketLayer().setTranslationY(-DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_220_w750));
        mRecvMsg.setVerticalScrollBarEnabled(true);
        ViewGroup.LayoutParams layoutParams = mRecvMsg.getLayoutParams();
        layoutParams.height = DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_420_w750);
        mRecvMsg.setLayoutParams(layoutParams);
        mCurrentStatus = INIT;
        mScore = 0;
        // Posting to the view and then waiting 1000 ms delays the guide popups until layout is
        // done. The owner's chain starts at guide 1 and the audience chain at guide 11.
        mFlBoomContainer.post(new Runnable() {
            @Override
            public void run() {
                //延迟显示
                SchedulerUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isMaster) {
                            showGuide(1);
                        } else {
                            showGuide(11);
                        }
                    }
                }, 1000);
            }
        });
        if (mKtvJoinRoomBean.notices != null && mKtvJoinRoomBean.notices.size() > 0) {
            for (SystemNoticeItem item : mKtvJoinRoomBean.notices) {
                onShowLiveNotify(item);
            }
        }
        RedpacketShareStatus redpackShareStatus = data.share_redpack_status;
        if (redpackShareStatus != null && redpackShareStatus.total_share_cnt != 0) {
            updateShareRedPackets(redpackShareStatus);
        }
        RedpacketLuckyStatus redpackTimerStatus = data.timer_redpack_status;
        if (redpackTimerStatus != null && redpackTimerStatus.total_dur > 0) {
            updateLuckyRedPackets(redpackTimerStatus);
        }
        //申请语音权限
        PermissionTipManager.applyPermissions(getActivity(),
                new String[]{Manifest.permission.RECORD_AUDIO},
                100, "语音聊天", new PermissionCallback() {
                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {

                    }

                    @Override
                    public void onApplyPermissionFailed(int requestCode, String[] failedArray) {
                        ToastUtils.showShort(ResUtils.getStringRes(R.string.string_permission_toast));
                        finish();
                    }
                });

        if (mKtvJoinRoomBean != null && mKtvJoinRoomBean.upLine != null) {
            ImageLoader.get().loadImage(mKtvJoinRoomBean.upLine.img, new ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    mKtvJoinRoomBean.upLine.bitmap = bitmap;
                    initTop(mKtvJoinRoomBean.upLine);
                }

                @Override
                public void onFailure() {

                }
            });
        }
        // Feeds the initial mic message through the same manager as live updates, so the first
        // screen state comes from the same callbacks.
        getKtvActionIdManager().handle(mCurrentMic);
    }

    /**
     * With someone queued, the mic list dialog opens, with management rights for the owner or a
     * manager. With an empty queue the user goes straight to song selection.
     */
    private void onStartApplyMic() {
        boolean currentMic = isCurrentMic();
        EventReport.onEvent(this.mContext, "KTV_waitinline_click");
        if (mCurrentMic != null && mCurrentMic.getList() != null && !mCurrentMic.getList().isEmpty()) {
            mMicListDialog = new MicListDialog(this.mContext, listMic, mRid, isMaster || isManager, mKtvSearch);
            mMicListDialog.show();
        } else {
            mContext.startActivity(ChooseMusicAct.getIntent(mContext, mRid, mKtvSearch));
        }
    }

    /**
     * Always stops the previous playback first; it starts again only when the song file has been
     * downloaded.
     */
    private void playMusic() {
        mLiveMixStream.stopMediaPlay();
        if (mMySongInfo != null && null != mMySongInfo.getSongFile()) {
            LogUtils.d(TAG, "playMusic>>" + mMySongInfo);
            mLiveMixStream.startMedirPlay(mMySongInfo.getSongFile().getAbsolutePath(), false);
        }
    }

    /**
     * Room swiping is turned off while the local user sings and back on otherwise, from
     * updateMicBtn.
     */
    private void setActVpScroll(boolean isScroll) {
        enableRoomLoop(isScroll);
    }

    private void setBackground() {
        mIvBg.setVisibility(View.VISIBLE);
        mIvBg.setBackground(getResources().getDrawable(R.drawable.bg_ktv));
    }

    /**
     * Grades outside 1 to 3 have no image and are ignored. Each call adds a floating image; the
     * container keeps at most 10 by removing the oldest, and each image removes itself when its
     * 4-second rise ends.
     */
    private void showAnim(int grade) {
        int temp = grade - 1;
        if (temp < 0 || temp > 2) {
            //出错了
            return;
        }
        final ImageView iv_score_anim = new ImageView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_200_w750),
                DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_60_w750));
        params.gravity = Gravity.BOTTOM;
        iv_score_anim.setLayoutParams(params);
        mKtvViewHelper.mVgScoreAnim.addView(iv_score_anim);
        //顶部弹幕总数超过10条时，要移除最顶部的
        if (mKtvViewHelper.mVgScoreAnim.getChildCount() > 10) {
            mKtvViewHelper.mVgScoreAnim.removeViewAt(0);
        }
        iv_score_anim.setImageResource(mScoreAnimIvIds[temp]);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(iv_score_anim, "translationY", 0,
                -DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_200_w750));
        translationY.setInterpolator(new OvershootInterpolator());
        translationY.setDuration(4 * 1000);
        // Keyframes 0, 1, 1, 0 fade in, hold, then fade out over the same 4 seconds as the rise.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(iv_score_anim, "alpha", 0, 1, 1, 0);
        alpha.setInterpolator(new OvershootInterpolator());
        alpha.setDuration(4 * 1000);
        translationY.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                iv_score_anim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                iv_score_anim.setVisibility(View.GONE);
                mKtvViewHelper.mVgScoreAnim.removeView(iv_score_anim);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        translationY.start();
        alpha.start();
    }

    /**
     * Shows first-run guide popups as a chain, remembering each one under its preference key. Seen
     * guides 1 and 2 skip straight to the next type; seen guides 3, 11 and 12 end the chain. After
     * a dismissal the owner goes 1 to 2 to 3 and stops at 3, and the audience goes 11 to 12 and
     * stops at 12. Example: an owner who saw guide 1 but not 2 gets guide 2, then guide 3 after
     * dismissing it.
     */
    private void showGuide(final int type) {
        final int temp = type + 1;
        boolean flag = false;
        View target = null;
        View popupView = null;
        boolean isAbove = false;
        String key = null;
        if (type == 1) {
            key = "ktv_master_aidou";
            flag = SPConfigUtil.loadBoolean(key, false);
            if (flag) {
                showGuide(temp);
                return;
            } else {
                flag = true;
            }
            target = getLiveHeaderLayer().findViewById(R.id.live_room_tv_coin);
            popupView = View.inflate(mContext, R.layout.ppw_ktv_guide1, null);
            isAbove = true;
        } else if (type == 2) {
            key = "ktv_master_mic";
            flag = SPConfigUtil.loadBoolean(key, false);
            if (flag) {
                showGuide(temp);
                return;
            } else {
                flag = true;
            }
            isAbove = false;
            target = mKtvView.findViewById(R.id.bt_apply);
            popupView = View.inflate(mContext, R.layout.ppw_ktv_guide2, null);
        } else if (type == 3) {
            key = "ktv_master_voice";
            flag = SPConfigUtil.loadBoolean(key, false);
            if (flag) {
                return;
            } else {
                flag = true;
            }
            target = getLiveRootLayer().getLiveRoomOperateLayer().findViewById(R.id.live_ktv_operate_mic);
            isAbove = false;
            popupView = View.inflate(mContext, R.layout.ppw_ktv_guide3, null);
        } else if (type == 11) {
            key = "ktv_mic";
            flag = SPConfigUtil.loadBoolean(key, false);
            if (flag) {
                return;
            } else {
                flag = true;
            }
            isAbove = false;
            target = mKtvView.findViewById(R.id.bt_apply);
            popupView = View.inflate(mContext, R.layout.ppw_ktv_guide11, null);
        } else if (type == 12) {
            key = "ktv_share";
            flag = SPConfigUtil.loadBoolean(key, false);
            if (flag) {
                return;
            } else {
                flag = true;
            }
            isAbove = false;
            target = getLiveRootLayer().getLiveRoomOperateLayer().findViewById(R.id.live_play_operate_share);
            popupView = View.inflate(mContext, R.layout.ppw_ktv_guide12, null);
        }
        // flag is true only when a known type was not seen yet. The key is saved right after
        // showing, so a guide appears once even if it is never dismissed.
        if (flag) {
            HUtils.showPPw(mContext, target, popupView, isAbove, new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (isMaster && type == 3) {
                        return;
                    }
                    if (!isMaster && type == 12) {
                        return;
                    }
                    showGuide(temp);
                }
            });
            SPConfigUtil.save(key, true);
        }
    }

    /**
     * Share content is fetched per share tap for the room owner's uid. The share source is tagged
     * before sharing, and nothing happens without an owner.
     */
    private void showKtvShare() {
        new KtvShareDialog(this.mContext, new ShareDialog.OnShareListener() {
            public void onShare(final int type) {
                if (roomOwner == null) {
                    return;
                } else {
                    NetWorkWarpper.ktvGetShare(((User) roomOwner).uid, new HttpHandler<String>() {
                        public void onSuccess(ServerTip tip, String data) {
                            JSONObject object = HUtils.paserJSON(data);
                            ShareInfo info = new ShareInfo();
                            info.contentType = 0;
                            info.rid = mRid;
                            info.title = object.optString("share_text");
                            info.summary = object.optString("share_msg");
                            info.url = object.optString("share_url");
                            info.cover = object.optString("share_img_url");
                            getShareUtils().setShareFrom("ktv_share_redpack");
                            getShareUtils().share(type, info, ((User) roomOwner).uid);
                        }
                    });
                }
            }
        }).show();
    }

    /**
     * Fetches the room's "info" object; with none, nothing is shown. An empty notice is replaced
     * by fixed text. The popup is anchored at the top, below the header, and a tap anywhere on its
     * root dismisses it.
     */
    private void showRoomAboutPpw() {
        NetWorkWarpper.ktvGetAbout(mRid, new HttpHandler<String>() {
            public void onSuccess(ServerTip tip, String data) {
                JSONObject object = HUtils.paserJSON(data);
                object = object.optJSONObject("info");
                if (object == null) {
                    return;
                } else {
                    View view = View.inflate(mContext, R.layout.dialog_ktv_room_about, null);
                    TextView tv_room_name = view.findViewById(R.id.tv_room_name);
                    tv_room_name.setText(object.optString("name"));
                    String notice = object.optString("notice");
                    if (TextUtils.isEmpty(notice)) {
                        notice = "房主太懒了，什么都没写";
                    }
                    TextView tv_room_about = view.findViewById(R.id.tv_room_about);
                    tv_room_about.setText(notice);
                    final PopupWindow ppw = new PopupWindow(mContext);
                    ppw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    ppw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    ppw.setOutsideTouchable(false);
                    ppw.setFocusable(true);
                    ppw.setBackgroundDrawable(new ColorDrawable(0));
                    ppw.setContentView(view);
                    View parentView = getLiveHeaderLayer().findViewById(R.id.live_room_ktv_about);
                    ppw.showAtLocation(parentView, 48, 0, DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_210_w750));
                    view.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            ppw.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * The first button has no handler of its own, and the second opens the share dialog. The count
     * is formatted into the message, and the dialog is not shown while the screen is finishing.
     */
    private void showShareRedDiaolog(int count) {
        MAlertDialog dialog = new MAlertDialog(mContext);
        dialog.setMessage("");
        dialog.setPositiveButton(getResources().getStringArray(R.array.brivarix_share_packet_pop_option)[0], new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        dialog.setNegativeButton(getResources().getStringArray(R.array.brivarix_share_packet_pop_option)[1], new View.OnClickListener() {
            public void onClick(View view) {
                showKtvShare();
            }
        });
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.setMessage(String.format(getResources().getString(R.string.brivarix_live_redpacket_dialoginfo), new Object[]{Integer.valueOf(count)}));
            dialog.show();
        }
    }

    private void singByMySelf() {
        LogUtils.d(TAG, "singByMySelf download...");
        downloadResourceByMic(mMySongInfo);
    }

    /**
     * Listeners need the singer's side info (play position and score), so its callback is turned
     * on before downloading. When the owner sings, an audience member pulls only the singer's
     * stream as the second stream. When an audience member sings, the owner pulls the singer while
     * pushing their own stream, and other listeners pull both, the owner only if present.
     */
    private void singByOthers() {
        mLiveMixStream.enableMixExtalMediaInfoCallback(true);
        LogUtils.d(TAG, "singByOthers download");
        downloadResourceByListener(mMySongInfo);
        if (isMasterSinging() && !isMaster) {
            LogUtils.d(TAG, "singByOthers isMaster");
            invokeAudiencePullAndPull(null, mCurrentMic.getStreamId());
        }
        if (isAudienceSinging()) {
            LogUtils.d(TAG, "singByOthers audience isMaster:" + isMaster);
            if (isMaster) {
                invokeMicHostPullAndPush(mCurrentMic.getStreamId(), roomOwner.streamId, false, false);
            } else {
                invokeAudiencePullAndPull(roomOwner.hasInRoom() ? roomOwner.streamId : null, mCurrentMic.getStreamId());
            }
        }
    }

    /**
     * Scoring loop on the main thread, every 50 ms. Each tick grades the buffered captured audio
     * against the pitch words and lyrics at mTimestamp and sends the result as side info. When
     * data or song info is missing, the score is 0 but a side-info packet is still sent. The loop
     * ends once the stream is gone, the screen exits, or the handler is nulled.
     */
    private void startConsumeBuffer() {
        if (mBufferHhandler == null) {
            mBufferHhandler = new Handler(Looper.getMainLooper());
            mBufferHhandler.post(new Runnable() {
                public void run() {
                    int score = 0;
                    if (mLiveMixStream != null && !mIsExit) {
                        byte[] consumeDatas = BufferManager.getInstance().getConsumeDatas();
                        if (consumeDatas != null && consumeDatas.length > 0 && mMySongInfo != null && mMySongInfo.getMelInfos() != null && !mMySongInfo.getMelInfos().isEmpty() && mMySongInfo.getLyrInfos() != null && !mMySongInfo.getLyrInfos().isEmpty()) {
                            // The achievable total is computed once per song, on the first tick
                            // with data, and handleOffline needs it for the percentage.
                            if (mMySongInfo.getTotalScore() == 0) {
                                int t = LevelUtil.calculate(mMySongInfo.getMelInfos(), mMySongInfo.getLyrInfos());
                                mMySongInfo.setTotalScore(t);
                            }
                            score = getPresenter().gradeLevel(consumeDatas, mTimestamp, mMySongInfo.getMelInfos(), mMySongInfo.getLyrInfos());
                        }
                        ByteBuffer buffer = getPresenter().getMediaSideInfo(mTimestamp, score, 8);
                        mLiveMixStream.sendExtalMediaInfo(buffer, 8);
                        if (mBufferHhandler != null) {
                            mBufferHhandler.postDelayed(this, DURATION);
                        }
                        return;
                    }
                }
            });
        }
    }

    @Subscribe(
            tags = {@Tag("EVENT_KTV_INVITE_MIC")}
    )
    public void applyMicEvent(Long whichDialog) {
        MicListDialog.ktvApplyMicHttp(mRid, whichDialog, new MicListDialog.ApplyCallback() {
            @Override
            public void apply(Song song) {
                if (song != null) {
                    ToastUtils.showShort("带上耳机效果更好哦");
                }
                if (mMicListDialog != null && mMicListDialog.isShowing()) {
                    mMicListDialog.setApplyTime();
                }
            }
        });
    }

    public long getCurrengtTimeStamp() {
        return this.mTimestamp;
    }

    public int getCurrentStatus() {
        return this.mCurrentStatus;
    }

    /**
     * Wraps the nick in a white font tag padded with non-breaking spaces for HTML display; null
     * when there is no mic message.
     */
    protected String getKtvMicName() {
        return mCurrentMic != null ? String.format("<font color='#ffffff'>&nbsp;" + "%s" + "&nbsp;</font>", mCurrentMic.getNick()) : null;
    }

    /**
     * The gift goes to the mic holder only while the subtype is 111, the same subtype isCurrentMic
     * requires, and otherwise uses 0 as the receiver uid. The room owner's uid and room id are
     * always included.
     */
    protected SendGiftChannleInfo getKtvSendInfo() {
        if (mCurrentMic == null) {
            return null;
        }
        SendGiftChannleInfo sendGiftChannleInfo = new SendGiftChannleInfo(
                mCurrentMic.getSubtype() == 111 ? mCurrentMic.getMicUid() : 0,
                3,
                ((User) roomOwner).uid,
                mRid);
        sendGiftChannleInfo.setNick(mCurrentMic.getNick());
        sendGiftChannleInfo.setHeadUrl(mCurrentMic.getHead());
        if (isMaster) {
            EventReport.onEvent(mContext, "houseowner_gift");
        } else {
            EventReport.onEvent(mContext, "KTV_gift_click");
        }
        return sendGiftChannleInfo;
    }

    /**
     * Returns 0 when the join message carried no owner.
     */
    protected long getKtvUid() {
        return owner != null ? ((User) owner).uid : 0;
    }

    /**
     * A fresh config per call with the fans group and the one-cent gift turned off for this room
     * type.
     */
    protected LiveRoomConfig getLiveRoomConfig() {
        LiveRoomConfig liveRoomConfig = new LiveRoomConfig();
        liveRoomConfig.showFansGroup = false;
        liveRoomConfig.showOneCentGift = false;
        return liveRoomConfig;
    }

    /**
     * 10 for the room owner and 11 for everyone else; only valid after onJoinRoomSuccess has set
     * isMaster.
     */
    protected int getLiveType() {
        if (isMaster) {
            return 10;
        } else {
            return 11;
        }
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("EVENT_P2P_MSG_CHAT")}
    )
    public void getMessage(LiveMessage liveMessage) {
        try {
            if (liveMessage != null && liveMessage instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) liveMessage;
                if (chatMessage.message != null && chatMessage.message.getRemoteExtension() != null) {
                    Integer subtype = (Integer) chatMessage.message.getRemoteExtension().get("subtype");
                    if (1102 == subtype) {
                        Message message1 = Message.getSysMessage((String) chatMessage.message.getRemoteExtension().get("msg"));
                        message1.subType = subtype;
                        String notice_type = (String) chatMessage.message.getRemoteExtension().get("notice_type");
                        if (!TextUtils.isEmpty(notice_type)) {
                            message1.name = notice_type;
                        }
                        mMsgAdapter.addData(message1);
                        mMsgAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 until the stream object exists, otherwise the last stored play position.
     */
    public long getMillisecond() {
        if (mLiveMixStream == null) {
            return 0;
        }
        return mTimestamp;
    }

    public String getOnShowAnchorNick() {
        return mCurrentMic == null ? null : mCurrentMic.getNick();
    }

    protected Role getRole() {
        return Role.KTV_ROLE;
    }

    public boolean hasVoiceToTextFunc() {
        return false;
    }

    @Subscribe(
            tags = {@Tag("EVENT_HEADSET_CHANGE")}
    )
    public void headSetChange(Boolean isHeadSet) {
        mCurrentHeadSet = !isHeadSet.booleanValue();
        ToastUtils.showDebug(isHeadSet ? "测试： 耳机拔出，取消耳反" : "测试： 耳机插入");
        handleHandSet();
    }

    /**
     * Wires the bottom operate bar after the base setup. The heartbeat starts here because the
     * join bean is available at this point. Audience members get a private-message button, while
     * the owner gets a more menu and a press-to-talk mic.
     */
    protected void initBaseOperateView() {
        super.initBaseOperateView();
        View containView = getLiveRootLayer().getLiveRoomOperateLayer();
        containView.findViewById(R.id.live_play_operate_chat).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isMaster) {
                    EventReport.onEvent(mContext, "houseowner_comment");
                } else {
                    EventReport.onEvent(mContext, "KTV_comment_click");
                }

                onClickChatMessage();
            }
        });
        containView.findViewById(R.id.live_play_operate_chat).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                EventReport.onEvent(mContext, "live_view_longPush");
                showQuickInputPopWindow();
                return true;
            }
        });
        containView.findViewById(R.id.live_play_operate_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showKtvShare();
            }
        });
        containView.findViewById(R.id.iv_send_gift).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onClickSendGift(0);
            }
        });
        initHeartBeat();
        final ImageView btShare = (ImageView) containView.findViewById(R.id.live_play_operate_share);
        if (!isMaster) {
            containView.findViewById(R.id.live_play_operate_message).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "KTV_message_click");
                    onClickPrivateMessage();
                }
            });
        } else {
            containView.findViewById(R.id.live_push_operate_more).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "houseowner_more");
                    new KtvMoreDialog(mContext, mRid, new KtvMoreDialog.onKtvMoreListener() {
                        public void onClikMsg() {
                            onClickPrivateMessage();
                        }
                    }).show();
                }
            });
            // Press-to-talk. Down shows the overlay, opens the mic and shows the speaking
            // animation; up or cancel reverses this only after a down. Returning true consumes
            // every event so the button gets the whole gesture.
            containView.findViewById(R.id.live_ktv_operate_mic).setOnTouchListener(new View.OnTouchListener() {
                boolean isShow = false;
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mKtvViewHelper.mMicShow.setVisibility(View.VISIBLE);
                        mLiveMixStream.enableMic(true);
                        this.isShow = true;
                        getLiveHeaderLayer().findViewById(R.id.lav_ktv_mic).setVisibility(View.VISIBLE);
                    } else if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && this.isShow) {
                        EventReport.onEvent(mContext, "houseowner_voice");
                        mKtvViewHelper.mMicShow.setVisibility(View.GONE);
                        mLiveMixStream.enableMic(false);
                        this.isShow = false;
                        getLiveHeaderLayer().findViewById(R.id.lav_ktv_mic).setVisibility(View.GONE);
                    }
                    return true;
                }
            });
        }

    }

    @Override
    protected void initTop(GoToTopBean upLineBean) {
        super.initTop(upLineBean);
        changeTouTiaoTopMargin(30);
    }

    /**
     * Switches only the primary pull, to the owner's stream or off when the id is empty; used when
     * the owner enters or leaves the room.
     */
    public void invokeAudiencePull(String audiencePullStreamId) {
        if (!TextUtils.isEmpty(audiencePullStreamId)) {
            mLiveMixStream.startStream(audiencePullStreamId, false);
        } else {
            mLiveMixStream.stopStream();
        }
    }

    /**
     * Primary pull is the owner and second pull is the singer; an empty id stops that slot.
     */
    public void invokeAudiencePullAndPull(String masterStreamId, String audiencePullStreamId) {
        if (!TextUtils.isEmpty(masterStreamId)) {
            mLiveMixStream.startStream(masterStreamId, false);
        } else {
            mLiveMixStream.stopStream();
        }
        if (!TextUtils.isEmpty(audiencePullStreamId)) {
            mLiveMixStream.startSecondStream(audiencePullStreamId, null, false);
        } else {
            mLiveMixStream.stopSecondStream();
        }
    }

    /**
     * Path of an audience singer: pull the owner on the primary slot and publish their own stream
     * on the second slot, with the last startSecondStream argument true where the pull paths pass
     * false. The accompaniment starts only when flag is set.
     */
    public void invokeAudiencePullAndPush(String masterStreamId, String pushStreamId, boolean flag, boolean mic) {
        mLiveMixStream.enableMic(mic);
        if (!TextUtils.isEmpty(masterStreamId)) {
            mLiveMixStream.startStream(masterStreamId, false);
        } else {
            mLiveMixStream.stopStream();
        }
        if (!TextUtils.isEmpty(pushStreamId)) {
            mLiveMixStream.startSecondStream(pushStreamId, null, true);
            if (flag) {
                playMusic();
            } else {
                mLiveMixStream.stopMediaPlay();
            }
        } else {
            mLiveMixStream.stopSecondStream();
        }
    }

    public void invokeMicHostPullAndPull(String masterStreamId, String audiencePullStreamId) {
        if (!TextUtils.isEmpty(masterStreamId)) {
            mLiveMixStream.startStream(masterStreamId, false);
        } else {
            mLiveMixStream.stopStream();
        }
        if (!TextUtils.isEmpty(audiencePullStreamId)) {
            mLiveMixStream.startSecondStream(audiencePullStreamId, null, false);
        } else {
            mLiveMixStream.stopSecondStream();
        }
    }

    /**
     * Path of the owner: pull a singing audience member on the primary slot and publish their own
     * stream on the second. The accompaniment plays only when both mic and playMusic are true;
     * otherwise playback is stopped.
     */
    public void invokeMicHostPullAndPush(String audiencePullStreamId, String pushStreamId, boolean playMusic, boolean mic) {
        mLiveMixStream.enableMic(mic);
        if (!TextUtils.isEmpty(audiencePullStreamId)) {
            mLiveMixStream.startStream(audiencePullStreamId, false);
        } else {
            mLiveMixStream.stopStream();
        }
        if (!TextUtils.isEmpty(pushStreamId)) {
            mLiveMixStream.startSecondStream(pushStreamId, null, true);
            if (mic && playMusic) {
                playMusic();
            } else {
                LogUtils.d(TAG, "stopMediaPlay");
                mLiveMixStream.stopMediaPlay();
            }
        } else {
            mLiveMixStream.stopSecondStream();
        }
    }

    /**
     * True only while the local user holds the mic in subtype 111.
     */
    public synchronized boolean isCurrentMic() {
        return mCurrentMic == null ?
                false :
                mCurrentMic.getMicUid() == User.getLocalUid() && mCurrentMic.getSubtype() == 111;
    }

    /**
     * Joins by the room id from the play extras and hands the result to the success or failure
     * handler.
     */
    public void joinKtvRoom() {
        NetWorkWarpper.ktvJoinRoom(mLivePlayExtras.mRoomId, new HttpHandler<KtvJoinRoomBean>() {
            public void onFailure(ServerTip tip) {
                onJoinRoomFailed(tip);
            }

            public void onSuccess(ServerTip tip, KtvJoinRoomBean data) {
                onJoinRoomSuccess(data);
            }
        });
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("EVENT_KIT_OUT")}
    )
    public void kitOut(Object obj) {
        finish();
    }

    @Subscribe(
            tags = {@Tag("EVENT_KTV_MANAGER_UPDATE")}
    )
    public void ktvManagerUpdate(String jsonData) {
        LogUtils.e("收到是否管理员", jsonData);
        JSONObject json = HUtils.paserJSON(jsonData);
        long rid = (long)json.optInt("rid");
        int status = json.optInt("status");
        if (rid == mRid) {
            isManager = (status == 1);
            updateMicBtn();
            if (mMicListDialog != null) {
                mMicListDialog.setMaster(isManager || isMaster);
            }
        }
    }

    @Subscribe(
            tags = {@Tag("EVENT_KTV_LIST")}
    )
    public void ktvMicListUpdate(String jsonData) {
        KtvRoomMsgBean roomMsgBean = JsonUtils.parseObject(jsonData, KtvRoomMsgBean.class);
        LogUtils.e("xxx", "type>>" + roomMsgBean.getSubtype());
        getKtvActionIdManager().handle(roomMsgBean);
        initHeartBeat();
    }

    @Subscribe(
            tags = {@Tag("EVENT_KTV_POPUP_MIC")}
    )
    public void ktvMicPopMic(String jsonData) {
        LogUtils.e("收到弹出消息", jsonData);
        JSONObject json = HUtils.paserJSON(jsonData);
        String msg = json.optString("msg");
        if (!TextUtils.isEmpty(msg)) {
            KtvMsgDialog ktvMsgDialog = new KtvMsgDialog(this.mContext, msg);
            ktvMsgDialog.show();
        }
    }

    @Subscribe(
            tags = {@Tag("EVENT_KTV_READY_MIC")}
    )
    public void ktvMicReady(final String info) {
        LogUtils.e("Xxx 上麦信息", info);
        if (mMicListDialog != null && mMicListDialog.isShowing()) {
            mMicListDialog.dismiss();
        }
        if (mKtvViewHelper.mMicShow != null && mKtvViewHelper.mMicShow.getVisibility() != View.VISIBLE
                && mLiveMixStream != null) {
            mLiveMixStream.enableMic(false);
        }
        final KtvCurrentMicMsgBean kcmMsg = JsonUtils.parseObject(info, KtvCurrentMicMsgBean.class);
        if (kcmMsg == null) {
            return;
        } else {
            ReadyMicDialog readyMicDialog = new ReadyMicDialog(mContext, new ReadyMicDialog.OnReadyClikListener() {
                public void onLeftClik() {
                    EventReport.onEvent(mContext, "shangmai_popup_cancel");
                    ktvConfirmMicHttp(kcmMsg.getMicId(), 1);
                }

                public void onRightClik() {
                    EventReport.onEvent(mContext, "shangmai_popup_begin");
                    ktvConfirmMicHttp(kcmMsg.getMicId(), 0);
                }
            });
            readyMicDialog.show();
            EventReport.onEvent(this.mContext, "shangmai_popup");
            return;
        }
    }

    @Subscribe(
            tags = {@Tag("EVENT_KTV_REDPACK")}
    )
    public void ktvMicRedpack(String jsonData) {
        JSONObject json = HUtils.paserJSON(jsonData);
        int hid = json.optInt("hid");
        if (hid == 0) {
            return;
        } else {
            KtvRedpackDialog dialog = new KtvRedpackDialog(this.mContext, hid,
                    new KtvRedpackDialog.onRedpackListener() {
                        public void onGetRedpack(int hid) {
                            mMsgAdapter.clearRedpack(hid);
                        }
                    });
            dialog.show();
            BaseMessage baseMsg = new BaseMessage();
            baseMsg.hid = hid;
            baseMsg.isKtvRedpack = true;
            mMsgAdapter.addData(baseMsg);
            mMsgAdapter.notifyDataSetChanged();
            return;
        }
    }

    @Subscribe(
            tags = {@Tag("EVENT_KTV_OR_PARTY_REDPACK_AFTER_SHARE")}
    )
    public void ktvRedpackAfterShare(final JSONObject json) {
        (new KtvShareDialog(this.mContext, new ShareDialog.OnShareListener() {
            public void onShare(final int type) {
                if (roomOwner == null) {
                    return;
                } else {
                    ShareInfo info = new ShareInfo();
                    info.contentType = 0;
                    info.rid = mRid;
                    info.title = json.optString("share_text");
                    info.summary = json.optString("share_msg");
                    info.url = json.optString("share_url");
                    getShareUtils().share(type, info, ((User) roomOwner).uid);
                }
            }
        })).show();
    }

    @Subscribe(
            tags = {@Tag("EVENT_KTV_REDPACK_BEFORE_SHARE")}
    )
    public void ktvRedpackBeforeShare(final Integer type) {
        if (roomOwner == null) {
            return;
        } else {
            int postType = 5;
            if (type != 1 && type != 4) {
                if (type == 0) {
                    postType = 3;
                } else if (type == 2) {
                    postType = 4;
                }
            } else {
                postType = type == 1 ? 1 : 2;
            }
            NetWorkWarpper.ktvGetShareRedPack(mRid, ((User) roomOwner).uid, getRoomType(), postType, new HttpHandler<String>() {

                public void onFailure(ServerTip tip) {
                    super.onFailure(tip);
                }

                public void onSuccess(ServerTip tip, String data) {
                    JSONObject object = HUtils.paserJSON(data);
                    int is_show = object.optInt("is_show");
                    int hid = object.optInt("hid");
                    if (is_show == 1) {
                        KtvRedpackDialog dialog = new KtvRedpackDialog(mContext, hid, new KtvRedpackDialog.onRedpackListener() {
                            public void onGetRedpack(int hid) {
                                mMsgAdapter.clearRedpack(hid);
                            }
                        });
                        dialog.show();
                        BaseMessage baseMsg = new BaseMessage();
                        baseMsg.hid = hid;
                        baseMsg.isKtvRedpack = true;
                        mMsgAdapter.addData(baseMsg);
                        mMsgAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onIncomClick() {
        if (mKtvJoinRoomBean != null) {
            EventReport.onEvent(mContext, "KTV_hotlist_click");
            mContext.startActivity(WebActivity.getStartIntent(mContext, mKtvJoinRoomBean.rank_url));
        }
    }

    /**
     * Ignored after exit. The owner part updates the coin and online counters, and the list is
     * copied into a List of User for the header avatars.
     */
    public void onIncomOrOnlineCountChange(KtvRoomMsgBean ktvRoomMsgBean) {
        if (!mIsExit) {
            if (ktvRoomMsgBean.getOwner() != null) {
                int online = ktvRoomMsgBean.getOwner().getOnline();
                int coin = ktvRoomMsgBean.getOwner().getExp();
                getLiveHeaderLayer().setCoinCount(coin);
                getLiveHeaderLayer().setOnlineCount(online);
                LogUtils.e("xxx","需要更新updateRoomScore在线人数：" + online + "   更新房间爱豆：" + coin);
            }
            if (ktvRoomMsgBean.getList() != null) {
                List<KtvUser> users = ktvRoomMsgBean.getList();
                List<User> list = new ArrayList<>();
                list.addAll(users);
                getLiveHeaderLayer().setOnlineUsers(list);
            }
        }
    }

    public void onLoadingLyrFile(boolean isStart) {
        LogUtils.d(TAG, "onLoadingLyrFile>>" + isStart);
        mTvLyrLoadinTips.setVisibility(isStart ? View.VISIBLE : View.GONE);
    }

    public void onLoadingMelFile(boolean isStart) {
    }

    public void onLoadingSongFile(boolean isStart) {
    }

    public void onLoginFailed(long errorCode) {
        LogUtils.d(TAG, "loginFailed:" + errorCode);
        ToastUtils.showLong("啊哦，网络出现了点状况～");
    }

    /**
     * Lyrics are attached only when the URL matches the current song, so a late download for a
     * previous song is dropped. Visibility still follows any result: lyrics on success, an error
     * text on null.
     */
    public void onLyrShow(String url, LinkedList<LyricObject> lyrInfos) {
        if (mMySongInfo != null && url != null && url.equals(mMySongInfo.getLyrUrl()) && lyrInfos != null) {
            mMySongInfo.setLyrInfos(lyrInfos);
            mLyric.initDrawer(lyrInfos, this);
            mLyric.invalidate();
            LogUtils.d("WaveWord", "onLyrShow>>  是当前用户准备上麦" + url);
        }
        if (lyrInfos != null) {
            mLyric.setVisibility(View.VISIBLE);
            mTvLyrLoadinTips.setVisibility(View.GONE);
            mTvLyrLoadinTips.setText(ResUtils.getStringRes(R.string.string_lyr_downloading));
        } else {
            mLyric.setVisibility(View.GONE);
            mTvLyrLoadinTips.setVisibility(View.VISIBLE);
            mTvLyrLoadinTips.setText(ResUtils.getStringRes(R.string.string_lyr_download_error));
        }
    }

    /**
     * Compares with 3, the value of NOBODY, so repeated nobody messages run handleNobody only
     * once.
     */
    public void onMIcStatusNobody(KtvRoomMsgBean msg) {
        if (!mIsExit) {
            LogUtils.d(TAG, "onMIcStatusNobody");
            mCurrentMic = msg;
            if (3 != getCurrentStatus()) {
                mCurrentStatus = NOBODY;
                updateStreamStatus();
            }
        }
    }

    /**
     * Side info with stream type 0 is ignored; the rest goes to the presenter.
     */
    public void onMediaInfoCallback(ByteBuffer byteBuffer, int streamType) {
        if (streamType == 0) {
            return;
        } else {
            getPresenter().handleMediaInfo(byteBuffer, streamType);
        }
    }

    public void onMessageFloatWindow(List<QuerySuspensionWindowConf> querySuspensionWindowConfs) {
    }

    /**
     * Calls the base exit directly, skipping the confirmation dialogs of this class's onRoomExit.
     */
    public void onMessageLiveClose(NimMsgLiveStop nimMsgLiveStop) {
        ToastUtils.showShort(nimMsgLiveStop.msg);
        super.onRoomExit();
    }

    public void onMessageSharePacketStart(NimMsgShareRedPacket nimMsgShareRedPacket) {
        if (!TextUtils.isEmpty(nimMsgShareRedPacket.msg)) {
            ToastUtils.showShort(nimMsgShareRedPacket.msg);
        }
        if (nimMsgShareRedPacket.share_redpack_status != null) {
            updateShareRedPackets(nimMsgShareRedPacket.share_redpack_status);
            showShareRedDiaolog(nimMsgShareRedPacket.share_redpack_status.total_share_cnt);
        }
    }

    /**
     * Records whether the owner is in the room, which the stream paths read through hasInRoom. An
     * audience member immediately re-pulls or stops the owner's stream.
     */
    public void onMicHostStatusChange(KtvRoomMsgBean msg, boolean bool) {
        if (!mIsExit && roomOwner != null) {
            roomOwner.setInRoom(bool);
            if (!isMaster) {
                LogUtils.d(TAG, "onMicHostStatusChange:" + bool);
                invokeAudiencePull(bool ? roomOwner.streamId : null);
            }
        }
    }

    /**
     * Keeps the static mic message, the local list, an open dialog and the join bean's copy in
     * step before redrawing the mic area. Needs a completed join, since the join bean is written
     * without a null check.
     */
    public void onMicListChange(KtvRoomMsgBean msg) {
        if (mIsExit) return;
        mCurrentMic = msg;
        listMic = mCurrentMic.getList();
        if (mMicListDialog != null && mMicListDialog.isShowing()) {
            mMicListDialog.setRvMicList(listMic);
        }
        mKtvJoinRoomBean.getContext().setMsg(mCurrentMic);
        updateMicBtn();
    }

    /**
     * true maps to ONLINE and false to OFFLINE. Example: two online messages in a row store both
     * in mCurrentMic, but only the first runs handleOnline.
     */
    public void onMicStatusChange(KtvRoomMsgBean msg, boolean status) {
        if (!mIsExit) {
            LogUtils.d(TAG, "onMicStatusChange>>" + status);
            mCurrentMic = msg;
            int micStatus = status ? ONLINE : OFFLINE;
            if (micStatus != getCurrentStatus()) {
                mCurrentStatus = micStatus;
                updateStreamStatus();
            }
        }
    }

    /**
     * Zeroing both timestamps resets the countdown through updateTimeStamp's zero branch.
     */
    public void onMicStatusWait(KtvRoomMsgBean ignore) {
        mCountDownTimeStamp = 0;
        updateTimeStamp(0);
    }

    public void onNoticeClick() {
        EventReport.onEvent(this.mContext, "KTV_announcement_click");
        showRoomAboutPpw();
    }

    /**
     * Pitch words are stored only for the matching melody URL; a null result shows the lyric error
     * state.
     */
    public void onPitchWorldUpdate(String url, List<WaveWord> results) {
        if (mMySongInfo != null && url != null && url.equals(mMySongInfo.getMelUrl()) && results != null) {
            LogUtils.d(TAG, "onPitchWorldUpdate>>" + url);
            mMySongInfo.setMelInfos(results);
        }
        if (results == null) {
            mLyric.setVisibility(View.GONE);
            mTvLyrLoadinTips.setVisibility(View.VISIBLE);
            mTvLyrLoadinTips.setText(ResUtils.getStringRes(R.string.string_lyr_download_error));
        }
    }

    /**
     * Clears the audio buffer and reports the end for the current song.
     */
    public void onPlayEnd() {
        LogUtils.i(TAG, "onPlayEnd");
        BufferManager.getInstance().clear();
        if (mMySongInfo != null) {
            getPresenter().reportPlayEnd(mRid, mMySongInfo.getId());
        }
    }

    /**
     * Shows the error state, reports it and stops both loops.
     */
    public void onPlayError() {
        ToastUtils.showLong(ResUtils.getStringRes(R.string.toast_play_error));
        LogUtils.i(TAG, "onPlayError");
        mLyric.setVisibility(View.GONE);
        mTvLyrLoadinTips.setVisibility(View.VISIBLE);
        mTvLyrLoadinTips.setText(ResUtils.getStringRes(R.string.string_lyr_download_error));
        getPresenter().reportPlayError(mRid, mMySongInfo.getId());
        BufferManager.getInstance().clear();
        if (mLyrUpdateHandler != null) {
            mLyrUpdateHandler.removeCallbacksAndMessages(null);
            mLyrUpdateHandler = null;
        }
        if (mBufferHhandler != null) {
            mBufferHhandler.removeCallbacksAndMessages(null);
            mBufferHhandler = null;
        }
    }

    /**
     * Clears stale audio, reports the start and starts both loops; each start method does nothing
     * if its handler already exists.
     */
    public void onPlayStart() {
        LogUtils.i(TAG, "onPlayStart");
        BufferManager.getInstance().clear();
        getPresenter().reportPlayStart(mRid, mMySongInfo.getId());
        startConsumeBuffer();
        startUpdateLyr();
    }

    public void onPlayStop() {
        LogUtils.i(TAG, "onPlayStop");
        if (mLyrUpdateHandler != null) {
            mLyrUpdateHandler.removeCallbacksAndMessages(null);
            mLyrUpdateHandler = null;
        }
        if (mBufferHhandler != null) {
            mBufferHhandler.removeCallbacksAndMessages(null);
            mBufferHhandler = null;
        }
    }

    public void onPushError(String error) {
        LogUtils.d(TAG, "onPushError:" + error);
        ToastUtils.showLong("当前网络不稳定，建议您检查网络");
    }

    /**
     * Copies accompanyDataSize bytes of captured audio into the shared buffer manager with a
     * wall-clock timestamp for the scoring loop. A recycled BufferMoedl keeps its array when the
     * size matches, for example repeated 4096-byte frames, and gets a new array when the size
     * changes.
     */
    public ByteBuffer onRawAudioCallback(ByteBuffer buffer, int accompanyDataSize) {
        BufferMoedl bufferMoedl = BufferManager.getInstance().getCacheBuffer();
        if (bufferMoedl != null) {
            byte[] cacheBuffer = bufferMoedl.getByteBuffer();
            if (cacheBuffer == null || cacheBuffer.length != accompanyDataSize) {
                cacheBuffer = new byte[accompanyDataSize];
            }
            buffer.get(cacheBuffer);
            bufferMoedl.setByteBuffer(cacheBuffer);
            bufferMoedl.setTimestamp(System.currentTimeMillis());
            BufferManager.getInstance().put(bufferMoedl);
            return buffer;
        } else {
            byte[] cacheBuffer = new byte[accompanyDataSize];
            buffer.get(cacheBuffer);
            bufferMoedl = new BufferMoedl(cacheBuffer, System.currentTimeMillis());
            BufferManager.getInstance().put(bufferMoedl);
            return buffer;
        }
    }

    public void onReadyFragment() {
        super.onReadyFragment();
        setBackground();
    }

    /**
     * mIsExit is set early so both loops stop reposting on their next tick. Streams and playback
     * are stopped, the pitch engine is released with its flag cleared, and the heartbeat and blink
     * runnables are dropped with their handler. The leave request is sent once, guarded by isJoin.
     */
    public void onRecycleFragment() {
        super.onRecycleFragment();
        mCountDownTimeStamp = 0;
        mKtvPresenter = null;
        mIsExit = true;
        if (mLiveMixStream != null) {
            mLiveMixStream.enableMixExtalMediaInfo(false);
            mLiveMixStream.stopStream();
            mLiveMixStream.stopSecondStream();
            mLiveMixStream.stopMediaPlay();
        }
        mTimestamp = 0;
        mHeartTime = 0;
        PitchJni.destroy();
        mHasCreatePitch = false;
        mMySongInfo = null;
        if (mKtvHandler != null) {
            mKtvHandler.removeCallbacks(this.mHeartBeatRunnable);
            mKtvHandler.removeCallbacks(this.mShareRunnable);
            mKtvHandler = null;
            mShareRunnable = null;
            mHeartBeatRunnable = null;
        }
        if (mLyrUpdateHandler != null) {
            mLyrUpdateHandler.removeCallbacksAndMessages(null);
        }
        if (mBufferHhandler != null) {
            mBufferHhandler.removeCallbacksAndMessages(null);
        }
        if (mKtvActionIdManager != null) {
            mKtvActionIdManager.clear();
            mKtvActionIdManager = null;
        }
        if (mRid != 0 && isJoin) {
            isJoin = false;
            NetWorkWarpper.ktvLeaveRoom(mRid, new HttpHandler<String>() {
                @Override
                public void onSuccess(ServerTip tip, String data) {
                    LogUtils.e("退出房间.." + mRid);
                }
            });
        }
        mKtvView = null;
        cbPartyView = null;
    }

    /**
     * A singing user and the owner must confirm leaving. Other users may get a recommendation
     * dialog when the server config enables it; it is kept for later taps until Exit clears it.
     * Otherwise the screen exits at once.
     */
    protected void onRoomExit() {
        if(isCurrentMic()) {
            EventReport.onEvent(this.mContext, "sing_quit_popup");
            (new ReadyMicDialog(this.mContext, "当前正在上麦中，确定下麦并退出房间？", "取消", "下麦并退出", new View.OnClickListener() {
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "sing_quit_popup_confirm");
                    KtvFragment.super.onRoomExit();
                }
            }, new View.OnClickListener() {
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "sing_quit_popup_cancel");
                }
            })).show();
        } else if(isMaster) {
            EventReport.onEvent(this.mContext, "houseowner_quit_popup");
            (new ReadyMicDialog(this.mContext, "确认离开K歌房？", "取消", "离开", new View.OnClickListener() {
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "houseowner_quit_popup_confirm");
                    KtvFragment.super.onRoomExit();
                }
            }, new View.OnClickListener() {
                public void onClick(View v) {
                    EventReport.onEvent(mContext, "houseowner_quit_popup_cancel");
                }
            })).show();
        } else if(ConfigFromServer.get().isShowRecommendRoom) {
            if(this.mKtvRecommendDialog == null) {
                this.mKtvRecommendDialog = new KtvRecommendDialog(this.mContext, this.mRid);
                this.mKtvRecommendDialog.setClickListener(new KtvRecommendDialog.ClickListener() {
                    public void onCancnel() {
                        EventReport.onEvent(mContext, "exitKTVroom_popup");
                        mKtvRecommendDialog.dismiss();
                    }

                    public void onExit() {
                        mKtvRecommendDialog.dismiss();
                        mKtvRecommendDialog = null;
                        KtvFragment.super.onRoomExit();
                    }
                });
            }

            this.mKtvRecommendDialog.show();
        } else {
            super.onRoomExit();
        }
    }


    /**
     * Binds room id and join flag, creates the shared handler, inflates the KTV view and its
     * helper on first use, and wires the mic-area buttons. mIsExit is cleared last so the
     * callbacks run again after a recycle.
     */
    public void onSetupFragment() {
        super.onSetupFragment();
        setBackground();
        mBtnExit.setVisibility(View.VISIBLE);
        getLiveHeaderLayer().initKtvHeader();
        mCurrentStatus = INIT;
        mRid = mLivePlayExtras.mRoomId;
        isJoin = true;
        mKtvHandler = new Handler();
        if (mKtvView == null) {
            mKtvView = ((ViewStub) getLiveRootLayer().findViewById(R.id.vs_ktv)).inflate();
            mKtvViewHelper = new KtvViewHelper();
        }
        mKtvView.findViewById(R.id.civ_mic_head).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != mCurrentMic && mCurrentMic.getMicUid() != 0) {
                    jumpUserInfoDialog(mCurrentMic.getMicUid());
                }
            }
        });
        mLyric = (LyricView) mKtvView.findViewById(R.id.lv_lyric);
        mTvLyrLoadinTips = (TextView) mKtvView.findViewById(R.id.tv_lyr_loading);
        mKtvView.findViewById(R.id.tv_cut_mic).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cutting removes the first queue entry, the current mic holder, so the next
                // queued user moves up.
                if (mCurrentMic != null && mCurrentMic.getList() != null && !mCurrentMic.getList().isEmpty()) {
                    KtvUser mic = mCurrentMic.getList().get(0);
                    String msg = String.format("切麦后，麦上用户会下麦，下一个排麦用户会上麦，确认切麦？", new Object[]{mic.nick, mic.songName});
                    EventReport.onEvent(mContext, "houseowner_cutmic_popup");
                    new ReadyMicDialog(mContext, msg, "取消", "确认切麦", new View.OnClickListener() {
                        public void onClick(View v) {
                            EventReport.onEvent(mContext, "houseowner_cutmic_popup_confirm");
                            NetWorkWarpper.ktvDeleteMic(mRid, mic.getId(), new HttpHandler<String>() {
                                public void onSuccess(ServerTip tip, String data) {
                                    ToastUtils.showDebug("切麦成功" + mic.getId());
                                }
                            });
                        }
                    }, new View.OnClickListener() {
                        public void onClick(View v) {
                            EventReport.onEvent(mContext, "houseowner_cutmic_popup_cancel");
                        }
                    }).show();
                }
            }
        });
        mKtvView.findViewById(R.id.bt_apply).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onStartApplyMic();
            }
        });
        mKtvView.findViewById(R.id.ll_start).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mContext.startActivity(ChooseMusicAct.getIntent(mContext, mRid, mKtvSearch));
            }
        });
        mKtvView.findViewById(R.id.ll_invate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (isMaster) {
                    EventReport.onEvent(mContext, "houseowner_invite");
                } else {
                    EventReport.onEvent(mContext, "KTV_invite_click");
                }
                showKtvShare();
            }
        });
        if (cbPartyView == null) {
            ViewStub vs = (ViewStub) mKtvView.findViewById(R.id.vs_ktv_party_view);
            cbPartyView = (LoopBanner) vs.inflate();
            cbPartyView.initBannerType(LoopBanner.LoopBannerTypeEnum.Normal);
        }
        // The first float-view group fills the banner, and the same response decides whether
        // searching and choosing songs is allowed.
        NetWorkWarpper.querySuspensionWindowConf(mRid, 1, new HttpHandler<QuerySuspensionWindow>() {
            public void onSuccess(ServerTip tip, QuerySuspensionWindow data) {
                if (data != null) {
                    List<List<QuerySuspensionWindowConf>> lists = LiveroomFloatViewManager.classFloatDataLists(JsonUtils.parseObject(data.jobAnchor, QuerySuspensionWindowConf.class), data.jobAnchors, true);
                    LiveroomFloatViewManager.bindFloatView(cbPartyView, lists.get(0));
                    mKtvSearch = data.ktvSearch;
                }

            }
        });
        mTvMusicTime = (TextView) mKtvView.findViewById(R.id.tv_music_time);
        mLLMusicTime = (LinearLayout) mKtvView.findViewById(R.id.ll_music_time);
        mLLMusicTime.setVisibility(View.INVISIBLE);
        mIsExit = false;
    }

    public void onShareRedPacketClick() {
        showKtvShare();
    }

    /**
     * A downloaded song file for the current song is what starts the singer's push and the
     * accompaniment.
     */
    public void onSongShow(String songUrl, File songFile) {
        if (mMySongInfo != null && songUrl != null && songUrl.equals(mMySongInfo.getSongUrl())) {
            mMySongInfo.setSongFile(songFile);
            LogUtils.d(TAG, "onSongShow>> " + songFile.getAbsolutePath());

            updateSingBySelfStream();
        }
    }

    /**
     * Only for non-owners and only for the owner's stream. Example: level 3.2 shows the speaking
     * animation, 0.5 hides it.
     */
    public void onSoundLevelCallback(String streamId, float level) {
        if(!this.isMaster && this.roomOwner != null && !TextUtils.isEmpty(streamId) && streamId.equals(this.roomOwner.streamId)) {
            if(level > 1.0F) {
                LogUtils.d(TAG, "显示讲话动画>>" + level);
                this.getLiveHeaderLayer().findViewById(R.id.lav_ktv_mic).setVisibility(View.VISIBLE);
            } else {
                LogUtils.d(TAG, "不显示讲话动画>>" + level);
                this.getLiveHeaderLayer().findViewById(R.id.lav_ktv_mic).setVisibility(View.GONE);
            }

        }
    }

    /**
     * The presenter may call this off the UI thread, so the invalidate is posted to the activity's
     * UI thread and skipped after exit.
     */
    public void onUpdateLryView() {
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (!mIsExit) {
                        mLyric.postInvalidate();
                    }
                }
            });
        }

    }

    /**
     * WAIT only stops the two loops.
     */
    private void updateStreamStatus() {
        if(getCurrentStatus() == ONLINE) {
            handleOnline();
        } else if(getCurrentStatus() == OFFLINE) {
            handleOffline();
        } else if(getCurrentStatus() == NOBODY) {
            handleNobody();
        } else if(getCurrentStatus() == WAIT) {
            LogUtils.d(TAG, "wait....");
            if(mBufferHhandler != null) {
                mBufferHhandler.removeCallbacksAndMessages(null);
                mBufferHhandler = null;
            }

            if(mLyrUpdateHandler != null) {
                mLyrUpdateHandler.removeCallbacksAndMessages(null);
                mLyrUpdateHandler = null;
            }
        }

    }

    @Subscribe(
            tags = {@Tag("EVENT_KTV_ROOM_SCORE_UPDATE")}
    )
    public void updateRoomScore(String info) {
        KtvRoomMsgBean roomMsgBean = JsonUtils.parseObject(info, KtvRoomMsgBean.class);
        if (roomMsgBean != null && roomMsgBean.getOwner() != null) {
            getKtvActionIdManager().handle(roomMsgBean);
        }
    }

    public void sendExtalMediaInfo(ByteBuffer byteBuffer, int SEI) {
        if (mLiveMixStream != null) {
            mLiveMixStream.sendExtalMediaInfo(byteBuffer, SEI);
        }
    }

    @Subscribe(
            tags = {@Tag("EVENT_NICE_GIFMSG")}
    )
    public void sendNiceGift(NimMsgGift nimMsgGift) {
        addGift(nimMsgGift);
    }

    public void showCountDown(String time) {
        mTvMusicTime.setText(time);
    }

    /**
     * Applies a score result on the UI thread while active. Grade 0 has no animation. Only
     * positive scores on the local user's own song are added; example: 10, 0 and 25 give mScore
     * 35.
     */
    public void showScore(final int grade, final int score) {
        if (this.getActivity() != null && isActive()) {
            this.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (grade != 0) {
                        showAnim(grade);
                    }
                    if (mMySongInfo != null && mMySongInfo.getUid() == User.getLocalUid() && score > 0) {
                        mScore += score;
                    }
                }
            });
        }
    }

    /**
     * Position loop every 25 ms: reads the accompaniment position, updates the countdown and
     * redraws the lyrics. Stops once the stream is gone, the screen exits or the handler is
     * nulled.
     */
    public void startUpdateLyr() {
        if (mLyrUpdateHandler == null) {
            mLyrUpdateHandler = new Handler(Looper.getMainLooper());
            mLyrUpdateHandler.post(new Runnable() {
                public void run() {
                    if (mLiveMixStream != null && !mIsExit) {
                        mTimestamp = mLiveMixStream.getCurrentPlayDuration();
                        updateTimeStamp(mTimestamp);
                        onUpdateLryView();
                        if (mLyrUpdateHandler != null) {
                            mLyrUpdateHandler.postDelayed(this, DURATION / 2);
                        }
                        return;
                    }
                }
            });
        }
    }

    /**
     * Refreshes the countdown when the position is 0 or more than 1000 ms past the last refresh.
     * Example: last refresh at 5000, then 5800 is skipped and 6100 refreshes and stores 6100. The
     * singer uses the player's length, listeners use the song length in seconds * 1000. mTimestamp
     * is updated on every call.
     */
    public void updateTimeStamp(final long duration) {
        if (getActivity() == null) {
            return;
        }
        if (duration == 0 || duration - mCountDownTimeStamp > 1000
                && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (mMySongInfo != null) {
                        long totalDuration;
                        if (duration > 0) {
                            if (isCurrentMic()) {
                                totalDuration = mLiveMixStream.getMediaPlayerDuration();
                            } else {
                                totalDuration = mMySongInfo.getDuration() * 1000;
                            }
                            if (totalDuration >= duration) {
                                getPresenter().countDownTime(totalDuration, duration);
                            }
                        } else {
                            getPresenter().countDownTime(0, 0);
                        }
                    }
                }
            });
            mCountDownTimeStamp = duration;
        }
        mTimestamp = duration;
    }

    /**
     * Grades 1 to 6 pick one of six animation files; other values show nothing.
     */
    private void showScore(int grade) {
        if(grade < 1 || grade > 6) {
            return;
        }
        mKtvViewHelper.lav_score.setVisibility(View.VISIBLE);
        String[] paths = {"ktv_a.json", "ktv_b.json", "ktv_c.json", "ktv_s.json", "ktv_ss.json", "ktv_sss.json"};
        mKtvViewHelper.lav_score.setAnimation(paths[grade - 1]);
        mKtvViewHelper.lav_score.playAnimation();
    }

    /**
     * type 1 declines the offered mic and type 0 confirms it.
     */
    private void ktvConfirmMicHttp(int whichMic, final int type) {
        NetWorkWarpper.ktvConfirmMic(mRid, whichMic, type, new HttpHandler<String>() {
            public void onSuccess(ServerTip tip, String data) {
                ToastUtils.showShort(type == 1 ? "取消上麦" : "上麦成功");
            }
        });
    }

    /**
     * Redraws the mic area from mCurrentMic. With an empty queue it shows the vacant state and
     * blinking icon. Otherwise the head of the queue is the mic holder and entry 1 is shown as the
     * next user. Subtype then picks the animations and score result, and the local role decides
     * the cut, gift, talk and settings buttons.
     */
    private void updateMicBtn() {
        List<KtvUser> micList = mCurrentMic.getList();
        if (micList == null || micList.isEmpty()) {
            mKtvViewHelper.mCivMicHead.setImageResource(R.drawable.icon_ktv_nobody);
            mKtvViewHelper.mTvMicName.setText("虚位以待");
            mKtvViewHelper.mLLNobody.setVisibility(View.VISIBLE);
            mLyric.setVisibility(View.GONE);
            mTvLyrLoadinTips.setVisibility(View.GONE);
            initMicIv();
            mKtvViewHelper.mIconMic.setVisibility(View.VISIBLE);
            mKtvViewHelper.mCivUserIcon.setVisibility(View.GONE);
            mKtvViewHelper.mllMicStatus.setVisibility(View.VISIBLE);
            mKtvViewHelper.mTvMicStatus.setText("立即排麦");
            mKtvViewHelper.mTvDownMic.setVisibility(View.GONE);
            mKtvViewHelper.mTvCutMic.setVisibility(View.GONE);
            mLLMusicTime.setVisibility(View.INVISIBLE);
            mTvMusicTime.setText("00:00");
        } else {
            mLLMusicTime.setVisibility(View.VISIBLE);
            if (isMaster) {
                mKtvViewHelper.mTvCutMic.setVisibility(View.VISIBLE);
            } else {
                mKtvViewHelper.mTvCutMic.setVisibility(View.GONE);
            }
            ImageLoader.get().loadImage(mKtvViewHelper.mCivMicHead,
                    mCurrentMic.getHead(), lib.evvovo.common.R.drawable.brivarix_icon_about_me_logo);
            mKtvViewHelper.mTvMicName.setText(mCurrentMic.getNick());
            mKtvViewHelper.mLLNobody.setVisibility(View.GONE);
            boolean b = mCurrentMic != null && mCurrentMic.hasCurrentMic();
            mLyric.setVisibility(b ? View.VISIBLE : View.GONE);

            // A queued local user who is not singing sees their queue position from getInListPos
            // instead of the next user's count.
            if (HUtils.hasInListUid(User.getLocalUid(), micList)) {
                if (isCurrentMic()) {
                    mKtvHandler.removeCallbacks(mShareRunnable);
                    mKtvViewHelper.mIconMic.setImageResource(R.drawable.icon_ktv_kaishikge_purple);
                    mKtvViewHelper.mIconMic.setVisibility(View.VISIBLE);
                    mKtvViewHelper.mCivUserIcon.setVisibility(View.GONE);
                    mKtvViewHelper.mllMicStatus.setVisibility(View.VISIBLE);
                    mKtvViewHelper.mTvMicStatus.setText("正在演唱");
                    mKtvViewHelper.mTvDownMic.setVisibility(View.GONE);
                    mKtvViewHelper.mTvCutMic.setVisibility(View.GONE);
                } else {
                    mKtvViewHelper.mIconMic.setVisibility(View.GONE);
                    mKtvViewHelper.mCivUserIcon.setVisibility(View.VISIBLE);
                    if (micList.size() > 1) {
                        ImageLoader.get().loadImage(mKtvViewHelper.mCivUserIcon,
                                ((User) micList.get(1)).head, lib.evvovo.common.R.drawable.brivarix_icon_about_me_logo);
                    } else {
                        mKtvViewHelper.mCivUserIcon.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_about_me_logo);
                    }
                    mKtvViewHelper.mllMicStatus.setVisibility(View.VISIBLE);
                    int localPos = HUtils.getInListPos(User.getLocalUid(), micList);
                    mKtvViewHelper.mTvMicStatus.setText(String.format("前方还有%s人", new Object[]{Integer.valueOf(localPos)}));
                    mKtvViewHelper.mTvDownMic.setVisibility(View.GONE);
                }
            } else {
                mKtvViewHelper.mIconMic.setVisibility(View.GONE);
                mKtvViewHelper.mCivUserIcon.setVisibility(View.VISIBLE);
                if (micList.size() > 1) {
                    ImageLoader.get().loadImage(mKtvViewHelper.mCivUserIcon,
                            ((User) micList.get(1)).head, lib.evvovo.common.R.drawable.brivarix_icon_about_me_logo);
                } else {
                    mKtvViewHelper.mCivUserIcon.setImageResource(lib.evvovo.common.R.drawable.brivarix_icon_about_me_logo);
                }
                mKtvViewHelper.mllMicStatus.setVisibility(View.VISIBLE);
                // Waiting users exclude the mic holder. Example: three entries give 2 waiting; a
                // single entry shows the join-queue text.
                int localPos = micList.size() - 1;
                if (localPos == 0) {
                    mKtvViewHelper.mTvMicStatus.setText(String.format("立即排麦", new Object[]{Integer.valueOf(localPos)}));
                } else {
                    mKtvViewHelper.mTvMicStatus.setText(String.format("%s人等待中", new Object[]{Integer.valueOf(localPos)}));
                }
                mKtvViewHelper.mTvDownMic.setVisibility(View.GONE);
            }
        }

        // Subtypes 113 and 114 replace the avatar with the cut animation. For 113, other users
        // also see the preparing text and a countdown reset to 0.
        if (mCurrentMic.getSubtype() == 113) {
            mKtvViewHelper.mLavCutAnim.setVisibility(View.VISIBLE);
            mKtvViewHelper.mCivMicHead.setVisibility(View.GONE);
            if (mCurrentMic.getMicUid() != User.getLocalUid()) {
                mKtvViewHelper.mTvMicName.setText("正在准备中...");
                mCountDownTimeStamp = 0;
                updateTimeStamp(0);
            }
        } else if (mCurrentMic.getSubtype() == 114) {
            mKtvViewHelper.mLavCutAnim.setVisibility(View.VISIBLE);
            mKtvViewHelper.mCivMicHead.setVisibility(View.GONE);
        } else {
            mKtvViewHelper.mLavCutAnim.setVisibility(View.GONE);
            mKtvViewHelper.mCivMicHead.setVisibility(View.VISIBLE);
        }
        // Subtype 111 plays the live animation and drops the avatar border.
        if (mCurrentMic.getSubtype() == 111) {
            mKtvViewHelper.mLavOnliveAnim.setVisibility(View.VISIBLE);
            mKtvViewHelper.mCivMicHead.setBorderWidth(0);
        } else {
            mKtvViewHelper.mLavOnliveAnim.setVisibility(View.GONE);
            mKtvViewHelper.mCivMicHead.setBorderWidth(DensityUtil.getSize(lib.evvovo.common.R.dimen.brivarix_px_10_w750));
        }

        if (isMaster) {
            if (isCurrentMic()) {
                mKtvViewHelper.mTvCutMic.setVisibility(View.GONE);
                mLiveRoomOperateLayer.findViewById(R.id.iv_send_gift).setVisibility(View.GONE);
                mLiveRoomOperateLayer.findViewById(R.id.live_ktv_operate_mic).setVisibility(View.GONE);
            } else {
                if (micList != null && !micList.isEmpty()) {
                    mKtvViewHelper.mTvCutMic.setVisibility(View.VISIBLE);
                } else {
                    mKtvViewHelper.mTvCutMic.setVisibility(View.GONE);
                }
                mLiveRoomOperateLayer.findViewById(R.id.iv_send_gift).setVisibility(View.VISIBLE);
                mLiveRoomOperateLayer.findViewById(R.id.live_ktv_operate_mic).setVisibility(View.VISIBLE);
            }
        } else {
            if (isCurrentMic()) {
                mLiveRoomOperateLayer.findViewById(R.id.iv_send_gift).setVisibility(View.GONE);
            } else {
                mLiveRoomOperateLayer.findViewById(R.id.iv_send_gift).setVisibility(View.VISIBLE);
                if (isManager) {
                    if (micList != null && !micList.isEmpty()) {
                        mKtvViewHelper.mTvCutMic.setVisibility(View.VISIBLE);
                    } else {
                        mKtvViewHelper.mTvCutMic.setVisibility(View.GONE);
                    }
                }
            }
        }
        mKtvViewHelper.tv_ktv_follow.setVisibility(View.GONE);
        mKtvViewHelper.lav_score.setVisibility(View.GONE);
        // Subtype 118 plays the grade animation matching the letters A, B, C, s, ss or sss. Other
        // users are offered a follow button when the singer is not followed yet, and a successful
        // follow hides it again.
        if (mCurrentMic.getSubtype() == 118) {
            mKtvViewHelper.mLavCutAnim.setVisibility(View.GONE);
            final long uid = mCurrentMic.getMicUid();
            String scoreLevel = mCurrentMic.scoreLevel;
            if (TextUtils.equals("A", scoreLevel)) {
                showScore(1);
            } else if (TextUtils.equals("B", scoreLevel)) {
                showScore(2);
            } else if (TextUtils.equals("C", scoreLevel)) {
                showScore(3);
            } else if (TextUtils.equals("s", scoreLevel)) {
                showScore(4);
            } else if (TextUtils.equals("ss", scoreLevel)) {
                showScore(5);
            } else if (TextUtils.equals("sss", scoreLevel)) {
                showScore(6);
            }

            if (User.getLocalUid() != uid) {
                NetWorkWarpper.getUserInfoPage(uid, new HttpHandler<User>() {
                    @Override
                    public void onSuccess(ServerTip tip, User user) {
                        if (!user.hasfollow()) {
                            mKtvViewHelper.tv_ktv_follow.setVisibility(View.VISIBLE);
                            mKtvViewHelper.tv_ktv_follow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventReport.onEvent(mContext, "scoreresult_follow");
                                    NetWorkWarpper.follow(uid, new HttpHandler() {
                                        @Override
                                        public void onSuccess(ServerTip tip, Object o) {
                                            mKtvViewHelper.tv_ktv_follow.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        }
        // The singer gets ear return and the saved voice and accompaniment volumes, falling back
        // to the dialog's defaults. Room swiping is disabled, and the settings button opens a
        // single reused dialog bound to the current song and mic ids.
        if (isCurrentMic()) {
            handleHandSet();
            if (mLiveMixStream != null) {
                int v = SPConfigUtil.loadIntValue("sp_key_ktv_voice", KtvSettingDialog.NOR_VOICE);
                mLiveMixStream.setCaptureVolume(v);
                v = SPConfigUtil.loadIntValue("sp_key_ktv_accompany", KtvSettingDialog.NOR_ACCOMPANY);
                mLiveMixStream.setAccompanyVolume(v);
            }
            setActVpScroll(false);
            mKtvViewHelper.ll_mic_set.setVisibility(View.VISIBLE);
            mKtvViewHelper.ll_mic_set.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (mKtvSettingDialog == null) {
                        mKtvSettingDialog = new KtvSettingDialog(mContext, mRid);
                        mKtvSettingDialog.setOnSetListener(new OnKtvSetImpl());
                    }
                    mKtvSettingDialog.setId(mCurrentMic.sid, mCurrentMic.getMicId());
                    if (!mKtvSettingDialog.isShowing()) {
                        mKtvSettingDialog.show();
                    }
                }
            });
        } else {
            setActVpScroll(true);
            mKtvViewHelper.ll_mic_set.setVisibility(View.GONE);
        }
        if (isCurrentMic()) {
            mKtvViewHelper.mTvMicStatus1.setText("已排麦");
        } else {
            mKtvViewHelper.mTvMicStatus1.setText("我要K歌");
        }
    }

    /**
     * Runs once the song file is ready. An owner who sings only pushes. An audience singer pulls
     * the owner when present and pushes. Both start the accompaniment with the mic on.
     */
    private void updateSingBySelfStream() {
        if (isMaster && isMasterSinging() && isCurrentMic()) {
            invokeMicHostPullAndPush(null, mCurrentMic.getStreamId(), true, true);
        }
        if (!isMaster && isAudienceSinging() && isCurrentMic()) {
            invokeAudiencePullAndPush(roomOwner.hasInRoom() ? roomOwner.streamId : null,
                    mCurrentMic.getStreamId(), true, true);
        }
    }

    /**
     * Caches the mic-area views from mKtvView, so it must be built after the stub is inflated.
     * mMicShow comes from the root layer instead, because the press-to-talk overlay is outside the
     * KTV view.
     */
    class KtvViewHelper {
        CircleImageView mCivMicHead;
        TextView mTvMicName;
        LinearLayout mLLNobody;
        TextView mTvCutMic;
        ImageView mIconMic;
        ImageView mCivUserIcon;
        LinearLayout mllMicStatus;
        TextView mTvMicStatus1;
        TextView mTvMicStatus;
        TextView mTvDownMic;
        LottieAnimationView mLavCutAnim;
        LottieAnimationView mLavOnliveAnim;
        LottieAnimationView lav_score;
        View mMicShow;
        FrameLayout mVgScoreAnim;
        TextView tv_ktv_follow;
        LinearLayout ll_mic_set;

        KtvViewHelper() {
            this.mCivMicHead = ((CircleImageView) KtvFragment.this.mKtvView.findViewById(R.id.civ_mic_head));
            this.mTvMicName = ((TextView) KtvFragment.this.mKtvView.findViewById(R.id.tv_mic_name));
            this.mLLNobody = ((LinearLayout) KtvFragment.this.mKtvView.findViewById(R.id.ll_nobody));
            this.mTvCutMic = ((TextView) KtvFragment.this.mKtvView.findViewById(R.id.tv_cut_mic));
            this.mIconMic = ((ImageView) KtvFragment.this.mKtvView.findViewById(R.id.icon_mic));
            this.mCivUserIcon = ((ImageView) KtvFragment.this.mKtvView.findViewById(R.id.civ_user_icon));
            this.mllMicStatus = ((LinearLayout) KtvFragment.this.mKtvView.findViewById(R.id.ll_mic_status));
            this.mTvMicStatus1 = ((TextView) KtvFragment.this.mKtvView.findViewById(R.id.tv_mic_status1));
            this.mTvMicStatus = ((TextView) KtvFragment.this.mKtvView.findViewById(R.id.tv_mic_status));
            this.mTvDownMic = ((TextView) KtvFragment.this.mKtvView.findViewById(R.id.tv_down_mic));
            this.mLavCutAnim = ((LottieAnimationView) KtvFragment.this.mKtvView.findViewById(R.id.lav_cut_anim));
            this.mLavOnliveAnim = ((LottieAnimationView) KtvFragment.this.mKtvView.findViewById(R.id.lav_onlive_anim));
            this.lav_score = ((LottieAnimationView) KtvFragment.this.mKtvView.findViewById(R.id.lav_score));
            this.mMicShow = KtvFragment.this.getLiveRootLayer().findViewById(R.id.vg_ktv_clik_mic);
            this.mVgScoreAnim = (FrameLayout) KtvFragment.this.mKtvView.findViewById(R.id.vg_score_anim);
            this.tv_ktv_follow = (TextView) KtvFragment.this.mKtvView.findViewById(R.id.tv_ktv_follow);
            this.ll_mic_set = (LinearLayout) KtvFragment.this.mKtvView.findViewById(R.id.ll_mic_set);

        }
    }

    /**
     * Forwards settings-dialog changes to the stream when it exists. Ear return is applied only
     * while a headset is plugged in.
     */
    class OnKtvSetImpl implements KtvSettingDialog.OnSetListener {
        OnKtvSetImpl() {
        }

        public void onSetAccompany(int volume) {
            if (mLiveMixStream != null) {
                mLiveMixStream.setAccompanyVolume(volume);
            }
        }

        public void onSetEarReturn(boolean flag) {
            if (mCurrentHeadSet && mLiveMixStream != null) {
                mLiveMixStream.enableEarReturn(flag);
            }
        }

        public void onSetVoice(int volume) {
            if (mLiveMixStream != null) {
                mLiveMixStream.setCaptureVolume(volume);
            }
        }
    }

}
