// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.callback;

import com.zego.chatroom.entity.ZegoChatroomSeat;
import com.zego.chatroom.entity.ZegoChatroomUser;
import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.room.ZegoUserLiveQuality;

import java.util.List;

/** Events of the chatroom: login, the whole seat list, each seat operation, the seated users' streams. */
public interface ZegoChatroomCallback {
    /** Asked before a seat change is made; true refuses the seat at that index. */
    boolean isSeatInvalidForSeats(ZegoChatroomSeat seat, int index, List<ZegoChatroomSeat> seats);

    void onAVEngineStop();

    void onAutoReconnectStop(int errorCode);

    void onLiveExtraInfoUpdate(ZegoChatroomUser user, String extraInfo);

    void onLiveQualityUpdate(ZegoChatroomUser user, ZegoUserLiveQuality quality);

    void onLiveStatusUpdate(ZegoChatroomUser user, int liveStatus);

    /** loginEvent: see ZegoChatroomLoginEvent. */
    void onLoginEventOccur(int loginEvent, int errorCode, ResultCode resultCode);

    void onSeatClose(ZegoChatroomUser fromUser, boolean isClose, int index);

    void onSeatExtraInfoUpdate(ZegoChatroomUser fromUser, String extraInfo, int index);

    void onSeatMute(ZegoChatroomUser fromUser, boolean isMute, int index);

    void onSeatsUpdate(List<ZegoChatroomSeat> seats);

    void onSoundLevelUpdate(ZegoChatroomUser user, float soundLevel);

    void onUserChangeSeat(ZegoChatroomUser user, int fromIndex, int toIndex);

    void onUserKickOut(ZegoChatroomUser fromUser, ZegoChatroomUser toUser, int index);

    void onUserLeaveSeat(ZegoChatroomUser user, int index);

    void onUserPickUp(ZegoChatroomUser fromUser, ZegoChatroomUser toUser, int index);

    void onUserTakeSeat(ZegoChatroomUser user, int index);
}
