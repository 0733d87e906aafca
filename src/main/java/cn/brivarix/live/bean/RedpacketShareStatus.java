package cn.brivarix.live.bean;

import java.io.Serializable;

/**
 * 分享领红包活动的进度：观看时长和分享次数都达到目标即可领取
 */
public class RedpacketShareStatus implements Serializable {
    public int current_dur;//当前时长
    public int total_dur;//时长目标
    public int current_share_cnt;//当前分享次数
    public int total_share_cnt;//分享次数目标，0 表示没有活动
}
