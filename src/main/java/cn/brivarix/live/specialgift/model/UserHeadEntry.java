/*
 * Size, position and drawing type from IHeadType for a user avatar.
 */
package cn.brivarix.live.specialgift.model;

import java.io.Serializable;

/**
 * 用户头像
 */
public class UserHeadEntry implements Serializable {
    public String width;
    public String height;
    public String startX;
    public String startY;
    public int headType;
}
