/*
 * Builds chat messages of viewType 1, with factory methods for styled text, plain text and
 * messages built from a NimMystery. Most fields, such as uid, name, level, content and the mystery
 * ones, come from BaseMessage. isRandomGif stores an integer flag that isRandomGif() reads and
 * changeRandomGif() clears.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.bean.nim.NimMystery;
import cn.brivarix.live.util.HexStringUtils;

public class MagicTextMessage extends BaseMessage {

    public int id;
    public CharSequence realContent;
    public long time;
    public int afterSeconds;
    public int magicId;
    public String magicUrl;
    public String fileName;
    public int isRandomGif; //随机gif标记

    /**
     * Stores the styled text in realContent and leaves content null. The name passes through
     * HexStringUtils.repleaceUnicode.
     */
    public static MagicTextMessage getMagicTextMessage(long uid, int level, String name, CharSequence realContent) {
        MagicTextMessage magicTextMessage = new MagicTextMessage();
        magicTextMessage.uid = uid;
        magicTextMessage.name = HexStringUtils.repleaceUnicode(name);
        magicTextMessage.realContent = realContent;
        magicTextMessage.level = level;
        return magicTextMessage;
    }

    /**
     * Text variant: fills content instead of realContent.
     */
    public static MagicTextMessage getMagicTextMessage(long uid, String name, String content, int level) {
        MagicTextMessage magicTextMessage = new MagicTextMessage();
        magicTextMessage.uid = uid;
        magicTextMessage.name = HexStringUtils.repleaceUnicode(name);
        magicTextMessage.content = content;
        magicTextMessage.level = level;
        return magicTextMessage;
    }

    /**
     * A null input still yields a new empty message, never null. The nickname is copied as is,
     * without the repleaceUnicode step the other factories apply. mystery_gift becomes true only
     * when it equals 1.
     */
    public static MagicTextMessage getMysterMessage(NimMystery nimMystery) {
        MagicTextMessage message = new MagicTextMessage();
        if (nimMystery == null) {
            return message;
        }
        message.mysteryId = nimMystery.id;
        message.msg_custom_type = nimMystery.msgCustomType;
        message.name = nimMystery.nickname;
        message.content = nimMystery.msg;
        message.magicUrl = nimMystery.gif;
        message.magicId = nimMystery.gifid;
        message.mystery = true;
        message.mystery_gift = nimMystery.mystery_gift == 1;
        message.nameplate = nimMystery.nameplate;
        message.speak_skin_id = nimMystery.speakSkinId;
        return message;
    }

    public MagicTextMessage() {
        this.viewType = 1;
    }

    public boolean isRandomGif(){
       return this.isRandomGif == 1;
    }

    /**
     * After this call, isRandomGif() returns false.
     */
    public void changeRandomGif(){
        this.isRandomGif = 0;
    }

}
