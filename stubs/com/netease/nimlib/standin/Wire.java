// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see NimCloud.
package com.netease.nimlib.standin;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

/** What a message's parts look like after travelling as text, as the receiving side gets them. */
final class Wire {
    private Wire() {
    }

    /** The extension written as JSON and read back: maps, lists, numbers and strings only. */
    static Map<String, Object> map(Map<String, Object> map) {
        if (map == null) {
            return null;
        }
        JSONObject parsed = JSON.parseObject(JSON.toJSONString(map));
        return parsed;
    }

    /** An image goes by its url; a custom body by its JSON, read back by the registered parser. */
    static MsgAttachment attachment(MsgTypeEnum type, MsgAttachment attachment) {
        if (attachment == null) {
            return null;
        }
        if (attachment instanceof ImageAttachment) {
            ImageAttachment image = (ImageAttachment) attachment;
            return new ImageAttachment(null, image.getUrl(), null, image.getWidth(), image.getHeight(), image.getSize());
        }
        return parse(attachment.toJson(true));
    }

    static MsgAttachment parse(String json) {
        MsgAttachmentParser parser = NimClientCore.get().getAttachmentParser();
        if (parser == null || json == null) {
            return null;
        }
        return parser.parse(json);
    }
}
