/*
 * Describes one user inside a live room and answers role questions from the room type, role and
 * ids given at construction.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class UserInfoBean implements IProguard {

    public long rid;
    public long uid;
    public long anchorUid;
    public int liveType;
    public int trole;
    public int blockId;                 //拉黑id
    public int chatStatus;              //聊天权限状态 0：拉黑中 1：管理员禁止发言 2：被踢出房间（注意使用字段的时候和后台也要对齐）
    public String nickname;

    public UserInfoBean(int type, long rid, long uid, long anchorUid, int trole) {
        this.liveType = type;
        this.rid = rid;
        this.uid = uid;
        this.anchorUid = anchorUid;
        this.trole = trole;
    }

    public boolean isGuest() {
        // Only type 1 counts here; the KTV types 11 and 31 are checked separately by isKtvGuest.
        return liveType == 1;
    }

    public boolean isKtvGuest() {
        return liveType == 11 || liveType == 31;
    }

    public boolean isAnchor() {
        // True when the user's uid equals the room's anchor uid.
        return anchorUid == uid;
    }

    public boolean isAdministrator() {
        return trole == 1;
    }
}
