/*
 * Hourly rank panel data: a title plus messages, each pairing rich text with a long time value.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class HourRankInfoBean {
    public String title; // 标题文字
    public List<MsgsBean> msgs;

    public static class MsgsBean {
        public String text;// 富文本
        public long time; // 申请小时榜
    }
}
