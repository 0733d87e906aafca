/*
 * Contract for a lifecycle-bound player of remote URLs: it is initialized with a Context, given a
 * source with an optional second URL, and exposes a SurfaceView through bindVideoView, with
 * scaling, setCirclePlay, mute, pause, resume, stop and reset, and a VideoPlayCallback for events.
 */
package cn.brivarix.live.module.shortvideo.interfaces;

import android.content.Context;
import android.view.SurfaceView;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.shortvideo.callback.VideoPlayCallback;
import cn.brivarix.live.module.shortvideo.enums.VideoScaleMode;

public interface IVideoPlay extends ILifeCycle{


    void setRemoteSource(String url);

    void setRemoteSource(String url,String backupUrl);

    void setVideoScalingMode(VideoScaleMode mode);

    int getVideoHeight();

    int getVideoWidth();

    void stop();

    boolean isPlaying();

    void reset();

    SurfaceView bindVideoView();

    void setVideoPlayCallback(VideoPlayCallback playCallback);

    void onPause();

    void onResume();

    void initPlayer(Context context);

    void setCirclePlay(Boolean circlePlay);

    void setMute(boolean mute);

}
