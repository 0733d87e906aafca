/*
 * Playback monitoring report whose type is one of five PLAY_MONITOR_TYPE kinds, carrying a
 * subtype, a heatSet flag and rid, location and isp fields.
 */
package cn.brivarix.live.bean;

public class PlayMonitorReq {


    public PLAY_MONITOR_TYPE type;
    public enum PLAY_MONITOR_TYPE{
        HEART_BEAT,
        TIME_OUT,
        ERROR,
        BLOCK,
        START_TIME,//起播统计
    }

    public int subtype;// 1 第一次连接  0  重连,起播之后填0. PLAY_MONITOR_TYPE.TIME_OUT ，PLAY_MONITOR_TYPE.START_TIME，有效
    public boolean heatSet;//是否心跳里面的view set 走http请求
    public long rid;
    public String location;
    public String isp;


}
