/*
 * A bullet-comment message that extends NimMsg with sender, skin, mystery, group and noble fields.
 * Two helpers turn int flags into booleans.
 */
package cn.brivarix.live.bean.nim;

public class DanmakuEntity extends NimMsg {

    /**
     * 弹幕type 0为普通弹幕，1为中奖弹幕
     */
    public int danmaType = 0;
    public String message;
    public int level;
    public String nickname;
    public long uid;
    public int barrageSkinId;

    public long pretty_uid;
    public boolean stealth;
    public int mystery_gift;
    public int mystery;
    public int head_type;//0 普通，1神秘人
    public String head;//如果是普通人，展示头像，如果是神秘人，友好前端文案

    /**
     * type 为1 群名称 destUid~destUid2
     */
    public String group_name;
    /**
     * 派对房神秘人id
     */
    public String mystery_id;
    public String group_level;

    /**
     * 弹幕样式字段
     */
    public String bg_img;               // 背景
    public int speak_skin_id;
    /**
     * 弹幕模式
     * 1 - 普通发言
     * 2 - 付费发言
     */
    public int mode;

    public int noble;
    public String noble_url;

    public DanmakuEntity() {
    }

    /**
     * Sets only the text, level, sender and skin. Every other field keeps its default, so
     * danmaType and mode both stay 0.
     */
    public DanmakuEntity(String message, int level, String nickname, long uid, int barrageSkinId) {
        this.message = message;
        this.level = level;
        this.nickname = nickname;
        this.uid = uid;
        this.barrageSkinId = barrageSkinId;
    }


    public boolean isMysteryMan() {
        // Only the value 1 returns true; 0, 2 or any other value returns false.
        return mystery_gift == 1;
    }

    /**
     * Reads mystery, a separate field from mystery_gift, so this check and isMysteryMan can return
     * different answers.
     */
    public boolean isMysteryTuhao() {
        return mystery == 1;
    }

}
