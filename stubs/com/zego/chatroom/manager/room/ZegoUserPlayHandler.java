// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.room;

import android.view.View;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.chatroom.manager.utils.MD5Utils;
import com.zego.zegoliveroom.ZegoLiveRoom;

/** Plays one user's stream (by stream id, or the stream published to a target). */
public class ZegoUserPlayHandler extends ZegoUserLiveHandler {
    private static final String TAG = ZegoUserPlayHandler.class.getSimpleName();

    private String mStreamID;

    private ZegoUserPlayHandler(ZegoLiveRoom liveRoom, ZegoUser user) {
        super(liveRoom, user);
    }

    public static ZegoUserPlayHandler initWithStreamID(ZegoLiveRoom liveRoom, ZegoUser user, String streamID) {
        ZegoUserPlayHandler handler = new ZegoUserPlayHandler(liveRoom, user);
        handler.mStreamID = streamID;
        return handler;
    }

    /** The stream a ZegoUserPublishHandler publishes to this target. */
    public static ZegoUserPlayHandler initWithTarget(ZegoLiveRoom liveRoom, ZegoUser user, String target) {
        ZegoUserPlayHandler handler = new ZegoUserPlayHandler(liveRoom, user);
        handler.mStreamID = MD5Utils.md5(target);
        return handler;
    }

    public String getStreamID() {
        return mStreamID;
    }

    @Override
    protected ResultCode errorWithStateCode(int stateCode) {
        return ZegoRoomManagerErrorHelper.createResultCodeByPlayState(stateCode);
    }

    @Override
    public void startLive() {
        ZLog.d(TAG, "startLive streamID: " + mStreamID);
        mLiveRoom.startPlayingStream(mStreamID, mUserLiveInfo.mVideoView);
        super.startLive();
    }

    @Override
    public void stopLive() {
        ZLog.d(TAG, "stopLive streamID: " + mStreamID);
        mLiveRoom.stopPlayingStream(mStreamID);
        onFirstFrameUpdate(false);
        super.stopLive();
    }

    @Override
    public void updateLiveVideoView(View videoView, int viewMode) {
        super.updateLiveVideoView(videoView, viewMode);
        mLiveRoom.updatePlayView(mStreamID, videoView);
        mLiveRoom.setViewMode(viewMode, mStreamID);
    }
}
