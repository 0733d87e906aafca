// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see com.netease.nimlib.standin.NimCloud.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/** One conversation of the recent list: its last message and its unread count. */
public interface RecentContact {
    String getContactId();

    String getFromAccount();

    String getFromNick();

    SessionTypeEnum getSessionType();

    String getContent();

    int getUnreadCount();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getMsgStatus();

    void setMsgStatus(MsgStatusEnum statusEnum);

    long getTime();

    String getRecentMessageId();

    Map<String, Object> getExtension();

    void setExtension(Map<String, Object> map);

    long getTag();

    void setTag(long tag);

    MsgAttachment getAttachment();

    /** Makes msg the last message if it is not older than the current one; true if it did. */
    boolean setLastMsg(IMMessage msg);
}
