/*
 * A full-screen overlay in the live room that records the screen, uploads the clip and then offers
 * a share dialog. Tapping the record button asks ScreenCaptureManager for capture permission, with
 * this view as listener. The result either starts a foreground service on API 29 and above, where
 * recording then begins in onCaptureStart, or starts the recorder directly. The recorder's
 * callbacks drive the timeline, and on completion an UploadParam goes to the presenter, whose
 * progress, success and failure callbacks update the progress layer, gallery scan and dialog.
 * getRecordScreen must run before the capture callbacks arrive, since they skip a null recorder.
 */
package cn.brivarix.live.module.record.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.module.record.CaptureScreenService;
import cn.brivarix.live.module.record.IRecordScreen;
import cn.brivarix.live.module.record.MediaCodecRecordImpl;
import cn.brivarix.live.module.record.RecordScreenCallback;
import cn.brivarix.live.module.record.RecordScreenContract;
import cn.brivarix.live.module.record.RecordScreenPresenter;
import cn.brivarix.live.module.record.ScreenCaptureListener;
import cn.brivarix.live.module.record.ScreenCaptureManager;
import cn.brivarix.live.module.record.dialog.RecordScreenShareDialog;
import cn.brivarix.live.module.upload.LocalVideoRetriever;
import cn.brivarix.live.module.upload.bean.UploadParam;
import cn.brivarix.live.module.upload.bean.VideoUploadBean;
import cn.brivarix.live.module.upload.widgets.RecordTimelineView;
import cn.brivarix.live.record.R;
import cn.brivarix.live.util.DensityUtil;
import cn.brivarix.live.util.FileUtil;
import cn.brivarix.live.util.LogUtils;
import cn.brivarix.live.util.SPConfigUtil;
import cn.brivarix.live.util.SchedulerUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;

import java.io.File;

import lib.evvovo.common.dialog.CommonDialog;

public class RecordScreenLayer extends FrameLayout implements RecordScreenContract.IView, RecordScreenCallback, ScreenCaptureListener {
    /**
     * Log tag used by onTouchEvent and onUploadProgress.
     */
    private static final String TAG = "RecordScreen";
    /**
     * 录屏接口
     */
    private IRecordScreen mRecordScreen;
    /**
     * 用户端,主播端
     */
    private int mLiveType;
    /**
     * Target of forwarded touch events; while null, onTouchEvent forwards nothing but still
     * consumes the event.
     */
    private ViewGroup mViewPager;
    private TextView mTvCancel;
    private ImageView mIvRecord;
    private View mScreenshotView;
    /**
     * Looked up lazily by getTimeLineView; showTimeProgress and onRecordScreenError skip their
     * reset while it is still null.
     */
    private RecordTimelineView mTimeProgress;
    /**
     * 退出直播间的Btn
     */
    private View mBtnExit;
    /**
     * Built lazily by getPresenter with this view attached, so upload callbacks come back here.
     */
    private RecordScreenPresenter mRecordScreenPresenter;
    /**
     * This, mTvProgress and mIvClose are found only in loadUploadProgress, so they stay null until
     * the first upload and setProgress guards against that.
     */
    private ProgressBar mOutputProgress;
    private TextView mTvProgress;
    private ImageView mIvClose;
    private CommonDialog mCloseDialog;
    /**
     * True from onAttachedToWindow to onDetachedFromWindow; gates the close dialog and the
     * upload-success handling.
     */
    private boolean isAttachWindow;

    /**
     * Set through bindLiveRoom and copied into every UploadParam along with mTargetAnchorId.
     */
    private long mTargetRid;
    private RecordScreenShareDialog mRecordScreenShareDialog;

