/*
 * Converts prices between integer cents and two-decimal strings, and limits price text typed into
 * a field. The static methods share one DecimalFormat with the pattern 0.00. PriceInputFilter
 * checks each edit against the current text before the field accepts it.
 */
package cn.brivarix.live.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PriceUtils {

    public final static String ZERO_LENGTH_STR = "";

    public final static String DECIMAL_POINT_STR = ".";

    private static DecimalFormat mDecimalFormat = new DecimalFormat("0.00");

    public static int getPriceInt(String price) {
        // Scales to cents and adds 0.5 before truncating, so "1.5" gives 150 and "0.125" gives 13.
        // A null or non-numeric string throws.
        return (int) (100 * Float.valueOf(price) + 0.5f);
    }

    public static String getPriceStr(int i) {
        return mDecimalFormat.format(1.0f * i / 100);
    }

    public static String getPriceStrShort(int i) {
        String str = mDecimalFormat.format(1.0f * i / 100);
        // Trailing zeros are removed, then a bare point. So 1250 gives "12.5", and 1000 gives "10"
        // because only the zeros after the point reach the end.
        if (str.indexOf(DECIMAL_POINT_STR) > 0) {
            str = str.replaceAll("0+?$", "");
            str = str.replaceAll("[.]$", "");
        }

        return str;

    }


    public static class PriceInputFilter implements InputFilter {
        public static final int MAX_VALUE = Integer.MAX_VALUE;
        public static final int PONTINT_LENGTH = 2;
        Pattern pattern = Pattern.compile("^0|[1-9][0-9]*(.[0-9]{1,2})?$");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            String sourceText = source.toString();
            String destText = dest.toString();
            System.out.println(destText);

            // An empty source is a deletion, and returning null lets it through.
            if (sourceText.equals(ZERO_LENGTH_STR)) {
                return null;
            }

            //验证是否有两个点
            if (dest.toString().contains(DECIMAL_POINT_STR) && source.toString().contains(DECIMAL_POINT_STR)) {
                sourceText = source.toString().replace(DECIMAL_POINT_STR, ZERO_LENGTH_STR);
            }

            Matcher matcher = pattern.matcher(sourceText);

            if (destText.contains(DECIMAL_POINT_STR)) {
                //如果原字符串有小数点 ，那么后面的字符必须输入数字
                if (!matcher.matches()) {
                    return dest.subSequence(dstart, dend) + sourceText;
                }
            } else {
                //如果原字符串没有小数点 ，那么后面的字符必须输入数字或者小数点
                if (!matcher.matches() && !source.equals(DECIMAL_POINT_STR)) {
                    return null;
                }
            }

            //判断数字范围是否符合要求
            if (!sourceText.equals(ZERO_LENGTH_STR) && !sourceText.startsWith(DECIMAL_POINT_STR) && sourceText.split(Pattern.quote(DECIMAL_POINT_STR)).length <= PONTINT_LENGTH) {
                double sumText = Double.parseDouble(destText + sourceText);

                if (sumText > MAX_VALUE) {
                    return dest.subSequence(dstart, dend);
                } else if (sumText == MAX_VALUE && sourceText.equals(DECIMAL_POINT_STR)) {
                    return dest.subSequence(dstart, dend);
                }
            }

            //如果原字符串存在小数点 并且小数点后已有两位数字
            if (destText.contains(DECIMAL_POINT_STR) && (dend - destText.indexOf(DECIMAL_POINT_STR)) > PONTINT_LENGTH) {
                return dest.subSequence(dstart, dend);
            }

            return dest.subSequence(dstart, dend) + sourceText;
        }
    }
}
