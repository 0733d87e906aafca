/*
 * Chat-list message model extending BaseMessage, built mostly through static factories that fix
 * messageType and subType for each kind: system notices, plain and customised text chat, whispers,
 * mystery tips, mystery-user messages and the open-fans entry. The constructor sets viewType to 0
 * for every instance. Readers branch on messageType/subType, isJoinMsg and notifyOrRedPacket, and
 * toString renders the line shown in the chat list from name, content and join_msg.
 */
package cn.brivarix.live.bean;

import android.text.TextUtils;

import cn.brivarix.live.bean.nim.NimMsg;
import cn.brivarix.live.bean.nim.NimMystery;
import cn.brivarix.live.bean.nim.NimStealth;
import cn.brivarix.live.util.HexStringUtils;

public class Message extends BaseMessage {
    /**
     * Set by the factories: 0 for system notices, 1 for text, whisper and mystery messages, 3 for
     * the open-fans entry.
     */
    public int messageType;
    public int subType;
    public boolean isAted = false;
    public int packetType;// 15:代表未领取的红包；10:代表已经领取的红包

    public String packid;//红包的id

    public Message() {
        viewType = 0;
    }

    //系统消息
    public static Message getSysMessage(String content) {
        Message msg = new Message();
        msg.name = "系统公告";
        msg.content = content;
        msg.messageType = 0;
        msg.subType = 1;//普通系统消息
        msg.auth_clickable = 1;
        return msg;
    }

    //带操作按钮的系统消息构造
    public static Message getActionMsg(NimMsg nimMsg) {
        // Starts from a system notice, so messageType 0, subType 1 and the system name carry over,
        // then adds the button fields; nimMsg must be non-null.
        Message msg = getSysMessage(nimMsg.msg);
        msg.action = nimMsg.action;
        msg.button_text = nimMsg.button_text;
        msg.target = nimMsg.target;
        msg.button_style = nimMsg.button_style;
        return msg;
    }

    //判断是否为进房消息
    public boolean isJoinMsg() {
        // join_msg is checked first and content is the fallback, so a message counts as a join
        // message if either field starts with the join prefix.
        if (!TextUtils.isEmpty(join_msg) && join_msg.startsWith("来了")) {
            return true;
        }
        return !TextUtils.isEmpty(content) && content.startsWith("来了");
    }

    public boolean notifyOrRedPacket() {
        // True only for subType 3 or 4, values that none of this class's factories assign.
        return subType == 3 || subType == 4;
    }

    //普通的文本消息
    public static Message getCommonMessage(String name, String content) {
        // Uses -1 as the uid when the caller has none.
        return getCommonMessage(-1, name, content);
    }

    public static Message getCommonMessage(long uid, String name, String content) {
        Message msg = new Message();
        msg.uid = uid;
        msg.name = HexStringUtils.repleaceUnicode(name);
        msg.content = content;
        msg.messageType = 1;
        msg.subType = 1;//普通文本聊天
        msg.auth_clickable = 1;
        return msg;
    }

    public static Message getCommonMessage(long uid, String name, String content, int msg_custom_type, String head) {
        Message msg = getCommonMessage(uid, name, content);
        msg.msg_custom_type = msg_custom_type;
        msg.head = head;
        return msg;
    }

    //悄悄话的构造
    public static Message getStealthMessage(NimStealth msg) {
        Message ms = new Message();
        // A null input yields a bare Message with default types 0/0 and stealth false, not a
        // whisper.
        if (msg == null) {
            return ms;
        }
        ms.content = msg.msg;
        ms.messageType = 1;
        ms.subType = 2;//悄悄话
        ms.stealth = true;
        return ms;
    }

    public static Message getStealthMessage(String content) {
        Message ms = new Message();
        ms.content = content;
        ms.messageType = 1;
        ms.subType = 2;//悄悄话
        ms.stealth = true;
        return ms;
    }

    //神秘提示
    public static Message getMysteryMessage(String content) {
        Message msg = new Message();
        msg.content = content;
        msg.messageType = 1;
        msg.subType = 6;//神秘礼物飞屏
        msg.stealth = false;
        msg.mystery_gift = true;
        return msg;
    }

    //神秘人信息
    public static Message getMysterMessage(NimMystery msg) {
        Message m = new Message();
        // A null input returns a bare Message rather than null, with default types and mystery
        // false.
        if (msg == null) {
            return m;
        }
        m.msg_custom_type = msg.msgCustomType;
        m.name = msg.nickname;
        m.content = msg.msg;
        m.messageType = 1;
        m.subType = 1;
        m.auth_clickable = 1;
        m.mysteryId = msg.id;
        m.mystery = true;
        m.speak_skin_id = msg.speakSkinId;
        return m;
    }

    public static Message getOpenFansMessage() {
        Message msg = new Message();
        msg.messageType = 3;
        msg.subType = 1;//开通粉丝团
        return msg;
    }

    @Override
    public String toString() {
        // subType 101 returns early, before join_msg is considered; this branch and the later ones
        // call name.trim(), so they need name to be non-null.
        if (subType == 101) {
            return name.trim() + " （你自己） " + content;
        } else if (!TextUtils.isEmpty(join_msg)) {
            // Overwrites content with join_msg, so calling toString changes the object's content
            // as a side effect.
            content = join_msg;
        }
        // Join messages from special-identity users render content alone, with no name prefix.
        if (isJoinMsg() && isSpecialIdentityUser()) {
            return content;
        }

        // Whispers (subType 2) join name and content with a space instead of a colon.
        if (subType == 2) {
            return name.trim() + " " + content;
        }

        return name.trim() + ": " + content;
    }

    @Override
    public String toTwoString() {
        // Debug form that prefixes the type pair to the base class's string; no separator sits
        // between the subType value and messageType.
        return "subType=" + subType + "messageType=" + messageType + ":"
                + super.toTwoString();
    }
}
