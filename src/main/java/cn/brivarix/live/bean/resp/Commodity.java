/*
 * Describes one store item: ID, name, image, type code, status, expiry time, an online flag and a
 * list of price entries. Two separate int flags, selectbale and selected, record selection. No
 * method in this class links the two flags, and every accessor is a plain get or set with no
 * checks.
 */
package cn.brivarix.live.bean.resp;

import java.util.LinkedList;

public class Commodity {

    private int gid;
    private String name;
    private String png;
    /**
     * Price options for the item. Nothing initializes this LinkedList, so it stays null when the
     * data has no price entry.
     */
    private LinkedList<PriceEntity> price;
    private int type;

    //是否具有选中效果
    private int selectbale;
    //是否选中
    private int selected;
    private int status;

    public String getEtime() {
        return etime;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    /**
     * Expiry time is kept as a string, and its format is neither parsed nor checked here.
     */
    private String etime;
    /**
     * Starts at 1 rather than 0, so this value holds unless the parsed data or setOnline replaces
     * it.
     */
    private int online = 1;

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPng() {
        return png;
    }

    public void setPng(String png) {
        this.png = png;
    }

    public LinkedList<PriceEntity> getPrice() {
        return price;
    }

    public void setPrice(LinkedList<PriceEntity> price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSelectbale() {
        return selectbale;
    }

    public void setSelectbale(int selectbale) {
        this.selectbale = selectbale;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
