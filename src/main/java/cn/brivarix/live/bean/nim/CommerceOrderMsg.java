/*
 * A flat data holder for an order message, with ids, prices, status, timing and order-source
 * fields. Its toString serializes the whole object to JSON through JsonUtils.
 */
package cn.brivarix.live.bean.nim;

import cn.brivarix.live.util.JsonUtils;

public class CommerceOrderMsg {
    public int id;
    public long ctime;
    public int uid;
    public int currentOrderId;
    public int fromUid;
    public String name;
    public int price;
    public int currentPrice;
    public int status;
    public String pictureUrl;
    public String app;
    public long rid;
    public int liveId;
    public int type;
    public int productId;
    public int term;
    public int tuid;
    public int subtype;
    public long currentTime;
    public long endAuctionTime;
    public int maxRaise;
    /**
     * 提醒
     */
    public long timeoutTime;
    /**
     * 订单id
     */
    public int orderId;
    public int orderSource; // 订单来源 0xianyu 1wetrade
    public int orderType;// 订单类型 0ding单 1wetrade订单

    @Override
    public String toString() {
        // Logging an instance therefore prints its fields as JSON instead of the default class
        // name and hash.
        return JsonUtils.toJSONString(this);
    }
}
