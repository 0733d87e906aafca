/*
 * Holds one auction time choice: a display string for the list row and an integer value, each read
 * and written through plain accessors.
 */
package cn.brivarix.live.module.commerce.push.dialog.commodity.fragment.builder.bean;

@SuppressWarnings("unused")
public class CommodityAuctionBuildTimeBean {

    /**
     * showTime : 显示时间
     * time : 时间
     */

    private String showTime;
    private int time;

    public String getShowTime() {
        return showTime;
    }

    public int getTime() {
        return time;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
