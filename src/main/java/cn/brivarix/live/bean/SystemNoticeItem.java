/*
 * Serializable system notice with content, button text, a target, and time, interval and delay
 * values.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;

public class SystemNoticeItem implements Serializable {

    public int action = 0;
    public String button_text;
    public long stime;
    public long etime;
    public String target;
    public int interval;
    public int delay;
    public String content;
    public int anchor_clickable;  // 0=不可点击 1=可点击


}
