/*
 * Carries one page of order details, a flag for more pages and an unread message count.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class AccompanyOrderListResp {
    // 是否有更多分页
    public int hasMore;
    //未读消息个数
    public int unread_count;
    public List<OrderDetail> list;
}
