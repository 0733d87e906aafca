/*
 * Integer settings for a welfare bubble: whether it shows, its display duration and a show time.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

public class LiveroomWindowsConfBean implements IProguard {

    public int inWelfare;  //是否有福利气泡
    public int inWelfareShowDuration;

    public int showTime;

}
