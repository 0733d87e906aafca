// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** A message of a chat room; its session id is the room id. */
public interface ChatRoomMessage extends IMMessage {
}
