/*
 * Response wrapper whose only content is the hourly rank info bean.
 */
package cn.brivarix.live.bean.resp;

/**
 * 小时榜申请
 */
public class HourRankInfoResp {

    public HourRankInfoBean rankinfo;
}
