/*
 * Packs up to five fixed-text messages into one row of limited width. The constructor subtracts
 * the root layout's left and right padding from maxSpace to get remainSpace, and addItem then
 * spends that budget item by item. hasSpace must be checked before each add, because addItem does
 * not test the array bound.
 */
package cn.brivarix.live.bean;

import cn.brivarix.live.constants.LiveFixConstantValue;

import java.util.Arrays;

import lib.evvovo.core.plugin.IProguard;

public class FixedBean implements IProguard {
    public FixedMessageBean[] arraySpace;
    public int index;
    public int remainSpace;//剩余空间
    public int maxSpace;
    public int mHorizontalSpace;
    public int mVerticalSpace;
    public FixedBean(int maxSpace, int horizontalSpace, int verticalSpace) {
        arraySpace = new FixedMessageBean[5];
        this.maxSpace = maxSpace;
        this.remainSpace = maxSpace - LiveFixConstantValue.FIX_TEXT_VIEW_ROOT_LAYER_PADDING_LEFT_SPACE - LiveFixConstantValue.FIX_TEXT_VIEW_ROOT_LAYER_PADDING_RIGHT_SPACE;
        this.mHorizontalSpace = horizontalSpace;
        this.mVerticalSpace = verticalSpace;
    }

    /**
     * The first item is always accepted even if it overflows, and then remainSpace drops to 0.
     * Later items also need the horizontal gap. Example with remainSpace 200: an item of 80 leaves
     * 120, an item of 100 plus a gap of 10 leaves 10, and then an item of 5 plus 10 is rejected.
     */
    public boolean addItem(FixedMessageBean item) {
        if (0 == index) {
            if (remainSpace <= item.getTotalLength()) {
                arraySpace[index++] = item;
                remainSpace = 0;
            } else {
                remainSpace -= item.getTotalLength();
                arraySpace[index++] = item;
            }
            return true;
        }
        boolean success = remainSpace >= item.getTotalLength() + mHorizontalSpace;
        if (success) {
            remainSpace -= (item.getTotalLength() + mHorizontalSpace);
            arraySpace[index++] = item;
            return true;
        }
        return false;
    }

    /**
     * True while fewer than five items are stored; once it is false, another addItem would index
     * past the array.
     */
    public boolean hasSpace() {
        return index < arraySpace.length;
    }

    public void test(){
        System.out.println(Arrays.toString(arraySpace));
    }
}
