/*
 * Mutable holder for one permission row's label and granted state, built through the static
 * factory; isOpen is public so the activity can close it after checking.
 */
package cn.brivarix.live.module.settings.activity.privacy;

public class PrivacySettingBean {

    public String name;
    public boolean isOpen;

    private PrivacySettingBean(String name, boolean isOpen) {
        this.name = name;
        this.isOpen = isOpen;
    }

    public static PrivacySettingBean create(String name, boolean isOpen) {
        return new PrivacySettingBean(name, isOpen);
    }
}
