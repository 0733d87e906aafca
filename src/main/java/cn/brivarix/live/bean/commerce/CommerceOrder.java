/*
 * Plain data holder for one commerce order, such as the order inside OfferPriceResp; it has only
 * public fields and no behavior.
 */
package cn.brivarix.live.bean.commerce;

public class CommerceOrder {

    public int type;
    public int uid;
    public int assistantUid;
    public int id;
    public long ctime;
    public int productId;
    public int price;
    public int status;
    public int orderSource;
    public int tuid;
    public String name;
    public int currentPrice;

}
