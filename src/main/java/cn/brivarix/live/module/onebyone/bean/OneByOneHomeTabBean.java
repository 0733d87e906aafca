/*
 * Describes one home tab by name and type, with a location-needed flag.
 */
package cn.brivarix.live.module.onebyone.bean;

public class OneByOneHomeTabBean {
    public String name;
    public int needLocation;
    public int type;

    /**
     * Matches on name and type together; the receiver's name must not be null or equals throws.
     */
    public boolean isSame(OneByOneHomeTabBean tab) {
        return name.equals(tab.name) && type == (tab.type);
    }

    public boolean needLocation() {
        return needLocation == 1;
    }

    public OneByOneHomeTabBean() {
    }

    public OneByOneHomeTabBean(String name, int type) {
        this.name = name;
        this.type = type;
    }
}
