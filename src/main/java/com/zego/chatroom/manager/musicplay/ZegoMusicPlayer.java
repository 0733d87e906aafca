package com.zego.chatroom.manager.musicplay;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoMediaPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Wraps two media players: one for playlist music, which reports its events back to this class,
 * and one for one-shot sound effects. Listener notifications are always posted to the main looper,
 * so listeners run on the UI thread whatever thread raised the event.
 */
public class ZegoMusicPlayer implements IZegoMediaPlayerWithIndexCallback {
    private static final String TAG = ZegoMusicPlayer.class.getSimpleName();

    private static final int INDEX_NOT_FOUND = -1;

    // 0 = stopped, 1 = playing, 2 = paused
    private int mCurrentState;
    private boolean isBuffering;
    // 0 = order, 1 = random, 2 = single
    private int mPlayMode;
    /**
     * Position in mPlaylist of the selected song, or -1 when none is selected. Removals and
     * setPlayList shift it so it keeps pointing at the same song.
     */
    private int mCurrentIndex;

    // Consecutive vetoed songs while choosing the next one to play.
    private int mVetoCount;
    // Pause as soon as the song being started reports onPlayStart.
    private boolean mPendingPause;

    private int mMusicVolume;
    private int mSoundEffectVolume;

    private List<ZegoMusicResource> mPlaylist;
    private List<ZegoMusicPlayCallback> mMusicPlayCallbacks;

    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Random mRandom;

    private ZegoMediaPlayer mMusicPlayer;

    private ZegoMediaPlayer mSoundPlayer;

    public ZegoMusicPlayer() {
        ZLog.i(TAG, "ZegoMusicPlayer() init");
        mPlaylist = new ArrayList<>();
        mMusicVolume = 50;
        mSoundEffectVolume = 50;
        mPlayMode = 0;
        mMusicPlayCallbacks = new ArrayList<>();
        mMusicPlayer = new ZegoMediaPlayer();
        mMusicPlayer.init(1, 1);
        // Only the music player reports events here; sound effect player events never reach this
        // class.
        mMusicPlayer.setEventWithIndexCallback(this);

        mSoundPlayer = new ZegoMediaPlayer();
        mSoundPlayer.init(1, 2);

        mRandom = new Random();
        mCurrentIndex = INDEX_NOT_FOUND;
    }

    /**
     * Jump to a moment of time
     *
     * @param time to jump
     */
    public void seekToTime(long time) {
        ZLog.i(TAG, "seekToTime isStopped: %1$b, time: %2$d", isStopped(), time);
        if (isStopped()) {
            return;
        }
        // Clamp to the track length. Example: duration 180000, time 200000 seeks to 180000; -5
        // seeks to 0.
        long totalDuration = getTotalDuration();
        if (time >= totalDuration) {
            time = totalDuration;
        }
        if (time < 0) {
            time = 0;
        }
        mMusicPlayer.seekTo(time);
    }

    private int getNextPlayIndex() {
        return getNextPlayIndex(mCurrentIndex);
    }

    /**
     * Order and single mode both step forward from fromIndex and wrap around. Looping one song in
     * single mode is left to the player's repeat flag. Random mode may pick the same song again.
     * Returns -1 for an empty list or an unknown mode.
     */
    private int getNextPlayIndex(int fromIndex) {
        // No music in the playlist, cannot return the index of the next song to play
        if (mPlaylist.isEmpty()) {
            return INDEX_NOT_FOUND;
        }

        int result;
        switch (mPlayMode) {
            case 2:
            case 0:
                // The next song to play
                if (fromIndex == INDEX_NOT_FOUND) {
                    // Start with the first and play in order
                    result = 0;
                } else {
                    // Example: size 3, current 2: the next index is 0. Using >= also wraps an
                    // index left past the end.
                    if (fromIndex >= mPlaylist.size() - 1) {
                        // The current song is the last song, and the next song is the first
                        result = 0;
                    } else {
                        // Take the next one directly
                        result = fromIndex + 1;
                    }
                }
                break;
            case 1:
                // Pick a random song
                result = mRandom.nextInt(mPlaylist.size());
                break;
            default:
                result = INDEX_NOT_FOUND;
                break;
        }
        return result;
    }

