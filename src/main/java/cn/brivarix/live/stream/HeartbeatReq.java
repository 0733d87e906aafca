/*
 * Data for one publish heartbeat; StreamMonitor sends each declared field by its name, so renaming
 * a field renames its request parameter.
 */
package cn.brivarix.live.stream;

public class HeartbeatReq {
    public String stream_url;
    public String location;
    public String isp;
    public long rid;
    public double cfps;//采集帧率
    public double vencFps;//编码帧率
    public double fps;//输出帧率
    public int bps;//输出码率
    public double cpuAppUsage;
    public double cpuTotalUsage;
}
