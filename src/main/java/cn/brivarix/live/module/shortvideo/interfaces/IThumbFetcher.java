/*
 * Lifecycle-bound thumbnail source: takes a source path, reports its total duration, and returns
 * bitmaps for requested positions through a callback.
 */
package cn.brivarix.live.module.shortvideo.interfaces;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.shortvideo.callback.VideoThumbCallback;

public interface IThumbFetcher extends ILifeCycle {


    void initConfig(String mSrcPath);

    void loadThumb(long[] positions, VideoThumbCallback callback);

    long getTotalDuration();

}
