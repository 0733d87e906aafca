package cn.brivarix.live.bean.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 图片消息附件状态变化：the attachment of the message with this uuid.
 */
public class NimImageUpdate {
    public String Uuid;
    public MsgAttachment attachment;
}
