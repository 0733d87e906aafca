/*
 * Screen for choosing a time range of a local video and cutting it out. A MediaPlayer plays the
 * file into a TextureView, a VideoCropLayer with a thumbnail strip reports the range as
 * percentages, and confirming passes the range in milliseconds to SimpleVideoCutter.cutVideo. On
 * success the cut file and its length go to VideoEditActivity and this screen closes. Setup runs
 * in onPostCreate, after onCreate and onStart but before onResume, so the player object exists by
 * the time onResume runs.
 */
package cn.brivarix.live.module.shortvideo.module.crop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import cn.brivarix.live.module.shortvideo.module.crop.widgets.VideoTrimFrameLayout;
import cn.brivarix.live.module.shortvideo.module.edit.VideoEditActivity;
import cn.brivarix.live.module.shortvideo.module.edit.widgets.VideoCropLayer;
import cn.brivarix.live.module.shortvideo.ui.dialog.VideoProgressDialog;
import cn.brivarix.live.ui.activity.BaseActivity;
import cn.brivarix.live.util.AppUtils;
import cn.brivarix.live.util.ToastUtils;
import cn.brivarix.live.util.ViewUtils;
import cn.brivarix.live.videopublish.R;

import java.io.File;
import java.util.List;

public class VideoCropActivity extends BaseActivity {

    private VideoTrimFrameLayout mVideoTrimView;
    private MediaPlayer mMediaPlayer;
    private TextureView VideoView;
    private VideoCropLayer mVideoCropLayer;
    private String mVideoPath;
    private VideoCropThumbAdapter mVideoCropThumbAdapter;
    /**
     * Full length in ms, taken from the player in onPrepared; range percentages are converted
     * against it.
     */
    private int mVideoDuration;
    private long mCropDuration;
    private VideoProgressDialog mVideoProgressDialog;
    /**
     * Chosen range in ms. The left edge starts at 0 and the right edge is set to the full length
     * once the video is prepared; onVideoSeekTo updates both.
     */
    private int rangeLeftTime;
    private int rangeRightTime;

