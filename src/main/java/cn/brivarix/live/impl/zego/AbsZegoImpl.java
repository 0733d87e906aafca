/*
 * Provides a base for ZEGO stream handling that implements the publisher and player callbacks
 * together with ILifeCycle. Each handler either logs the event through LogUtils under one shared
 * tag or does nothing, so subclasses override only the events they react to. No state is kept, and
 * onDestroy has nothing to release at this level.
 */
package cn.brivarix.live.impl.zego;

import cn.brivarix.live.module.base.ILifeCycle;
import cn.brivarix.live.util.LogUtils;

import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

public abstract class AbsZegoImpl implements IZegoLivePublisherCallback, IZegoLivePlayerCallback, ILifeCycle {

    /**
     * Protected so that subclasses write their log lines under the same tag as these default
     * handlers.
     */
    protected final static String TAG = "LiveStream.Zego";

    @Override
    public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
        // Logs the sequence number and the requesting user id only; the request is neither
        // accepted nor refused here.
        LogUtils.i(TAG, String.format("onJoinLiveRequest code: %d streamID: %s", seq, fromUserID));
    }

    @Override
    public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
    }

    @Override
    public void onRecvEndJoinLiveCommand(String userId, String userName, String roomId) {

    }

    @Override
    public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
        LogUtils.i(TAG, String.format("onPublishStateUpdate code: %d streamID: %s", stateCode, streamID));
    }

    @Override
    public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
        // Reads vkbps and akbps straight from quality, so a null quality would throw here; the
        // values are logged as they arrive, with no unit conversion.
        LogUtils.i(TAG, "onPublishQualityUpdate: " + streamID + ",视频码率" + quality.vkbps + "，音频：" + quality.akbps);
    }

    @Override
    public void onCaptureVideoSizeChangedTo(int i, int i1) {

    }

    @Override
    public void onPlayStateUpdate(int stateCode, String streamID) {
        LogUtils.i(TAG, String.format("onPlayStateUpdate code: %d streamID: %s", stateCode, streamID));
    }

    @Override
    public void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
        LogUtils.i(TAG, "onPlayQualityUpdate: " + streamID + ",视频码率" + quality.vkbps + "，音频：" + quality.akbps);
    }

    @Override
    public void onVideoSizeChangedTo(String streamID, int width, int height) {
        // Only logs the new size; nothing is resized in this base class.
        LogUtils.i(TAG, "onVideoSizeChanged:" + streamID + "," + width + "," + height);
    }

    /**
     * No-op, so a subclass that owns resources has to release them in its own override.
     */
    @Override
    public void onDestroy() {

    }

}
