/*
 * Carries a purchase type and goods ID, filled from JSON by parse, copied from a Commodity, or set
 * field by field. toString turns it back into JSON.
 */
package cn.brivarix.live.bean.resp.base;

import cn.brivarix.live.bean.resp.Commodity;
import cn.brivarix.live.util.JsonUtils;

import java.io.Serializable;

/**
 * @module 一些购买的字段
 */
public class CommodityPayData implements Serializable {

    public static CommodityPayData parse(String json) {
        return JsonUtils.parseObject(json, CommodityPayData.class);
    }

    /**
     * 购买类型
     */
    private int type;

    /**
     * 商品ID
     */
    private int gid;

    public CommodityPayData() {
    }

    public int getGid() {
        return gid;
    }

    public int getType() {
        return type;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return JsonUtils.toJSONString(this);
    }

    /**
     * Copies type and gid from the commodity; passing null throws NullPointerException.
     */
    public CommodityPayData(Commodity commodity){
        type = commodity.getType();
        gid = commodity.getGid();
    }
}
