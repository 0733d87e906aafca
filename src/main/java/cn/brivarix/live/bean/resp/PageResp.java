/*
 * Base of the paged replies: CashHistroyResp, FollowFansResp and IncomeHistroyResp extend it.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;

/**
 * 分页返回的公共部分
 */
public class PageResp implements Serializable {
    /**
     * 1 表示还有下一页
     */
    public int hasmore;

    public boolean hasMore() {
        return hasmore == 1;
    }
}
