/*
 * Plays a remote video with Android's MediaPlayer and sizes the SurfaceView it hands out, so the
 * picture either fits inside the screen or fills its parent and is cropped. initPlayer creates or
 * resets the player and installs its listeners, bindVideoView supplies the surface,
 * setRemoteSource starts an async prepare, and onPrepared then applies the scale mode and looping
 * and starts playback. The isPrepared flag is shared by every call that needs a prepared player,
 * and isPausedByLifecycle lets onPause hold back that automatic start until onResume. Errors,
 * completion and throttled first-frame events go to the VideoPlayCallback.
 */
package cn.brivarix.live.module.shortvideo.impl;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.brivarix.live.module.shortvideo.callback.VideoPlayCallback;
import cn.brivarix.live.module.shortvideo.enums.VideoScaleMode;
import cn.brivarix.live.module.shortvideo.interfaces.IVideoPlay;

import app.util.ScreenUtils;

/**
 * 基于 MediaPlayer 的播放实现
 */

public class MediaPlayImpl implements IVideoPlay {


    private static final String TAG = "MediaPlayImpl";
    /**
     * 上下文对象
     */
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    /**
     * Restored to this default by every initPlayer call.
     */
    private VideoScaleMode mVideoScaleMode = VideoScaleMode.VIDEO_SCALE_MODE_SCALE_TO_FIT_RATE_DEFAULT;
    /**
     * Boxed so that null can mean "leave the player's looping as it is"; both onPrepared and
     * setCirclePlay skip setLooping when it is null.
     */
    private Boolean mCirclePlay = true;
    private VideoPlayCallback mVideoPlayListener;
    /**
     * Set only in onPrepared. Cleared on reset, error, stop, new source and destroy. It guards the calls
     * that need a prepared player.
     */
    private boolean isPrepared = false;
    private SurfaceView mSurfaceView;
    /**
     * While this is set, a prepare that completes does not start playback; onResume clears it and
     * starts the player, because isPrepared is true by then.
     */
    private boolean isPausedByLifecycle = false;
    /**
     * Time in ms of the last first-frame event passed to the callback; setRemoteSource sets it
     * back to 0, so the first rendering start of a new source is always reported.
     */
    private long mFirstFrameTime = 0;

    /**
     * Does nothing unless a surface exists, the player is prepared and it reports a non-zero size;
     * in that case onPrepared or onVideoSizeChanged calls it again later.
     */
    private void applyScaleMode() {
        if (mSurfaceView != null && isPrepared) {
            int videoWidth = getVideoWidth();
            int videoHeight = getVideoHeight();
            if (videoWidth == 0 || videoHeight == 0) return;
            
            // Only VIDEO_SCALE_MODE_SCALE_TO_FIT reaches the fit layout; the default, cropping and
            // wrap-content constants all fall through to the crop branch.
            switch (mVideoScaleMode) {
                case VIDEO_SCALE_MODE_SCALE_TO_FIT:
                    setSurfaceViewSizeFit();
                    break;
                default:
                    // 默认模式：FullScreenCrop（按比例充满全屏）
                    setSurfaceViewSizeFullScreenCrop();
                    break;
            }
        }
    }

