/*
 * Describes one VIP level inside VipLevelResp.list: its nid, name, medal icon, upgrade cost, and
 * the privilege entries in viewConfigs. It is a plain holder with accessors only.
 */
package cn.brivarix.live.module.settings.vip.bean;

import java.util.List;

public class VipLevelConfig {

    private String medalIcon;

    private String name;

    private int nid;

    /**
     * Stored as a long, so costs above the int range fit; VipUserBean.upgradeCost is an int
     * instead.
     */
    private long upgradeCost;

    /**
     * The element type matches VipRvAdapter, so this list can be handed to its constructor or
     * setNewData.
     */
    private List<VipLevelBean> viewConfigs;

    public String getMedalIcon() {
        return medalIcon;
    }

    public String getName() {
        return name;
    }

    public int getNid() {
        return nid;
    }

    public long getUpgradeCost() {
        return upgradeCost;
    }

    public List<VipLevelBean> getViewConfigs() {
        return viewConfigs;
    }

    public void setMedalIcon(String medalIcon) {
        this.medalIcon = medalIcon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public void setUpgradeCost(long upgradeCost) {
        this.upgradeCost = upgradeCost;
    }

    public void setViewConfigs(List<VipLevelBean> viewConfigs) {
        this.viewConfigs = viewConfigs;
    }
}
