/*
 * Serves as the base for messages tied to one user, carrying that user's id, head, nickname, level
 * and pretty_uid. It converts them into a chat Message, a danmaku entry or a User. toMessage(int)
 * builds on toMessage(), and the light and notify variants pass sub types 2 and 3.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.Message;
import cn.brivarix.live.bean.User;
import cn.brivarix.live.util.JsonUtils;

public class NimMsgSpecial extends NimMsg {
    public long uid;
    public String head;
    public String nickname;
    public int level;
    public long pretty_uid;


    /*送出礼物需要，如果是送给手机用户，为其uid*/
    public long sendGiftUid;
    public int style;

    public NimMsgSpecial() {
    }

    /**
     * Parses the JSON with JsonUtils straight into this class.
     */
    public static NimMsgSpecial valueOf(String json) {
        return JsonUtils.parseObject(json, NimMsgSpecial.class);
    }

    /*是否显示升级特效：等级为 10、20 或 30 及以上*/
    public boolean showLevelUpAnim() {
        return level == 10 || level ==20|| level >= 30;
    }

    /**
     * Takes the danmaku text from the inherited msg field and always sets danmaType to 1.
     */
    public DanmakuEntity toDanmakuEntry() {
        DanmakuEntity entity = new DanmakuEntity();
        entity.head = this.head;
        entity.level = this.level;
        entity.uid = this.uid;
        entity.nickname = this.nickname;
        entity.message = this.msg;
        entity.danmaType = 1;
        entity.pretty_uid=this.pretty_uid;
        return entity;
    }


    public Message toLightMessage() {
        return toMessage(2);
    }

    /**
     * Builds the chat line from uid, nickname and msg and copies level. subType is left as
     * getCommonMessage sets it.
     */
    public Message toMessage() {
        Message message = Message.getCommonMessage(uid, nickname, this.msg);
        message.level = level;
        return message;
    }

    public Message toNotifyMessage() {
        return toMessage(3);
    }

    /**
     * Besides its own user fields, copies nid, noble_bg_icon and noble_name, which are declared
     * outside this class. pretty_uid and sendGiftUid are not carried over.
     */
    public User toUser() {
        User user = new User();
        user.head = this.head;
        user.nickname = this.nickname;
        user.level = this.level;
        user.uid = this.uid;
        user.nid = nid;
        user.noble_bg_icon = noble_bg_icon;
        user.noble_name = noble_name;
        return user;
    }

    /**
     * Replaces the sub type on the toMessage() result, for example 2 for light and 3 for notify
     * messages.
     */
    public Message toMessage(int subType) {
        Message message = toMessage();
        message.subType = subType;

        return message;
    }

}
