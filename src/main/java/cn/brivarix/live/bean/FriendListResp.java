/*
 * One page of friends, where hasmore holds 1 when more pages follow.
 */
package cn.brivarix.live.bean;

import java.util.List;

public class FriendListResp {
    public List<FriendResp> list;
    public short hasmore;

    /**
     * Any value other than 1, including 0, means no more.
     */
    public boolean hasMore() {
        return 1 == hasmore;
    }
}
