// Stand-in for the NetEase NIM SDK (not served): an in-memory IM, see NimCloud.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.UUID;

/** The stand-in's message: one account's copy of a message. */
public class MessageImpl implements IMMessage {
    private String uuid;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private MsgTypeEnum msgType;
    private MsgDirectionEnum direct;
    private MsgStatusEnum status;
    private String content;
    private long time;
    private long serverId;
    private MsgAttachment attachment;
    private Map<String, Object> remoteExtension;
    private Map<String, Object> localExtension;
    private CustomMessageConfig config;

    protected MessageImpl() {
    }

    /** A new message of the logged-in account, not sent yet. */
    public static MessageImpl outgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                       String content, MsgAttachment attachment) {
        MessageImpl msg = new MessageImpl();
        msg.initOutgoing(sessionId, sessionType, msgType, content, attachment);
        return msg;
    }

    protected void initOutgoing(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                                String content, MsgAttachment attachment) {
        this.uuid = UUID.randomUUID().toString().replace("-", "");
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = NimClientCore.get().getAccount();
        this.msgType = msgType;
        this.direct = MsgDirectionEnum.Out;
        this.status = MsgStatusEnum.sending;
        this.content = content;
        this.attachment = attachment;
        this.time = System.currentTimeMillis();
    }

    /**
     * The copy another holder gets: same uuid, server id, time and body; the remote extension as
     * it comes off the wire; no local extension.
     */
    protected void copyWireFields(MessageImpl from, String sessionId, MsgDirectionEnum direct) {
        this.uuid = from.uuid;
        this.sessionId = sessionId;
        this.sessionType = from.sessionType;
        this.fromAccount = from.fromAccount;
        this.msgType = from.msgType;
        this.direct = direct;
        this.status = MsgStatusEnum.success;
        this.content = from.content;
        this.time = from.time;
        this.serverId = from.serverId;
        this.attachment = Wire.attachment(from.msgType, from.attachment);
        this.remoteExtension = Wire.map(from.remoteExtension);
        this.config = from.config;
    }

    public MessageImpl copyFor(String sessionId, MsgDirectionEnum direct) {
        MessageImpl copy = new MessageImpl();
        copy.copyWireFields(this, sessionId, direct);
        return copy;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    void setMsgType(MsgTypeEnum msgType) {
        this.msgType = msgType;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return status;
    }

    void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    @Override
    public String getContent() {
        return content;
    }

    void setContent(String content) {
        this.content = content;
    }

    @Override
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public long getServerId() {
        return serverId;
    }

    void setServerId(long serverId) {
        this.serverId = serverId;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return localExtension;
    }

    @Override
    public void setLocalExtension(Map<String, Object> localExtension) {
        this.localExtension = localExtension;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    /** Whether the message adds to its holder's unread count. */
    boolean countsAsUnread() {
        return direct == MsgDirectionEnum.In && (config == null || config.enableUnreadCount);
    }

    @Override
    public String toString() {
        return "IMMessage{" + uuid + ", " + sessionType + ":" + sessionId + ", from " + fromAccount + ", " + msgType
                + ", " + direct + ", " + status + ", " + content + "}";
    }
}
