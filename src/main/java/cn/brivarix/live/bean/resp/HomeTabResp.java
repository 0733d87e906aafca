/*
 * Response for a home tab with banners, an item list and a top config; mode 0 reads as single-tab
 * and mode 1 as multi-tab.
 */
package cn.brivarix.live.bean.resp;

import cn.brivarix.live.bean.HomeTabItem;

import java.io.Serializable;
import java.util.List;

public class HomeTabResp implements Serializable {

    public List<Banner> banners;
    public List<HomeTabItem> list;
    public int mode;
    /**
     * Default label, kept unless the response supplies tabsName.
     */
    public String tabsName = "才艺";
    public List<HomeTabItem> topConfig;

    public boolean hasBanner() {
        return banners != null && banners.size() > 0;
    }

    public boolean hasList() {
        return list != null && list.size() > 0;
    }

    /**
     * Only mode 1 counts; any value other than 0 or 1 makes both this and singleTab false.
     */
    public boolean multipleTab() {
        return mode == 1;
    }

    public boolean singleTab() {
        return mode == 0;
    }
}
