/*
 * Carries the five values of a price-build request and writes them into the request parameter map.
 * create passes its arguments straight to the private constructor, and setters may replace any
 * value later. handleDefaultType calls the parent first, then puts one entry per field under the
 * field's own name.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.bean.request;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class CommodityPriceBuildReq extends BaseRequestImpl {
    private String name;
    private long uid;
    private long tuid;
    private int price;
    private String pictureUrl;

    private CommodityPriceBuildReq(String name, long uid, long tuid, int price, String pictureUrl) {
        this.name = name;
        this.uid = uid;
        this.tuid = tuid;
        this.price = price;
        this.pictureUrl = pictureUrl;
    }

    public static CommodityPriceBuildReq create(String name, long uid, long tuid, int price, String pictureUrl) {
        return new CommodityPriceBuildReq(name, uid, tuid, price, pictureUrl);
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

    public long getUid() {
        return uid;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> hashMap) {
        // Parent entries go in first, and any of the five keys it sets is overwritten below.
        super.handleDefaultType(hashMap);
        hashMap.put("name", name);
        // uid and tuid go in as Long values and price as an Integer, while name and pictureUrl may
        // be null.
        hashMap.put("uid", uid);
        hashMap.put("tuid", tuid);
        hashMap.put("price", price);
        hashMap.put("pictureUrl", pictureUrl);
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

    public void setUid(long uid) {
        this.uid = uid;
    }
}
