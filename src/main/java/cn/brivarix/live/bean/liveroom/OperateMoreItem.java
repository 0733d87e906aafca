/*
 * A menu-entry model that extends GameOperateItem with display data: a text or a text resource id,
 * a drawable id, an index and several boolean flags. The chained constructors default isNew and
 * isChecked to false and set the inherited isFunc to true. The no-argument constructor leaves
 * isFunc false.
 */
package cn.brivarix.live.bean.liveroom;

/**
 * @Description 更多item
 */


public class OperateMoreItem extends GameOperateItem {
    public int index;
    public String text;
    /**
     * Kept separate from the text field; nothing in this class keeps the two in sync.
     */
    public int textRes;
    public int drawable;
    public boolean isNew;//是否更新过
    public boolean isChecked;
    public boolean showUnread;


    public OperateMoreItem() {
    }

    public OperateMoreItem(int textRes, int drawable) {
        this(textRes, drawable, false);
    }

    public OperateMoreItem(int textRes, int drawable, boolean isNew) {
        this(textRes, drawable, isNew, false);
    }

    /**
     * The only constructor that sets isFunc. The shorter overloads reach it through this(...), so
     * every constructor that takes arguments produces a function item.
     */
    public OperateMoreItem(int textRes, int drawable, boolean isNew, boolean isChecked) {
        isFunc = true;
        this.textRes = textRes;
        this.drawable = drawable;
        this.isNew = isNew;
        this.isChecked = isChecked;
    }

    /***********************   Get & Set   ***********************************************/

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextRes() {
        return textRes;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }
}
