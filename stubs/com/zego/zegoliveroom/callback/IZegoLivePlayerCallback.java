// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;

/** Playing events of one ZegoLiveRoom. */
public interface IZegoLivePlayerCallback {
    /** stateCode 0: the stream plays. */
    void onPlayStateUpdate(int stateCode, String streamID);

    default void onPlayQualityUpdate(String streamID, ZegoPlayStreamQuality quality) {
    }

    void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID);

    /** First video frame of a played stream, with its size. */
    void onVideoSizeChangedTo(String streamID, int width, int height);
}
