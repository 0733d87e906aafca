/*
 * Carries the list of live rooms returned as recommendations.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.LiveRoom;

import java.util.List;

/**
 * 推荐直播间返回结果
 */
public class AttentionRecommendBean {

    public List<LiveRoom> list;
}
