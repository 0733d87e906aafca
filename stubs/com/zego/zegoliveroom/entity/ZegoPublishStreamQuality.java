// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.entity;

/** Publishing statistics: frame rates, kbit/s, quality 0 (excellent) to 3 (bad), CPU use. */
public class ZegoPublishStreamQuality {
    public double vcapFps;
    public double vencFps;
    public double vnetFps;
    public double vkbps;
    public double akbps;
    public int quality;
    public double cpuAppUsage;
    public double cpuTotalUsage;
}
