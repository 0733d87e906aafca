/*
 * Holds the RxBus tag both list fragments post after creating a purchase order.
 */
package cn.brivarix.live.module.commerce.play.dialog.commodity.event;

public class PlayCommodityEventConstant {
    /**
     * 弹框消失
     */
    public static final String PLAY_DIALOG_DISMISS = "PLAY_DIALOG_DISMISS";
}
