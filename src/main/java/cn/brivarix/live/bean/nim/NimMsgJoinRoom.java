/*
 * Builds the room-entry effect message, either from a User or from a uid plus a raw string, or
 * parses it from JSON. The user's uid, head, nickname and level, the style and the msg text are
 * inherited from NimMsgSpecial. jointype holds the kind of entry.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.util.JsonUtils;

/**
 * 进场特效
 */
public class NimMsgJoinRoom extends NimMsgSpecial {

    public String effect_gift_info;
    public int jointype;
    public String join_tagurl;

    public NimMsgJoinRoom() {
    }

    /**
     * Copies head, uid and nickname from u, puts mlevel into style and fleag into msg, so u must
     * not be null.
     */
    public static NimMsgJoinRoom getNimJoinMesssage(User u, int joinType, int level, int mlevel, String fleag) {
        NimMsgJoinRoom res = new NimMsgJoinRoom();
        res.jointype = joinType;
        res.style = mlevel;
        res.msg = fleag;
        res.head = u.head;
        res.level = level;
        res.uid = u.uid;
        res.nickname = u.nickname;
        return res;
    }

    /**
     * Parses the JSON with JsonUtils straight into this class.
     */
    public static NimMsgJoinRoom valueOf(String json) {
        return JsonUtils.parseObject(json, NimMsgJoinRoom.class);
    }


    /**
     * Sets only jointype, uid and msg, so nickname and head stay null and level stays 0.
     */
    public static NimMsgJoinRoom getNimJoinMesssage(long uid, int accountype, String json) {
        NimMsgJoinRoom msg = new NimMsgJoinRoom();
        msg.jointype = accountype;
        msg.uid = uid;
        msg.msg = json;
        return msg;
    }

    /**
     * Works like the three-argument builder and also sets nickname.
     */
    public static NimMsgJoinRoom getNimJoinMesssage(long uid, int accountype, String json, String nickName) {
        NimMsgJoinRoom msg = new NimMsgJoinRoom();
        msg.jointype = accountype;
        msg.uid = uid;
        msg.msg = json;
        msg.nickname = nickName;
        return msg;
    }

    /**
     * Ordinals run from 0 for TYPE_NONE to 7 for TYPE_MYSTER.
     */
    public enum JoinType {
        TYPE_NONE,            //无
        TYPE_NORMAL,           //普通
        TYPE_VIP,              //vip
        TYPE_TOP,              //top
        TYPE_STEALTH,         //隐身
        TYPE_POTENTIAL,
        TYPE_ALL_POTENTIAL,
        TYPE_MYSTER            //神秘人
    }
}
