/*
 * The base attachment for chat-room messages. It meets the NIM MsgAttachment contract by
 * serializing itself to JSON and carries the fields shared by common and system messages. The type
 * field separates common (0) from system (1) messages, and for common messages subtype indexes the
 * MsgCom enum. canShow filters a message by the local user's level and auth.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.User;
import cn.brivarix.live.util.JsonUtils;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class NimMsg implements MsgAttachment {

    public static final int TYPE_COM = 0;
    /**
     * 系统
     */
    public static final int TYPE_SYS = 1;

    /**
     * Order matters: getMsgType and NimMsgFactory map subtype to these constants by ordinal, so
     * text is 0 and gift is 1. Inserting a new constant would shift that mapping.
     */
    public enum MsgCom {
        text,
        gift
    }

    public int type;//0普通公屏聊天 礼物、1系统消息
    public int subtype;
    public int nid;

    /**
     * 现在：普通用户-礼物列表中的nid ; VIP/明星用户-vip_id
     * 废弃：vipId 节日-活动文本的id ； icon跑道动画id
     */
    public long iuid;
    public String msg;
    public String media_content;
    public int media_type;
    public long pretty_uid;

    public String group_name;

    /**
     * wear_badge_type  null代表没有勋章  1代表守护  2代表贵族
     */
    public String ext_msg;
    public String mid;
    public String medal_icon;
    public String group_level;
    public String icon;
    public int mystery_gift;
    public String errmsg;
    public int nameplate;



    /* ---------------以下为新登陆-点赞不足系统通知--------------------*/
    //text = #群主#主播['favor'['3'[PINK2]]] desc=1，为系统提示文案 fs = 0
    public String content;             //系统提示内容
    //desc=1，为系统提示文案
    //          fs = 0 不重要信息  1 重要信息
    public int special;                 // 特殊标记 ， 1-是， 默认-否
    /**
     * 根据前端提供数据迭代新增字段、icon、nameplate、button_text、target、sys_msg_type、sys_msg_sub_type
     */
    public String button_text;
    /**
     * 跳转地址 本地与webview结合
     */
    public String target;
    /**
     * 应入 dtype
     */
    public int sys_msg_type;
    public int sys_msg_sub_type;


    /**
     * 记录消息扩展
     */
    public int ext_type;//1踢出直播间、2禁言用于公屏处理


    public int button_style;//区分按钮样式，1，蓝卡样式，默认，黄卡样式。

    public int need_level;//0所有/1超管/2-用户/3-士官/4-财长/5-将军（用于消息分级晋升用户从士官到将军的）

    public int anchor_ignore_filter;//是否需要忽略等级过滤 1-是/0-不是(默认不是)//主播配置的等级过滤和用户是否是房管有关 1是主播 0是房管 只针对主播生效

    public String noble_bg_icon;

    public String noble_name;

    public int android_ignored;

    /**
     * sys msg action 行为0：默认，不需要动作，1：播放聊天室坐骑动画
     */
    public int action = 0;

    public NimMsg() {
        super();
    }

    public NimMsg(int type) {
        this.type = type;
    }

    @Override
    public String toJson(boolean b) {
        // Ignores the boolean argument and always returns JsonUtils' JSON form of this object.
        return JsonUtils.toJSONString(this);
    }


    /**
     * 是否是系统消息
     */
    public boolean isSysMsg() {
        return type == TYPE_SYS;
    }

    public boolean isMysteryGift() {
        return mystery_gift == 1;
    }

    public boolean canShow() {
        // The level test compares against need_level: need_level 3 shows to a local level of 5 but
        // not to a level of 2.
        boolean canShow = false;
        // When the flag is 1, a local user with auth 1 sees the message whatever need_level says;
        // this check runs before the level test.
        if (anchor_ignore_filter == 1 && User.getLocalUser().auth == 1)
            return true;

        if (User.getLocalUser().level >= need_level)
            canShow = true;

        return canShow;
    }

    public String getMsgType() {
        String msgType;
        // Type 0 with subtype 1 gives "gift". A subtype of 2 or more, or any type other than 0,
        // gives null.
        if (type == 0 && subtype < MsgCom.values().length) {
            msgType = MsgCom.values()[subtype].name();
        } else {
            msgType = null;
        }
        return msgType;
    }

}
