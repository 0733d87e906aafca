/*
 * Holds one seat or audience entry in a party chat room, used as a multi-type list item whose type
 * is TYPE_HOST or TYPE_AUDIENCE. It carries the occupant's profile (uid, avatar, nickname, sex,
 * aidou, follow flag), which setUserInfo copies from a PartyUser. It also holds per-seat state:
 * mute, speaking, selected, status and seat number. A seat built with the first constructor also
 * keeps the chat room SDK's ZegoChatroomUser.
 */
package cn.brivarix.live.module.party.bean;

import androidx.annotation.IntDef;

import cn.brivarix.live.module.party.activity.config.bean.PartyUser;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zego.chatroom.entity.ZegoChatroomUser;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 房间座位
 */
public class ChatroomSeat implements MultiItemEntity {

    public long uid;
    public String head;
    public String nickname = "";
    public int sex;
    public long aidou;
    public boolean isMute; // 是否被静音
    public int hasFollow;

    public boolean isSelected;

    /**
     * Defaults to TYPE_AUDIENCE. getItemType returns this value, and the multi-item list adapter
     * uses it to choose the view type; setMultiType changes it.
     */
    private int multiType = TYPE_AUDIENCE; // itemType
    //房间座位状态
    public int status = 0;

    public static final int TYPE_HOST = 1;
    public static final int TYPE_AUDIENCE = 2;

    public ZegoChatroomUser zegoChatroomUser;
    public boolean isSoundLevel; // 是否是当前正在说话的人
    public int number; // 座位号


    public long getAidou() {
        return aidou;
    }

    public String getHead() {
        return head;
    }

    @Override
    public int getItemType() {
        return multiType;
    }

    public int getMultiType() {
        return multiType;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNumber() {
        return number;
    }

    public int getSex() {
        return sex;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public boolean isMute() {
        return isMute;
    }

    public boolean isSoundLevel() {
        return isSoundLevel;
    }

    public void setAidou(long aidou) {
        this.aidou = aidou;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setMultiType(int multiType) {
        this.multiType = multiType;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSoundLevel(boolean soundLevel) {
        isSoundLevel = soundLevel;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * A null PartyUser leaves the seat untouched. Otherwise only the six profile fields are
     * overwritten, and number, status, type, mute, speaking and selected keep their values.
     */
    public void setUserInfo(PartyUser partyUser) {
        if (partyUser == null) {
            return;
        }
        uid = partyUser.uid;
        head = partyUser.head;
        nickname = partyUser.nickname;
        sex = partyUser.sex;
        aidou = partyUser.aidou;
        // The source field is named hasfollow and is copied into hasFollow.
        hasFollow = partyUser.hasfollow;
    }

    /**
     * Limits annotated ints to TYPE_HOST or TYPE_AUDIENCE for lint checks only; SOURCE retention
     * keeps it out of the class file.
     */
    @IntDef({TYPE_HOST, TYPE_AUDIENCE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SeatType{}

    /**
     * Leaves multiType at its field default, TYPE_AUDIENCE, status at 0 and nickname as an empty
     * string.
     */
    public ChatroomSeat(ZegoChatroomUser user, int number) { // 创建用户的座位
        this.zegoChatroomUser = user;
        this.number = number;
    }

    /**
     * Sets type and status to the same values the field initialisers already gave.
     */
    public ChatroomSeat() { // 创建观众
        multiType = TYPE_AUDIENCE;
        status = 0;
    }
}
