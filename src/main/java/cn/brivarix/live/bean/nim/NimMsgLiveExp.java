/*
 * Holds an anchor's end-of-live settlement as a system message: total, exp, fans and duration,
 * plus a deleted flag and a toast text.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.LiveStopInfo;

/**
 * 主播结算经验值
 */
public class NimMsgLiveExp extends NimMsgSys {
    public int total;
    public int exp;
    public int fans;
    public int deleted;
    public long duration;
    public String toast;

    public NimMsgLiveExp() {
        super();
    }

    /**
     * Copies total, exp, fans and duration into a new LiveStopInfo. deleted and toast are not
     * carried over.
     */
    public LiveStopInfo toLiveStopInfo() {
        LiveStopInfo liveStopInfo = new LiveStopInfo();
        liveStopInfo.total = this.total;
        liveStopInfo.exp = this.exp;
        liveStopInfo.fans = this.fans;
        liveStopInfo.duration = this.duration;
        return liveStopInfo;
    }

    /**
     * Ignores the type argument and always passes 10 to the parent constructor.
     */
    public NimMsgLiveExp(int type) {
        super(10);
    }
}
