/*
 * Publishes the local user's stream through the ZegoLiveRoom engine, built either from an explicit
 * stream ID or from a custom target whose MD5 becomes the stream ID. The overrides push each
 * change to the engine: start and stop publishing, capture volume, and preview view with its mode.
 * Preview starts when a view first appears and stops when the view is removed. Publish state codes
 * become result codes through ZegoRoomManagerErrorHelper.
 */
package com.zego.chatroom.manager.room;

import android.text.TextUtils;
import android.view.View;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.chatroom.manager.utils.MD5Utils;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.HashMap;
import java.util.Map;

public class ZegoUserPublishHandler extends ZegoUserLiveHandler {

    private final static String TAG = ZegoUserPublishHandler.class.getSimpleName();

    private String mStreamID;
    private String mTarget;

    private ZegoUserPublishHandler(ZegoLiveRoom liveRoom, ZegoUser user) {

        super(liveRoom, user);
    }

    /**
     * 使用推流 ID 进行推流
     *
     * @param liveRoom   直播房间
     * @param user       User 实例
     * @param PublishStreamID Publish StreamID
     * @return ZegoUserPublishHandler 实例
     */
    public static ZegoUserPublishHandler initWithStreamID(ZegoLiveRoom liveRoom, ZegoUser user, String PublishStreamID) {

        ZLog.d(TAG, "initWithStreamID liveRoom: " + liveRoom + ", user: " + user + ", streamID: "+PublishStreamID);
        ZegoUserPublishHandler publishHandler = new ZegoUserPublishHandler(liveRoom, user);
        publishHandler.mStreamID = PublishStreamID;
        return publishHandler;
    }

    /**
     * 使用推流目标进行推流
     *
     * @param liveRoom 直播房间
     * @param user   User 实例
     * @param target Publish Target
     * @return ZegoUserPublishHandler 实例
     */
    public static ZegoUserPublishHandler initWithTarget(ZegoLiveRoom liveRoom, ZegoUser user, String target) {

        ZLog.d(TAG, "initWithTarget liveRoom: " + liveRoom + ", user: " + user + ", target: "+target);
        ZegoUserPublishHandler publishHandler = new ZegoUserPublishHandler(liveRoom, user);
        publishHandler.mTarget = target;
        // Hashing the target means the same target always yields the same stream ID.
        publishHandler.mStreamID = MD5Utils.md5(target);
        return publishHandler;
    }

    @Override
    public ResultCode errorWithStateCode(int stateCode) {

        return ZegoRoomManagerErrorHelper.createResultCodeByPublishState(stateCode);
    }

    @Override
    public void startLive() {

        ZLog.d(TAG, "startLive mTarget: " + mTarget);

        // Only target-built handlers carry a target; stream-ID-built handlers leave it null and
        // skip the custom publish config.
        if (!TextUtils.isEmpty(mTarget)) {

            Map<String, Object> config = new HashMap<>(1);
            config.put("publishCustomTarget", mTarget);
            mLiveRoom.setPublishConfig(config);
        }
        mLiveRoom.startPublishing(mStreamID, "", 0);

        // Runs after publishing starts and replays volume and view through the overrides below.
        super.startLive();
    }

    @Override
    public void stopLive() {

        ZLog.d(TAG, "stopLive");
        mLiveRoom.stopPublishing();
        super.stopLive();
    }

    private void startPreview() {

        ZLog.d(TAG, "startPreview");
        mLiveRoom.startPreview();
    }

    private void stopPreview() {

        ZLog.d(TAG, "stopPreview");
        mLiveRoom.stopPreview();
        onFirstFrameUpdate(false);
    }

    @Override
    public void updateLiveVideoView(View videoView, int viewMode) {

        ZLog.d(TAG, "updateLiveVideoView videoView: " + videoView + ", viewMode: " + viewMode + ", mUserLiveInfo.mVideoView: " + mUserLiveInfo.mVideoView);
        // Both flags are computed before super overwrites the stored view. Null to non-null starts
        // preview, non-null to null stops it, and a view-to-view swap only rebinds. When startLive
        // replays the stored view, old and new are equal, so neither flag is set.
        boolean isStartPreview = mUserLiveInfo.mVideoView == null && videoView != null;
        boolean isStopVideoView = mUserLiveInfo.mVideoView != null && videoView == null;

        super.updateLiveVideoView(videoView, viewMode);

        mLiveRoom.setPreviewViewMode(viewMode);
        mLiveRoom.setPreviewView(videoView);

        if (isStartPreview) {

            startPreview();
        }

        if (isStopVideoView) {

            stopPreview();
        }
    }

    @Override
    protected void updateVolume(int volume) {

        ZLog.d(TAG, "updateVolume volume: " + volume);
        mLiveRoom.setCaptureVolume(volume);
        super.updateVolume(volume);
    }
}
