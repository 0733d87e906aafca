/*
 * Groups store goods under one category name and type code, with an int flag telling whether more
 * goods can be paged in.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class CommodityType {
    private String name;
    private List<Commodity> goods;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Commodity> getGoods() {
        return goods;
    }

    public void setGoods(List<Commodity> goods) {
        this.goods = goods;
    }

    public int getHasmore() {
        return hasmore;
    }

    public void setHasmore(int hasmore) {
        this.hasmore = hasmore;
    }

    /**
     * Stored as an int rather than a boolean, and nothing here limits it to 0 or 1.
     */
    private int hasmore;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
