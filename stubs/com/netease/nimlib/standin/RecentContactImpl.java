// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see NimCloud.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.Serializable;
import java.util.Map;

/** One conversation of an account's recent list, kept up to date from its stored messages. */
class RecentContactImpl implements RecentContact, Serializable {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private String fromAccount;
    private String content;
    private int unreadCount;
    private MsgTypeEnum msgType;
    private MsgStatusEnum msgStatus;
    private long time;
    private String recentMessageId;
    private MsgAttachment attachment;
    private Map<String, Object> extension;
    private long tag;

    RecentContactImpl(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    /** The stand-in keeps no user profiles, so there is no nickname. */
    @Override
    public String getFromNick() {
        return "";
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getContent() {
        return content == null ? "" : content;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public MsgStatusEnum getMsgStatus() {
        return msgStatus;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum statusEnum) {
        this.msgStatus = statusEnum;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    @Override
    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public void setExtension(Map<String, Object> map) {
        this.extension = map;
    }

    @Override
    public long getTag() {
        return tag;
    }

    @Override
    public void setTag(long tag) {
        this.tag = tag;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public boolean setLastMsg(IMMessage msg) {
        if (msg == null || msg.getTime() < time) {
            return false;
        }
        take(msg);
        return true;
    }

    /** Takes msg as the last message whatever its time (after the previous last one was deleted). */
    void take(IMMessage msg) {
        fromAccount = msg.getFromAccount();
        content = msg.getContent();
        msgType = msg.getMsgType();
        msgStatus = msg.getStatus();
        time = msg.getTime();
        recentMessageId = msg.getUuid();
        attachment = msg.getAttachment();
    }
}
