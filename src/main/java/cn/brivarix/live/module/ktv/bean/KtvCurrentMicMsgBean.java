/*
 * Holds the fields of a message about the current mic slot: who sent it, who holds the mic, the
 * stream id, the accompaniment and lyric URLs, and a position value. It has plain getters and
 * setters and no derived logic. It is Serializable, so a whole instance can be serialized with
 * standard Java serialization.
 */
package cn.brivarix.live.module.ktv.bean;

import java.io.Serializable;

public class KtvCurrentMicMsgBean implements Serializable{
    private String accompanyUrl;
    private long current;
    /**
     * fromUid and micUid are long here, while KtvRoomMsgBean stores fromUid as an int, so copying
     * between the two needs a narrowing cast.
     */
    private long fromUid;
    private String head;
    private String lyricUrl;
    private int micId;
    private long micUid;
    private String nick;
    private String streamId;
    /**
     * subtype and type are stored without checks. KtvRoomMsgBean.hasCurrentMic compares its own
     * subtype against a fixed value, so any copy into that class must keep the number unchanged.
     */
    private int subtype;
    private int type;

    public String getAccompanyUrl() {
        return accompanyUrl;
    }

    public long getCurrent() {
        return current;
    }

    public long getFromUid() {
        return fromUid;
    }

    public String getHead() {
        return head;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public int getMicId() {
        return micId;
    }

    public long getMicUid() {
        return micUid;
    }

    public String getNick() {
        return nick;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getType() {
        return type;
    }

    public void setAccompanyUrl(String accompanyUrl) {
        this.accompanyUrl = accompanyUrl;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public void setMicUid(long micUid) {
        this.micUid = micUid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setType(int type) {
        this.type = type;
    }
}