    /**
     * Preference key whose saved true value marks the guide layer as already dismissed.
     */
    private String SP_GUIDE = "SP_GUIDE";
    private OnScreenShotClickListener mOnScreenShotClickListener;
    private View mBlockView;
    private Toolbar mToolBar;
    /**
     * X position from ACTION_DOWN, compared at ACTION_UP to tell a tap from a swipe.
     */
    private float mPointX;
    private MediaScannerConnection mMediaScannerConnection;
    /**
     * 连接图库扫描服务后要扫描的文件
     */
    private String mPendingScanPath;
    private long mTargetAnchorId;
    /**
     * Intent of the capture service started on API 29+, kept so stopRecordScreen can stop it; it
     * is not cleared after stopping.
     */
    private Intent service;

    public RecordScreenLayer(@NonNull Context context) {
        this(context, null);
    }

    public RecordScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No child lookups here; they happen in onFinishInflate because the children exist only after
     * inflation.
     */
    public RecordScreenLayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Uses getRealSize, so the size includes system bars; returns (0,0) when the activity is null.
     */
    private Point getPoint() {
        Point point = new Point();
        Activity activity = (Activity) getContext();
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getRealSize(point);
        }
        return point;
    }

    private RecordScreenPresenter getPresenter() {
        if (mRecordScreenPresenter == null) {
            mRecordScreenPresenter = new RecordScreenPresenter();
            mRecordScreenPresenter.attachView(this);
        }
        return mRecordScreenPresenter;
    }

    private String getReport() {
        // Label attached to every analytics event so anchor and viewer sessions can be told apart.
        return mLiveType == 0 ? "主播端" : "用户端";
    }

    /**
     * First call finds the view and sets its limits to 5000 and 60 * 1000 = 60000, in the same
     * unit as the durations later passed to setDuration.
     */
    private RecordTimelineView getTimeLineView() {
        if (mTimeProgress == null) {
            mTimeProgress = findViewById(R.id.record_screen_time_progress);
            mTimeProgress.setMinDuration(5000);
            mTimeProgress.setMaxDuration(60 * 1000);
            initTimeLineColor();
        }
        return mTimeProgress;
    }

    /**
     * 录屏时工具Bar
     */
    public Toolbar getToolBar() {
        // On first access the toolbar height is set to the status bar height, so it only covers
        // that strip.
        if (mToolBar == null) {
            mToolBar = findViewById(R.id.record_screen_toolbar);
            FrameLayout.LayoutParams layoutParams = (LayoutParams) mToolBar.getLayoutParams();
            layoutParams.height = DensityUtil.getStatusBarHeight();
            mToolBar.setLayoutParams(layoutParams);
        }
        return mToolBar;
    }

    /**
     * 展示一次引导浮层
     */
    private void guideShow() {
        // Shown only while the preference flag is unset, so once dismissed it never appears again.
        if (!SPConfigUtil.loadBoolean(SP_GUIDE)) {
            ViewStub viewStub = findViewById(R.id.record_screen_stub_guide);
            // A ViewStub is replaced when inflated, so a later attach in the same layout finds
            // null and returns.
            if (viewStub == null) {
                return;
            }
            final View view = viewStub.inflate();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view1) {
                    // Dismissal both removes the guide and saves the flag, so closing it any other
                    // way would show it again next time.
                    ViewUtils.removeView(view);
                    SPConfigUtil.save(SP_GUIDE, true);
                }
            });
        }
    }

    /**
     * Must run after initViews, since it dereferences the views found there.
     */
    private void initListeners() {
        mIvRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeScreenCapture();
            }
        });

        mTvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the whole layer and reports the event; no recording has started at
                // this point.
                ViewUtils.showOrGoneView(RecordScreenLayer.this, false);
                EventReport.onEvent(getContext(), "record_user_cancel", getReport());
            }
        });

        mScreenshotView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layer is hidden before notifying, so the screenshot does not include this
                // overlay.
                ViewUtils.showOrGoneView(RecordScreenLayer.this, false);
                if (mOnScreenShotClickListener != null) {
                    mOnScreenShotClickListener.onScreenShotClick();
                }
            }
        });
    }

    private void initTimeLineColor() {
        // Four color resources for the timeline: the first two the same pink-red, then white and
        // light grey.
        mTimeProgress.setColor(lib.evvovo.common.R.color.color_FF3366, lib.evvovo.common.R.color.color_FF3366,
                lib.evvovo.common.R.color.color_white, lib.evvovo.common.R.color.color_e5e5e5);
    }

    private void initViews() {
        mTvCancel = findViewById(R.id.record_screen_tv_cancel);
        mIvRecord = findViewById(R.id.record_screen_iv_record);
        // The blocking view is toggled together with the record controls in switchProgress and
        // showProgressLayer.
        mBlockView = findViewById(R.id.record_screen_view_blocking);
        mScreenshotView = findViewById(R.id.record_screen_tv_scrennshot);
        ViewUtils.showOrGoneView(mScreenshotView, true);

    }

    /**
     * 开始录制视频
     */
    private void invokeScreenCapture() {
        // getToolBar assigns mToolBar, which switchProgress then needs; switchProgress(true) shows
        // it again and hides the record controls.
        ViewUtils.showOrGoneView(getToolBar(), true);
        switchProgress(true);
        // The exit button is hidden during recording and restored in onRecordScreenComplete or
        // onRecordScreenError.
        ViewUtils.showOrGoneView(mBtnExit, false);
        // The permission result comes back through onCaptureResult or onCaptureError.
        ScreenCaptureManager.getInstance().screenCaptureStart(this);
        EventReport.onEvent(getContext(), "record_user_start", getReport());
    }

    private void loadCloseListener() {
        // The close button only appears on the progress layer, so the dialog always concerns an
        // upload in progress.
        mIvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseDialog();
            }
        });
    }

    /**
     * 通知图库扫描新视频
     *
     * @param videoPath 视频路径
     */
    private void scanFile(final String videoPath) {
        // Stored before connecting because onMediaScannerConnected scans whatever path is pending
        // at that moment.
        mPendingScanPath = videoPath;
        if (mMediaScannerConnection == null) {
            // The client is built once and reused; onDetachedFromWindow clears it so a new one is
            // made next time.
            mMediaScannerConnection = new MediaScannerConnection(getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    if (mMediaScannerConnection.isConnected()) {
                        mMediaScannerConnection.scanFile(mPendingScanPath, "video/mp4");
                    }
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    // Each scan disconnects afterwards, so the next scanFile call goes through
                    // connect again.
                    if (mMediaScannerConnection.isConnected()) {
                        mMediaScannerConnection.disconnect();
                    }
                    // Scanner callbacks may arrive off the main thread, so the toast is posted to
                    // the UI thread.
                    SchedulerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort("视频已保存到本地相册!");
                        }
                    });
                }
            });
        }
        // If already connected the scan starts at once; otherwise onMediaScannerConnected scans
        // the pending path.
        if (mMediaScannerConnection.isConnected()) {
            mMediaScannerConnection.scanFile(videoPath, "video/mp4");
        } else {
            mMediaScannerConnection.connect();
        }
    }

    /**
     * vivo机型先把视频复制到截屏目录再扫描
     *
     * @param videoPath 视频路径
     */
    private void scanFileForce(final String videoPath) {
        String model = Build.MODEL;
        // For model names containing this substring, the file is copied into a screenshot folder
        // under external storage on a worker thread, and scanFile is then called from that worker
        // thread.
        if (!TextUtils.isEmpty(model) && model.contains("vivo")) {
            SchedulerUtils.runOnNewThread(new Runnable() {
                @Override
                public void run() {
                    File oldFile = new File(videoPath);
                    File file = new File(Environment.getExternalStorageDirectory(), "截屏" + "/" + oldFile.getName());
                    FileUtil.copyFile(new File(videoPath), file);
                    scanFile(file.getAbsolutePath());
                }
            });
        } else {
            scanFile(videoPath);
        }

    }

    /**
     * 关闭的弹框确认
     */
    private void showCloseDialog() {
        // Built once and reused for every later close tap.
        if (mCloseDialog == null) {
            mCloseDialog = new CommonDialog.Builder(getContext())
                    .setContent("视频即将生成完毕，是否放弃？")
                    .setLeftText("确定")
                    .setRightText("取消")
                    .build(true);
            mCloseDialog.setOnLeftClickListener(new CommonDialog.LeftClickListener() {
                @Override
                public boolean onLeftClick() {
                    // Confirming abandons the upload, hides the progress layer and restores the
                    // record controls, then resets the timeline and shows the toolbar again.
                    getPresenter().cancel();
                    showProgressLayer(false);
                    showTimeProgress(true);
                    return true;
                }
            });

            mCloseDialog.setOnRightClickListener(new CommonDialog.RightClickListener() {
                @Override
                public boolean onRightClick() {
                    return true;
                }
            });
        }
        // Only shown while attached and not already visible, so repeated taps do not stack
        // dialogs.
        if (isAttachWindow && !mCloseDialog.isShowing()) {
            mCloseDialog.show();
        }
    }

    /**
     * Progress widgets and record controls are mutually exclusive: showing one group hides the
     * other.
     */
    private void showProgressLayer(boolean isShow) {
        ViewUtils.showOrGoneView(mOutputProgress, isShow);
        ViewUtils.showOrGoneView(mTvProgress, isShow);
        ViewUtils.showOrGoneView(mIvClose, isShow);
        ViewUtils.showOrGoneView(mTvCancel, !isShow);
        ViewUtils.showOrGoneView(mIvRecord, !isShow);
        ViewUtils.showOrGoneView(mBlockView, !isShow);
        ViewUtils.showOrGoneView(mScreenshotView, !isShow);
    }

    /**
     * Does nothing, not even toggling the toolbar, if the timeline was never looked up.
     */
    private void showTimeProgress(boolean isShow) {
        if (mTimeProgress != null) {
            mTimeProgress.setDuration(0);
            ViewUtils.showOrGoneView(mToolBar, isShow);
        }
    }

    /**
     * While recording only the toolbar shows; idle shows cancel, record, blocking and screenshot
     * views instead.
     */
    private void switchProgress(boolean isStart) {
        ViewUtils.showOrGoneView(mToolBar, isStart);
        ViewUtils.showOrGoneView(mTvCancel, !isStart);
        ViewUtils.showOrGoneView(mIvRecord, !isStart);
        ViewUtils.showOrGoneView(mBlockView, !isStart);
        ViewUtils.showOrGoneView(mScreenshotView, !isStart);
    }

    public void bindExitView(View btnExit) {
        mBtnExit = btnExit;
    }

    /**
     * 绑定房间号和主播id
     */
    public void bindLiveRoom(long targetRid, long anchorId) {
        mTargetRid = targetRid;
        mTargetAnchorId = anchorId;
    }

    public void bindLiveType(int liveType) {
        mLiveType = liveType;
    }

    public void bindViewPager(ViewGroup viewPager) {
        mViewPager = viewPager;
    }

    /**
     * 事件分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asked on every event so the parent cannot intercept gestures; this view forwards them to
        // mViewPager itself.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 是否全屏
     */
    protected void enableFullScreen(boolean enable) {
        Activity activity = (Activity) getContext();
        if (activity != null) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            if (enable) {
                //全屏显示
                params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            } else {
                //取消全屏
                params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            activity.getWindow().setAttributes(params);
        }
    }

    /**
     * The recorder is configured once with the real screen size and density, so a later rotation
     * does not change its config.
     */
    public IRecordScreen getRecordScreen() {
        if (mRecordScreen == null) {
            mRecordScreen = new MediaCodecRecordImpl();
            mRecordScreen.setRecordScreenCallback(this);
            Point point = getPoint();
            mRecordScreen.setConfig(point.x, point.y, DensityUtil.densityDpi());
        }
        return mRecordScreen;
    }

    public void hide() {
        // Resets the timeline and progress layer before hiding, so the next show starts clean.
        showTimeProgress(false);
        showProgressLayer(false);
        ViewUtils.showOrGoneView(this, false);
    }

    /**
     * 从合成窗口切换进度进度
     */
    public void loadUploadProgress() {
        // Views are found only on first use; every call then resets the bar to 0 and shows the
        // progress layer.
        if (mOutputProgress == null) {
            mOutputProgress = findViewById(R.id.record_screen_output_progress);
            mTvProgress = findViewById(R.id.record_screen_tv_progress);
            mIvClose = findViewById(R.id.record_screen_iv_close);
            loadCloseListener();
        }
        setProgress(0);
        showProgressLayer(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before guideShow so dialogs shown later know the view is attached.
        isAttachWindow = true;
        guideShow();
    }

    @Override
    public void onCaptureError(int error, String msg) {
        onRecordScreenError(msg);
    }

    @Override
    public void onCaptureResult(int
                                        resultCode, Intent data) {
        // On API 29 and above the result goes to a foreground service under the extras "code" and
        // "data", and recording starts in onCaptureStart; the listener is cleared only on the
        // older path.
        if (Build.VERSION.SDK_INT >= 29) {
            service = new Intent(getContext(), CaptureScreenService.class);
            service.putExtra("code", resultCode);
            service.putExtra("data", data);
            getContext().startForegroundService(service);
        } else {
            //请求录屏的权限成功
            if (mRecordScreen != null) {
                mRecordScreen.startRecord(resultCode, data);
            }
            ScreenCaptureManager.getInstance().clearListener();
        }
    }

    @Override
    public void onCaptureStart(int resultCode, Intent data) {
        // Skipped when getRecordScreen has not been called yet.
        if (mRecordScreen != null) {
            mRecordScreen.startRecord(resultCode, data);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachWindow = false;
        // Disconnected and dropped so a later scan builds a fresh connection tied to the current
        // context.
        if (mMediaScannerConnection != null) {
            mMediaScannerConnection.disconnect();
            mMediaScannerConnection = null;
        }
        // Leaving the window always stops recording as given up.
        stopRecordScreen(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views first, since initListeners dereferences them.
        initViews();
        initListeners();
    }


    @Override
    public void onPublishVideoFailed(String failedMsg) {
        // Appending "" makes a null message print as "null" instead of failing.
        ToastUtils.showShort(failedMsg + "");
        ViewUtils.showOrGoneView(this, false);
    }

    @Override
    public void onPublishVideoSuccess(final VideoUploadBean uploadBean) {
        // Ignored once detached; otherwise work is posted to the UI thread, since the callback
        // thread is not fixed.
        if (isAttachWindow) {
            SchedulerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    scanFileForce(uploadBean.getVideoPath());
                    ViewUtils.showOrGoneView(RecordScreenLayer.this, false);
                    showScreenDialog(uploadBean);
                }
            });
        }
    }


    @Override
    public void onRecordScreenComplete(String videoPath, long time) {
        // Restores the exit button and hides the toolbar that invokeScreenCapture showed.
        ViewUtils.showOrGoneView(mBtnExit, true);
        ViewUtils.showOrGoneView(getToolBar(), false);

        EventReport.onEvent(getContext(), "record_user_done", getReport());
        UploadParam uploadParam = new UploadParam();
        // A null thumbnail is treated as a failed video, and nothing is uploaded.
        Bitmap bitmap = LocalVideoRetriever.getLocalVideoThumbnail(videoPath);
        if (bitmap != null) {
            uploadParam.setImagePath(LocalVideoRetriever.obtainLocalBitmap(bitmap));
            uploadParam.setVideoPath(videoPath);
            uploadParam.setUid(User.getLocalUid());
            uploadParam.setDuration(time);
            uploadParam.setRid(mTargetRid);
            uploadParam.setAnchorId(mTargetAnchorId);
            // The upload starts first, then the progress layer is shown at 0 and the timeline is
            // reset with the toolbar hidden.
            getPresenter().uploadStart(uploadParam);
            loadUploadProgress();
            showTimeProgress(false);
        } else {
            ToastUtils.showShort("生成视频失败!");
            ViewUtils.showOrGoneView(this, false);
        }

    }


    @Override
    public void onRecordScreenError(String msg) {
        // Returns the view to its idle state: exit button back, toolbar and progress layer hidden,
        // timeline at 0.
        ViewUtils.showOrGoneView(mBtnExit, true);
        ViewUtils.showOrGoneView(getToolBar(), false);
        ToastUtils.showShort(msg);
        showProgressLayer(false);
        if (mTimeProgress != null) {
            mTimeProgress.setDuration(0);
        }
    }

    @Override
    public void onRecordScreenProgress(long time) {
        // Also creates the timeline view on the first progress tick; the long is cast to int.
        getTimeLineView().setDuration((int) time);
    }

    @Override
    public void onRecordStart() {

    }

    /**
     * 触摸事件转发给ViewPager,点击时停止录制
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.d(TAG, "onTouchEvent " + event.getAction());
        if (mViewPager != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each event is also passed on so the pager can scroll while this layer covers
                    // it.
                    mPointX = event.getX();
                    mViewPager.onTouchEvent(event);
                    break;
                case MotionEvent.ACTION_UP:
                    mViewPager.onTouchEvent(event);
                    //水平位移不超过10像素视为点击
                    float x = Math.abs(event.getX() - mPointX);
                    // Only horizontal drift counts: down at x=100 and up at x=108 gives 8, a tap
                    // that stops and keeps the clip; up at x=150 gives 50, a swipe.
                    if (x <= 10) {
                        stopRecordScreen(false);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    mViewPager.onTouchEvent(event);//拖动ViewPager
                    break;
            }
        }
        // Always consumed, even without a pager, so touches never reach views below the layer.
        return true;
    }

    /**
     * 上传进度
     *
     * @param current 已上传
     * @param total   总量
     */
    @Override
    public void onUploadProgress(long current, long total) {
        // For example 512 of 2048 gives 25.0, shown as 25; a total of 0 gives NaN or Infinity,
        // which the int cast turns into 0 or Integer.MAX_VALUE.
        float result = (current / (float) total) * 100;
        int progress = (int) result;
        LogUtils.d(TAG, "progress=" + progress);
        setProgress(progress);
    }


    public void setOnScreenShotClickListener(OnScreenShotClickListener onScreenShotClickListener) {
        mOnScreenShotClickListener = onScreenShotClickListener;
    }

    /**
     * 从合成窗口或者直播间切换到录屏窗口
     */
    public void show() {
        // Same reset as hide, but leaves the layer visible.
        showTimeProgress(false);
        showProgressLayer(false);
        ViewUtils.showOrGoneView(this, true);
    }

    public void showScreenDialog(VideoUploadBean uploadBean) {
        // A new dialog is made on each call and replaces the stored reference, so isShowing is
        // false here.
        mRecordScreenShareDialog = new RecordScreenShareDialog(getContext());
        mRecordScreenShareDialog.updateVideoPath(uploadBean);
        if (!mRecordScreenShareDialog.isShowing()) {
            mRecordScreenShareDialog.show();
        }
    }

    /**
     * 主播/用户退出录屏窗口时,强制停止录制
     *
     * @param isGiveUp 是否要放弃
     */
    public void stopRecordScreen(boolean isGiveUp) {
        // On API 29+ the capture service is stopped before the recorder; both branches stop the
        // recorder when it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (service != null) {
                getContext().stopService(service);
            }
            if (mRecordScreen != null) {
                mRecordScreen.recordScreenStop(isGiveUp);
            }
        } else {
            if (mRecordScreen != null) {
                mRecordScreen.recordScreenStop(isGiveUp);
            }
        }

    }

    public void setProgress(int progress) {
        // Ignored until loadUploadProgress has found the bar.
        if (mOutputProgress != null) {
            mOutputProgress.setProgress(progress);
        }
    }

    /**
     * Notified after the layer hides itself when the screenshot view is tapped.
     */
    public interface OnScreenShotClickListener {
        void onScreenShotClick();
    }
}
