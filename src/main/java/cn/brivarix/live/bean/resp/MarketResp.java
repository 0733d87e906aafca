/*
 * Store list response with level and experience numbers. All state is private and is reached only
 * through plain getters and setters that do no checks.
 */
package cn.brivarix.live.bean.resp;

import java.io.Serializable;
import java.util.List;

/**
 * 商店列表
 */

public class MarketResp implements Serializable {
    private int level;
    private int nextexp;
    private int nextlevel;
    private int sendexp;

    private List<CommodityType> store;

    public int getLevel() {
        return level;
    }

    public int getNextexp() {
        return nextexp;
    }

    public int getNextlevel() {
        return nextlevel;
    }

    public int getSendexp() {
        return sendexp;
    }

    /**
     * Returns the held list reference, or null if none was set; setStore keeps the given reference
     * the same way.
     */
    public List<CommodityType> getStore() {
        return store;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNextexp(int nextexp) {
        this.nextexp = nextexp;
    }

    public void setNextlevel(int nextlevel) {
        this.nextlevel = nextlevel;
    }

    public void setSendexp(int sendexp) {
        this.sendexp = sendexp;
    }

    public void setStore(List<CommodityType> store) {
        this.store = store;
    }
}
