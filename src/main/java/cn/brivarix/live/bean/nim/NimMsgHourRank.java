/*
 * Holds an hourly rank notice as a system message, with the rank details in rankinfo.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.bean.resp.HourRankInfoBean;

/**
 * 小时榜通知消息
 */
public class NimMsgHourRank extends NimMsgSys {
    public HourRankInfoBean rankinfo;
}
