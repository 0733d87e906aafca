package cn.brivarix.live.bean;

import cn.brivarix.live.util.TimeUtils;

import java.io.Serializable;

/**
 * 主播结束直播时的结算信息，作为 Serializable extra 传给结算页
 */
public class LiveStopInfo implements Serializable {
    public int total;//观看人数
    public int exp;//获得经验
    public int fans;//新增粉丝
    public long duration;//直播时长，秒

    /**
     * 直播时长，hh:mm:ss
     */
    public String getDuration() {
        return TimeUtils.secToTime((int) duration);
    }
}
