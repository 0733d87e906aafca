/*
 * Size, position, text size and color for the user description text.
 */
package cn.brivarix.live.specialgift.model;

import java.io.Serializable;

/**
 * 用户nickname
 * 用户gid
 */
public class UserDescEntry implements Serializable {
    public String width;
    public String height;
    public String startX;
    public String startY;
    public int textSize;
    public String textColor;

}
