/*
 * Holds the six values of an auction-build request and adds them to the request's parameter map.
 * Instances come only from create, which passes its arguments one-to-one to the private
 * constructor, and the setters can change any value afterward. When the base class asks for
 * parameters, handleDefaultType lets the parent fill the map first and then adds six keys named
 * after the fields. The map therefore holds the values present at that moment.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.bean.request;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class CommodityAuctionBuildReq extends BaseRequestImpl {
    private String name;
    private long tuid;
    private int price;
    private int maxRaise;
    private String pictureUrl;
    private int auctionSeconds;

    private CommodityAuctionBuildReq(String name, long tuid, int price, int maxRaise, String pictureUrl, int auctionSeconds) {
        this.name = name;
        this.tuid = tuid;
        this.price = price;
        this.maxRaise = maxRaise;
        this.pictureUrl = pictureUrl;
        this.auctionSeconds = auctionSeconds;
    }

    public static CommodityAuctionBuildReq create(String name, long tuid, int price, int maxRaise, String pictureUrl, int auctionSeconds) {
        return new CommodityAuctionBuildReq(name, tuid, price, maxRaise, pictureUrl, auctionSeconds);
    }

    public int getAuctionSeconds() {
        return auctionSeconds;
    }

    public int getMaxRaise() {
        return maxRaise;
    }

    public String getName() {
        return name;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public int getPrice() {
        return price;
    }

    public long getTuid() {
        return tuid;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> hashMap) {
        // Runs before the puts, so if the parent writes a key with one of these names, the value
        // from this request replaces it.
        super.handleDefaultType(hashMap);
        hashMap.put("name", name);
        // tuid is boxed as a Long and the int fields as Integer, so readers of the map see those
        // types.
        hashMap.put("tuid", tuid);
        hashMap.put("price", price);
        hashMap.put("maxRaise", maxRaise);
        hashMap.put("pictureUrl", pictureUrl);
        hashMap.put("auctionSeconds", auctionSeconds);
    }

    public void setAuctionSeconds(int auctionSeconds) {
        this.auctionSeconds = auctionSeconds;
    }

    public void setMaxRaise(int maxRaise) {
        this.maxRaise = maxRaise;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }
}
