package cn.brivarix.live.bean;

/**
 * 观看时长任务的一档
 */
public class LiveTaskWatchLive {
    public long duration;//需要观看的时长，秒
    public int award;//奖励数
    /**
     * 1 未到，2 可领，3 不可领，9999 已领
     */
    public int status;
    public long remain_dur;//剩余时长，秒
}
