/*
 * Plays a looping video from a URI on this surface, and after inflation it starts with a raw app
 * resource. Playback needs both a live surface holder and a URI. play() stores the URI and
 * surfaceCreated() stores the holder, and whichever arrives last opens the player. release() stops
 * and frees the player but keeps its position, and onPrepared() seeks back to it, so a destroyed
 * and recreated surface resumes instead of restarting.
 */
package cn.brivarix.live.module.prelogin;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.brivarix.live.R;
import cn.brivarix.live.util.AppUtils;

import java.io.IOException;

public class WeakVideoView extends SurfaceView implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback {


    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Playback position in milliseconds, captured by release(); onPrepared() seeks here only when
     * it is above zero.
     */
    private int mPosition;
    private Uri mUri;

    public WeakVideoView(Context context) {
        this(context, null);
    }

    public WeakVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeakVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mSurfaceHolder = surfaceHolder;
        openVideo();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The holder is cleared before release(), so release() skips removeCallback and this view
        // stays registered; the next surfaceCreated() therefore reopens the video.
        mSurfaceHolder = null;
        release();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void openVideo() {
        // When play() runs before the surface exists, or the surface appears before any URI is
        // set, this returns and the other call opens the player later.
        if (mSurfaceHolder == null || mUri == null)
            return;

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setLooping(true);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setOnPreparedListener(this);
            // Preparation runs in the background, and start is deferred to onPrepared() through
            // the listener set above.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Uri uri = Uri.parse("android.resource://" + AppUtils.getPackageName() + "/" + R.raw.loginvideo);
        try {
            play(uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != null) {
            if (mPosition > 0) {
                mp.seekTo(mPosition);
            }
            mp.start();
        }
    }

    public void play(Uri uri) throws IOException {
        this.mUri = uri;
        openVideo();
    }

    public void release() {
        if (mSurfaceHolder != null) {
            mSurfaceHolder.removeCallback(this);
            mSurfaceHolder = null;
        }
        if (mMediaPlayer != null) {
            // Read before stop() so that a later open can resume from the same point.
            mPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Only stores the URI; unlike play() it does not open the player, so it takes effect at the
     * next surfaceCreated().
     */
    public void setVideoUri(Uri uri) {
        mUri = uri;
    }
}
