// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.room;

import android.text.TextUtils;

import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.utils.ZegoStreamInfoHelper;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Decides which streams run: the local user's publish while it is live, and a play for each
 * remote stream of the room. Subclasses change how the remote streams are played.
 */
public class ZegoRoomLiveStrategy {
    protected ZegoLiveRoom mLiveRoom;
    protected ZegoRoomLiveManager mLiveManager;
    protected ZegoUser mLocalUser;
    protected String mRoomID;
    protected final Set<ZegoStreamInfo> mRemoteStreams = new LinkedHashSet<>();
    protected ZegoStreamInfo mLocalStream;

    protected ZegoRoomLiveStrategy() {
    }

    /** Binds the strategy to the SDK instance, its live manager and the local user. */
    public void setup(ZegoLiveRoom liveRoom, ZegoRoomLiveManager liveManager, ZegoUser localUser) {
        mLiveRoom = liveRoom;
        mLiveManager = liveManager;
        mLocalUser = localUser;
    }

    public void setRoomID(String roomID) {
        mRoomID = roomID;
    }

    /** The local user goes live (publishes) or stops. */
    public void setLocalLive(boolean live) {
        if (live && mLocalStream == null) {
            addPublishStream();
        } else if (!live && mLocalStream != null) {
            deletePublishStream();
        }
    }

    public boolean isLocalLive() {
        return mLocalStream != null;
    }

    public void onStreamsAdded(List<ZegoStreamInfo> streams) {
        List<ZegoStreamInfo> remote = new ArrayList<>();
        for (ZegoStreamInfo stream : streams) {
            if (mLocalUser == null || !TextUtils.equals(stream.userID, mLocalUser.userID)) {
                remote.add(stream);
            }
        }
        if (!remote.isEmpty()) {
            addPlayStreamsInner(remote);
        }
    }

    public void onStreamsDeleted(List<ZegoStreamInfo> streams) {
        if (!streams.isEmpty()) {
            deletePlayStreams(streams);
        }
    }

    public void stopAll() {
        deleteAllStream();
    }

    protected void addPlayStreamsInner(List<ZegoStreamInfo> playStreams) {
        ZegoStreamInfoHelper.addAllStreamToSet(mRemoteStreams, playStreams);
        for (ZegoStreamInfo stream : playStreams) {
            if (!mLiveManager.isPlaying(stream.streamID)) {
                mLiveManager.addLiveHandler(ZegoUserPlayHandler.initWithStreamID(mLiveRoom, userOf(stream), stream.streamID));
            }
        }
    }

    protected void addPublishStream() {
        mLocalStream = genPublishStream();
        mLiveManager.addLiveHandler(ZegoUserPublishHandler.initWithStreamID(mLiveRoom, mLocalUser, mLocalStream.streamID));
    }

    /** The local user's stream in this room. */
    protected ZegoStreamInfo genPublishStream() {
        ZegoStreamInfo stream = new ZegoStreamInfo();
        stream.userID = mLocalUser.userID;
        stream.userName = mLocalUser.userName;
        stream.streamID = "s-" + mRoomID + "-" + mLocalUser.userID;
        stream.extraInfo = "";
        return stream;
    }

    protected void deleteAllStream() {
        mLiveManager.deleteAllLiveHandlers();
        mRemoteStreams.clear();
        mLocalStream = null;
    }

    protected void deletePlayStreams(List<ZegoStreamInfo> playStreams) {
        for (ZegoStreamInfo stream : playStreams) {
            ZegoUser user = userForStreamID(stream.streamID);
            if (user != null) {
                for (ZegoUserLiveHandler handler : mLiveManager.handlersForUser(user)) {
                    if (handler instanceof ZegoUserPlayHandler) {
                        mLiveManager.deleteLiveHandler(handler);
                    }
                }
            }
        }
        ZegoStreamInfoHelper.removeAllStreamFromCollection(mRemoteStreams, playStreams);
    }

    protected void deletePublishStream() {
        if (mLocalUser != null) {
            for (ZegoUserLiveHandler handler : mLiveManager.handlersForUser(mLocalUser)) {
                if (handler instanceof ZegoUserPublishHandler) {
                    mLiveManager.deleteLiveHandler(handler);
                }
            }
        }
        mLocalStream = null;
    }

    protected ZegoStreamInfo streamForUser(ZegoUser user) {
        if (user == null) {
            return null;
        }
        if (mLocalStream != null && TextUtils.equals(mLocalStream.userID, user.userID)) {
            return mLocalStream;
        }
        for (ZegoStreamInfo stream : mRemoteStreams) {
            if (TextUtils.equals(stream.userID, user.userID)) {
                return stream;
            }
        }
        return null;
    }

    protected ZegoUser userForStreamID(String streamID) {
        if (mLocalStream != null && TextUtils.equals(mLocalStream.streamID, streamID)) {
            return userOf(mLocalStream);
        }
        ZegoStreamInfo stream = ZegoStreamInfoHelper.find(mRemoteStreams, streamID);
        return stream == null ? null : userOf(stream);
    }

    private static ZegoUser userOf(ZegoStreamInfo stream) {
        ZegoUser user = new ZegoUser();
        user.userID = stream.userID;
        user.userName = stream.userName;
        return user;
    }
}
