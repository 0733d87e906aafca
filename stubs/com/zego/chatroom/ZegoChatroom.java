// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
// The seats of each room are kept in memory for this process and shared by every ZegoChatroom
// logged into that room; each seat operation changes them at once, and every member's registered
// callbacks hear of it (the operation's own event, then the whole seat list) on the main looper.
// Audio goes through the LiveRoom stand-in: a seated local user publishes, the others' streams are
// played (ZegoChatroomLiveMixStrategy).
package com.zego.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zego.chatroom.block.ZegoOperationGroupBlock;
import com.zego.chatroom.callback.ZegoChatroomCallback;
import com.zego.chatroom.callback.ZegoSeatUpdateCallback;
import com.zego.chatroom.config.ZegoChatroomLiveConfig;
import com.zego.chatroom.constants.ZegoChatroomLoginEvent;
import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;
import com.zego.chatroom.manager.log.ZLog;
import com.zego.chatroom.manager.room.ZegoRoomLiveManager;
import com.zego.chatroom.manager.room.ZegoRoomManager;
import com.zego.chatroom.manager.room.ZegoRoomManagerCallback;
import com.zego.chatroom.manager.state.ZegoStateSyncErrorHelper;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each seat operation wraps its rule in a SeatChange that runSeatChange applies, under the
 * sSeatRooms lock, to a copy of the shared seat list; the copy replaces the list only when the
 * change returns null and no callback's isSeatInvalidForSeats rejects a seat, so a refused change
 * leaves the seats as they were. On success every member gets a posted update replaying the
 * change's notices and, outside runSeatOperationGroup (mGroupDepth zero), the seat list, which a
 * group sends once at its end. A LOGIN_SUCCESS event attaches the room's seats, logout or kick-out
 * detaches them, and the last member out drops the room.
 */
public class ZegoChatroom implements ZegoRoomManagerCallback, ZegoRoomLiveManager.Listener {
    private static final String TAG = ZegoChatroom.class.getSimpleName();

    private static Context sContext;
    private static ZegoChatroomUser sLocalUser;
    private static long sAppID;
    private static byte[] sSignKey;
    private static boolean sUseTestEnv;
    private static ZegoChatroom sShared;

    /** The seats of each room of this process, and its members. */
    private static final Map<String, SeatRoom> sSeatRooms = new HashMap<>();

    private static final class SeatRoom {
        final String roomID;
        final List<ZegoChatroomSeat> seats = new ArrayList<>();
        final Set<ZegoChatroom> members = new LinkedHashSet<>();

        SeatRoom(String roomID) {
            this.roomID = roomID;
        }
    }

    /** One change of the seat list; returns null when done, or why it cannot be done. */
    private interface SeatChange {
        ResultCode apply(List<ZegoChatroomSeat> seats, List<Notice> notices);
    }

    /** The event a seat change announces to each callback. */
    private interface Notice {
        void send(ZegoChatroomCallback callback);
    }

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final ZegoChatroomUser mLocalUser;
    private final ZegoLiveRoom mLiveRoom;
    private final ZegoChatroomLiveMixStrategy mLiveStrategy;
    private final ZegoRoomManager mRoomManager;
    private final List<ZegoChatroomCallback> mCallbacks = new CopyOnWriteArrayList<>();
    private String mRoomID;
    private List<ZegoChatroomSeat> mInitialSeats = new ArrayList<>();
    private SeatRoom mSeatRoom;
    private boolean mMicMuted;
    private int mGroupDepth;

    public static void setupContext(Context context, ZegoChatroomUser user, long appID, byte[] signKey) {
        sContext = context == null ? null : context.getApplicationContext();
        sLocalUser = user;
        sAppID = appID;
        sSignKey = signKey;
    }

    public static void setUseTestEnv(boolean useTestEnv) {
        sUseTestEnv = useTestEnv;
    }

    public static synchronized ZegoChatroom shared() {
        if (sShared == null) {
            sShared = new ZegoChatroom();
        }
        return sShared;
    }

    public static synchronized void releaseShared() {
        if (sShared != null) {
            sShared.leaveRoom();
            sShared.mCallbacks.clear();
            sShared.mLiveRoom.unInitSDK();
            sShared = null;
        }
    }

