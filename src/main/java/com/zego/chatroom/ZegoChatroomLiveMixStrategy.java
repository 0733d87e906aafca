/*
 * Lets a room switch between playing each remote stream on its own and playing one mixed stream
 * named by a target string. setMixStreamTarget stores the target, and setPlayMixStream changes the
 * mode. Turning the mode on drops every live handler and adds one play handler for a fixed
 * pseudo-user whose stream info is built locally. While the mode is on, the add and delete
 * overrides only update mRemoteStreams and mLocalStream, so turning it off can rebuild the publish
 * handler and the per-stream play handlers from that saved state. Set the target before enabling
 * the mode, or request the mode again afterwards.
 */
package com.zego.chatroom;

import android.text.TextUtils;

import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.chatroom.manager.room.ZegoRoomLiveStrategy;
import com.zego.chatroom.manager.room.ZegoUserPlayHandler;
import com.zego.chatroom.manager.utils.ZegoStreamInfoHelper;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.List;

public class ZegoChatroomLiveMixStrategy extends ZegoRoomLiveStrategy {

    private static final String TAG = "ZegoChatroomLiveMixStrategy";
    /**
     * Used as both userID and userName of the pseudo-user that owns the mixed stream.
     */
    private static final String ZEGO_MIX_FIXED_USER_ID = "ZG_MIX_USER_ID";

    private boolean isPlayMixStream;  // 是否开启播放混流
    private String mMixTarget;        // 混流标识，播放混流时需要
    /**
     * Null means no mix play handler exists; playMixStreamIfNeeded uses this as its guard, so the
     * handler is added at most once until this is cleared.
     */
    private ZegoUser mMixUser;        // 混流用户，播放混流时需要。使用 mMixTarget 作为 streamID 的播放
    private ZegoStreamInfo mMixStreamInfo;  // 播放混流信息，播放混流时需要

    ZegoChatroomLiveMixStrategy() {
    }

    /**
     * 清除当前播放的非混流流，开始播放混流时需要
     */
    private void clearCurrentNoMixStreams() {
        ZLog.d(TAG,"clearCurrentNoMixStreams");
        // Only the handlers go; mRemoteStreams and mLocalStream keep their records so
        // regainCurrentNoMixStreams can rebuild from them later.
        mLiveManager.deleteAllLiveHandlers();
    }

    /**
     * 播放混流
     */
    private void playMixStreamIfNeeded() {
        ZLog.d(TAG, "playMixStreamIfNeeded mMixTarget: " + mMixTarget + "mMixUser: " + mMixUser);
        // An empty target defers playing, and an existing mix user makes repeated calls do
        // nothing.
        if (!TextUtils.isEmpty(mMixTarget) && mMixUser == null) {
            mMixUser = userForMixTarget();

            ZegoUserPlayHandler playHandler = ZegoUserPlayHandler.initWithTarget(mLiveRoom, mMixUser, mMixTarget);
            // The stream info is built locally so streamForUser and userForStreamID can answer for
            // the pseudo-user.
            ZegoStreamInfo streamInfo = new ZegoStreamInfo();
            streamInfo.streamID = playHandler.getStreamID();
            streamInfo.userID = mMixUser.userID;
            streamInfo.userName = mMixUser.userName;
            streamInfo.extraInfo = "";
            mMixStreamInfo = streamInfo;
            mLiveManager.addLiveHandler(playHandler);
        }
    }

    /**
     * 重新播放非混流流，退出混流播放时需要
     */
    private void regainCurrentNoMixStreams() {
        // isPlayMixStream is already false when this runs, so the overridden add methods delegate
        // to super and create real handlers again.
        mLiveManager.deleteAllLiveHandlers();
        addPublishStream();
        addPlayStreamsInner(new ArrayList<ZegoStreamInfo>(mRemoteStreams));
    }

    /**
     * 停止播放混流
     */
    private void turnOffMixStreamMode() {
        ZLog.d(TAG, "turnOffMixStreamMode");
        // Clearing the user resets the guard so a later turn-on adds a fresh handler; mMixTarget
        // is kept for that.
        mMixUser = null;
        mMixStreamInfo = null;

        regainCurrentNoMixStreams();
    }

    /**
     * 开始播放混流
     */
    private void turnOnMixStreamMode() {
        ZLog.d(TAG, "turnOnMixStreamMode");
        clearCurrentNoMixStreams();
        playMixStreamIfNeeded();
    }

