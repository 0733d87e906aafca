/*
 * Shows a chosen video looping on a TextureView, lets the user write a caption with at most one
 * highlighted topic, and hands everything to the upload service. Setup runs only after the
 * media-read permission is granted, in this order: layout and views, then the player, then the tap
 * handler, then topics loaded from the server. The topic click handler and the text watcher share
 * selectTopic and keep it in step with the topic text in the caption. The next-step button builds
 * an UploadParam and closes the screen, while upload callbacks drive an optional progress dialog.
 */
package cn.brivarix.live.module.shortvideo.module.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.activity.usercenter.adapter.PostTopicItemAdapter;
import cn.brivarix.live.activity.usercenter.bean.PostTopicBean;
import cn.brivarix.live.activity.usercenter.bean.PostTopicResponse;
import cn.brivarix.live.bean.MusicBean;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.bean.resp.ServerTip;
import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.manager.CacheActivityManager;
import cn.brivarix.live.module.shortvideo.adapter.MusicAdapter;
import cn.brivarix.live.module.shortvideo.module.crop.VideoCropActivity;
import cn.brivarix.live.module.shortvideo.module.edit.widgets.VideoEditRootLayer;
import cn.brivarix.live.module.shortvideo.module.upload.VideoUploadService;
import cn.brivarix.live.module.shortvideo.ui.dialog.VideoProgressDialog;
import cn.brivarix.live.module.upload.LocalVideoRetriever;
import cn.brivarix.live.module.upload.bean.UploadParam;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.SoftInputUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.util.network.HttpHandler;
import cn.brivarix.live.videopublish.R;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permission.PermissionCallback;

/**
 * 短视频编辑界面
 */
public class VideoEditActivity extends BaseActivity implements VideoPublishContract.IView, DialogInterface.OnDismissListener {

    private static final String TAG = "VideoEditActivity";
    private VideoEditRootLayer mVideoEditRootLayer;
    private TextureView mVideoView;
    /**
     * Read from the ROUTE_FILE_PATH extra and used both as the player's data source and as the
     * upload's video path.
     */
    private String mVideoOriginalPath;
    private VideoProgressDialog mVideoProgressDialog;
    /**
     * Cover image path, set from a result for request 102 or, at upload time, from a video
     * thumbnail when still empty.
     */
    private String mImagePath;
    private MediaPlayer mMediaPlayer;
    /**
     * Taken from the videoDuration extra, 0 when absent, and sent as the upload's duration.
     */
    private int videoDuration;
    private EditText mVideoEtContent;
    private RecyclerView rvTopic;
    private List<PostTopicBean> topicList = new ArrayList<>();
    /**
     * Topic whose text plus one trailing space is currently in the caption, or null when none is
     * selected.
     */
    private PostTopicBean selectTopic;
    /**
     * Set only when onPause itself paused playback, so onResume restarts only a player that was
     * playing before.
     */
    private boolean mPausedByLifecycle;

    /**
     * Sets up a wrapping flex grid of topics whose clicks add, swap or remove the topic text in
     * the caption, and a watcher that drops the topic when the user edits inside it.
     */
    private void initTipic() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        rvTopic.setLayoutManager(flexboxLayoutManager);
        PostTopicItemAdapter topicItemAdapter = new PostTopicItemAdapter(topicList, 1);
        rvTopic.setAdapter(topicItemAdapter);
        topicItemAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (selectTopic != null) {
                // Clicking the selected topic again deselects it and removes its text, if that
                // text can still be found in the caption.
                if (topicList.get(position).topic.equals(selectTopic.topic)) {
                    int i = mVideoEtContent.getText().toString().indexOf(selectTopic.topic);
                    // The extra 1 covers the trailing space added on insert, so for topic "abc" l
                    // is 4 and "abc " is deleted.
                    int l = selectTopic.topic.length() + 1;
                    if (i >= 0) {
                        mVideoEtContent.getText().delete(i, i + l);
                    }
                    selectTopic = null;
                    topicItemAdapter.setSelect(null);
                } else {
                    int i = mVideoEtContent.getText().toString().indexOf(selectTopic.topic);
                    int l = selectTopic.topic.length() + 1;
                    // When the old topic text is no longer in the caption, the click is ignored
                    // and the old selection is kept.
                    if (i < 0) {
                        return;
                    }
                    selectTopic = topicList.get(position);
                    topicItemAdapter.setSelect(selectTopic.topic);
                    String topic = selectTopic.topic + " ";
                    SpannableString spannableString = new SpannableString(topic);
                    spannableString.setSpan(new ForegroundColorSpan(0xffff3366), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Swaps the old topic and its space in place with the new colored topic, at
                    // the same index i.
                    mVideoEtContent.getText().replace(i, i + l, spannableString);
                }
            } else {
                selectTopic = topicList.get(position);
                topicItemAdapter.setSelect(selectTopic.topic);
                String topic = selectTopic.topic + " ";
                SpannableString spannableString = new SpannableString(topic);
                spannableString.setSpan(new ForegroundColorSpan(0xffff3366), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // With no topic yet, the colored topic and a space go at the very start of the
                // caption.
                mVideoEtContent.getText().insert(0, spannableString);
            }
        });

