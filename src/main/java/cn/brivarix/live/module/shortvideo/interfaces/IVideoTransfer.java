/*
 * Contract for a lifecycle-bound transfer of a MediaVideo: set up with a Context, started by
 * transfer, stoppable by cancel, with outcomes reported to a registered VideoTransferCallback.
 */
package cn.brivarix.live.module.shortvideo.interfaces;

import android.content.Context;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.module.shortvideo.callback.VideoTransferCallback;
import cn.brivarix.live.module.shortvideo.module.film.media.MediaVideo;

public interface IVideoTransfer extends ILifeCycle {

    void init(Context context);

    void transfer(MediaVideo mediaVideo);

    void cancel();

    void setVideoTransferCallback(VideoTransferCallback callback);

}
