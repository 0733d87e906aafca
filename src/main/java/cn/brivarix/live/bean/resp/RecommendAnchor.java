/*
 * Public-field record keyed by uid, with no logic.
 */
package cn.brivarix.live.bean.resp;

/**
 * 推荐关注的主播
 */
public class RecommendAnchor {
    public long uid;
    public String nickname;
    public String head;
    public int level;
    public int fan_cnt;//粉丝数
}
