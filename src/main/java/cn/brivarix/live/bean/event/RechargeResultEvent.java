/*
 * Carries a recharge result as an int type and a success flag, and defines int constants for where
 * a recharge was started. The source values run from 0 to 5. The entry values start at 100, so the
 * two groups do not overlap.
 */
package cn.brivarix.live.bean.event;

import lib.evvovo.core.plugin.IProguard;

public class RechargeResultEvent implements IProguard {

    public final static int SOURCE_DEFAULT = 0;
    public final static int SOURCE_ONE_MAO = 1;                 //1毛支付Dialog
    public final static int SOURCE_FIRST = 2;                    // 首冲大礼包Dialog
    public final static int SOURCE_CHARGE = 3;                //充值页面
    public final static int SOURCE_INSUFFICIENT = 4;               //余额不足弹框Dialog
    public final static int SOURCE_FANS = 5;               //排行榜中送钻进行充值

    // -------------------------------------------------- 修改调起来源选项
    public final static int ENTER_TYPE_ACCOMPANY_SKILL = 100;     //陪玩技能封面头像
    public final static int ENTER_TYPE_ACCOMPANY_PLAY_BTN = 101;  //陪玩去玩一把
    public final static int ENTER_TYPE_ACCOMPANY_ORDER_PAGE = 102;//陪玩下单页面
    public final static int ENTER_TYPE_ACCOMPANY_HI = 103;//陪玩打招呼
    public final static int ENTER_TYPE_ACCOMPANY_CHAT_PAGE = 103;//陪玩聊天页面

    /**
     * The constructor sets this field, and it stays public and mutable, so receivers read it
     * directly. Nothing in this class limits it to the constants above.
     */
    public int type;
    public boolean isPaySuccess;

    public RechargeResultEvent(int type, boolean isPaySuccess) {
        super();
        this.type = type;
        this.isPaySuccess = isPaySuccess;
    }
}
