/*
 * Holds shared string constants; each value equals its own field name.
 */
package cn.brivarix.live.module.party.dialog.seat.event;

public class SeatEvent {

    /**
     * 关闭麦位弹窗
     */
    public final static String DIALOG_SEAT_DISMISS = "DIALOG_SEAT_DISMISS";


}
