/*
 * Holds the text range [start, end) and the color string of one font element found while parsing
 * HTML; the color falls back to a fixed default when it is unset.
 */
package cn.brivarix.live.ui.text;

import android.text.TextUtils;

/**
 * Range and color of a font tag in parsed text.
 */
public class AFontTag {
    /**
     * HtmlTextView uses this for links that have no font tag covering exactly the same range.
     */
    public static final String DEFAULT_A_COLOR = "#526B99";
    public static final String DEFAULT_FONT_COLOR = "#333333";

    private int start;
    private int end;
    private String color;

    public AFontTag(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public AFontTag(int start, int end, String color) {
        this.start = start;
        this.end = end;
        this.color = color;
    }

    public String getColor() {
        // A null or empty color returns DEFAULT_FONT_COLOR; toString still shows the raw, possibly
        // null, value.
        if (TextUtils.isEmpty(color)) {
            return DEFAULT_FONT_COLOR;
        }
        return color;
    }

    public int getEnd() {
        return end;
    }

    public int getRange() {
        // This is the length of the covered text; for example, start 3 and end 10 give 7.
        // HtmlTextView sorts tags by this value.
        return end - start;
    }

    public int getStart() {
        return start;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public String toString() {
        return "AFontTag{" + "start=" + start + ", end=" + end + ", color='" + color + '\'' + '}';
    }
}
