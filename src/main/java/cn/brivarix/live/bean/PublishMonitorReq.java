/*
 * Stream-publishing monitor report: one of five PUBLISH_MONITOR_TYPE kinds plus rid, isp and a
 * first-connection subtype.
 */
package cn.brivarix.live.bean;

public class PublishMonitorReq {


    public PUBLISH_MONITOR_TYPE type;
    public enum PUBLISH_MONITOR_TYPE{
        UNKONW,
        ERROR,
        RECONNECTION_FAIL,
        NETWORK_CHANGE,
        CONNECTION,
    }


    public long rid;
    public String isp;
    public int subtype;// 是否是第一次连接，0, 非第一次   1, 第一次


}