    private int getPreviousPlayIndex() {
        // No music in the playlist, cannot return the index of the previous song to play
        if (mPlaylist.isEmpty()) {
            return INDEX_NOT_FOUND;
        }

        int result;
        switch (mPlayMode) {
            case 2:
            case 0:
                // The previous song to play
                if (mCurrentIndex == INDEX_NOT_FOUND) {
                    // Start from the last song and play in reverse order
                    result = mPlaylist.size() - 1;
                } else {
                    // Example: size 3, current 0: the previous index is 2.
                    if (mCurrentIndex == 0) {
                        // The current song is the first song, and the previous song is the last one
                        result = mPlaylist.size() - 1;
                    } else {
                        // Take the previous one directly
                        result = mCurrentIndex - 1;
                    }
                }
                break;
            case 1:
                // Pick a random song
                result = mRandom.nextInt(mPlaylist.size());
                break;
            default:
                result = INDEX_NOT_FOUND;
                break;
        }
        return result;
    }

    /**
     * Listeners only hear real changes. Repeated begin or end events with the same value are
     * dropped.
     */
    private void setIsBuffering(final boolean isBuffering) {
        // Return with same state
        if (this.isBuffering == isBuffering) {
            return;
        }

        this.isBuffering = isBuffering;

        final ZegoMusicResource currentResource = getCurrentResource();
        ZLog.i(TAG, "setIsBuffering currentResource: %1$s", currentResource);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback musicPlayCallback : mMusicPlayCallbacks) {
                    musicPlayCallback.onMusicBufferStateChange(isBuffering);
                }
            }
        });
    }

    public void addMusicPlayCallback(final ZegoMusicPlayCallback musicPlayCallback) {
        ZLog.i(TAG, "addMusicPlayCallback callback: %1$s", musicPlayCallback);
        mMusicPlayCallbacks.add(musicPlayCallback);
    }

    /**
     * Add a music to the list
     * @param resource a object to be inserted
     */
    public void addMusicsToCurrentPlaylist(ZegoMusicResource resource) {
        ZLog.i(TAG, "addMusicsToCurrentPlaylist resource: %1$s", resource);
        mPlaylist.add(resource);
    }

    /**
     * Get the currently playing music resources
     * @return resource, null=not found
     */
    public
    @Nullable
    ZegoMusicResource getCurrentResource() {
        // The size check covers an index that no longer fits the list, returning null rather than
        // throwing.
        if (mCurrentIndex == INDEX_NOT_FOUND || mCurrentIndex >= mPlaylist.size()) {
            return null;
        } else {
            return mPlaylist.get(mCurrentIndex);
        }
    }

    public long getCurrentTime() {
        return mMusicPlayer.getCurrentDuration();
    }

    /**
     * Playlist to obtain music
     * @return playlist
     */
    public @NonNull
    List<ZegoMusicResource> getPlayList() {
        // Read-only view over the live list; it reflects later additions and removals.
        return Collections.unmodifiableList(mPlaylist);
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public long getTotalDuration() {
        return mMusicPlayer.getDuration();
    }

    public boolean isPaused() {
        return mCurrentState == 2;
    }

    public boolean isPlaying() {
        return mCurrentState == 1;
    }

    public boolean isStopped() {
        return mCurrentState == 0;
    }

    /**
     * Suspended music playback
     */
    public void pause() {
        ZLog.i(TAG, "pause() isPlaying: %1$b", isPlaying());
        // mCurrentState changes only when onPlayPause arrives, not here.
        if (isPlaying()) {
            // The player state to be processed in the callback
            mMusicPlayer.pause();
        }
    }

    /**
     * Turn on music playback
     */
    public void play() {
        ZLog.i(TAG, "play() isPlaying: %1$b, isPaused: %2$b", isPlaying(), isPaused());
        if (isPlaying()) {
            return;
        }

        // A paused song resumes where it was. From stopped, the next index is used, which is 0 in
        // order mode when nothing is selected.
        if (isPaused()) {
            mMusicPlayer.resume();
        } else {
            playMusicFromIndex(getNextPlayIndex());
        }
    }

    /**
     * Start playing music from a specific index
     * @param index a specific index
     */
    public void playMusicFromIndex(int index) {
        // Only -1 is rejected; any other index must lie in 0..size-1, or List.get throws.
        if (index == INDEX_NOT_FOUND) {
            ZLog.w(TAG, "playMusicFromIndex index == INDEX_NOT_FOUND");
            return;
        }

        final ZegoMusicResource resource = mPlaylist.get(index);
        ZLog.i(TAG, "playMusicFromIndex resource: %1$s", resource);
        boolean shouleBePlayed = true;

        // Every listener can veto the resource. The non-short-circuit &= still asks all listeners
        // after one has said no.
        for (ZegoMusicPlayCallback musicPlayCallback : mMusicPlayCallbacks) {
            shouleBePlayed &= musicPlayCallback.shouldPlayMusicResource(resource);
        }

        if (!shouleBePlayed) {
            if (++mVetoCount >= mPlaylist.size()) {
                ZLog.w(TAG, "playMusicFromIndex every song was declined");
                mVetoCount = 0;
                return;
            }
            playMusicFromIndex(getNextPlayIndex(index));
            return;
        }
        mVetoCount = 0;

        // Stop the old track before changing mCurrentIndex: onPlayStop reads getCurrentResource,
        // so listeners get the stop event for the outgoing song, not the new one.
        stopInner();

        // Marks buffering at once so the UI shows loading until onPlayStart clears it.
        onBufferBegin(1);

        // Single mode hands looping to the player for this track.
        boolean repeat = (mPlayMode == 2);
        mCurrentIndex = index;

        mMusicPlayer.start(resource.getUrl(), repeat);
    }

    /**
     * Play the next song based on the playback mode
     */
    public void playNextMusic() {
        ZLog.i(TAG, "playNextMusic");
        playMusicFromIndex(getNextPlayIndex());
    }

    /**
     * Play the previous number of music
     */
    public void playPreviousMusic() {
        ZLog.i(TAG, "playPreviousMusic");
        playMusicFromIndex(getPreviousPlayIndex());
    }

    /**
     * Play sound effects on the playlist
     *
     * @param resource sound resource
     */
    public void playSoundEffect(final ZegoMusicResource resource) {
        ZLog.i(TAG, "playSoundEffect resource: %1$s", resource);
        // Stop any running effect first, so only one sound effect plays at a time.
        mSoundPlayer.stop();
        mSoundPlayer.start(resource.getUrl(), false);

        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback musicPlayCallback : mMusicPlayCallbacks) {
                    musicPlayCallback.onSoundEffectStart(resource);
                }
            }
        });
    }

    public void removeAllMusic() {
        ZLog.i(TAG, "removeAllMusic");
        // Stop only if a song is selected; the index is reset and the list cleared either way.
        if (mCurrentIndex != INDEX_NOT_FOUND) {
            stop();
        }

        mCurrentIndex = INDEX_NOT_FOUND;
        mPlaylist.clear();
    }

    /**
     * According to the index, delete specific media in the playlist
     * @param index a specific index
     * @return res, null = failed, otherwise succeeded
     */
    public
    @Nullable
    ZegoMusicResource removeMusicFromPlaylistByIndex(int index) {
        // Only the upper bound is checked here.
        if (index >= mPlaylist.size()) {
            ZLog.w(TAG, "addMusicsToCurrentPlaylist index >= mPlaylist.size()");
            return null;
        }

        final ZegoMusicResource resource = mPlaylist.get(index);

        ZLog.i(TAG, "addMusicsToCurrentPlaylist resource: %1$s, index: %2$d", resource, index);

        mPlaylist.remove(index);

        if (mCurrentIndex != INDEX_NOT_FOUND) {

            // Read the pause state before restarting playback, because playMusicFromIndex stops
            // the player and resets mCurrentState to 0.
            boolean wasPaused = isPaused();

            // Nothing is left to play; stop also resets mCurrentIndex to -1.
            if (mPlaylist.isEmpty()) {
                // The resource was found and deleted, and the playlist was empty, then stop
                stop();
                return resource;
            }

            // Delete a song, restore the player state
            if (mCurrentIndex == index) {
                // Delete the currently playing song
                if (mPlayMode == 1) {
                    // Play the next song in random mode
                    playNextMusic();
                    if (wasPaused) {
                        mPendingPause = true;
                    }
                } else {
                    // After removal the following song has moved into mCurrentIndex. If the
                    // removed song was last, wrap to the start. Example: [A, B, C] playing C (2),
                    // remove 2: size is 2, so playback resumes at 0 (A).
                    int resumePlayIndex = mCurrentIndex < mPlaylist.size() ? mCurrentIndex : 0;
                    playMusicFromIndex(resumePlayIndex);
                    if (wasPaused) {
                        mPendingPause = true;
                    }
                }
            } else if (mCurrentIndex > index) {
                // Delete a song in front of the currently playing song, the index of the currently playing music --
                mCurrentIndex--;
            }
        }

        return resource;
    }

    public void removeMusicPlayCallback(final ZegoMusicPlayCallback musicPlayCallback) {
        boolean result = mMusicPlayCallbacks.remove(musicPlayCallback);
        ZLog.i(TAG, "removeMusicPlayCallback callback: %1$s, ref: %2$b", musicPlayCallback, result);
    }


    /**
     * Sets the volume of music playback
     * @param musicVolume volume, clamped to 0..200
     */
    public void setMusicVolume(int musicVolume) {
        ZLog.i(TAG, "setMusicVolume musicVolume: %1$d", musicVolume);

        // Example: 250 becomes 200, -10 becomes 0. The player is only called when the clamped
        // value differs.
        if (musicVolume > 200) {
            musicVolume = 200;
        }

        if (musicVolume < 0) {
            musicVolume = 0;
        }

        if (mMusicVolume == musicVolume) {
            return;
        }

        mMusicVolume = musicVolume;
        mMusicPlayer.setVolume(mMusicVolume);
    }

    /**
     * Set the playlist in order
     * @param playList playlist to set
     */
    public void setPlayList(@NonNull List<ZegoMusicResource> playList) {
        ZLog.i(TAG, "setPlayList playList.size: %1$d", playList.size());

        // indexOf matches by equals and takes the first occurrence, so a song listed twice resumes
        // at its first position.
        int newIndex = playList.indexOf(getCurrentResource());
        // The stop runs before mCurrentIndex is reassigned, so the stop notification still carries
        // the outgoing resource.
        if (mCurrentIndex != INDEX_NOT_FOUND && newIndex == INDEX_NOT_FOUND) {
            // The music being played is not in the new playlist and stops playing
            stop();
        }

        // Elements are copied into the internal list, so later changes to the caller's list do not
        // affect playback.
        mCurrentIndex = newIndex;
        mPlaylist.clear();
        mPlaylist.addAll(playList);
    }

    /**
     * Set the playback mode
     *
     * Order: sequential, loop
     * Random: shuffle
     * Single: single cycle
     *
     * @param playMode (0 = order, 1 = random, 2 = single)
     */
    public void setPlayMode(int playMode) {
        ZLog.i(TAG, "setPlayMode playMode: %1$d", playMode);

        // The mode is not validated. A value other than 0, 1 or 2 makes next and previous return
        // -1, so playback stops advancing.
        if (mPlayMode == playMode) {
            return;
        }

        mPlayMode = playMode;
        // Applies the repeat setting to the track already playing, not only to the next start.
        mMusicPlayer.enableRepeatMode(mPlayMode == 2);
    }

    /**
     * Set sound effect volume
     * @param soundEffectVolume volume, clamped to 0..200
     */
    public void setSoundEffectVolume(int soundEffectVolume) {
        ZLog.i(TAG, "setSoundEffectVolume soundEffectVolume: %1$d", soundEffectVolume);

        if (soundEffectVolume > 200) {
            soundEffectVolume = 200;
        }

        if (soundEffectVolume < 0) {
            soundEffectVolume = 0;
        }

        if (mSoundEffectVolume == soundEffectVolume) {
            return;
        }

        mSoundEffectVolume = soundEffectVolume;
        mSoundPlayer.setVolume(mSoundEffectVolume);
    }

    /**
     * Stop playing music
     */
    public void stop() {
        ZLog.i(TAG, "stop()");
        stopInner();

        // Clearing the index makes a later play() start from index 0 in order mode.
        mCurrentIndex = INDEX_NOT_FOUND;
    }

    /**
     * Stop playing sound effects
     */
    public void stopSoundEffect() {
        ZLog.i(TAG, "stopSoundEffect");
        mSoundPlayer.stop();
    }

    /**
     * Runs synchronously from stopInner; the SDK's onPlayStop(int) is left empty. It ends any
     * buffering so listeners are not left in a loading state.
     */
    private void onPlayStop() {
        mCurrentState = 0;
        if (isBuffering) {
            onBufferEnd(1);
        }
        // The resource is captured before posting because mCurrentIndex may change before the
        // runnable runs.
        final ZegoMusicResource currentResource = getCurrentResource();
        ZLog.i(TAG, "onPlayStop currentResource: %1$s", currentResource);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback musicPlayCallback : mMusicPlayCallbacks) {
                    musicPlayCallback.onMusicPlayStateChange(currentResource, 0, ResultCode.RESULT_CODE_SUCCESS);
                }
            }
        });
    }

    private void stopInner() {
        ZLog.d(TAG, "stopInner");
        mPendingPause = false;
        mMusicPlayer.stop();
        onPlayStop();
    }

    @Override
    public void onAudioBegin(int index) {

    }

    @Override
    public void onBufferBegin(int index) {
        setIsBuffering(true);
    }

    @Override
    public void onBufferEnd(int index) {
        setIsBuffering(false);
    }

    @Override
    public void onLoadComplete(int code) {

    }

    @Override
    public void onMediaPlayerVideoSizeChanged(int index, int width, int height) {

    }

    @Override
    public void onPlayEnd(int index) {
        mCurrentState = 0;
        if (isBuffering) {
            onBufferEnd(1);
        }
        final ZegoMusicResource currentResource = getCurrentResource();
        ZLog.i(TAG, "onPlayEnd currentResource: %1$s", currentResource);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback musicPlayCallback : mMusicPlayCallbacks) {
                    musicPlayCallback.onMusicPlayStateChange(currentResource, 0, ResultCode.RESULT_CODE_SUCCESS);
                }
            }
        });
        // With a selected song, the end of a track advances according to the play mode.
        if (mCurrentIndex == INDEX_NOT_FOUND) {
            stop();
        } else {
            playNextMusic();
        }
    }

    @Override
    public void onPlayError(int code, int index) {
        // Buffering is not cleared here; the stopInner run by the next start clears it.
        mCurrentState = 0;
        final ResultCode resultCode = ZegoMusicPlayErrorHelper.createResultCodeByMediaPlayerReason(code);
        final ZegoMusicResource currentResource = getCurrentResource();
        ZLog.i(TAG, "onPlayEnd currentResource: %1$s, resultCode: %2$s", currentResource, resultCode);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback musicPlayCallback : mMusicPlayCallbacks) {
                    musicPlayCallback.onMusicPlayStateChange(currentResource, 0, resultCode);
                }
            }
        });
        if (mCurrentIndex == INDEX_NOT_FOUND) {
            stop();
        } else {
            playNextMusic();
        }
    }

    @Override
    public void onPlayPause(int index) {
        mCurrentState = 2;
        final ZegoMusicResource currentResource = getCurrentResource();
        ZLog.i(TAG, "onPlayPause currentResource: %1$s", currentResource);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback musicPlayCallback : mMusicPlayCallbacks) {
                    musicPlayCallback.onMusicPlayStateChange(currentResource, 2, ResultCode.RESULT_CODE_SUCCESS);
                }
            }
        });
    }

    @Override
    public void onPlayResume(int index) {
        mCurrentState = 1;
        final ZegoMusicResource currentResource = getCurrentResource();
        ZLog.i(TAG, "onPlayResume currentResource: %1$s", currentResource);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback musicPlayCallback : mMusicPlayCallbacks) {
                    musicPlayCallback.onMusicPlayStateChange(currentResource, 1, ResultCode.RESULT_CODE_SUCCESS);
                }
            }
        });
    }

    @Override
    public void onPlayStart(int index) {
        mCurrentState = 1;
        // Ends the buffering state begun in playMusicFromIndex.
        onBufferEnd(1);
        final ZegoMusicResource currentResource = getCurrentResource();
        ZLog.i(TAG, "onPlayStart currentResource: %1$s", currentResource);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final ZegoMusicPlayCallback musicPlayCallback : mMusicPlayCallbacks) {
                    musicPlayCallback.onMusicPlayStateChange(currentResource, 1, ResultCode.RESULT_CODE_SUCCESS);
                }
            }
        });
        if (mPendingPause) {
            mPendingPause = false;
            pause();
        }
    }

    @Override
    public void onPlayStop(int index) {

    }

    @Override
    public void onProcessInterval(long timestamp, int index) {

    }

    @Override
    public void onReadEOF(int index) {

    }

    @Override
    public void onRenderingProcessInterval(long timestamp, int index) {

    }

    @Override
    public void onSeekComplete(int code, final long millisecond, int index) {
        final ZegoMusicResource currentResource = getCurrentResource();
        ZLog.i(TAG, "onSeekComplete currentResource: %1$s, code: %2$d, millisecond: %3$d", currentResource, code, millisecond);
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoMusicPlayCallback musicPlayCallback : mMusicPlayCallbacks) {
                    musicPlayCallback.onMusicSeekTo(millisecond);
                }
            }
        });
    }

    @Override
    public void onSnapshot(Bitmap bitmap, int index) {

    }

    @Override
    public void onVideoBegin(int index) {

    }
}
