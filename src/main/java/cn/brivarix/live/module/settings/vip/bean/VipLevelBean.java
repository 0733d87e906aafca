/*
 * Holds one privilege entry of a VIP level, as drawn in one VipRvAdapter row: title, subtitle,
 * icon and an owned flag. Its getters and setters only read and write the matching field.
 */
package cn.brivarix.live.module.settings.vip.bean;

public class VipLevelBean {


    /**
     * Passed to ImageLoader as the image source for the row icon.
     */
    private String icon;

    /**
     * VipRvAdapter reads this only as zero versus non-zero, to pick the title colour.
     */
    private int owned;
    private String privilegeName;
    private String subTitle;
    private String title;

    public String getIcon() {
        return icon;
    }

    public int getOwned() {
        return owned;
    }

    public String getPrivilegeName() {
        return privilegeName;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public void setPrivilegeName(String privilegeName) {
        this.privilegeName = privilegeName;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
