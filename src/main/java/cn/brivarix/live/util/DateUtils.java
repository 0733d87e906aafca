/*
 * Formats a date as "yyyy-MM-dd HH:mm" with a new SimpleDateFormat per call, so no formatter is
 * shared between threads.
 */
package cn.brivarix.live.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * 日期转换成字符串的格式
     */
    private static final String TO_MM = "yyyy-MM-dd HH:mm";

    public static String toMM(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(TO_MM);
        return sdf.format(date);
    }
}
