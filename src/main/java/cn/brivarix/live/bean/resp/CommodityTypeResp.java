/*
 * Holds one page of store commodities and an int flag for whether more pages follow. The list
 * stays null until it is set.
 */
package cn.brivarix.live.bean.resp;

import java.util.List;

public class CommodityTypeResp {
    private int hasmore;
    private List<Commodity> store;

    public int getHasmore() {
        return hasmore;
    }

    public void setHasmore(int hasmore) {
        this.hasmore = hasmore;
    }

    public List<Commodity> getStore() {
        return store;
    }

    public void setStore(List<Commodity> store) {
        this.store = store;
    }
}
