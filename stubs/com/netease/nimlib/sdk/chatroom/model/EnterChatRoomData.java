// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

/** What enterChatRoom needs: the room id. */
public class EnterChatRoomData implements Serializable {
    private final String roomId;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
