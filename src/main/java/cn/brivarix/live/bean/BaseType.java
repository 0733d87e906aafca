/*
 * Base list item with a holderType set by subclasses and a showType.
 */
package cn.brivarix.live.bean;

public class BaseType {
    public int holderType;
    public int showType;

    public int getShowType() {
        return this.showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
