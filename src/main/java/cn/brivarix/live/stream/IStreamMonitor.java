/*
 * Reports play events by type, with an optional integer subtype, and publish samples such as frame
 * rates, bitrate and CPU usage.
 */
package cn.brivarix.live.stream;

import cn.brivarix.live.bean.PlayMonitorReq;

public interface IStreamMonitor {
    void uploadPlayEvent(PlayMonitorReq.PLAY_MONITOR_TYPE type);
    void uploadPlayEvent(PlayMonitorReq.PLAY_MONITOR_TYPE type, int subtype);
    void uploadPublishEvent(String stream_url, String location, String isp, long rid,
                            double cfps, double vencFps, double fps, double bps,
                            double cpuAppUsage,double cpuTotalUsage);
}
