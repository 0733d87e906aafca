/*
 * Holds the event key string for changing the video bitrate.
 */
package cn.brivarix.live.event;

public class ZegoPushEvent {

    /**
     * 调整码率
     */
    public static final String CHANGE_VIDEO_BITRATE = "CHANGE_VIDEO_BITRATE";
}
