/*
 * Pairs a label text with a type and fixes the card background and text colors from that type at
 * construction, for display by UserNewTagAdapter. Types 1 to 7 each get their own color pair,
 * while TYPE_BASE and any unknown number share the default pair.
 */
package cn.brivarix.live.module.user.bean;

import lib.evvovo.core.plugin.IProguard;

public class Category implements IProguard {
    /**
     * Type codes 0 to 7 are chosen in the constructor's switch; only 1 to 7 have dedicated colors.
     */
    public static final int TYPE_BASE = 0;
    public static final int TYPE_TAG = 1;
    public static final int TYPE_SPORT = 2;
    public static final int TYPE_MUSIC = 3;
    public static final int TYPE_FOOD = 4;
    public static final int TYPE_MOVIE = 5;
    public static final int TYPE_BOOK = 6;
    public static final int TYPE_FOOTMARK = 7;
    public String text;
    public int type;
    public int bgColor;
    public int textColor;

    public Category(String text, int type) {
        this.text = text;
        this.type = type;
        // The colors are stored as color ints, ready for setCardBackgroundColor and setTextColor.
        // They are set only here, so assigning type later leaves the old colors in place.
        switch (type) {
            case TYPE_TAG:
                this.bgColor = -10271;
                this.textColor = -2331255;
                break;
            case TYPE_SPORT:
                this.bgColor = -2818083;
                this.textColor = -9644160;
                break;
            case TYPE_MUSIC:
                this.bgColor = -3118;
                this.textColor = -2114203;
                break;
            case TYPE_FOOD:
                this.bgColor = -5674;
                this.textColor = -2646419;
                break;
            case TYPE_MOVIE:
                this.bgColor = -533761;
                this.textColor = -3046682;
                break;
            case TYPE_BOOK:
                this.bgColor = -792353;
                this.textColor = -3693952;
                break;
            case TYPE_FOOTMARK:
                this.bgColor = -2624257;
                this.textColor = -9650982;
                break;
            // Reached for TYPE_BASE (0) and for any value outside 1 to 7, for example 9.
            default:
                this.bgColor = -526345;
                this.textColor = -0x666667;
                break;
        }
    }
}