    /**
     * Installs five listeners on mMediaPlayer, so it must run after the player exists; initPlayer
     * calls it right after creating or resetting the player.
     */
    private void initPlayerListener() {
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before applyScaleMode because that method returns early unless isPrepared is
                // true.
                isPrepared = true;
                applyScaleMode();
                // 如果外部之前设置了循环播放，在prepare完成后应用设置
                if (mCirclePlay != null) {
                    mMediaPlayer.setLooping(mCirclePlay);
                }
                // prepare完成后，如果不是生命周期暂停，则自动播放
                if (!isPausedByLifecycle) {
                    mMediaPlayer.start();
                }
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    long currentTime = System.currentTimeMillis();
                    // Reports rendering start at most once per 1000 ms: with mFirstFrameTime at 0
                    // the first event passes, and a second one 400 ms later is dropped. The time
                    // is stored only when a callback exists, so an event seen with no callback
                    // does not block the next one.
                    if (currentTime - mFirstFrameTime >= 1000) {
                        if (mVideoPlayListener != null) {
                            mFirstFrameTime = currentTime;
                            mVideoPlayListener.onFirstFrameStart();
                        }
                    }
                }
                return false;
            }
        });
        // 监听视频尺寸改变
        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // 视频尺寸信息已更新，重新应用缩放模式
                applyScaleMode();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                android.util.Log.e(TAG, "onError=" + what + " / " + extra);
                // Cleared so that isPlaying, stop, onPause, onResume and applyScaleMode treat the
                // player as unprepared after an error.
                isPrepared = false;
                if (null != mVideoPlayListener) {
                    mVideoPlayListener.onVideoPlayError(what, "MediaPlayer error: " + what + " / " + extra);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (null != mVideoPlayListener) {
                    mVideoPlayListener.onVideoPlayComplete();
                }
            }
        });
    }


    /**
     * Fits the whole video inside the ScreenUtils width and height, keeping its ratio and leaving
     * spare space on one axis. Example: a 720x1280 video (ratio 0.5625) on a 1080x2340 screen
     * (ratio 0.4615) counts as wider, so the width becomes 1080 and the height 1080 / 0.5625 =
     * 1920, leaving 420 px spare in total.
     */
    private void setSurfaceViewSizeFit() {
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        // 防止除0
        if (videoWidth <= 0 || videoHeight <= 0 || screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        int finalWidth;
        int finalHeight;
        float videoRatio = (float) videoWidth / videoHeight;
        float screenRatio = (float) screenWidth / screenHeight;
        if (videoRatio > screenRatio) {
            // 视频更宽：按宽度铺满全屏，高度按比例计算
            finalWidth = screenWidth;
            // The int cast truncates, so the derived side can be up to one pixel short of the
            // exact ratio.
            finalHeight = (int) (screenWidth / videoRatio);
        } else {
            // 视频更高/同比例：按高度铺满全屏，宽度按比例计算
            finalHeight = screenHeight;
            finalWidth = (int) (screenHeight * videoRatio);
        }

        // 直接设置 LayoutParams，并指定居中
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        // Centring is set only for FrameLayout params; other layout types get just the new size,
        // and a view with no params gets new centred FrameLayout params.
        if (params instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) params;
            flp.width = finalWidth;
            flp.height = finalHeight;
            flp.gravity = Gravity.CENTER;
            mSurfaceView.setLayoutParams(flp);
        } else if (params != null) {
            // 兜底：其它类型布局保持原样，仅修改宽高
            params.width = finalWidth;
            params.height = finalHeight;
            mSurfaceView.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(finalWidth, finalHeight);
            flp.gravity = Gravity.CENTER;
            mSurfaceView.setLayoutParams(flp);
        }
    }

    /**
     * 全屏裁切模式：按比例充满全屏，裁切多余部分
     * 核心逻辑：
     * 1. 获取视频原始尺寸和包裹它的父布局尺寸
     * 2. 计算视频和父布局的比例
     * 3. 如果视频比例 > 父布局比例：以高度为基准，宽度按比例扩展（会超出屏幕，水平居中裁切多余部分）
     * 4. 如果视频比例 <= 父布局比例：以宽度为基准，高度按比例扩展（会超出屏幕，垂直居中裁切多余部分）
     * 5. 设置 SurfaceView 的 LayoutParams 为计算后的尺寸，并居中显示
     * 6. 父布局会自动裁切超出部分，实现"按比例充满全屏，裁切多余部分"的效果
     */
    private void setSurfaceViewSizeFullScreenCrop() {
        // Unlike fit mode, this measures against the parent view first, so the result follows the
        // container when it is smaller than the screen.
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        
        // 防止除0
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        // 获取包裹 SurfaceView 的父布局尺寸
        int containerWidth = 0;
        int containerHeight = 0;
        
        if (mSurfaceView != null && mSurfaceView.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mSurfaceView.getParent();
            containerWidth = parent.getWidth();
            containerHeight = parent.getHeight();
        }
        
        // 如果父布局尺寸为0（可能还未测量），使用屏幕尺寸作为后备方案
        if (containerWidth <= 0 || containerHeight <= 0) {
            containerWidth = ScreenUtils.getScreenWidth();
            containerHeight = ScreenUtils.getScreenHeight();
        }
        
        // Stops here if even the ScreenUtils values are not positive, so the ratio division below
        // never uses zero.
        if (containerWidth <= 0 || containerHeight <= 0) {
            return;
        }
        
        // 计算目标尺寸：比例要与屏幕大小比例一样，长或者宽会超出屏幕，水平或垂直居中，裁切多余部分
        int finalWidth;
        int finalHeight;
        float videoRatio = (float) videoWidth / videoHeight;
        float containerRatio = (float) containerWidth / containerHeight;
        
        // Example: a 720x1280 video (ratio 0.5625) in a 1080x2340 container (ratio 0.4615) counts
        // as wider, so the height stays 2340 and the width is ceil(2340 × 0.5625) = ceil(1316.25)
        // = 1317, leaving 237 px for the parent to clip across both sides.
        if (videoRatio > containerRatio) {
            // 视频比例更宽：以高度为基准，宽度按比例扩展（会超出屏幕，水平居中，裁切多余部分）
            finalHeight = containerHeight;
            // Math.ceil rounds up so the scaled side never falls short of the container and no
            // uncovered strip is left.
            finalWidth = (int) Math.ceil(containerHeight * videoRatio);
        } else {
            // 视频比例更高或相同：以宽度为基准，高度按比例扩展（会超出屏幕，垂直居中，裁切多余部分）
            finalWidth = containerWidth;
            finalHeight = (int) Math.ceil(containerWidth / videoRatio);
        }

        // 设置 LayoutParams：超出屏幕部分会被父布局裁切，实现"按比例充满全屏，裁切多余部分"
        ViewGroup.LayoutParams params = mSurfaceView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(finalWidth, finalHeight, Gravity.CENTER);
        } else {
            params.width = finalWidth;
            params.height = finalHeight;
            // 根据父布局类型设置gravity，确保居中
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
            } else if (params instanceof android.widget.RelativeLayout.LayoutParams) {
                // 如果父布局是 RelativeLayout，需要设置居中规则
                ((android.widget.RelativeLayout.LayoutParams) params).addRule(android.widget.RelativeLayout.CENTER_IN_PARENT, android.widget.RelativeLayout.TRUE);
            }
        }
        // Called even when the existing params object was only edited in place, because
        // setLayoutParams is what makes the view lay itself out again with the new size.
        mSurfaceView.setLayoutParams(params);
    }
    /**
     * Creates a new SurfaceView on each call from the context saved by initPlayer, so initPlayer
     * has to run first; the newest view is the one applyScaleMode resizes. The holder callback
     * attaches the player's display when the surface is created and detaches it when the surface
     * is destroyed, and it logs rather than throws if the player rejects either call.
     */
    @Override
    public SurfaceView bindVideoView() {
        mSurfaceView = new SurfaceView(mContext);
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mMediaPlayer != null) {
                    try {
                        mMediaPlayer.setDisplay(holder);
                    } catch (Exception e) {
                        android.util.Log.e(TAG, "setDisplay error: " + e.getMessage());
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mMediaPlayer != null) {
                    try {
                        mMediaPlayer.setDisplay(null);
                    } catch (Exception e) {
                        android.util.Log.e(TAG, "setDisplay(null) error: " + e.getMessage());
                    }
                }
            }
        });
        return mSurfaceView;
    }

    @Override
    public int getVideoHeight() {
        // Returns 0 when there is no player; MediaPlayer itself also reports 0 until the size is
        // known, which applyScaleMode treats as not ready.
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0 ;
    }

    /**
     * Creates the player on first use or resets the existing one, then restores the prepared flag,
     * scale mode and looping to their defaults and reinstalls the listeners. isPausedByLifecycle,
     * mFirstFrameTime, the callback and the surface keep their values.
     */
    @Override
    public void initPlayer(Context context) {
        mContext = context;
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            // 如果已经存在，重置状态
            mMediaPlayer.reset();
        }
        // 重置状态
        isPrepared = false;
        mVideoScaleMode = VideoScaleMode.VIDEO_SCALE_MODE_SCALE_TO_FIT_RATE_DEFAULT;
        mCirclePlay = true;
        initPlayerListener();
    }

    /**
     * Reports false until prepare completes, so a stream that is still loading reads as not
     * playing.
     */
    @Override
    public boolean isPlaying() {
        boolean isPlay = false;
        if (null != mMediaPlayer && isPrepared) {
            try {
                isPlay = mMediaPlayer.isPlaying();
            } catch (Exception e) {
                // 如果MediaPlayer状态不对，返回false
                isPlay = false;
            }
        }
        return isPlay;
    }

    /**
     * Clears the callback first so the listeners forward nothing during teardown, then stops and
     * releases in separate try blocks so a failing stop does not prevent the release. Afterwards
     * the player is null, and the methods that check it do nothing until initPlayer builds a new
     * one.
     */
    @Override
    public void onDestroy() {
        setVideoPlayCallback(null);
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                android.util.Log.e(TAG, "onDestroy stop error: " + e.getMessage());
            }
            try {
                mMediaPlayer.release();
            } catch (Exception e) {
                android.util.Log.e(TAG, "onDestroy release error: " + e.getMessage());
            }
            mMediaPlayer = null;
        }
        isPrepared = false;
        mSurfaceView = null;
    }

    @Override
    public void onPause() {
        // 标记为生命周期暂停，并暂停播放
        isPausedByLifecycle = true;
        // Pauses only a prepared, playing player, but the flag above is set regardless, so a
        // prepare that finishes later still waits for onResume.
        if (null != mMediaPlayer && isPrepared && mMediaPlayer.isPlaying()) {
            try {
                mMediaPlayer.pause();
            } catch (Exception e) {
                android.util.Log.e(TAG, "onPause pause error: " + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        // 标记为生命周期恢复
        isPausedByLifecycle = false;
        // If prepare is still running, this does nothing, and clearing the flag lets onPrepared
        // start playback instead.
        if (null != mMediaPlayer && isPrepared && !mMediaPlayer.isPlaying()) {
            try {
                mMediaPlayer.start();
            } catch (Exception e) {
                android.util.Log.e(TAG, "onResume start error: " + e.getMessage());
            }
        }
    }

    @Override
    public void reset() {
        // stop and reset share one try, so an exception from stop skips reset; isPrepared is
        // cleared in either case.
        if (null != mMediaPlayer) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            } catch (Exception e) {
                android.util.Log.e(TAG, "reset error: " + e.getMessage());
            }
            isPrepared = false;
        }
    }

    @Override
    public void setCirclePlay(Boolean circlePlay) {
        mCirclePlay = circlePlay;
        // A null value is stored but not applied, so onPrepared will then leave looping as the
        // player already has it.
        if (null != mMediaPlayer && circlePlay != null) {
            try {
                mMediaPlayer.setLooping(circlePlay);
            } catch (Exception e) {
                android.util.Log.e(TAG, "setLooping error: " + e.getMessage());
            }
        }
    }

    @Override
    public void setMute(boolean isMute) {
        if (null != mMediaPlayer) {
            // Unmuting restores full volume 1.0 on both channels, not any earlier level.
            float value = isMute ? 0.0f : 1.0f;
            try {
                mMediaPlayer.setVolume(value, value);
            } catch (Exception e) {
                android.util.Log.e(TAG, "setMute error: " + e.getMessage());
            }
        }
    }

    @Override
    public void setRemoteSource(String url) {
        // Does nothing for a null or empty url or before initPlayer. reset comes first because
        // MediaPlayer accepts setDataSource only in its idle state; prepareAsync returns at once,
        // and playback begins in onPrepared.
        if (!TextUtils.isEmpty(url) && mMediaPlayer != null) {
            try {
                mMediaPlayer.reset();
                isPrepared = false;
                mFirstFrameTime = 0;
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                // A failure from reset, setDataSource or prepareAsync reaches the callback with
                // code -1 and the exception message.
                android.util.Log.e(TAG, "setRemoteSource error: " + e.getMessage());
                if (mVideoPlayListener != null) {
                    mVideoPlayListener.onVideoPlayError(-1, e.getMessage());
                }
            }
        }
    }

    @Override
    public void setVideoPlayCallback(VideoPlayCallback callback) {
        mVideoPlayListener = callback;
    }

    @Override
    public void setVideoScalingMode(VideoScaleMode videoScaleMode) {
        mVideoScaleMode = videoScaleMode;
        // 如果视频已经准备好，立即应用；否则会在onPrepared中应用
        applyScaleMode();
    }

    @Override
    public void stop() {
        // Acts only on a prepared player; after stop, MediaPlayer needs a new prepare, so
        // isPrepared is cleared and onResume will not restart it.
        if (null != mMediaPlayer && isPrepared) {
            try {
                mMediaPlayer.stop();
            } catch (Exception e) {
                android.util.Log.e(TAG, "stop error: " + e.getMessage());
            }
            isPrepared = false;
        }
    }

    @Override
    public void setRemoteSource(String url, String defUrl) {
        // Uses defUrl only when url is null or empty; if both are empty, nothing happens.
        if (!TextUtils.isEmpty(url)) {
            setRemoteSource(url);
        } else if (!TextUtils.isEmpty(defUrl)) {
            setRemoteSource(defUrl); // send def url
        }
    }
}
