// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.room;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;

/**
 * Room events of ZegoRoomManager. loginEvent as in ZegoChatroomLoginEvent; a live user is a
 * member who publishes a stream.
 */
public interface ZegoRoomManagerCallback {
    void onLoginEventOccur(int loginEvent, int errorCode, ResultCode resultCode);

    void onLiveUserJoin(ZegoUser user);

    void onLiveUserLeave(ZegoUser user);

    void onAutoReconnectStop(int reason);

    void onExtraInfoUpdate(ZegoUser user, String extraInfo);

    void onRecvCustomCommand(ZegoUser user, String content);
}
