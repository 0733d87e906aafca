/*
 * Plays a looping ring from a raw resource and/or a repeating vibration when one-to-one calls are
 * enabled in config. Both stop when stopActionSoundRingPlay is called or after a 20-second timer.
 * The player, vibrator and timer are static and shared by all callers. Each start reschedules that
 * timer.
 */
package cn.brivarix.live.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import cn.brivarix.live.api.LiveConfig;
import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.util.AppUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

/**
 * 一对一铃声 及抖动
 */
public class OneByOneRingManager {
    /**
     * Vibration pattern in milliseconds: wait 0, then vibrate and pause in turns of 1000 each.
     * Passing repeat index 0 loops it from the start until cancelled.
     */
    private static final long[] patter = {0, 1000, 1000, 1000, 1000};
    /**
     * Seconds until the ring and vibration are stopped automatically.
     */
    private static final long STOP_TIME=20;


    private static MediaPlayer mMediaPlayer;
    private static Vibrator vibrator;
    private static Disposable stopDisp;

    public static void startActionSoundRingPlay(Context context, boolean enableRingAtOrder, boolean enableVibration,String fileName) {
        if(!LiveConfig.getInstance().isShowOneByOneFuc()){
            return;
        }
        // The player is created once and reused across calls.
        createMediaPlayer();
        // Cancels any pending auto-stop and starts a fresh 20-second one, so every start gets the
        // full time.
        stopDisp();
        // The extension is removed to get the raw resource name, e.g. "ring.mp3" gives
        // ".../raw/ring".
        String path = "android.resource://" + AppUtils.getPackageName() + "/raw/" + fileName.split("\\.")[0];
        Uri uri = Uri.parse(path);
        //是否需要声音

        if (enableRingAtOrder && !mMediaPlayer.isPlaying()) {
            // Reset is needed because a player left stopped by an earlier stop must go back to
            // idle before a new data source can be set. A ring already playing is not restarted.
            mMediaPlayer.reset();
            mMediaPlayer.setLooping(true);
            try {
                mMediaPlayer.setDataSource(LiveCore.getContext(), uri);
                mMediaPlayer.prepare();
            }catch (Exception e){
                e.printStackTrace();
            }
            mMediaPlayer.start();
        }

        if (enableVibration) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(patter, 0);
            }
        }

    }

    /**
     * context is not used, so the timer can call this with null. The player is stopped and the
     * vibrator is cancelled only when a player exists.
     */
    public static void stopActionSoundRingPlay(Context context) {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            if (vibrator != null) {
                vibrator.cancel();
            }
        }
    }

    private static void createMediaPlayer() {
        if(mMediaPlayer != null){
            return;
        }
        mMediaPlayer = new MediaPlayer();
        //设置单曲循环
        mMediaPlayer.setLooping(true);
    }


    /**
     * Despite its name, this schedules a new stop as well as disposing of the old timer. The stop
     * runs on the main thread, and timer errors are ignored.
     */
    public static void stopDisp(){
        if(stopDisp!=null && !stopDisp.isDisposed()){
            stopDisp.dispose();
        }
        stopDisp=Observable.timer(STOP_TIME, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                stopActionSoundRingPlay(null);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }
}
