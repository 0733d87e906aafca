/*
 * Inherits hasmore and hasMore() from PageResp; members holds this page.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

/**
 * 关注或粉丝列表的一页
 */
public class FollowFansResp extends PageResp {
    public List<FollowFansMebResp> members;
}