    /**
     * Returns a new instance on each call, so matching against mMixUser depends on
     * ZegoUser.equals.
     */
    static ZegoUser userForMixTarget() {
        ZegoUser user = new ZegoUser();
        user.userID = ZEGO_MIX_FIXED_USER_ID;
        user.userName = ZEGO_MIX_FIXED_USER_ID;
        return user;
    }


    boolean isPlayMixStream() {
        return isPlayMixStream;
    }

    /**
     * 设置混流标识，播放混流时需要
     * @param mixStreamTarget 流标识
     */
    boolean setMixStreamTarget(String mixStreamTarget) {
        ZLog.d(TAG,"setMixStreamTarget mixStreamTarget: " + mixStreamTarget);
        // A null or empty target is rejected and the previous target stays; storing a target does
        // not start playback.
        if (TextUtils.isEmpty(mixStreamTarget)) {
            return false;
        }
        this.mMixTarget = mixStreamTarget;
        return true;
    }

    /**
     * 开启/关闭混流模式
     * @param _isPlayMixStream 是否混流模式
     */
    void setPlayMixStream(boolean _isPlayMixStream) {
        ZLog.d(TAG, "setPlayMixStream _isPlayMixStream: " + isPlayMixStream + ", isPlayMixStream: " + _isPlayMixStream);
        // For example, setPlayMixStream(true) with no target plays nothing; after
        // setMixStreamTarget("t"), calling setPlayMixStream(true) again reaches this branch and
        // adds the handler.
        if (isPlayMixStream == _isPlayMixStream) {
            if (_isPlayMixStream) {
                playMixStreamIfNeeded();
            }
            return;
        }

        // The flag is set before switching so the overrides called during the switch see the new
        // mode.
        isPlayMixStream = _isPlayMixStream;
        if (_isPlayMixStream) {
            turnOnMixStreamMode();
        } else {
            turnOffMixStreamMode();
        }
    }


    @Override
    protected void addPlayStreamsInner(List<ZegoStreamInfo> playStreams) {
        ZLog.d(TAG, "addPlayStreams playStreams.size(): " + playStreams.size());
        // In mixed mode streams are only recorded, with no handlers, so they can be played once
        // the mode is turned off.
        if (isPlayMixStream) {
            ZegoStreamInfoHelper.addAllStreamToSet(mRemoteStreams, playStreams);
        } else {
            super.addPlayStreamsInner(playStreams);
        }
    }

    @Override
    protected void addPublishStream() {
        ZLog.d(TAG, "addPublishStream isPlayMixStream: " + isPlayMixStream);
        if (isPlayMixStream) {
            mLocalStream = genPublishStream();
        } else {
            super.addPublishStream();
        }
    }

    @Override
    protected void deleteAllStream() {
        ZLog.d(TAG,"deleteAllStream()");
        // Full reset: the target and the mode are cleared too, so mixed play must be set up again
        // from scratch.
        mMixTarget = null;
        mMixUser = null;
        mMixStreamInfo = null;
        isPlayMixStream = false;
        super.deleteAllStream();
    }

    @Override
    protected void deletePlayStreams(List<ZegoStreamInfo> playStreams) {
        ZLog.d(TAG, "deletePlayStreams playStreams.size(): " + playStreams.size());
        if (isPlayMixStream) {
            ZegoStreamInfoHelper.removeAllStreamFromCollection(mRemoteStreams,playStreams);
        } else {
            super.deletePlayStreams(playStreams);
        }
    }

    @Override
    protected void deletePublishStream() {
        ZLog.d(TAG, "deletePublishStream isPlayMixStream: " + isPlayMixStream);
        if (isPlayMixStream) {
            mLocalStream = null;
        } else {
            super.deletePublishStream();
        }
    }

    @Override
    protected ZegoStreamInfo streamForUser(ZegoUser user) {
        if (mMixUser != null && mMixUser.equals(user)) {
            return mMixStreamInfo;
        } else {
            return super.streamForUser(user);
        }
    }

    @Override
    protected ZegoUser userForStreamID(String streamID) {
        if (mMixStreamInfo != null && mMixStreamInfo.streamID.equals(streamID)) {
            return ZegoChatroomLiveMixStrategy.userForMixTarget();
        } else {
            return super.userForStreamID(streamID);
        }
    }

}
