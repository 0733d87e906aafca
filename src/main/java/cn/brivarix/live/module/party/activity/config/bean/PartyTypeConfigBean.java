/*
 * Holds one party type option: its theme text, background image URL, party type number and the
 * selected flag that the list adapter reads and writes.
 */
package cn.brivarix.live.module.party.activity.config.bean;

/**
 * Description:派对类型配置
 */
public class PartyTypeConfigBean {
    private String theme;
    private String bgImageUrl;
    private boolean isSelected;
    private int partyType;

    /**
     * Leaves every field at its default: null strings, unselected, party type 0.
     */
    public PartyTypeConfigBean() {}

    /**
     * Factory that starts unselected; the three-argument form below sets selection explicitly, and
     * both leave partyType at 0 until setPartyType.
     */
    public static PartyTypeConfigBean create(String theme, String bgImageUrl) {
        return new PartyTypeConfigBean(theme, bgImageUrl, false);
    }

    public static PartyTypeConfigBean create(String theme, String bgImageUrl, boolean isSelected) {
        return new PartyTypeConfigBean(theme, bgImageUrl, isSelected);
    }

    private PartyTypeConfigBean(String theme, String bgImageUrl, boolean isSelected) {
        this.theme = theme;
        this.bgImageUrl = bgImageUrl;
        this.isSelected = isSelected;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public int getPartyType() {
        return partyType;
    }

    public String getTheme() {
        return theme;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public void setPartyType(int partyType) {
        this.partyType = partyType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }
}
