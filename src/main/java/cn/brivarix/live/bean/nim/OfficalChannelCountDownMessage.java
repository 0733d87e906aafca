/*
 * Holds an official-channel countdown with a head image, two tip texts and remaining seconds.
 */
package cn.brivarix.live.bean.nim;

public class OfficalChannelCountDownMessage extends NimMsg {
    public String head;
    public String time_tips;
    public String switch_tips;
    public int rest_seconds;
}
