/*
 * Subtype codes of one-on-one call room messages; the parser's switch compares TypeMessage.subtype
 * against them to choose a callback.
 */
package cn.brivarix.live.module.onebyone.message;

public interface OneByOneMessageSubType {
    int MS_TYPE_OBO_HAND_UP = 2101;//挂线提示
    int MS_TYPE_OBO_SYSTEM_NOTICE = 2102;//系统通知
    int MS_TYPE_OBO_CALL_TIMER = 2103;//通话时间
    int MS_TYPE_OBO_CALL_ENTER_BACKGROUND = 2104;//进后台提示
    int MS_TYPE_OBO_CALL_ENTER_FOREGROUND = 2105;//进前台提示
    int MS_TYPE_OBO_RECEIVED_GIFT = 2106;//收到礼物
    int MS_TYPE_OBO_BALANCE_NOT_ENOUGH = 2107;//余额不足
    int MS_TYPE_OBO_BALANCE_RECHARGE = 2108;//充值
}
