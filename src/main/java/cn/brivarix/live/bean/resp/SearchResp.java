/*
 * Does not extend PageResp; users holds SearchUser entries.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.SearchUser;

import java.util.List;

/**
 * 搜索用户结果的一页
 */
public class SearchResp {
    public List<SearchUser> users;
    /**
     * 1 表示还有下一页
     */
    public int hasmore;
}
