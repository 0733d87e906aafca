// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see NimCloud.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** The stand-in's chat-room message; the session id is the room id. */
public class ChatRoomMessageImpl extends MessageImpl implements ChatRoomMessage {

    public static ChatRoomMessageImpl outgoing(String roomId, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        ChatRoomMessageImpl msg = new ChatRoomMessageImpl();
        msg.initOutgoing(roomId, SessionTypeEnum.ChatRoom, msgType, content, attachment);
        return msg;
    }

    @Override
    public ChatRoomMessageImpl copyFor(String roomId, MsgDirectionEnum direct) {
        ChatRoomMessageImpl copy = new ChatRoomMessageImpl();
        copy.copyWireFields(this, roomId, direct);
        return copy;
    }
}
