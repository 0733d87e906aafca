/*
 * Runs a voice-recording screen: holding the record control starts a shared recorder, releasing it
 * or reaching the time limit stops it, and the result is kept or deleted based on its chronometer
 * length and file size. The kept file path, held by the view, is played back through a MediaPlayer
 * whose progress is tracked in the static STATE. Uploading takes three asynchronous steps: ask the
 * server for an upload target, put the file to Alibaba Cloud OSS, then report the resulting URL
 * and duration to the profile service. When the view holds no voice path, upload instead reports
 * an empty voice with duration "0". destroy() releases the player and stops the recorder.
 */
package cn.brivarix.live.activity.usercenter.record;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import cn.brivarix.live.R;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoRequest;
import cn.brivarix.live.activity.usercenter.bean.ModUserBaseInfoResp;
import cn.brivarix.live.activity.usercenter.bean.RecordVoiceTextResp;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.UserBaseInfo;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ApplyImageResp;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.util.CameraUtils;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.ResUtils;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.util.oss.OssService;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;

/**
 * Registers itself in the constructor as the recorder's result listener, so onRecordSuccess and
 * onError arrive here after a recording stops.
 */
public class UserInfoRecordPresenter implements MediaRecorderUtils.onRecordResultListener {
    private final MediaRecorderUtils mRecorderUtils;
    private IUserInfoRecordView mIRecordView;
    /**
     * Both limits are whole seconds from the view's chronometer ticks. A shorter recording is
     * deleted, and a tick reaching the maximum stops recording.
     */
    private final int MIN_RECORD_TIME = 6;//最短秒数
    private final int MAX_RECORD_TIME = 60;//最大秒数
    private static final int PREPARE = 0; //加载语音
    private static final int PLAYING = 1; //准备就绪，开始播放
    private static final int STOP = 2; //停止播放
    private static final int EMPTY = -1; //空闲
    private MediaPlayer mMediaPlayer;
    private static String TAG = "UserInfoRecordPresenter";
    /**
     * Debounce unit in milliseconds for getTimeTF; the check passes only after two full units,
     * which is 1000 ms.
     */
    private int oftenOperationTime = 500;
    private long base_time = 0;
    private float int_x = 0;
    private float int_y = 0;
    /**
     * isRecordFinish is false from a stop until the recorder's success or error callback. flag is
     * true while a touch-held recording is running.
     */
    private Boolean isRecordFinish = true;
    private Boolean flag = true;
    /**
     * Static, so every presenter instance shares one playback state. While it is PREPARE, play()
     * ignores taps until loading ends.
     */
    private static int STATE = -1;//播放器当前状态

    public UserInfoRecordPresenter(IUserInfoRecordView view) {
        mIRecordView = view;
        mRecorderUtils = MediaRecorderUtils.getInstence();
        mRecorderUtils.setonRecordResultListener(this);
    }

    /***
     * 录音操作的时间间隔
     *
     * @param time 多少毫秒
     */
    private boolean getTimeTF(long time) {
        // Integer division of elapsed time since the last accepted press: 900 ms gives 1, which
        // returns false; 1000 ms gives 2, which returns true.
        int tf_time = (int) (time - base_time) / oftenOperationTime;
        return tf_time > 1;
    }

    private void setTime(long time) {
        base_time = time;
    }


    //停止录音
    private void setVoiceToUp() {
        // Clearing flag lets a later ACTION_UP return early, so a stop forced by the 60-second
        // tick is not repeated when the finger lifts.
        flag = false;
        isRecordFinish = flag;
        mRecorderUtils.MediaRecorderStop();
        mIRecordView.MediaRecorderStop();
    }

    /*上传文件操作*/
    private void upload() {
        // With no recorded path, it reports an empty voice instead of uploading anything.
        if (TextUtils.isEmpty(mIRecordView.getVoiceUrl())) {
            reportResetVoice(mIRecordView.getVoiceUrl(), "0");
        } else {
            upload_starting();
        }
    }