        // Editing inside the selected topic prefix removes the topic as a whole
        mVideoEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (selectTopic != null) {
                    // Locates the topic together with its space, the exact text the click handler
                    // inserts.
                    int i = s.toString().indexOf(selectTopic.topic + " ");
                    if (i >= 0) {
                        int l = selectTopic.topic.length();
                        // Only edits starting strictly inside the topic count: for "abc hello"
                        // with topic "abc", i is 0 and l is 3, so starts 1 to 3 match, while start
                        // 0 (before the topic) and start 4 (after the space) do not.
                        if (start > i && start < l + i + 1) {
                            selectTopic = null;
                            topicItemAdapter.setSelect(null);
                            // A pure deletion (nothing inserted) removes the whole topic and its
                            // space, so deleting at 2 in "abc hello" leaves "hello" with the
                            // cursor at 0.
                            if (after == 0) {
                                String stringDelete;
                                stringDelete = s.subSequence(0, i).toString() + s.subSequence(l + i + 1, s.length()).toString();
                                String finalStringDelete = stringDelete;
                                // The rewrite is posted so it runs after the current change has
                                // been applied, not inside the watcher callback.
                                mVideoEtContent.post(() -> {
                                    mVideoEtContent.setText(finalStringDelete);
                                    mVideoEtContent.setSelection(i);
                                });
                            } else {
                                mVideoEtContent.post(() -> {
                                    // For an insertion the text read at post time already holds
                                    // the new characters; resetting it as a plain string keeps the
                                    // characters but drops the topic's color span.
                                    mVideoEtContent.setText(mVideoEtContent.getText().toString());
                                    mVideoEtContent.setSelection(start + after);
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A failed request or a response without a list hides the topic row; a list replaces the
        // current topics.
        HttpHandler<PostTopicResponse> httpHandler = new HttpHandler<PostTopicResponse>() {
            @Override
            public void onFailure(ServerTip error) {
                rvTopic.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(ServerTip error, PostTopicResponse result) {
                if (result != null && result.list != null) {
                    topicList.clear();
                    topicList.addAll(result.list);
                    // The adapter was built over this same list object, so refreshing it is enough
                    // to show the new topics.
                    rvTopic.getAdapter().notifyDataSetChanged();
                } else {
                    rvTopic.setVisibility(View.GONE);
                }
            }
        };
        NetWorkWarpper.getTopicConfig(httpHandler);
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // Result 102 supplies a custom cover through the coverPath extra; results without data are
        // ignored.
        if (requestCode == 102) {
            String path = data.getStringExtra("coverPath");
            this.mImagePath = path;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        MusicAdapter.fromRecord = false;
        // The layout and views are not set here but in the permission success callback, so on
        // denial the screen shows only a toast.
        applyPermissions();
    }

    private void initVideo() {
        FrameLayout videoContainer = findViewById(R.id.video_edit_video_container);
        mVideoView = new TextureView(this);
        videoContainer.addView(mVideoView);
        this.mVideoOriginalPath = getIntent().getStringExtra("ROUTE_FILE_PATH");
        videoDuration = getIntent().getIntExtra("videoDuration", 0);
        // The player starts once prepared and seeks to 0 on completion, so the video loops until
        // the activity is paused or destroyed.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer.start();
            }
        });
        mVideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            private Surface mSurface;

            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                Surface surface1 = new Surface(surface);
                mSurface = surface1;
                // The player is bound to the surface and prepared synchronously only when the
                // texture exists, so playback cannot start before there is something to draw on.
                mMediaPlayer.setSurface(surface1);
                try {
                    mMediaPlayer.setDataSource(mVideoOriginalPath);
                    mMediaPlayer.prepare();
                } catch (Exception e) {
                    ToastUtils.showShort("视频加载失败!");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself after the
                // Surface wrapper is released.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

            }
        });
    }

    private void initVideoClick() {
        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the video closes the keyboard.
                SoftInputUtils.hideSoftInput(VideoEditActivity.this);
            }
        });
    }

    private void initViews() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        mVideoEditRootLayer = findViewById(R.id.video_edit_root_layer);
        mVideoEditRootLayer.initLayer();
        rvTopic = findViewById(R.id.rv_topic);
        mVideoEtContent = findViewById(R.id.video_edit_et_comment);
        ViewUtils.statusBarMagrinTop(findViewById(R.id.bt_back));
        ViewUtils.navigationBarMarginBottom(findViewById(R.id.video_edit_tv_next_step));
    }

    /**
     * initVideo reads the ROUTE_FILE_PATH extra as the video path, so the duration argument stored
     * under that key is what gets played.
     */
    public static void intentStart(Context context, Uri path, MusicBean musicBean, String duration) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("ROUTE_EXTRA", path.getPath());
        intent.putExtra("MUSIC_EXTRAS", musicBean);
        intent.putExtra("ROUTE_FILE_PATH", duration);
        AppUtils.launchApp(context, intent);
    }

    public static void intentStart(Context context, Uri path) {
        // path.getPath() is passed as the duration argument and so ends up under ROUTE_FILE_PATH.
        intentStart(context, path, null, path.getPath());
    }

    /**
     * This variant stores the duration string under ROUTE_FILE_PATH and the int videoDuration
     * under its own key.
     */
    public static void intentStart(Context context, String duration, int videoDuration) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("ROUTE_FILE_PATH", duration);
        intent.putExtra("videoDuration", videoDuration);
        AppUtils.launchApp(context, intent);
    }

    public void OnBackClick(View v) {
        finish();
    }

    public void applyPermissions() {
        String[] permissions = new String[]{"android.permission.READ_MEDIA_VIDEO"};
        // Request code 100 identifies this permission request.
        PermissionTipManager.applyPermissions(this, permissions, 100, "视频编辑", new PermissionCallback() {
            @Override
            public void onApplyPermissionFailed(int requestCode, String[] deniedPermissions) {
                ToastUtils.showShort(R.string.notify_please_turn_on_permission);
            }

            @Override
            public void onApplyPermissionSuccess(int requestCode) {
                // Order matters: initViews finds mVideoEtContent and rvTopic, which initTipic
                // uses, and initVideo creates mVideoView, which initVideoClick uses.
                setContentView(R.layout.activity_video_edit);
                initViews();
                initVideo();
                initVideoClick();
                initTipic();
            }
        });
    }

    public void onNextStepClick(View v) {
        // Only one upload task is allowed at a time; otherwise the user is told to wait.
        if (!VideoUploadService.hasUploadTask()) {
            uploadServiceStart(mVideoOriginalPath, videoDuration);
        } else {
            ToastUtils.showShort("短视频正在上传中,请稍后!");
        }
    }

    private void exportStart() {
    }

    /**
     * videoDuration here holds the video path (mVideoOriginalPath), and duration holds the length.
     */
    private void uploadServiceStart(String videoDuration, long duration) {
        // The crop screen is closed before upload so the flow does not return to it.
        CacheActivityManager.getAppManager().finishActivity(VideoCropActivity.class);
        if (TextUtils.isEmpty(mImagePath)) {
            // With no cover chosen, a bitmap built from the video's local thumbnail becomes the
            // cover; if that also yields nothing, the upload is abandoned.
            mImagePath = LocalVideoRetriever.obtainLocalBitmap(LocalVideoRetriever.getLocalVideoThumbnail(videoDuration));
        }
        if (TextUtils.isEmpty(mImagePath)) {
            ToastUtils.showShort("获取默认封面失败!请重试");
            dismissProgressDialog();
            return;
        }
        User localUser = User.getLocalUser();
        // A local user with uid above 0 is required; otherwise only an error toast is shown and
        // the screen stays open.
        if (localUser != null && localUser.uid > 0) {
            UploadParam param = new UploadParam();
            param.setImagePath(mImagePath);
            param.setVideoPath(videoDuration);
            param.setUid(localUser.uid);
            param.setDuration(duration);
            param.setComment(mVideoEditRootLayer.getInputContent());
            if (selectTopic != null) {
                // The topic id is set only when a topic is still selected, so clearing the topic
                // from the caption also drops it from the upload.
                param.topicId = selectTopic.id;
            }
            VideoUploadService.uploadStart(mContext, param);

            Map<String, String> value = new HashMap<>();
            // The event payload records the duration as text and one of two labels saying whether
            // a caption was entered.
            value.put("Duration", duration + "");
            value.put("hasInputText", TextUtils.isEmpty(mVideoEditRootLayer.getInputContent()) ? "无" : "有");

            dismissProgressDialog();
            EventReport.onEvent(mContext, "homepage_shortVideo_previewPage_publish_click", value);
            finish();
            // Plays the exit animation over this screen once the upload has been handed off.
            overridePendingTransition(0, R.anim.activity_video_edit_exit);
        } else {
            ToastUtils.showShort("参数错误!");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mVideoEditRootLayer.showBottom(true);
    }

    public void dismissProgressDialog() {
        // Posted to the UI thread so upload callbacks from other threads can close the dialog; the
        // field is cleared so the next show builds a new dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoProgressDialog != null) {
                    mVideoProgressDialog.dismiss();
                    mVideoProgressDialog = null;
                }
            }
        });
    }

    public void showProgressDialog() {
        // The dialog is created lazily and tied to this activity's lifecycle through
        // registerLifeCycle.
        if (mVideoProgressDialog == null) {
            mVideoProgressDialog = new VideoProgressDialog(mContext);
            registerLifeCycle(mVideoProgressDialog);
            mVideoProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        // Showing is skipped while finishing or already visible, so repeated calls do not stack
        // windows.
        if (!isFinishing() && !mVideoProgressDialog.isShowing()) {
            mVideoProgressDialog.show();
        }
    }

    public void updateProgress(int progress) {
        // Progress and notify updates are dropped unless the dialog is visible.
        if (mVideoProgressDialog != null && mVideoProgressDialog.isShowing()) {
            mVideoProgressDialog.setProgress(progress);
        }
    }

    public void updateProgressNotify(String notify) {
        if (mVideoProgressDialog != null && mVideoProgressDialog.isShowing()) {
            mVideoProgressDialog.setNotify(notify);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before restarting so a second resume does nothing.
        if (mPausedByLifecycle && mMediaPlayer != null) {
            mPausedByLifecycle = false;
            mMediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mPausedByLifecycle = true;
        }
    }

    @Override
    public void onUploadProgress(final long progress, final long total) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoProgressDialog != null && total > 0) {
                    // Converts bytes to a whole percentage: progress 512 of total 2048 gives 0.25,
                    // times 100 is 25; a total of 0 is skipped to avoid dividing by zero.
                    int progress1 = (int) (((float) progress / total) * 100);
                    mVideoProgressDialog.setProgress(progress1);
                }
            }
        });
    }

    @Override
    public void onPublishVideoSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Already on the UI thread here, so the nested runOnUiThread in
                // dismissProgressDialog runs at once.
                dismissProgressDialog();
                ToastUtils.showShort("小视频发布成功!");
            }
        });
    }

    @Override
    public void onPublishVideoFailed(String error) {
        // Unlike the success path, this is not wrapped in runOnUiThread, so it shows the toast on
        // the calling thread.
        ToastUtils.showShort(error);
        dismissProgressDialog();
    }
}
