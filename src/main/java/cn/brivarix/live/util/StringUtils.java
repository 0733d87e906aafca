/*
 * Supplies static helpers for string checks, lenient number and color parsing, whitespace
 * stripping and text measurement. addEmptyHtmlSpace asks getBlacktWidth for the width of one
 * space, which subtracts two getContentWidth results, each measured with a fresh TextPaint. Most
 * parsers return a fallback (0, BADNUMBER or a default color) instead of throwing; getStringNum
 * does not.
 */
package cn.brivarix.live.util;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Sentinel for empty or unparsable input to getLongFromStr; it lies inside int range, so
     * parsing "-100000000" returns the same value.
     */
    public static long BADNUMBER = -100000000;
    public final static String EMPTY = "";

    private static final String TAG = "StringUtils";

    /**
     * 解决Html换行问题
     *
     * @param width    需要空格的宽度
     * @param textSize 字体的大小
     */
    public static String addEmptyHtmlSpace(int width, int textSize, String content) {
        // The loop adds count + 1 spaces. For example, width 100 with a measured space of 16 gives
        // count 6 and seven spaces. A measured width below 1 truncates to 0 and makes this
        // division throw ArithmeticException.
        int count = width / (int) getBlacktWidth(textSize);
        String empty = "";
        for (int i = 0; i <= count; i++)
            empty += "　";
        String html = "<font>" + empty + "</font>" + content;
        return html;
    }

    /**
     * 将字符串转化为int 有异常时返回 0
     */
    public static int convertToInt(String val) {
        if (isEmpty(val))
            return 0;
        try {
            // Input such as "12a", or "3000000000" beyond int range, lands in the catch and yields
            // 0.
            return Integer.parseInt(val);
        } catch (Exception ex) {

            return 0;
        }
    }

    /**
     * 判断两个对象是否相等，第一个为 null 时返回 false
     */
    public static boolean equals(Object first, Object second) {

        // The result depends on first's equals, so equals(null, null) is false and swapping the
        // arguments may change the result.
        return first != null && first.equals(second);
    }

    /**
     * "en　en"的长度与"enen"的长度差;相当于一个中文全角空格的宽度
     */
    private static float getBlacktWidth(int textSize) {
        String token1 = "en　en";
        String token2 = "enen";
        // getTextBounds measures drawn pixels, so a space on its own would measure zero; placing
        // it between letters makes the difference its width.
        return getContentWidth(textSize, token1) - getContentWidth(textSize, token2);
    }

    /**
     * 获取内容指定内容大小后的长度
     */
    private static float getContentWidth(int textSize, String text) {
        if (text == null || text == "") {
            return 0;
        } else {
            Rect bounds = new Rect();
            Paint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(textSize);
            mPaint.getTextBounds(text, 0, text.length(), bounds);
            return bounds.width();
        }
    }

    /**
     * 将字符串按int解析后转为long，空串或解析失败时返回 BADNUMBER
     */
    public static long getLongFromStr(String val) {
        if (!isEmpty(val)) {
            try {
                long result;
                try {
                    // Parsing goes through Integer, so a value that only fits a long, like
                    // "3000000000", returns BADNUMBER.
                    result = Integer.parseInt(val);
                } catch (Exception e) {
                    e.printStackTrace();
                    return BADNUMBER;
                }
                return result;
            } catch (Throwable th) {
                return 0;
            }
        } else
            return BADNUMBER;
    }

    /**
     * Returns the widest measureText result, truncated to int; an empty list gives 0.
     */
    public static int getMaxLengthString(int textSize, List<String> strings) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float maxWidth = 0;
        for (String string : strings) {
            float result = paint.measureText(string);
            if (result > maxWidth) {
                maxWidth = result;
            }
        }
        return (int) maxWidth;
    }

    public static int getStringNum(String str) {
        // Every non-digit is dropped and the rest joined, so "a1b2" gives 12 and "-5" gives 5.
        // With no digits left, parseInt throws NumberFormatException.
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(str);
        str = matcher.replaceAll("").trim();
        return Integer.parseInt(str);
    }

    public static boolean isEmpty(String value) {
        return value == null || "".equals(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static int parseColor(String color, int defaultColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return defaultColor;
        }
    }


    /**
     * 去掉String里面的所有换行和空格
     */
    public static String replaceBlank(String src) {
        String dest = "";
        if (src != null) {
            // The \s* branch matches every whitespace run, so every whitespace character is
            // removed.
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(src);
            dest = m.replaceAll("");
        }
        return dest;
    }


}
