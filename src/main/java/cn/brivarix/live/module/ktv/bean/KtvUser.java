/*
 * Extends User with KTV fields: room presence, mic queue data (rid, sid, ctime, sendConfirmTime,
 * status), the chosen song with its three resource URLs and MD5s, and display flags such as isTop
 * and online. getSong builds a new Song from the resource fields on every call, unlike the cached
 * versions in KtvMusicBean and KtvRoomMsgBean. KtvRoomMsgBean finds the current singer through the
 * public streamId field and reads getSongSeconds for the song length.
 */
package cn.brivarix.live.module.ktv.bean;

import cn.brivarix.live.activity.Song;
import cn.brivarix.live.bean.User;

public class KtvUser extends User {
    /**
     * These keys are plain strings. Any code that stores values under them depends on the exact
     * text, so changing a value changes behavior.
     */
    public static final String SP_KEY_IN_KTV = "first_in_ktv";//在线KTV房间第一次弹出提示
    public static final String SP_KEY_IN_KTV_MIC = "ktv_mic";//是否显示连麦提示
    public static final String SP_KEY_IN_KTV_SHARE = "ktv_share";//是否显示分享提示
    public static final String SP_KEY_KTV_MASTER_MIC = "ktv_master_mic";//在线KTV房主控麦提示
    public static final String SP_KEY_KTV_MASTER_VOICE = "ktv_master_voice";//在线KTV房主调试气氛提示
    public static final String SP_KEY_KTV_MASTER_AIDOU = "ktv_master_aidou";

    /**
     * hasInRoom treats only 1 as present, so 0, 2 or any other value reads as absent.
     */
    public int inRoom;

    private int rid;
    private int sid;
    private long ctime;
    private long sendConfirmTime; //发送申请的时间
    private int status;
    public int exp;//经验值
    private int id;
    private int songSeconds;
    /**
     * Public because KtvRoomMsgBean compares it directly with its own streamId to find the singer.
     */
    public String streamId;
    private String netId;
    public String songName; // 歌名
    public String nick;
    public int hasScore;//是否有打分
    public int isTop;
    public int online;
    public int netRoom;
    private String melUrl;
    private String lyricUrl;
    private String accompanyUrl;

    private String melMd5;
    private String lyricMd5;
    private String accompanyMd5;

    public String getAccompanyMd5() {
        return accompanyMd5;
    }

    public String getAccompanyUrl() {
        return accompanyUrl;
    }

    public long getCtime() {
        return ctime;
    }

    public int getExp() {
        return exp;
    }

    public String getHead() {
        // head is not declared in this class; getHead and setHead use the field inherited from
        // User.
        return head;
    }

    public int getId() {
        return id;
    }

    public int getInRoom() {
        return inRoom;
    }

    public String getLyricMd5() {
        return lyricMd5;
    }

    public String getLyricUrl() {
        return lyricUrl;
    }

    public String getMelMd5() {
        return melMd5;
    }

    public String getMelUrl() {
        return melUrl;
    }

    public String getNetId() {
        return netId;
    }

    public String getNick() {
        return nick;
    }

    public int getOnline() {
        return online;
    }

    public int getRid() {
        return rid;
    }

    public long getSendConfirmTime() {
        return sendConfirmTime;
    }

    public int getSid() {
        return sid;
    }

    public Song getSong() {
        // Creates a fresh Song on each call, so edits to the result are not kept and two calls
        // never return the same object.
        Song song = new Song();
        song.setSongMd5(accompanyMd5);
        song.setSongUrl(accompanyUrl);
        song.setLyrMd5(lyricMd5);
        song.setLyrUrl(lyricUrl);
        song.setMelMd5(melMd5);
        song.setMelUrl(melUrl);
        // The Song id is the user's id field, not the rid or sid queue values.
        song.setId(id);
        return song;
    }

    public int getSongSeconds() {
        // Read by KtvRoomMsgBean as the current song's duration; it is 0 when unset.
        return songSeconds;
    }

    public int getStatus() {
        return status;
    }

    public String getStreamId() {
        return streamId;
    }

    public boolean hasInRoom() {
        return inRoom == 1;
    }

    public void setAccompanyMd5(String accompanyMd5) {
        this.accompanyMd5 = accompanyMd5;
    }

    public void setAccompanyUrl(String accompanyUrl) {
        this.accompanyUrl = accompanyUrl;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInRoom(int inRoom) {
        this.inRoom = inRoom;
    }

    public void setInRoom(boolean inRoom) {
        // The boolean overload writes 1 or 0, which matches the test in hasInRoom.
        this.inRoom = inRoom ? 1 : 0;
    }

    public void setLyricMd5(String lyricMd5) {
        this.lyricMd5 = lyricMd5;
    }

    public void setLyricUrl(String lyricUrl) {
        this.lyricUrl = lyricUrl;
    }

    public void setMelMd5(String melMd5) {
        this.melMd5 = melMd5;
    }

    public void setMelUrl(String melUrl) {
        this.melUrl = melUrl;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setSendConfirmTime(long sendConfirmTime) {
        this.sendConfirmTime = sendConfirmTime;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSongSeconds(int songSeconds) {
        this.songSeconds = songSeconds;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

}
