/*
 * Holds the query for one page of a commodity product list: a tuid, a page number and a type.
 * handleDefaultType writes these three values into the request map. The page number is mutable,
 * either through addPageNum or setPageNum, so a map built after such a call carries the updated
 * number.
 */
package cn.brivarix.live.module.commerce.base.dialog.commodity.bean.request;

import cn.brivarix.live.bean.req.BaseRequestImpl;

import java.util.HashMap;

public class CommodityProductListReq extends BaseRequestImpl {

    private long tuid;
    private int pageNum;
    private int type;

    private CommodityProductListReq(long tuid, int pageNum, int type) {
        this.tuid = tuid;
        this.pageNum = pageNum;
        this.type = type;
    }

    public static CommodityProductListReq create(long tuid, int pageNum, int type) {
        return new CommodityProductListReq(tuid, pageNum, type);
    }

    public int addPageNum() {
        // Uses pre-increment and returns the new value. Starting from pageNum 1, the first call
        // returns 2 and leaves 2 in the field.
        ++pageNum;
        return pageNum;
    }

    public int getPageNum() {
        return pageNum;
    }

    public long getTuid() {
        return tuid;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void handleDefaultType(HashMap<String, Object> mHashMap) {
        // The superclass entries go in first, so the three puts below overwrite any entries it
        // added under the same keys.
        super.handleDefaultType(mHashMap);
        mHashMap.put("tuid", tuid);
        mHashMap.put("pageNum", pageNum);
        mHashMap.put("type", type);
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTuid(long tuid) {
        this.tuid = tuid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
