package cn.brivarix.live.bean.nim;

import cn.brivarix.live.util.JsonUtils;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析：type and subtype pick the NimMsg class (NimMsgFactory), and the JSON is read
 * into it. Types the factory does not know are read as a plain NimMsg.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String attach) {
        NimMsg msg = JsonUtils.parseObject(attach, NimMsg.class);
        if (msg == null) {
            return null;
        }
        NimMsg typed = NimMsgFactory.getNimMsg(msg.type, msg.subtype);
        if (typed == null) {
            return msg;
        }
        NimMsg full = JsonUtils.parseObject(attach, typed.getClass());
        return full != null ? full : msg;
    }
}
