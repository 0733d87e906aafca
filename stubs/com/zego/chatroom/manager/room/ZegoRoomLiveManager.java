// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.room;

import android.text.TextUtils;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs the live handlers (one publish, any number of plays) on one ZegoLiveRoom: starts and stops
 * them, hands them the SDK's publish and play states, and passes their status on to the listener.
 */
public class ZegoRoomLiveManager implements IZegoLivePublisherCallback, IZegoLivePlayerCallback, ZegoUserLiveStateCallback {
    private static final long RETRY_INTERVAL_MS = 2000;

    /** Status of a user's live: 0 off, 1 connecting, 2 live. */
    public interface Listener {
        void onLiveStatusChange(ZegoUser user, int liveStatus, ResultCode resultCode);
    }

    private final List<ZegoUserLiveHandler> mHandlers = new ArrayList<>();
    private Listener mListener;

    public ZegoRoomLiveManager(ZegoLiveRoom liveRoom) {
        liveRoom.setZegoLivePublisherCallback(this);
        liveRoom.setZegoLivePlayerCallback(this);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void addLiveHandler(ZegoUserLiveHandler handler) {
        handler.setUserLiveStateCallback(this);
        handler.setRetryTimeInterval(RETRY_INTERVAL_MS);
        mHandlers.add(handler);
        handler.setLiveStart(true);
    }

    public void deleteLiveHandler(ZegoUserLiveHandler handler) {
        if (mHandlers.remove(handler)) {
            handler.setLiveStart(false);
            handler.setUserLiveStateCallback(null);
        }
    }

    public void deleteAllLiveHandlers() {
        for (ZegoUserLiveHandler handler : new ArrayList<>(mHandlers)) {
            deleteLiveHandler(handler);
        }
    }

    /** The handlers that serve this user (plays of its stream, or the local publish). */
    public List<ZegoUserLiveHandler> handlersForUser(ZegoUser user) {
        List<ZegoUserLiveHandler> result = new ArrayList<>();
        for (ZegoUserLiveHandler handler : mHandlers) {
            if (handler.mUser != null && handler.mUser.equals(user)) {
                result.add(handler);
            }
        }
        return result;
    }

    public boolean isPlaying(String streamID) {
        return playHandler(streamID) != null;
    }

    private ZegoUserPublishHandler publishHandler() {
        for (ZegoUserLiveHandler handler : mHandlers) {
            if (handler instanceof ZegoUserPublishHandler) {
                return (ZegoUserPublishHandler) handler;
            }
        }
        return null;
    }

    private ZegoUserPlayHandler playHandler(String streamID) {
        for (ZegoUserLiveHandler handler : mHandlers) {
            if (handler instanceof ZegoUserPlayHandler
                    && TextUtils.equals(((ZegoUserPlayHandler) handler).getStreamID(), streamID)) {
                return (ZegoUserPlayHandler) handler;
            }
        }
        return null;
    }

    // ---- ZegoUserLiveStateCallback

    @Override
    public void onUserGetFirstFrame(ZegoUser user) {
    }

    @Override
    public void onLiveStatusChange(ZegoUser user, int liveStatus, ResultCode resultCode) {
        if (mListener != null) {
            mListener.onLiveStatusChange(user, liveStatus, resultCode);
        }
    }

    // ---- publisher

    @Override
    public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
        ZegoUserPublishHandler handler = publishHandler();
        if (handler != null) {
            handler.onStreamStateUpdate(stateCode);
        }
    }

    @Override
    public void onPublishQualityUpdate(String streamID, ZegoPublishStreamQuality quality) {
    }

    @Override
    public void onCaptureVideoSizeChangedTo(int width, int height) {
    }

    @Override
    public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
    }

    @Override
    public void onCaptureVideoFirstFrame() {
        ZegoUserPublishHandler handler = publishHandler();
        if (handler != null) {
            handler.onFirstFrameUpdate(true);
        }
    }

    @Override
    public void onCaptureAudioFirstFrame() {
        onCaptureVideoFirstFrame();
    }

    // ---- player

    @Override
    public void onPlayStateUpdate(int stateCode, String streamID) {
        ZegoUserPlayHandler handler = playHandler(streamID);
        if (handler != null) {
            handler.onStreamStateUpdate(stateCode);
        }
    }

    @Override
    public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
    }

    @Override
    public void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID) {
    }

    @Override
    public void onVideoSizeChangedTo(String streamID, int width, int height) {
        ZegoUserPlayHandler handler = playHandler(streamID);
        if (handler != null) {
            handler.onFirstFrameUpdate(true);
        }
    }
}
