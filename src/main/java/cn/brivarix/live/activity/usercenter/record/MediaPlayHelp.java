/*
 * Plays a voice clip from a URL through one toggle call and reports each state change through a
 * callback. playOrPause ignores calls while preparing, releases the player while playing, and
 * otherwise starts asynchronous preparation. The MediaPlayer's prepared, completion and error
 * listeners then move the state and notify the callback. destroy releases the current player.
 */
package cn.brivarix.live.activity.usercenter.record;

import android.media.MediaPlayer;

import cn.brivarix.live.util.ToastUtils;

public class MediaPlayHelp {

    /**
     * playOrPause treats any state other than PREPARE or PLAYING as stopped and starts a new
     * playback.
     */
    private static final int EMPTY = -1;
    private static final int PREPARE = 0;
    private static final int PLAYING = 1;
    private static final int STOP = 2;

    // 当前播放器的状态
    private int STATE = EMPTY;

    private MediaPlayer mMediaPlayer;

    private MediaPlayerStateCallback mStateCallback;

    public MediaPlayHelp(MediaPlayerStateCallback callback) {
        mStateCallback = callback;
    }

    public void destroy() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    /**
     * 播放或停止语音
     */
    public void playOrPause(String mUrl) {
        // Dropping calls during prepareAsync keeps a second tap from creating another player for
        // the same clip.
        if (STATE == PREPARE) { // 准备状态，不播放也不停止
            return;
        } else if (STATE == PLAYING) { // 播放状态
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                // -1 is EMPTY's value, so the next call starts a fresh playback. mediaStop is
                // reported even when there is no player.
                STATE = -1;
            }
            mStateCallback.mediaStop();
        } else { // 停止状态
            mStateCallback.mediaPrepare();
            // The state is set before prepareAsync so that taps arriving during preparation hit
            // the first branch.
            STATE = PREPARE;
            try {
                mMediaPlayer = new MediaPlayer();
                // Playback starts only here, once asynchronous preparation has finished.
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mp != null) {
                            mp.start();
                            STATE = PLAYING;
                            mStateCallback.mediaPlaying();
                        }
                    }

                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The finished player is released and the state is reset, so the next call
                        // always builds a new MediaPlayer.
                        if (mp.isPlaying()) {
                            mp.stop();
                        }
                        mp.release();
                        STATE = EMPTY;
                        mStateCallback.mediaStop();
                    }
                });
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        STATE = EMPTY;
                        mStateCallback.mediaStop();
                        // Returning false makes MediaPlayer call the completion listener next,
                        // which releases the player.
                        return false;
                    }
                });
                mMediaPlayer.setDataSource(mUrl);
                mMediaPlayer.prepareAsync();
            } catch (Exception e) {
                ToastUtils.showLong("语音异常，加载失败");
                if (mMediaPlayer != null) {
                    mMediaPlayer.release();
                }
                STATE = EMPTY;
                mStateCallback.mediaStop();
            }
        }
    }

    public interface MediaPlayerStateCallback {

        void mediaPrepare();

        void mediaPlaying();

        void mediaStop();
    }
}
