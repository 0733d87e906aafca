/*
 * Shows a grid of the device's videos so the user can pick one, then hands the chosen file path to
 * the crop screen. After onCreate sets the layout, onPostCreate asks for media permission. Only
 * when permission is granted are the grid views set up and the media manager asked to load videos.
 * The manager reports the videos back through onLoadVideos, where a fresh adapter is attached. The
 * Next button reads the adapter's single selection, and the transfer callbacks drive an optional
 * progress dialog.
 */
package cn.brivarix.live.module.shortvideo.module.film;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.brivarix.live.module.shortvideo.callback.VideoTransferCallback;
import cn.brivarix.live.module.shortvideo.interfaces.IVideoTransfer;
import cn.brivarix.live.module.shortvideo.module.crop.VideoCropActivity;
import cn.brivarix.live.module.shortvideo.module.film.media.IMediaCallback;
import cn.brivarix.live.module.shortvideo.module.film.media.IMediaManager;
import cn.brivarix.live.module.shortvideo.module.film.media.MediaManager;
import cn.brivarix.live.module.shortvideo.module.film.media.MediaVideo;
import cn.brivarix.live.module.shortvideo.ui.dialog.VideoProgressDialog;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.ui.widget.divider.DividerGridItemDecoration;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.PermissionTipManager;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.videopublish.R;

import permission.PermissionCallback;
import app.util.DrawableUtils;

import java.util.List;

public class CameraFilmActivity extends BaseActivity implements IMediaCallback, VideoTransferCallback {

    private RecyclerView mCameraFilmRecycleView;
    private CameraFilmAdapter mCameraFilmAdapter;

    private IMediaManager mMediaManager;
    // 获取视频文件
    private IVideoTransfer mVideoTransfer;
    /**
     * Created lazily by showVideoProgressDialog; the transfer callbacks check it for null because
     * they may arrive before it exists.
     */
    private VideoProgressDialog mVideoProgressDialog;

    /**
     * Creates the manager on first use, registers this activity for its callbacks and starts a
     * load; later calls return the same instance without starting a load themselves.
     */
    private IMediaManager getMediaManager() {
        if (mMediaManager == null) {
            mMediaManager = new MediaManager();
            mMediaManager.setMediaCallback(this);
            mMediaManager.loadAllVideos();
        }
        return mMediaManager;
    }

    private void initViews() {
        mCameraFilmRecycleView = findViewById(R.id.camera_film_recycle_view);
        // Four cells per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 4);
        mCameraFilmRecycleView.setLayoutManager(mLayoutManager);

        // This is a dimension resource id, used for both the horizontal and the vertical gap of
        // the grid divider.
        int mSpaceSize = lib.evvovo.common.R.dimen.brivarix_px_8_w750;
        Drawable mDivider = DrawableUtils.getDrawableByDimen(mSpaceSize, mSpaceSize);
        DividerGridItemDecoration mGridItemDecoration = new DividerGridItemDecoration(mDivider);
        mCameraFilmRecycleView.addItemDecoration(mGridItemDecoration);
    }

    public static void intentStart(Context context) {
        Intent intent = new Intent(context, CameraFilmActivity.class);
        AppUtils.launchApp(context, intent);
    }

    private void showVideoProgressDialog() {
        if (mVideoProgressDialog == null) {
            mVideoProgressDialog = new VideoProgressDialog(mContext);
        }
        // Skips showing while the activity is finishing, and does not show the same dialog twice.
        if (!isFinishing() && !mVideoProgressDialog.isShowing()) {
            mVideoProgressDialog.show();
        }
    }

    public void applyPermissions() {
        String[] mPermissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        // On API 34 and above, a foreground media-projection service permission is requested along
        // with video read access; on every lower level only video read access is requested.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            mPermissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO, "android.permission.FOREGROUND_SERVICE_MEDIA_PROJECTION"};
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            mPermissions = new String[]{Manifest.permission.READ_MEDIA_VIDEO};
        }
        PermissionTipManager.applyPermissions(
                this,
                mPermissions,
                100, "视频编辑",
                new PermissionCallback() {
                    @Override
                    public void onApplyPermissionFailed(int requestCode, @Nullable String[] permissions) {
                        ToastUtils.showShort(R.string.notify_please_turn_on_permission);
                    }

                    @Override
                    public void onApplyPermissionSuccess(int requestCode) {
                        // Views are set up here rather than in onCreate, so the grid exists before
                        // onLoadVideos attaches an adapter; if permission is refused, the grid
                        // gets no adapter and Next does nothing.
                        initViews();
                        getMediaManager().loadAllVideos();
                    }
                });
    }

    public void onCancelClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_film);
    }

    @Override
    public void onLoadVideos(List<MediaVideo> list) {
        mCameraFilmAdapter = new CameraFilmAdapter(mContext);
        mCameraFilmAdapter.setItems(list);
        // A new adapter replaces any earlier one, so each load drops the previous selection.
        mCameraFilmRecycleView.setAdapter(mCameraFilmAdapter);
    }


    public void onNextClick(View view) {
        // A null adapter means no video list has been loaded yet, so the click is ignored.
        if (mCameraFilmAdapter != null) {
            MediaVideo selectItem = mCameraFilmAdapter.getSelectedItem();
            if (selectItem != null) {
                // 剪切视频
                VideoCropActivity.intentStart(mContext, selectItem.filePath);
                // This screen closes once the crop screen is started, so pressing back does not
                // return to the picker.
                finish();
            } else {
                ToastUtils.showShort(R.string.notify_please_select_video);
            }
        }
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Requesting here, after onCreate has set the layout, lets initViews find its views once
        // permission is granted.
        applyPermissions();
    }

    @Override
    public void onTransferProgress(int progress) {
        if (mVideoProgressDialog != null) {
            // Progress updates are dropped if the dialog has not been created.
            mVideoProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void onTransferError() {
        if (mVideoProgressDialog != null) {
            mVideoProgressDialog.dismiss();
        }
        ToastUtils.showShort("读取视频错误!");
    }

    @Override
    public void onTransferComplete(String targetPath) {
    }

    @Override
    public void onTransferCancel() {
        if (mVideoProgressDialog != null) {
            mVideoProgressDialog.dismiss();
        }
    }
}
