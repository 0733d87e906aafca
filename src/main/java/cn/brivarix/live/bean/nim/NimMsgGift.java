/*
 * A gift message in the common-message hierarchy, built with the gift ordinal as its constructor
 * argument. It carries the gift's identity, counts, sender and recipient details, and lucky and
 * egg sub-data. Its helpers derive the display text and the effective count from repeat_type. A
 * static comparator orders gifts by priority, and canShowGiftLevel delegates to an attached
 * notice's level filter.
 */
package cn.brivarix.live.bean.nim;

import android.widget.FrameLayout;

import cn.brivarix.live.constants.IFlag;
import cn.brivarix.live.module.party.activity.config.bean.PartyUser;
import cn.brivarix.live.util.JsonUtils;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class NimMsgGift extends NimMsgCom implements IFlag{
    public long gid;
    public String gname;
    public int incr;//连击数
    public int num;//打包数
    // 用于表示连击类礼物是否开始，或 continue_gift 是否有效
    public int sequent;
    public int repeat_type;//1单连，2连击，3连陪
    public int toAll;//是否直播间全麦发送
    public long uid;
    public String nickname;
    public int level;
    public String head;

    public List<PartyUser> tuidInfos;
    public int priority;
    public int version;//动画序列

    public int track_type;

    /**
     * 排序：gid 不同时按优先级从大到小
     */
    public static Comparator<NimMsgGift> comparator = new Comparator<NimMsgGift>() {
        @Override
        public int compare(NimMsgGift o1, NimMsgGift o2) {
            if (o1.gid != o2.gid) {
                return -(o1.priority - o2.priority);
            }
            //当gid相同时，不需要比较
            return 0;
        }
    };

    /**
     * A generic pair with public, mutable first and second fields.
     */
    public static class PairKeySet<F, S> {
        public F first;
        public S second;

        public PairKeySet(F first, S second) {
            this.first = first;
            this.second = second;
        }
    }


    public NimMsgGift() {
        // Passes the gift ordinal (1) to NimMsgCom; NimMsgFactory creates gift messages through
        // this constructor.
        super(MsgCom.gift.ordinal());
    }

    public static class LuckyInfo {
        public int rate; //btype
        public int count; //缩放倍率
        public NimMsg notice;
        public int pos;//卡片展示的位置，1-本场次红包，2-总公会总打赏，3-总公会总中奖，4-我的总打赏，5-我的总中奖

        public String toString() {
            return "rate=" + rate + "  count=" + count;
        }
    }

    public List<LuckyInfo> info;
    public List<NimMsgGift> subList;

    public int hide;
    public String img;
    public int monster_state;     //1：开始 2：结束
    public String monster_url;       //地址

    public NimMsgGift eggs;
    public boolean isEggs;//是否包含蛋
    public FrameLayout fl_lucky_anim;
    public Object effect_gift_info;

    public boolean isKtv;


    public String customText; //自定义文字
    public boolean isTrigger; //是否触发
    public String passthrough; //passthrough 的内容
    public String triggerText; //礼物的点亮后的文案

    public String h5PopupUrl; // h5礼物跳转到指定活动页面，url 地址

    public String micNikeName;//正在麦上发言用户昵称

    public int reward_diamonds;//中奖标记

    public String group_name;//公会
    public String group_level;

    public int inrc_send_exp;//打赏者经验
    public int inrc_recv_exp;//主播经验

    public NimMsg notice;//替换文本
    public int special;

    /**
     * 非连击类礼物的数量按 1 计
     */
    public String getMsg() {
        // Side effect: for gifts that are not repeat type 1 or 2, this writes 1 into incr, so
        // later reads of incr also see 1. With repeat_type 3 and incr 5 the text counts one gift;
        // with repeat_type 2 the count stays 5.
        if (!(repeat_type == 1 || repeat_type == 2)) {
            incr = 1;
        }
        return "送了" + incr + "个" + gname;
    }

    public String getEggMsg() {
        return "开幸运蛋开出了" + gname;
    }

    public boolean canShowGiftLevel() {
        // With no notice the check passes; otherwise the result is the notice's canShow level
        // filter.
        if (notice != null) {
            return notice.canShow();
        }
        return true;
    }

    public String toHashCode() {
        // A key of uid and gid joined by a colon; for example, uid 7 and gid 12 give "7:12".
        return uid + ":" + gid;
    }

    @Override
    public boolean equals(Object o) {
        // Defers to the inherited equals and adds no field comparison.
        return super.equals(o);
    }

    @Override
    public String toString() {
        return JsonUtils.toJSONString(this);
    }

    /**
     * 无数据(0)
     * 主播部分用户连麦PK(1)
     * 助力PK(2)
     * 主播pk(3)
     * 圣淘沙pk(4)
     * 会场pk(5)
     */
    public HashMap<String, Integer> pk_effect_map;

    public int getRealNum() {
        // Applies the same rule as getMsg without changing incr: repeat types 1 and 2 use incr,
        // and every other type counts as 1, so repeat_type 3 with incr 4 gives 1.
        int realNum = incr;
        if (!(repeat_type == 1 || repeat_type == 2)) {
            realNum = 1;
        }
        return realNum;
    }

    public HashMap<String, String> context;

    public boolean isTrigger() {
        return isTrigger;
    }
}
