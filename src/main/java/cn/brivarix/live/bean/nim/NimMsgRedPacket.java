/*
 * Holds a received red packet parsed from JSON. It can become a chat Message or a
 * RequestRedPacketItem. Both conversions read the same sender fields: nickname, level and head.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.RequestRedPacketItem;
import cn.brivarix.live.util.JsonUtils;

/**
 * 收到红包消息
 */
public class NimMsgRedPacket extends NimMsg {
    public int level;
    public int redpack_type;
    public String message;
    public String packid;
    public long uid;
    public String nickname;
    public String head;
    public int type;//收到红包的类型

    public NimMsgRedPacket() {
    }

    /**
     * Parses the JSON with JsonUtils straight into this class.
     */
    public static NimMsgRedPacket valueOf(String json) {
        return JsonUtils.parseObject(json, NimMsgRedPacket.class);
    }

    /**
     * Takes the chat text from the inherited msg field, not from message. It then fixes subType at
     * 4 and copies level, packid and head.
     */
    public Message toMessage() {
        Message message = Message.getCommonMessage(uid, nickname, this.msg);
        message.subType = 4;
        message.level = level;
        message.packid = packid;
        message.head = head;
        return message;
    }

    /**
     * Uses the type argument, not the type field, takes the text from message, and always sets
     * isNew to true. uid and redpack_type are not copied.
     */
    public RequestRedPacketItem toRequestRedPacketItem(int type) {
        RequestRedPacketItem requestRedPacketItem = new RequestRedPacketItem();
        requestRedPacketItem.packid = packid;
        requestRedPacketItem.isNew = true;
        requestRedPacketItem.nickname = nickname;
        requestRedPacketItem.level = level;
        requestRedPacketItem.head = head;
        requestRedPacketItem.type = type;
        requestRedPacketItem.message = this.message;
        return requestRedPacketItem;
    }

    /**
     * Returns the same Message as toMessage(), with packetType set.
     */
    public Message toMessage(int packetType) {
        Message message = toMessage();
        message.packetType = packetType;
        return message;
    }

}