    /**
     * The path travels in the ROUTE_FILE_PATH extra and is read back in onPostCreate.
     */
    public static void intentStart(Context context, String filePath) {
        Intent intent = new Intent(context, VideoCropActivity.class);
        intent.putExtra("ROUTE_FILE_PATH", filePath);
        AppUtils.launchApp(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_crop);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewUtils.navigationBarMarginBottom(findViewById(R.id.video_crop_layer));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMediaPlayer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseVideo();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initViews();
        initMediaPlayer();
        mVideoPath = getIntent().getStringExtra("ROUTE_FILE_PATH");
        // The path must be read before initVideo, because the surface callback captures it for
        // setDataSource.
        initVideo(mVideoPath);
        initCropValue();
        // Each thumbnail is appended to the strip adapter as it arrives, while completion and
        // errors are ignored.
        VideoThumbnailUtils.getVideoThumbnailsAsync(mVideoPath, 10, 50, new VideoThumbnailUtils.OnThumbnailCallback() {
            @Override
            public void onThumbnailLoaded(Bitmap thumbnail, int currentIndex, int totalFrames) {
                mVideoCropThumbAdapter.addData(thumbnail);
            }

            @Override
            public void onAllThumbnailsCompleted(List<Bitmap> thumbnails) {

            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    private void initCropValue() {
        if (mCropDuration > 0) {
            // Same 6000 ms minimum as in onPrepared, expressed as a percentage of mCropDuration.
            mVideoCropLayer.setMinProgress((int) (6000.0F / mCropDuration * 100.0F));
            mVideoCropLayer.setRangeDuration(mCropDuration);
        }
    }

    private void initMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Loops the preview: when playback ends it restarts from rangeLeftTime rather than
                // from 0.
                playVideo();
            }
        });
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mVideoDuration = mp.getDuration();
                rangeRightTime = mVideoDuration;
                // The minimum selectable range is 6000 ms, expressed as a percentage of the whole
                // video; e.g. a 30,000 ms video gives 20.
                int minProgress = (int) (6000.0F / mVideoDuration * 100.0F);
                mVideoCropLayer.setMinProgress(minProgress);
                mVideoCropLayer.setRangeDuration(mVideoDuration);
                playVideo();
            }
        });
    }

    private void initVideo(String filePath) {
        VideoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // setDataSource and prepare run only once the surface exists, so the player always
                // has a render target; a load failure only shows a toast.
                Surface playSurface = new Surface(surface);
                mMediaPlayer.setSurface(playSurface);
                try {
                    mMediaPlayer.setDataSource(filePath);
                    mMediaPlayer.prepare();
                } catch (Exception e) {
                    ToastUtils.showShort("视频加载失败");
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The player is released because its surface is going away; mMediaPlayer becomes
                // null, and playVideo checks for that.
                releaseVideo();
                return false;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void playVideo() {
        if (mMediaPlayer == null) return;
        // Seeks only when playback has stopped, so a finished loop restarts at the left edge while
        // a player that is already playing is left alone.
        if (!mMediaPlayer.isPlaying()) {
            mMediaPlayer.seekTo(rangeLeftTime);
            mMediaPlayer.start();
        }
    }

    private void releaseVideo() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;

        }
    }

    private void initViews() {
        mVideoTrimView = findViewById(R.id.video_crop_trim_view);
        VideoView = findViewById(R.id.video_crop_texture_view);
        mVideoCropLayer = findViewById(R.id.video_crop_layer);
        mVideoCropThumbAdapter = new VideoCropThumbAdapter(this);
        mVideoCropLayer.setFetcherAdapter(mVideoCropThumbAdapter);
        mVideoCropLayer.setOnVideoCropListener(new VideoCropLayer.OnVideoCropListener() {
            @Override
            public void onVideoSeekStart() {
                mMediaPlayer.pause();
            }

            @Override
            public void onVideoSeekStop() {
                mMediaPlayer.start();
            }

            @Override
            public void onVideoSeekTo(int leftProgress, int rightProgress, boolean isLeft) {
                // Converts percent to ms in integer math, multiplying first so precision is kept;
                // e.g. 45,000 ms at progress 20 gives 9,000.
                rangeLeftTime = mVideoDuration * leftProgress / 100;
                rangeRightTime = mVideoDuration * rightProgress / 100;
                // Only a drag of the left handle seeks the preview.
                if (isLeft) {
                    mMediaPlayer.seekTo(rangeLeftTime);
                }
                mVideoCropLayer.setRangeDuration(rangeRightTime - rangeLeftTime);
            }

            @Override
            public void onEditCancelClick() {
                finish();
            }

            @Override
            public void onEditSureClick() {
                // Ranges of 61,000 ms or more are refused; e.g. 0 to 61,000 is rejected, while 0
                // to 60,500 is cut.
                if (rangeRightTime - rangeLeftTime >= 61000L) {
                    ToastUtils.showShort("小视频最大支持60秒");
                    return;
                }
                showVideoProgressDialog();
                // The int range values are widened to the long ms parameters, and every callback
                // below arrives on the main thread.
                SimpleVideoCutter.cutVideo(VideoCropActivity.this, mVideoPath, rangeLeftTime, rangeRightTime, new SimpleVideoCutter.OnCutCompleteListener() {

                    @Override
                    public void onError(Exception exception) {
                        hideVideoProgressDialog();
                        ToastUtils.showShort("视频裁剪失败");
                    }

                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onSuccess(File outputFile) {
                        hideVideoProgressDialog();
                        // Passes the requested range length in ms rather than a length measured
                        // from the output file.
                        VideoEditActivity.intentStart(VideoCropActivity.this, outputFile.getAbsolutePath(), rangeRightTime - rangeLeftTime);
                        finish();
                    }
                });
            }
        });
    }

    private void showVideoProgressDialog() {
        if (mVideoProgressDialog == null) {
            mVideoProgressDialog = new VideoProgressDialog(mContext);
        }
        // A finishing activity shows no dialog, but the instance has already been created and is
        // kept for reuse.
        if (isFinishing()) {
            return;
        }
        if (!mVideoProgressDialog.isShowing()) {
            mVideoProgressDialog.show();
        }
    }

    private void hideVideoProgressDialog() {
        // Checks for both null and isShowing, so a call when no dialog is visible does nothing.
        if (mVideoProgressDialog != null && mVideoProgressDialog.isShowing()) {
            mVideoProgressDialog.dismiss();
        }
    }
}
