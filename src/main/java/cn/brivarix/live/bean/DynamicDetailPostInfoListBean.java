/*
 * Serializable detail data for a post, with its liked users, paging totals and a click flag.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.bean.resp.DynamicDatasBean;

import java.io.Serializable;
import java.util.List;

public class DynamicDetailPostInfoListBean implements Serializable {
    public int dynamicClickFlag;
    public int hasMore;
    public List<DynamicDetailPostLikeBean> likedUsers;
    public DynamicDatasBean list;
    public int total;

    /**
     * isCommentButton is true for flag 1 and isCommentList for flag 2; any other value, including
     * the default 0, makes both false.
     */
    public boolean isCommentButton() {
        return this.dynamicClickFlag == 1;
    }

    public boolean isCommentList() {
        return this.dynamicClickFlag == 2;
    }
}
