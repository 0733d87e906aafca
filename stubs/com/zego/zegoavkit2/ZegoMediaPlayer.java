// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
// A media player without decoder: it keeps the play state and the clock of the file, reads the
// duration from the file when the platform can, and reports each step to the callback on the
// main looper (start, pause, resume, stop, seek, end).
package com.zego.zegoavkit2;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

public class ZegoMediaPlayer {
    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int ERROR_FILE = -1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerWithIndexCallback mCallback;
    private int mPlayerType;
    private int mIndex;
    private int mVolume = 50;
    private boolean mRepeat;
    private String mPath;
    private int mState = STATE_STOPPED;
    private long mDuration;
    /** position when the clock last started, and when (uptime) it did */
    private long mBasePosition;
    private long mBaseUptime;

    private final Runnable mEndOfFile = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    public void init(int playerType) {
        init(playerType, 0);
    }

    public void init(int playerType, int playerIndex) {
        // The player type is stored but never read, so every type behaves the same here, unlike
        // the ZEGO player, which uses it to choose between local playback and mixing the file into
        // the published stream.
        mPlayerType = playerType;
        mIndex = playerIndex;
    }

    public void setEventWithIndexCallback(IZegoMediaPlayerWithIndexCallback callback) {
        mCallback = callback;
    }

    /** Releases the player: nothing is played or reported after this. */
    public void uninit() {
        mHandler.removeCallbacksAndMessages(null);
        mState = STATE_STOPPED;
        mCallback = null;
    }

    public void start(String path, boolean repeat) {
        mHandler.removeCallbacks(mEndOfFile);
        mPath = path;
        mRepeat = repeat;
        if (TextUtils.isEmpty(path)) {
            mState = STATE_STOPPED;
            post(Event.ERROR, ERROR_FILE, 0);
            return;
        }
        mDuration = readDuration(path);
        mBasePosition = 0;
        mBaseUptime = SystemClock.uptimeMillis();
        mState = STATE_PLAYING;
        post(Event.LOAD_COMPLETE, 0, 0);
        post(Event.START, 0, 0);
        // Audio begin is reported for every file and video begin never is, whatever the file
        // holds, unlike the ZEGO player, which reports each when that kind of data first plays.
        post(Event.AUDIO_BEGIN, 0, 0);
        scheduleEnd();
    }

    public void stop() {
        if (mState == STATE_STOPPED) {
            return;
        }
        mHandler.removeCallbacks(mEndOfFile);
        mState = STATE_STOPPED;
        mBasePosition = 0;
        post(Event.STOP, 0, 0);
    }

    public void pause() {
        if (mState != STATE_PLAYING) {
            return;
        }
        mBasePosition = getCurrentDuration();
        mHandler.removeCallbacks(mEndOfFile);
        mState = STATE_PAUSED;
        post(Event.PAUSE, 0, 0);
    }

    public void resume() {
        if (mState != STATE_PAUSED) {
            return;
        }
        mBaseUptime = SystemClock.uptimeMillis();
        mState = STATE_PLAYING;
        post(Event.RESUME, 0, 0);
        scheduleEnd();
    }

    public void seekTo(long millisecond) {
        if (mState == STATE_STOPPED) {
            post(Event.SEEK, -1, millisecond);
            return;
        }
        long position = Math.max(0, mDuration > 0 ? Math.min(millisecond, mDuration) : millisecond);
        mBasePosition = position;
        mBaseUptime = SystemClock.uptimeMillis();
        post(Event.SEEK, 0, position);
        if (mState == STATE_PLAYING) {
            scheduleEnd();
        }
    }

    /**
     * Only stores the volume, which nothing here reads again, whereas the ZEGO player uses it to
     * set the loudness of what it plays.
     */
    public void setVolume(int volume) {
        mVolume = volume;
    }

    public void enableRepeatMode(boolean enable) {
        mRepeat = enable;
    }

    /** Length of the file in ms, 0 when unknown. */
    public long getDuration() {
        return mState == STATE_STOPPED ? 0 : mDuration;
    }

    /** Position in ms. */
    public long getCurrentDuration() {
        if (mState == STATE_STOPPED) {
            return 0;
        }
        long position = mBasePosition;
        if (mState == STATE_PLAYING) {
            position += SystemClock.uptimeMillis() - mBaseUptime;
        }
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    private void scheduleEnd() {
        mHandler.removeCallbacks(mEndOfFile);
        if (mDuration > 0) {
            // When the length could not be read (0), no end is ever scheduled, so such a file
            // plays on and never reports read EOF or end, unlike the ZEGO player, which reports
            // the end of any file it plays through.
            mHandler.postDelayed(mEndOfFile, Math.max(0, mDuration - getCurrentDuration()));
        }
    }

    private void onReachedEnd() {
        if (mState != STATE_PLAYING) {
            return;
        }
        post(Event.READ_EOF, 0, 0);
        if (mRepeat) {
            mBasePosition = 0;
            mBaseUptime = SystemClock.uptimeMillis();
            scheduleEnd();
        } else {
            mState = STATE_STOPPED;
            mBasePosition = 0;
            post(Event.END, 0, 0);
        }
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private enum Event { LOAD_COMPLETE, START, AUDIO_BEGIN, PAUSE, RESUME, STOP, SEEK, READ_EOF, END, ERROR }

    private void post(final Event event, final int code, final long millisecond) {
        final int index = mIndex;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IZegoMediaPlayerWithIndexCallback cb = mCallback;
                if (cb == null) {
                    return;
                }
                switch (event) {
                    case LOAD_COMPLETE:
                        cb.onLoadComplete(index);
                        break;
                    case START:
                        cb.onPlayStart(index);
                        break;
                    case AUDIO_BEGIN:
                        cb.onAudioBegin(index);
                        break;
                    case PAUSE:
                        cb.onPlayPause(index);
                        break;
                    case RESUME:
                        cb.onPlayResume(index);
                        break;
                    case STOP:
                        cb.onPlayStop(index);
                        break;
                    case SEEK:
                        cb.onSeekComplete(code, millisecond, index);
                        break;
                    case READ_EOF:
                        cb.onReadEOF(index);
                        break;
                    case END:
                        cb.onPlayEnd(index);
                        break;
                    case ERROR:
                        cb.onPlayError(code, index);
                        break;
                }
            }
        });
    }
}
