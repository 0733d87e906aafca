/*
 * Formats a count of seconds as zero-padded MM:SS below one hour and as HH:MM:SS from one hour up,
 * with a cap at 99:59:59.
 */
package cn.brivarix.live.module.viplive;

public class CountTimeUtils {
    //秒转换称时分秒
    public static String secToTime(int time) {

        int min, hour, sec;
        // Zero and negative inputs both give 00:00.
        if (time <= 0) {
            return "00:00";
        } else {

            min = time / 60;

            if (min < 60) {
                sec = time % 60;
                return unitFormat(min) + ":" + unitFormat(sec);
            } else {
                // A min value of 6000 or more means at least 100 hours, which does not fit in two
                // hour digits, so the output is capped.
                if (min >= 60 * 100) {
                    return "99:59:59";
                }
                hour = min / 60;
                min = min % 60;

                // The seconds left after whole hours and minutes. For 3725, hour is 1, min is 2
                // and sec is 5, giving 01:02:05.
                sec = time - hour * 3600 - min * 60;
                return unitFormat(hour) + ":" + unitFormat(min) + ":" + unitFormat(sec);
            }
        }
    }

    // Pads single digits with a leading zero
    public static String unitFormat(int i) {
        String retStr = "";
        StringBuffer sb = new StringBuffer();
        // Negative values and values of 10 or more are written unpadded: 7 becomes 07, 42 stays
        // 42.
        if (i >= 0 && i < 10) {
            sb.append("0" + Integer.toString(i));
        } else {
            sb.append(i);
        }
        retStr = sb.toString();
        return retStr;
    }
}
