/*
 * Holds the event key string for a seat being taken, changed or picked up.
 */
package cn.brivarix.live.event;

public class ServerSeatEvent {

    /**
     * 某个座位被抱上麦/换麦
     */
    public static final String NOTIFY_SEAT_TAKE_OR_CHANGE_OR_PICK_UP =
            "NOTIFY_SEAT_TAKE_OR_CHANGE_OR_PICK_UP";

}
