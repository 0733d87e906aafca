/*
 * A room message describing the current mic state. It carries who is singing (micId, micUid,
 * streamId), the song's resource URLs and MD5s, a position value and the users in the room. Two
 * derived values read the user list. getSong builds and caches a Song whose duration comes from
 * the user with a matching streamId. getTotalDuration finds that same user's songSeconds and
 * caches it in totalDuration. hasCurrentMic decides whether the message names an active singer,
 * and getOwner creates and keeps an empty KtvUser when none is set.
 */
package cn.brivarix.live.module.ktv.bean;

import android.text.TextUtils;

import cn.brivarix.live.activity.Song;
import cn.brivarix.live.message.bean.TypeMessage;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class KtvRoomMsgBean extends TypeMessage implements Serializable {

    private String accompanyMd5;
    private String accompanyUrl;
    private String actionId;
    private long current;
    private int fromUid;
    private String head;
    private String lyricMd5;
    private String lyricUrl;
    private String melMd5;
    private String melUrl;
    private int micId;
    private long micUid;
    private String streamId;
    private String nick;
    private int subtype;
    private int type;
    /**
     * 0 means not yet computed; getTotalDuration fills it from the list.
     */
    private long totalDuration = 0;
    private List<KtvUser> list;
    private KtvUser owner;
    public int sid;
    public String songScore;//歌曲打分
    public String scoreLevel;//歌曲打分等级
    private Song song;


    public String getAccompanyMd5() {
        return accompanyMd5;
    }

    public String getAccompanyUrl() {
        return accompanyUrl;
    }

    public String getActionId() {
        return actionId;
    }

    public long getCurrent() {
        return current;
    }

    public int getFromUid() {
        return fromUid;
    }

    public String getHead() {
        return head;
    }

    public List<KtvUser> getList() {
        return list;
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

    public int getMicId() {
        return micId;
    }

    public long getMicUid() {
        return micUid;
    }

    public String getNick() {
        return nick;
    }

    public KtvUser getOwner() {
        // Unlike the fallbacks in KtvJoinRoomBean, the new empty owner is stored, so later calls
        // return the same object and changes to it persist.
        if (owner == null) {
            owner = new KtvUser();
        }
        return owner;
    }

    public Song getSong() {
        // Built once. Setters called afterwards, including setList, do not change the cached Song.
        if (song == null) {
            song = new Song();
            // The Song gets the singer's uid and uses micId as its id, whereas KtvMusicBean and
            // KtvUser use their own id field.
            song.setUid(micUid);
            song.setSongMd5(accompanyMd5);
            song.setSongUrl(accompanyUrl);
            song.setLyrMd5(lyricMd5);
            song.setLyrUrl(lyricUrl);
            song.setMelMd5(melMd5);
            song.setMelUrl(melUrl);
            song.setId(micId);
            // 从列表中按 streamId 找到当前演唱者，取其歌曲时长
            if (list != null && !list.isEmpty()) {
                // Takes the first user whose streamId matches. With no match, or a null or empty
                // list, the duration keeps Song's default. A null streamId on this message never
                // matches, because equals(null) is false.
                for (KtvUser ktvUser : list) {
                    String streamid = ktvUser.streamId;
                    if (streamid != null && streamid.equals(streamId)) {
                        song.setDuration(ktvUser.getSongSeconds());
                        break;
                    }
                }
            }
        }
        return song;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getSubtype() {
        return subtype;
    }

    public long getTotalDuration() {
        // The scan runs on every call while totalDuration is still 0. So when no user matches, or
        // the match has songSeconds 0, each call repeats it.
        if (list != null && !list.isEmpty() && totalDuration == 0) {
            // This loop does not stop at a match, so if two users share the streamId the last one
            // wins. For example, songSeconds of 180 and then 200 gives 200.
            for (KtvUser user : list) {
                if (user.streamId != null && user.streamId.equals(streamId)) {
                    totalDuration = user.getSongSeconds();
                }
            }
        }
        return totalDuration;
    }

    public int getType() {
        return type;
    }

    public boolean hasCurrentMic() {
        // The result is false if any of these holds: micId is 0, micUid is 0, streamId is null or
        // empty, or subtype is not 111. For example, micId 3, micUid 1001, streamId "s1" and
        // subtype 111 give true; the same values with subtype 110 give false. The | operators
        // evaluate every operand, and none of them has side effects.
        return !((micId == 0) | (micUid == 0) | TextUtils.isEmpty(streamId) | subtype != 111);
    }

    public void setAccompanyMd5(String accompanyMd5) {
        this.accompanyMd5 = accompanyMd5;
    }

    public void setAccompanyUrl(String accompanyUrl) {
        this.accompanyUrl = accompanyUrl;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setCurrent(long current) {
        this.current = current;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setList(List<KtvUser> list) {
        // Replacing the list does not reset totalDuration or the cached Song, so values derived
        // from an earlier list remain.
        this.list = list;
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

    public void setMicId(int micId) {
        this.micId = micId;
    }

    public void setMicUid(long micUid) {
        this.micUid = micUid;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOwner(KtvUser owner) {
        this.owner = owner;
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
