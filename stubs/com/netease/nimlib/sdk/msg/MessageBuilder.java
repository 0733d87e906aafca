// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk.msg;

import android.graphics.BitmapFactory;

import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.MessageImpl;

import java.io.File;

/** Makes new outgoing messages of the logged-in account. */
public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    /** A message with no body at the given time, used as the anchor of history queries. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        MessageImpl msg = MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.undef, null, null);
        msg.setTime(time);
        return msg;
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        ImageAttachment attachment = new ImageAttachment(file.getAbsolutePath(), null, file.getAbsolutePath(),
                Math.max(options.outWidth, 0), Math.max(options.outHeight, 0), file.length());
        return MessageImpl.outgoing(sessionId, sessionType, MsgTypeEnum.image, null, attachment);
    }
}
