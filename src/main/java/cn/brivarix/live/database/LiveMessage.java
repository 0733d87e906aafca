/*
 * Holds one private message both as a stored row and as a display object. The fourteen private
 * fields are the columns LiveMessageDao reads and writes through the getters and setters. The
 * public fields keep their defaults (0, null, false) on every object LiveMessageDao builds,
 * because it neither binds nor reads them. The constructors differ in how they set createtime: the
 * full one takes it as given, the msgtype-only and 8-argument ones use the current time in
 * milliseconds, and the empty one leaves it 0.
 */
package cn.brivarix.live.database;

import cn.brivarix.live.database.chatext.ChatMsgDongtaiBean;
import cn.brivarix.live.database.chatext.ChatMsgGiftBean;
import cn.brivarix.live.database.chatext.ChatMsgGreetBean;
import cn.brivarix.live.database.chatext.ChatMsgOboBean;
import cn.brivarix.live.database.chatext.ChatMsgRewardBean;
import cn.brivarix.live.database.chatext.ChatMsgTipBean;
import cn.brivarix.live.database.chatext.ChatMstToastBean;
import cn.brivarix.live.database.chatext.MessageServerId;

import java.util.List;

/**
 * One private (P2P) message as the app keeps it: the persisted columns (LIVE_MESSAGE table, see
 * LiveMessageDao) and, not persisted, what ChatMessage parses out of the IM message's extension
 * for display. type is the direction (0 received, 1 sent, 2 system, as LiveHelperAdapter.MESSAGE_TYPE),
 * read is 1 once read, msgtype the kind of message (0 text, 15 remind, 16 image, ...).
 */
public class LiveMessage {
    /**
     * Null for a message not yet inserted; LiveMessageDao writes the new row id here after an
     * insert.
     */
    private Long id;
    private long uid;
    private long tuid;
    private String cid;
    private int type;
    /**
     * Stored as an int rather than a boolean; isRead decides how values other than 0 and 1 are
     * read.
     */
    private int read;
    private int status;
    private int msgtype;
    /**
     * Not set by the 8-argument constructor, so it stays 0 for messages made that way.
     */
    private int subtype;
    private String body;
    private long createtime;
    private String field1;
    private String field2;
    private String field3;

    // Parsed from the IM message by ChatMessage; not stored in the table.
    public int sender_type;
    public int imageBodyWidth;
    public int imageBodyHeight;
    public String imageBodyUrl;
    public String imageLocalUrl;
    public int imageLocalWidth;
    public int imageLocalHeight;
    public String cardText;
    public String cardImage;
    public String cardLink;
    public ChatMsgGiftBean gift;
    public ChatMsgOboBean obo;
    public ChatMsgTipBean tip;
    public ChatMsgGreetBean greet;
    public ChatMsgRewardBean reward;
    public ChatMstToastBean toast;
    public ChatMsgDongtaiBean dongTai;
    public String mediaType;
    public List<MessageServerId> redPacketIds;
    public MessageServerId rewardGetId;
    public String button_text;
    public double bonus;
    public String refenceMessageId;
    public boolean isBlack;
    public double maxIntimacy;
    public double currentIntimacy;
    public int localMsgState;
    public int redPacket;
    public long redPacketExpiredTS;

    /**
     * Used by LiveMessageDao.readEntity to rebuild a stored row; the arguments follow the column
     * order, and createtime keeps the stored value.
     */
    public LiveMessage(Long id, long uid, long tuid, String cid, int type, int read, int status, int msgtype, int subtype, String body, long createtime, String field1, String field2, String field3) {
        this.id = id;
        this.uid = uid;
        this.tuid = tuid;
        this.cid = cid;
        this.type = type;
        this.read = read;
        this.status = status;
        this.msgtype = msgtype;
        this.subtype = subtype;
        this.body = body;
        this.createtime = createtime;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
    }

    /**
     * Leaves id null, every number 0 and createtime 0; the caller or readEntity(Cursor, entity,
     * offset) fills the fields in.
     */
    public LiveMessage() {
    }

    /**
     * A message built locally (not read from the table): msgtype is its kind, createtime now.
     */
    public LiveMessage(int msgtype) {
        this.msgtype = msgtype;
        this.createtime = System.currentTimeMillis();
    }

    /**
     * A message of uid with tuid: cid is the IM message's uuid, type its direction, read 1 when
     * read, body the text shown.
     */
    public LiveMessage(long uid, long tuid, String cid, int type, int read, int status, int msgtype, String body) {
        this.uid = uid;
        this.tuid = tuid;
        this.cid = cid;
        this.type = type;
        this.read = read;
        this.status = status;
        this.msgtype = msgtype;
        this.body = body;
        // Uses the device clock at construction, in milliseconds.
        this.createtime = System.currentTimeMillis();
    }

    /**
     * Only exactly 1 counts as read; 0 or any other stored value, such as 2, reads as unread.
     */
    public boolean isRead() {
        return this.read == 1;
    }

    /**
     * Normalises to 1 or 0, so a value written this way always agrees with isRead.
     */
    public void setRead(boolean read) {
        this.read = read ? 1 : 0;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return this.uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTuid() {
        return this.tuid;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRead() {
        return this.read;
    }

    /**
     * Stores the value as given, without the 0/1 normalisation of setRead(boolean); LiveMessageDao
     * calls this when it reloads a row.
     */
    public void setRead(int read) {
        this.read = read;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsgtype() {
        return this.msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getSubtype() {
        return this.subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String getBody() {
        return this.body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Milliseconds since the epoch when set by the msgtype-only or 8-argument constructor.
     */
    public long getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getField1() {
        return this.field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }

    public String getField2() {
        return this.field2;
    }

    public void setField2(String field2) {
        this.field2 = field2;
    }

    public String getField3() {
        return this.field3;
    }

    public void setField3(String field3) {
        this.field3 = field3;
    }
}
