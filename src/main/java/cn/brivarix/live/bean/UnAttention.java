/*
 * List item pairing a title with rooms; the constructor fixes holderType to 0 and leaves hasKtv
 * false.
 */
package cn.brivarix.live.bean;

import java.util.List;

/**
 * 未关注 直播房间
 */
public class UnAttention extends BaseType {
    // 标题
    public String tips;
    // 房间列表
    public List<LiveRoom> rooms;
    // 是否有ktv
    public boolean hasKtv;

    public UnAttention(String tips, List<LiveRoom> rooms) {
        holderType = 0;
        this.tips = tips;
        this.rooms = rooms;
    }
}
