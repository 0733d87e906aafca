package cn.brivarix.live.bean.nim;

import java.util.List;

/**
 * @Description VIP的公屏样式不一致
 */


public class NimMessageText {
    /**
     * 系统消息type 为1
     * 弹幕和评论消息type 为0
     */
    public int type;
    public int level;
    public String head;
    public String nickname;
    /**
     * 系统消息，1房间被封，2来电通知，3主播开播提醒，4礼物提醒，5房间号变化，6节日相关活动, 7：提示兔子检测到人脸
     */
    public int subtype;
    /**
     * 普通用户-礼物列表中的nid ; VIP用户-vip_id
     */
    public int nid;
    /**
     * 消息内容，type 为1时，消息均为%s成为%s本次房间守护，desc %s使用了神秘礼物卡
     * 1008模糊匹配被踢，封 本次房间 解封
     */
    public String msg;
    public int id;//临时
    /**
     * 用户id
     */
    public long uid;
    /**
     * i用户id
     */
    public long iuid;

    /**
     * 自定义skinid
     */
    public int speak_skin_id;
    /**
     * 兔子id
     */
    public long pretty_uid;

    public int mystery_gift;
    /**
     * 派对房神秘人id
     */
    public String mystery_id;

    public int is_potential_user;//1是
    public int is_new_user;//1是

    public int msg_custom_type;

    public String join_msg;
    public String medal_icon;
    /**
     * add socket 新增属性
     */
    public String lottie_name;
    public String group_name;
    public String group_level;

    /**
     * 0普通礼物，1赠送的是福袋
     */
    public int is_random_gif;
    public int gifid;
    public String gif;
    public String effect_gift_info;
    public int noble;//贵族
    public String noble_url;
    /**
     * 勋章信息
     */
    public List<BadgeItemEntity> badges;
    /**
     * Badges are shown only when nameplate equals 1.
     */
    public int nameplate;//勋章显示开关，1是 其它不显示
    public int after_seconds;//提示用户延时毫秒//播放动画

    /**
     * 系统消息
     */
    public List<Integer> atids;//被@的用户id

    /**
     * 勋章
     */
    public static class BadgeItemEntity {
        public String pictureUrl;
    }

    /**
     * Uses the same rule as NimMsg: only a value of 1 counts as a mystery gift.
     */
    public boolean isMysteryGift() {
        return mystery_gift == 1;
    }

}