    private ZegoChatroom() {
        mLocalUser = new ZegoChatroomUser();
        if (sLocalUser != null) {
            mLocalUser.userID = sLocalUser.userID;
            mLocalUser.userName = sLocalUser.userName;
        }
        ZegoUser localUser = toZegoUser(mLocalUser);
        ZegoLiveRoom.setTestEnv(sUseTestEnv);
        ZegoLiveRoom.setUser(mLocalUser.userID, mLocalUser.userName);
        mLiveRoom = new ZegoLiveRoom();
        mLiveRoom.initSDK(sAppID, sSignKey == null ? new byte[0] : sSignKey, null);
        // A chatroom carries voice only.
        mLiveRoom.enableCamera(false);
        ZegoRoomLiveManager liveManager = new ZegoRoomLiveManager(mLiveRoom);
        liveManager.setListener(this);
        mLiveStrategy = new ZegoChatroomLiveMixStrategy();
        mLiveStrategy.setup(mLiveRoom, liveManager, localUser);
        mRoomManager = new ZegoRoomManager(mLiveRoom, mLiveStrategy);
        mRoomManager.addManagerCallback(this);
    }

    public void addZegoChatroomCallback(ZegoChatroomCallback callback) {
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    public void removeZegoChatroomCallback(ZegoChatroomCallback callback) {
        mCallbacks.remove(callback);
    }

    // ------------------------------------------------------------------ room

    /**
     * Logs into the room. The seats given are the room's seats if it has none yet; otherwise the
     * seats already there are kept.
     */
    public void joinChatroom(String roomID, String roomName, List<ZegoChatroomSeat> seats, ZegoChatroomLiveConfig config) {
        ZLog.d(TAG, "joinChatroom roomID: " + roomID);
        if (mRoomID != null) {
            leaveRoom();
        }
        mRoomID = roomID;
        mInitialSeats = copySeats(seats == null ? new ArrayList<ZegoChatroomSeat>() : seats);
        if (config != null) {
            mLiveRoom.enableAECWhenHeadsetDetected(config.isEnableAECWhenHeadsetDetected());
            if (!TextUtils.isEmpty(config.getMixStreamUrl())) {
                mLiveStrategy.setMixStreamTarget(config.getMixStreamUrl());
            }
            mLiveStrategy.setPlayMixStream(config.isMixStreamMode());
        }
        mRoomManager.loginRoom(roomID, roomName);
    }

    /** Leaves the seat held, then the room. */
    public void leaveRoom() {
        if (mRoomID == null) {
            return;
        }
        ZLog.d(TAG, "leaveRoom roomID: " + mRoomID);
        if (mSeatRoom != null && indexOfUser(mSeatRoom.seats, mLocalUser) >= 0) {
            leaveSeat(null);
        }
        detachSeatRoom();
        mRoomManager.logoutRoom();
        mRoomID = null;
    }

    private void attachSeatRoom() {
        final List<ZegoChatroomSeat> snapshot;
        synchronized (sSeatRooms) {
            SeatRoom room = sSeatRooms.get(mRoomID);
            if (room == null) {
                room = new SeatRoom(mRoomID);
                room.seats.addAll(mInitialSeats);
                sSeatRooms.put(mRoomID, room);
            }
            room.members.add(this);
            mSeatRoom = room;
            snapshot = copySeats(room.seats);
        }
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mCallbacks) {
                    callback.onSeatsUpdate(copySeats(snapshot));
                }
                updateLocalLive();
            }
        });
    }

    private void detachSeatRoom() {
        synchronized (sSeatRooms) {
            if (mSeatRoom == null) {
                return;
            }
            mSeatRoom.members.remove(this);
            if (mSeatRoom.members.isEmpty()) {
                sSeatRooms.remove(mSeatRoom.roomID);
            }
            mSeatRoom = null;
        }
    }

    // ------------------------------------------------------------------ seat operations

    public void takeSeatAtIndex(final int index, ZegoSeatUpdateCallback callback) {
        final ZegoChatroomUser user = mLocalUser;
        runSeatChange(callback, new SeatChange() {
            @Override
            public ResultCode apply(List<ZegoChatroomSeat> seats, List<Notice> notices) {
                if (!inRange(seats, index) || seats.get(index).mStatus != ZegoChatroomSeat.STATUS_EMPTY
                        || indexOfUser(seats, user) >= 0) {
                    return illegal();
                }
                occupy(seats.get(index), user);
                notices.add(new Notice() {
                    @Override
                    public void send(ZegoChatroomCallback cb) {
                        cb.onUserTakeSeat(user, index);
                    }
                });
                return null;
            }
        });
    }

    public void leaveSeat(ZegoSeatUpdateCallback callback) {
        final ZegoChatroomUser user = mLocalUser;
        runSeatChange(callback, new SeatChange() {
            @Override
            public ResultCode apply(List<ZegoChatroomSeat> seats, List<Notice> notices) {
                final int index = indexOfUser(seats, user);
                if (index < 0) {
                    return illegal();
                }
                vacate(seats.get(index));
                notices.add(new Notice() {
                    @Override
                    public void send(ZegoChatroomCallback cb) {
                        cb.onUserLeaveSeat(user, index);
                    }
                });
                return null;
            }
        });
    }

    public void changeSeatTo(final int toIndex, ZegoSeatUpdateCallback callback) {
        final ZegoChatroomUser user = mLocalUser;
        runSeatChange(callback, new SeatChange() {
            @Override
            public ResultCode apply(List<ZegoChatroomSeat> seats, List<Notice> notices) {
                final int fromIndex = indexOfUser(seats, user);
                if (fromIndex < 0 || !inRange(seats, toIndex)) {
                    return illegal();
                }
                if (fromIndex == toIndex) {
                    return noEffect();
                }
                if (seats.get(toIndex).mStatus != ZegoChatroomSeat.STATUS_EMPTY) {
                    return illegal();
                }
                vacate(seats.get(fromIndex));
                occupy(seats.get(toIndex), user);
                notices.add(new Notice() {
                    @Override
                    public void send(ZegoChatroomCallback cb) {
                        cb.onUserChangeSeat(user, fromIndex, toIndex);
                    }
                });
                return null;
            }
        });
    }

    public void pickUp(final ZegoChatroomUser user, final int index, ZegoSeatUpdateCallback callback) {
        final ZegoChatroomUser fromUser = mLocalUser;
        runSeatChange(callback, new SeatChange() {
            @Override
            public ResultCode apply(List<ZegoChatroomSeat> seats, List<Notice> notices) {
                if (user == null || !user.isValid() || !inRange(seats, index)
                        || seats.get(index).mStatus != ZegoChatroomSeat.STATUS_EMPTY
                        || indexOfUser(seats, user) >= 0) {
                    return illegal();
                }
                occupy(seats.get(index), user);
                notices.add(new Notice() {
                    @Override
                    public void send(ZegoChatroomCallback cb) {
                        cb.onUserPickUp(fromUser, user, index);
                    }
                });
                return null;
            }
        });
    }

    public void kickOut(final ZegoChatroomUser user, ZegoSeatUpdateCallback callback) {
        final ZegoChatroomUser fromUser = mLocalUser;
        runSeatChange(callback, new SeatChange() {
            @Override
            public ResultCode apply(List<ZegoChatroomSeat> seats, List<Notice> notices) {
                final int index = indexOfUser(seats, user);
                if (index < 0) {
                    return illegal();
                }
                vacate(seats.get(index));
                notices.add(new Notice() {
                    @Override
                    public void send(ZegoChatroomCallback cb) {
                        cb.onUserKickOut(fromUser, user, index);
                    }
                });
                return null;
            }
        });
    }

    /** Closing a seat also takes its user off. */
    public void closeSeat(final boolean close, final int index, ZegoSeatUpdateCallback callback) {
        final ZegoChatroomUser fromUser = mLocalUser;
        runSeatChange(callback, new SeatChange() {
            @Override
            public ResultCode apply(List<ZegoChatroomSeat> seats, List<Notice> notices) {
                if (!inRange(seats, index)) {
                    return illegal();
                }
                ZegoChatroomSeat seat = seats.get(index);
                if (close == (seat.mStatus == ZegoChatroomSeat.STATUS_CLOSED)) {
                    return noEffect();
                }
                seat.mZegoUser = null;
                seat.mStatus = close ? ZegoChatroomSeat.STATUS_CLOSED : ZegoChatroomSeat.STATUS_EMPTY;
                notices.add(new Notice() {
                    @Override
                    public void send(ZegoChatroomCallback cb) {
                        cb.onSeatClose(fromUser, close, index);
                    }
                });
                return null;
            }
        });
    }

    public void muteSeat(final boolean mute, final int index, ZegoSeatUpdateCallback callback) {
        final ZegoChatroomUser fromUser = mLocalUser;
        runSeatChange(callback, new SeatChange() {
            @Override
            public ResultCode apply(List<ZegoChatroomSeat> seats, List<Notice> notices) {
                if (!inRange(seats, index)) {
                    return illegal();
                }
                if (seats.get(index).isMute == mute) {
                    return noEffect();
                }
                seats.get(index).isMute = mute;
                notices.add(new Notice() {
                    @Override
                    public void send(ZegoChatroomCallback cb) {
                        cb.onSeatMute(fromUser, mute, index);
                    }
                });
                return null;
            }
        });
    }

    /**
     * Runs the block's seat operations together: each is reported as it is done, the whole seat
     * list once at the end.
     */
    public void runSeatOperationGroup(ZegoOperationGroupBlock block, final ZegoSeatUpdateCallback callback) {
        mGroupDepth++;
        try {
            block.execute();
        } finally {
            mGroupDepth--;
        }
        if (mGroupDepth == 0) {
            List<ZegoChatroom> members;
            synchronized (sSeatRooms) {
                members = mSeatRoom == null ? new ArrayList<ZegoChatroom>() : new ArrayList<>(mSeatRoom.members);
            }
            for (ZegoChatroom member : members) {
                member.onSeatsChanged(new ArrayList<Notice>(), true);
            }
        }
        if (callback != null) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompletion(ResultCode.RESULT_CODE_SUCCESS);
                }
            });
        }
    }

    /** Mutes or unmutes the local microphone. */
    public void muteMic(boolean mute) {
        mMicMuted = mute;
        updateLocalLive();
    }

    private void runSeatChange(final ZegoSeatUpdateCallback callback, SeatChange change) {
        ResultCode result;
        List<Notice> notices = new ArrayList<>();
        List<ZegoChatroom> members = new ArrayList<>();
        synchronized (sSeatRooms) {
            if (mSeatRoom == null) {
                result = ZegoStateSyncErrorHelper.createSetStateResultCode(10000105);
            } else {
                List<ZegoChatroomSeat> seats = copySeats(mSeatRoom.seats);
                result = change.apply(seats, notices);
                if (result == null) {
                    result = refusedByCallbacks(seats);
                }
                if (result == null) {
                    mSeatRoom.seats.clear();
                    mSeatRoom.seats.addAll(seats);
                    members.addAll(mSeatRoom.members);
                    result = ResultCode.RESULT_CODE_SUCCESS;
                }
            }
        }
        ZLog.d(TAG, "seat change result: " + result);
        boolean withSeats = mGroupDepth == 0;
        for (ZegoChatroom member : members) {
            member.onSeatsChanged(notices, withSeats);
        }
        if (callback != null) {
            final ResultCode finalResult = result;
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCompletion(finalResult);
                }
            });
        }
    }

    private ResultCode refusedByCallbacks(List<ZegoChatroomSeat> seats) {
        for (int i = 0; i < seats.size(); i++) {
            for (ZegoChatroomCallback callback : mCallbacks) {
                if (callback.isSeatInvalidForSeats(seats.get(i), i, seats)) {
                    return ZegoStateSyncErrorHelper.createSetStateResultCode(
                            ZegoStateSyncErrorHelper.kZegoStateSyncErrorIllegalState);
                }
            }
        }
        return null;
    }

    /** A member hears of a seat change: the events, then (outside a group) the seat list. */
    private void onSeatsChanged(final List<Notice> notices, final boolean withSeats) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                List<ZegoChatroomSeat> snapshot;
                synchronized (sSeatRooms) {
                    if (mSeatRoom == null) {
                        return;
                    }
                    snapshot = copySeats(mSeatRoom.seats);
                }
                for (ZegoChatroomCallback callback : mCallbacks) {
                    for (Notice notice : notices) {
                        notice.send(callback);
                    }
                    if (withSeats) {
                        callback.onSeatsUpdate(copySeats(snapshot));
                    }
                }
                updateLocalLive();
            }
        });
    }

    /** A seated local user publishes, with the mic on unless it or its seat is muted. */
    private void updateLocalLive() {
        ZegoChatroomSeat mySeat = null;
        synchronized (sSeatRooms) {
            if (mSeatRoom != null) {
                int index = indexOfUser(mSeatRoom.seats, mLocalUser);
                if (index >= 0) {
                    mySeat = mSeatRoom.seats.get(index);
                }
            }
        }
        mRoomManager.setLocalLive(mySeat != null);
        mLiveRoom.enableMic(mySeat != null && !mMicMuted && !mySeat.isMute);
    }

    // ------------------------------------------------------------------ room manager events

    @Override
    public void onLoginEventOccur(final int loginEvent, final int errorCode, final ResultCode resultCode) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mCallbacks) {
                    callback.onLoginEventOccur(loginEvent, errorCode, resultCode);
                }
            }
        });
        // Seats are joined at once (so a seat may be taken from the login event) and reported
        // after the login event.
        if (loginEvent == ZegoChatroomLoginEvent.LOGIN_SUCCESS) {
            attachSeatRoom();
        } else if (loginEvent == ZegoChatroomLoginEvent.LOGOUT || loginEvent == ZegoChatroomLoginEvent.KICK_OUT) {
            detachSeatRoom();
        }
    }

    @Override
    public void onLiveUserJoin(ZegoUser user) {
    }

    @Override
    public void onLiveUserLeave(ZegoUser user) {
    }

    @Override
    public void onAutoReconnectStop(final int reason) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mCallbacks) {
                    callback.onAutoReconnectStop(reason);
                }
            }
        });
    }

    @Override
    public void onExtraInfoUpdate(final ZegoUser user, final String extraInfo) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mCallbacks) {
                    callback.onLiveExtraInfoUpdate(ZegoChatroomUser.initWithZegoUser(user), extraInfo);
                }
            }
        });
    }

    @Override
    public void onRecvCustomCommand(ZegoUser user, String content) {
    }

    @Override
    public void onLiveStatusChange(final ZegoUser user, final int liveStatus, ResultCode resultCode) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ZegoChatroomCallback callback : mCallbacks) {
                    callback.onLiveStatusUpdate(ZegoChatroomUser.initWithZegoUser(user), liveStatus);
                }
            }
        });
    }

    // ------------------------------------------------------------------ helpers

    private static boolean inRange(List<ZegoChatroomSeat> seats, int index) {
        return index >= 0 && index < seats.size();
    }

    private static int indexOfUser(List<ZegoChatroomSeat> seats, ZegoChatroomUser user) {
        if (user == null || !user.isValid()) {
            return -1;
        }
        for (int i = 0; i < seats.size(); i++) {
            if (user.equals(seats.get(i).mZegoUser)) {
                return i;
            }
        }
        return -1;
    }

    private static void occupy(ZegoChatroomSeat seat, ZegoChatroomUser user) {
        ZegoChatroomUser copy = new ZegoChatroomUser();
        copy.userID = user.userID;
        copy.userName = user.userName;
        seat.mZegoUser = copy;
        seat.mStatus = ZegoChatroomSeat.STATUS_USED;
    }

    private static void vacate(ZegoChatroomSeat seat) {
        seat.mZegoUser = null;
        seat.mStatus = ZegoChatroomSeat.STATUS_EMPTY;
    }

    private static ResultCode illegal() {
        return ZegoStateSyncErrorHelper.createSetStateResultCode(ZegoStateSyncErrorHelper.ERROR_CODE_ILLEGAL_OPERATION);
    }

    private static ResultCode noEffect() {
        return ZegoStateSyncErrorHelper.createSetStateResultCode(ZegoStateSyncErrorHelper.ERROR_CODE_HAS_NO_EFFECT);
    }

    private static List<ZegoChatroomSeat> copySeats(List<ZegoChatroomSeat> seats) {
        List<ZegoChatroomSeat> copy = new ArrayList<>(seats.size());
        for (ZegoChatroomSeat seat : seats) {
            ZegoChatroomSeat c = new ZegoChatroomSeat();
            if (seat.mZegoUser != null) {
                c.mZegoUser = new ZegoChatroomUser();
                c.mZegoUser.userID = seat.mZegoUser.userID;
                c.mZegoUser.userName = seat.mZegoUser.userName;
            }
            c.mStatus = seat.mStatus;
            c.isMute = seat.isMute;
            copy.add(c);
        }
        return copy;
    }

    private static ZegoUser toZegoUser(ZegoChatroomUser user) {
        ZegoUser zegoUser = new ZegoUser();
        zegoUser.userID = user.userID;
        zegoUser.userName = user.userName;
        return zegoUser;
    }
}
