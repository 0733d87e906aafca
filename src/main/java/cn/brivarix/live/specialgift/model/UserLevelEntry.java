/*
 * Size, position, text size and color for the user level display.
 */
package cn.brivarix.live.specialgift.model;

import java.io.Serializable;

/**
 * 用户等级及图标
 */
public class UserLevelEntry implements Serializable {
    public String width;
    public String height;
    public String startX;
    public String startY;
    public int textSize;
    public String textColor;
}
