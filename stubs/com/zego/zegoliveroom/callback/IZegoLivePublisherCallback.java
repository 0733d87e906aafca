// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.HashMap;

/** Publishing events of one ZegoLiveRoom. */
public interface IZegoLivePublisherCallback {
    /** stateCode 0: the stream is published. */
    void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo);

    void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality);

    void onCaptureVideoSizeChangedTo(int width, int height);

    void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onCaptureVideoFirstFrame();

    void onCaptureAudioFirstFrame();
}
