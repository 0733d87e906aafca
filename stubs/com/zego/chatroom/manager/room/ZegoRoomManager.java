// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.room;

import com.zego.chatroom.constants.ZegoChatroomLoginEvent;
import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Logs one ZegoLiveRoom into a room and keeps the room's streams running through the live
 * strategy. Members that publish are the live users; their coming and going, and the login
 * events, go to the manager callbacks.
 */
public class ZegoRoomManager implements IZegoRoomCallback {
    private static final String TAG = ZegoRoomManager.class.getSimpleName();
    private static final int STREAM_ADDED = 2001;
    private static final int STREAM_DELETED = 2002;
    private static final int ROLE_AUDIENCE = 2;

    /** The room logged into. */
    public static final class RoomInfo {
        public final String mRoomID;
        public final String mRoomName;

        RoomInfo(String roomID, String roomName) {
            mRoomID = roomID;
            mRoomName = roomName;
        }
    }

    private final ZegoLiveRoom mLiveRoom;
    private final ZegoRoomLiveStrategy mLiveStrategy;
    private final List<ZegoRoomManagerCallback> mCallbacks = new ArrayList<>();
    private boolean mIsLogin;
    private RoomInfo mRoomInfo;
    /** bumped by each login and logout, so a late login answer of an older attempt is dropped */
    private int mLoginSeq;

    public ZegoRoomManager(ZegoLiveRoom liveRoom, ZegoRoomLiveStrategy liveStrategy) {
        mLiveRoom = liveRoom;
        mLiveStrategy = liveStrategy;
        mLiveRoom.setZegoRoomCallback(this);
    }

    public void addManagerCallback(ZegoRoomManagerCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeManagerCallback(ZegoRoomManagerCallback callback) {
        mCallbacks.remove(callback);
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public RoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    public void loginRoom(final String roomID, String roomName) {
        ZLog.d(TAG, "loginRoom roomID: " + roomID);
        final int seq = ++mLoginSeq;
        mRoomInfo = new RoomInfo(roomID, roomName);
        mLiveStrategy.setRoomID(roomID);
        dispatchLoginEvent(ZegoChatroomLoginEvent.LOGIN, 0, ResultCode.RESULT_CODE_SUCCESS);
        boolean sent = mLiveRoom.loginRoom(roomID, roomName, ROLE_AUDIENCE, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamList) {
                if (seq != mLoginSeq) {
                    return;
                }
                if (errorCode != 0) {
                    mIsLogin = false;
                    dispatchLoginEvent(ZegoChatroomLoginEvent.LOGIN_FAILED, errorCode,
                            ZegoRoomManagerErrorHelper.createResultCodeByLoginError(errorCode));
                    return;
                }
                mIsLogin = true;
                dispatchLoginEvent(ZegoChatroomLoginEvent.LOGIN_SUCCESS, 0, ResultCode.RESULT_CODE_SUCCESS);
                List<ZegoStreamInfo> streams = streamList == null
                        ? new ArrayList<ZegoStreamInfo>() : Arrays.asList(streamList);
                mLiveStrategy.onStreamsAdded(streams);
                for (ZegoStreamInfo stream : streams) {
                    dispatchLiveUser(stream, true);
                }
            }
        });
        if (!sent) {
            dispatchLoginEvent(ZegoChatroomLoginEvent.LOGIN_FAILED, -1,
                    ZegoRoomManagerErrorHelper.createResultCodeByLoginError(-1));
        }
    }

    public void logoutRoom() {
        ZLog.d(TAG, "logoutRoom");
        mLoginSeq++;
        mLiveStrategy.stopAll();
        mLiveRoom.logoutRoom();
        boolean wasLogin = mIsLogin;
        mIsLogin = false;
        mRoomInfo = null;
        if (wasLogin) {
            dispatchLoginEvent(ZegoChatroomLoginEvent.LOGOUT, 0, ResultCode.RESULT_CODE_SUCCESS);
        }
    }

    /** The local user publishes (live) or stops. */
    public void setLocalLive(boolean live) {
        if (mIsLogin) {
            mLiveStrategy.setLocalLive(live);
        }
    }

    private void dispatchLoginEvent(int event, int errorCode, ResultCode resultCode) {
        for (ZegoRoomManagerCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onLoginEventOccur(event, errorCode, resultCode);
        }
    }

    private void dispatchLiveUser(ZegoStreamInfo stream, boolean join) {
        ZegoUser user = new ZegoUser();
        user.userID = stream.userID;
        user.userName = stream.userName;
        for (ZegoRoomManagerCallback callback : new ArrayList<>(mCallbacks)) {
            if (join) {
                callback.onLiveUserJoin(user);
            } else {
                callback.onLiveUserLeave(user);
            }
        }
    }

    // ---- IZegoRoomCallback

    @Override
    public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
        if (!mIsLogin || streamList == null) {
            return;
        }
        List<ZegoStreamInfo> streams = Arrays.asList(streamList);
        if (type == STREAM_ADDED) {
            mLiveStrategy.onStreamsAdded(streams);
        } else if (type == STREAM_DELETED) {
            mLiveStrategy.onStreamsDeleted(streams);
        } else {
            return;
        }
        for (ZegoStreamInfo stream : streams) {
            dispatchLiveUser(stream, type == STREAM_ADDED);
        }
    }

    @Override
    public void onKickOut(int reason, String roomID, String customReason) {
        mLiveStrategy.stopAll();
        mIsLogin = false;
        dispatchLoginEvent(ZegoChatroomLoginEvent.KICK_OUT, reason, new ResultCode(reason, "kicked out"));
    }

    @Override
    public void onDisconnect(int errorCode, String roomID) {
        mIsLogin = false;
        dispatchLoginEvent(ZegoChatroomLoginEvent.DISCONNECT, errorCode, new ResultCode(errorCode, "disconnected"));
        for (ZegoRoomManagerCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onAutoReconnectStop(errorCode);
        }
    }

    @Override
    public void onReconnect(int errorCode, String roomID) {
        mIsLogin = true;
        dispatchLoginEvent(ZegoChatroomLoginEvent.RECONNECT, errorCode, ResultCode.RESULT_CODE_SUCCESS);
    }

    @Override
    public void onTempBroken(int errorCode, String roomID) {
        dispatchLoginEvent(ZegoChatroomLoginEvent.TEMP_BROKEN, errorCode, new ResultCode(errorCode, "temporarily broken"));
    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {
        if (streamList == null) {
            return;
        }
        for (ZegoStreamInfo stream : streamList) {
            ZegoUser user = new ZegoUser();
            user.userID = stream.userID;
            user.userName = stream.userName;
            for (ZegoRoomManagerCallback callback : new ArrayList<>(mCallbacks)) {
                callback.onExtraInfoUpdate(user, stream.extraInfo);
            }
        }
    }

    @Override
    public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
        ZegoUser user = new ZegoUser();
        user.userID = userID;
        user.userName = userName;
        for (ZegoRoomManagerCallback callback : new ArrayList<>(mCallbacks)) {
            callback.onRecvCustomCommand(user, content);
        }
    }

    @Override
    public void onRoomInfoUpdated(ZegoRoomInfo roomInfo, String roomID) {
    }

    @Override
    public void onNetworkQuality(String userID, int txQuality, int rxQuality) {
    }

    @Override
    public void onTokenWillExpired(String roomID, int remainTimeInSecond) {
    }

    @Override
    public void onFatalError(int errorCode) {
    }
}