    private void upload_starting() {
        mIRecordView.showProgressDialog();
        // First step: get an upload target for the file; a failure closes the dialog and only
        // logs.
        NetWorkWarpper.applyImageUpload(mIRecordView.getVoiceUrl(), new HttpHandler<ApplyImageResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                mIRecordView.dismissProgressDialog();
                super.onFailure(tip);
                LogUtils.e("upload", "applyImageUpload 请求失败," + tip.errno + ";" + tip.desc);
            }

            @Override
            public void onSuccess(ServerTip tip, ApplyImageResp resp) {
                LogUtils.e("upload", resp.getUrl());
                // The progress dialog stays open through the OSS put and is closed by the OSS
                // failure handler or by the profile report.
                uploadVoice(mIRecordView.getVoiceUrl(), resp);
            }
        });
    }

    /*上传到阿里云OSS*/
    private void uploadVoice(String imgPath, ApplyImageResp imageResp) {
        OssService ossService = new OssService();
        ossService.setImageData(imageResp);
        ossService.asyncPutFile(imageResp.name, imgPath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The duration sent is the chronometer text at the moment of upload, a decimal
                // count of seconds.
                reportUploadVoice(imageResp.getUrl(), mIRecordView.getChronometerText());
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                mIRecordView.dismissProgressDialog();
                LogUtils.e("upload", "asyncPutFile 失败," + clientException + ";" + serviceException);
                // OSS calls back on a worker thread, so the toast is posted to the main thread.
                SchedulerUtils.runOnUiThread(() -> ToastUtils.showLong("语音上传失败"));
            }
        });
    }


    private void reset() {
        // Deletes the current recording before telling the view to reset its controls.
        mRecorderUtils.MediaRecorderDelete();
        mIRecordView.resetSuccess();
    }

    /*播放音频*/
    public void play() {
        // Acts as a three-way toggle: ignore the tap while loading, stop if playing, otherwise
        // create a new player.
        if (STATE == PREPARE) return;
        if (STATE == PLAYING) {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            STATE = EMPTY;
            mIRecordView.mediaStop();
        } else {
            mIRecordView.mediaPrepare();
            STATE = PREPARE;
            try {
                mMediaPlayer = new MediaPlayer();
                // prepareAsync returns at once; playback and the PLAYING state begin only in this
                // callback.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mp != null) {
                            mp.start();
                            STATE = PLAYING;
                            mIRecordView.mediaPlaying();
                        }
                    }
                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                        STATE = EMPTY;
                        mIRecordView.mediaStop();
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.release();
                        STATE = EMPTY;
                        mIRecordView.mediaStop();
                        return false;
                    }
                });
                mMediaPlayer.setDataSource(mIRecordView.getVoiceUrl());
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                ToastUtils.showLong("语音异常，加载失败");
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
                STATE = EMPTY;
                mIRecordView.mediaStop();
            }
        }

    }

    /**
     * The view's chronometer calls this each second; at 60 the recording stops as if the control
     * were released.
     */
    public void onMyChronometerTick(int second) {
        mIRecordView.setChronometerText(second + "");
        if (second >= MAX_RECORD_TIME) {
            setVoiceToUp();
        }
    }

    public void handleViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_record_play) {
            play();
        } else if (viewId == R.id.iv_record_reset) {
            reset();
        } else if (viewId == R.id.iv_record_upload) {
            upload();
        } else if (viewId == R.id.bt_record_refresh) {
            getVoiceText();
        }

    }

    public boolean onRecordOperateTouch(View view, MotionEvent event) {
        if (!mIRecordView.isRecordOperateView(view)) return false;
        boolean touchRecordV = true;
        // Without audio permission, every event is consumed and permission is requested on the
        // press only, so nothing records.
        if (!mIRecordView.checkRecordAudioPermissions()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mIRecordView.applyRecordAudioPermissions();
            }
            return true;
        }
        // Only while a previous stop is still pending: a press within 1000 ms of the last accepted
        // press is refused with a toast.
        if (!isRecordFinish && !getTimeTF(SystemClock.elapsedRealtime())) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ToastUtils.showLong("操作过于频繁");
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each accepted press restarts the debounce window.
            setTime(SystemClock.elapsedRealtime());
        }
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Recording starts only when this check passes; otherwise flag keeps its previous
                // value, which then decides what ACTION_UP does.
                if (CameraUtils.cameraCanUseToast()) {
                    int_x = event.getRawX();
                    int_y = event.getRawY();

                    mIRecordView.setChronometerBase(SystemClock.elapsedRealtime());
                    // Deletes earlier files before starting, so only the new recording remains.
                    mRecorderUtils.MediaRecorderDeleteAll();
                    mRecorderUtils.MediaRecorderStart();
                    mIRecordView.MediaRecorderStart();
                    flag = true;
                    touchRecordV = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (flag)
                    if (Math.abs(int_y) - Math.abs(event.getRawY()) > ResUtils.getDimenPixRes(lib.evvovo.common.R.dimen.brivarix_px_300_w750))
                        flag = true;
                break;
            case MotionEvent.ACTION_UP:
                touchRecordV = true;
                if (!flag)//已不在录音状态
                    return touchRecordV;
                //录音按钮弹起时停止录音
                setVoiceToUp();
                break;

            case MotionEvent.ACTION_CANCEL:

                // A cancelled gesture stops the recorder but leaves flag and isRecordFinish
                // unchanged.
                if (flag) {
                    mRecorderUtils.MediaRecorderStop();
                    mIRecordView.MediaRecorderStop();
                }
                touchRecordV = true;
                break;
        }
        return touchRecordV;
    }

    public void setRecordLevelView(ImageView levelView) {
        mRecorderUtils.SetLevelView(levelView);
    }

    @Override
    public void onError(String result) {
        isRecordFinish = true;
        mRecorderUtils.MediaRecorderDelete();
        ToastUtils.showLong("录音失败");
    }

    @Override
    public void onRecordSuccess(String filename) {
        isRecordFinish = true;
        // Parses the tick text set by onMyChronometerTick. A value of 5 deletes the file with the
        // too-short warning. A value of 60 shows the too-long warning but still keeps a non-empty
        // file.
        int chrTime = Integer.parseInt(mIRecordView.getChronometerText());
        if (chrTime >= 60) {
            ToastUtils.showLong(R.string.brivaRix_act_userinfo_record_warning_most);
        }

        if (chrTime >= MIN_RECORD_TIME) {
            File file = new File(filename);
            // A zero-length file counts as a failed recording and is deleted.
            if (file.length() > 0)
                mIRecordView.MediaRecorderSuccess(filename);
            else {
                mRecorderUtils.MediaRecorderDelete();
                ToastUtils.showLong("录音失败");
            }
        } else if (chrTime < MIN_RECORD_TIME) {
            mRecorderUtils.MediaRecorderDelete();
            ToastUtils.showLong(R.string.brivaRix_act_userinfo_record_warning_least);
        }
    }

    private void reportResetVoice(String url, String duration) {
        // Proceeds only for an empty url. Since upload() calls it only then, the request always
        // carries an empty voice and duration "0".
        if (!TextUtils.isEmpty(url)) return;
        ModUserBaseInfoRequest request = ModUserBaseInfoRequest.newInstance(10);
        request.setVoice(url);
        request.setDuration(duration);
        NetWorkWarpper.modUserBaseInfo(request, new HttpHandler<ModUserBaseInfoResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, ModUserBaseInfoResp resp) {
                UserBaseInfo baseInfo = resp.getInfo();
                // Stores the voice and duration echoed by the server, not the values that were
                // sent, in both User and the view.
                User.updateVoice(baseInfo.getVoice(), baseInfo.getDuration());
                mIRecordView.uploadSuccess(baseInfo.getVoice(), baseInfo.getDuration());
                LogUtils.e(TAG, baseInfo.getVoice() + "duration: " + baseInfo.getDuration());
            }
        });
    }

    private void reportUploadVoice(String url, String duration) {
        ModUserBaseInfoRequest request = ModUserBaseInfoRequest.newInstance(10);
        request.setVoice(url);
        request.setDuration(duration);
        NetWorkWarpper.modUserBaseInfo(request, new HttpHandler<ModUserBaseInfoResp>() {
            @Override
            public void onFailure(ServerTip tip) {
                // Closes the dialog opened in upload_starting before the default failure handling
                // runs.
                mIRecordView.dismissProgressDialog();
                super.onFailure(tip);
            }

            @Override
            public void onSuccess(ServerTip tip, ModUserBaseInfoResp resp) {
                mIRecordView.dismissProgressDialog();
                UserBaseInfo baseInfo = resp.getInfo();
                User.updateVoice(baseInfo.getVoice(), baseInfo.getDuration());
                mIRecordView.uploadSuccess(baseInfo.getVoice(), baseInfo.getDuration());
                LogUtils.e(TAG, baseInfo.getVoice() + "duration: " + baseInfo.getDuration());
            }
        });
    }

    public void getVoiceText() {
        // Only success is handled here; failures fall through to HttpHandler's default behavior.
        NetWorkWarpper.getVoiceText(new HttpHandler<RecordVoiceTextResp>() {
            @Override
            public void onSuccess(ServerTip tip, RecordVoiceTextResp resp) {
                mIRecordView.updateRecordText(resp.voiceText);
            }
        });
    }

    /**
     * Releases the player and resets the shared STATE so a later play() does not stay blocked in
     * PREPARE or PLAYING.
     */
    public void destroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        STATE = EMPTY;
        if (mRecorderUtils != null) {
            mRecorderUtils.MediaRecorderStop();
        }
    }
}
