/*
 * Converts between date strings, epoch timestamps and display strings, and checks timestamps
 * against today, a day, a week or a time range. The methods that use the shared sDateFormat and
 * sTimeFormat instances are synchronized on the class, because SimpleDateFormat keeps mutable
 * parse and format state. Other static formatters are shared by several unsynchronized methods,
 * and the remaining methods build a fresh SimpleDateFormat on each call. Parse failures are
 * handled differently per method: some return the current time, some the input string, some null.
 * Some arguments are epoch milliseconds and others epoch seconds. getTimeShowString combines
 * isSameWeekDates and getWeekOfDate to produce chat-style labels.
 */
package cn.brivarix.live.util;

import android.annotation.SuppressLint;

import cn.brivarix.live.constants.HttpConfig;
import cn.brivarix.live.sdk.core.LiveCore;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import lib.evvovo.common.R;

public class TimeUtils {
    public TimeUtils() {
    }

    /**
     * These two formatters parse and format in the device's default time zone, with US date
     * symbols.
     */
    private static DateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", new DateFormatSymbols(Locale.US));
    private static DateFormat sTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", new DateFormatSymbols(Locale.US));
    /**
     * This formatter and the time-only and yyyyMMdd formatters below are shared by getLiveData,
     * getLiveTime, getCurrentDay, getDateYMD and getTimeString(Date).
     */
    @SuppressLint("SimpleDateFormat")
    private static DateFormat mLiveDataFormat=new SimpleDateFormat("MM月dd日 HH:mm");
    @SuppressLint("SimpleDateFormat")
    private static DateFormat mLiveTimeFormat=new SimpleDateFormat("HH:mm");
    @SuppressLint("SimpleDateFormat")
    private static DateFormat mLiveDayFormat=new SimpleDateFormat("yyyyMMdd");

    /**
     * These are the direction suffixes and unit words that timeDiff appends.
     */
    private static final String BEFORE = "前";
    private static final String AFTER = "后";
    private static final String MINUTE = "分钟";
    private static final String HOUR = "小时";
    private static final String DAY = "天";

    /**
     * getTimeYM and getTimeYMForH5 parse with this formatter, and sDateFormatYM2 reformats the
     * result as year and month.
     */
    @SuppressLint("SimpleDateFormat")
    private static DateFormat sDateFormatYM=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    private static DateFormat sDateFormatYM2=new SimpleDateFormat("yyyy年MM月");

    public static CharSequence getRelativeTimeSpanString(long millis) {
        return android.text.format.DateUtils.getRelativeTimeSpanString(millis);
    }

    // 时间转时间戳，如：2017-05-25 19:20:00 -> 1495711200000
    public static synchronized long timeToTS(String time) {
        // On a parse failure this returns the current time, so callers cannot tell a bad string
        // from "now".
        try {
            return sTimeFormat.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    // 日期转时间戳，如：2017-05-25 -> 1495641600000
    public static synchronized long dateToTS(String date) {
        try {
            return sDateFormat.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }

    public static synchronized int dateToUnixTS(String date) {
        try {
            // The millisecond result is divided by 1000 and cast to int. On failure the fallback
            // is the current time in seconds.
            return (int) (sDateFormat.parse(date).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return (int) (System.currentTimeMillis() / 1000);
        }
    }

    // 时间戳转日期，如：1495711200000 -> 2017-05-25
    public static synchronized String tsToDate(long ts) {
        Date date = new Date(ts);
        return sDateFormat.format(date);
    }

    /**
     * This truncates ts to midnight of its own day in the default zone. The millisecond field is
     * not reset, but dividing by 1000 discards it.
     */
    public static synchronized int tsToTodayUnixTS(long ts) {
        Calendar todayStart = Calendar.getInstance();
        todayStart.setTimeInMillis(ts);
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        return (int) (todayStart.getTimeInMillis() / 1000);
    }

    // 时间字符串与当前时间的差（x天x小时x分钟前/后），如：2017-05-25 19:20:00 -> x天x小时x分钟前
    public static synchronized String timeDiff(String time) {
        try {
            Date date = sTimeFormat.parse(time);
            long nowMs = System.currentTimeMillis();
            long dateMs = date.getTime();

            // The absolute difference is used here, and the before/after direction is decided
            // separately at the end.
            long delta = nowMs > dateMs ? nowMs - dateMs : dateMs - nowMs;
            delta = delta / 1000;

            // Days are split off first and hours next, each taking a remainder. Example: a delta
            // of 90061 s gives 1 day, leaves 3661 s, gives 1 hour, and leaves 61 s, which is 1
            // minute.
            long day = delta / (24 * 60 * 60);
            if (day > 0) {
                delta %= 24 * 60 * 60;
            }

            long hour = delta / (60 * 60);
            if (hour > 0) {
                delta %= 60 * 60;
            }

            long minute = delta / 60;
            // The minute count is always raised by one. A 0 s difference shows as 1 minute, and
            // the 61 s remainder above becomes 2, giving "1天1小时2分钟前".
            minute++;

            StringBuffer sb = new StringBuffer();
            if (day > 0) {
                sb.append(day).append(DAY);
            }
            // Hours are printed whenever days are, even when zero, for example "2天0小时5分钟".
            if (hour > 0 || day > 0) {
                sb.append(hour).append(HOUR);
            }
            sb.append(minute);
            sb.append(MINUTE);

            // Equal timestamps get neither suffix.
            if (nowMs > dateMs) {
                sb.append(BEFORE);
            } else if (dateMs > nowMs) {
                sb.append(AFTER);
            }

            return sb.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the original string is returned unchanged.
            return time;
        }
    }

    /**
     * 秒数转 mm:ss；超过一小时或为负数时，仅开发模式下记录日志并继续格式化
     */
    public static String secondToMinute(long ms) {
        // The argument is in seconds. A value above 3600 or below 0 yields "00:00" outside dev
        // mode. In dev mode it is logged and formatted anyway, so 3700 gives "61:40". Exactly 3600
        // passes and gives "60:00".
        if (ms > 60 * 60 || ms < 0) {
            if (!HttpConfig.DEV_MODEL){
                return "00:00";
            }
            LogUtils.e("传入的秒数大于一个小时");
        }
        StringBuffer sb = new StringBuffer();
        // Each digit is appended separately to get two-digit fields. For example, 125 gives 2
        // minutes, written as "0","2", and 5 seconds, written as "0","5", so the result is
        // "02:05".
        sb.append(ms / 60 / 10).append(ms / 60 % 10).append(":").append(ms % 60 / 10).append(ms % 60 % 10);
        return sb.toString();
    }

    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        // Non-positive input returns the two-field "00:00", not the three-field form used below.
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            // Under an hour the result is "00:mm:ss". Otherwise 3725 s gives minute 62, so hour 1,
            // minute 2, second 5, and the result is "01:02:05". At 100 hours or more (360000 s and
            // up) the result is capped at "99:59:59".
            if (minute < 60) {
                second = time % 60;
                timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Zero-pads only the values 0 to 9, so 7 becomes "07". Negatives and values of 10 or more are
     * printed as is, so 100 stays "100".
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    public static synchronized String long2MS(long data) {
        if (data < 0) {
            return "00:00";
        }
        // The argument is milliseconds, and minutes do not wrap at 60. For example, 3725000 gives
        // 62 minutes and 5 seconds, so "62:05".
        return String.format("%02d:%02d", data / 1000L / 60, (data / 1000L) % 60);
    }


    public static long getSecondsByMilliseconds(long milliseconds) {
        // The quotient is computed as a float and then rounded half-up: 1500 gives 1.5 and rounds
        // to 2, while 1499 rounds to 1. intValue narrows to int before widening to long.
        float second = milliseconds / 1000.0f;
        BigDecimal bd = new BigDecimal(second);
        // 直接四舍五入取整
        BigDecimal res = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
        return res.intValue();
    }

    public static int getNow() {
        // Returns epoch seconds as an int.
        return (int) (new Date().getTime() / 1000);
    }

    /**
     * 获取现在时间
     * @return 按给定格式格式化的当前时间
     */
    public static String getNowDateTime(String format) {
        Date nowDate = new Date();
        // A new formatter is built on each call. A malformed pattern makes the constructor throw
        // IllegalArgumentException.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(nowDate);
    }

    /**
     * 将日期字符串转换为日期
     * @param strDate 日期字符串 yyyy-MM-dd
     * @return 日期
     */
    public static Date getDateFromFormatString(String strDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = dateFormat.parse(strDate);
        } catch (ParseException e) {
            // On a parse failure, date stays null and is returned as null, so callers must check
            // for it.
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 判断时间戳是否是今天
     */
    public static boolean isToday(long timestamp) {
        Date date = new Date(timestamp);
        Calendar today = Calendar.getInstance();
        // These calls build today's midnight in the default zone. The timestamp must not be
        // earlier than midnight and must also fall on today's calendar date.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);

        return !date.before(today.getTime()) && isSameDay(date, new Date());
    }

    /**
     * 判断两个日期是否是同一天
     */
    public static boolean isSameDay(long timestanp1, long timestamp2) {
        boolean result = false;
        Date dateOfTimestamp1 = new Date(timestanp1);
        Date dateOfTimestamp2 = new Date(timestamp2);

        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.setTime(dateOfTimestamp1);
        calendar2.setTime(dateOfTimestamp2);

        // Two instants count as the same day only when both YEAR and DAY_OF_YEAR match in the
        // default zone. For example, 23:59 and 00:01 on the next day give false.
        int year1 = calendar1.get(Calendar.YEAR);
        int year2 = calendar2.get(Calendar.YEAR);
        int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
        result = (year1 == year2) && (day1 == day2);

        return result;
    }

    public static  boolean isSameDay(Date date1,Date date2){
        boolean result = false;
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        calendar1.setTime(date1);
        calendar2.setTime(date2);

        // This uses the same year and day-of-year comparison as the long overload, applied to Date
        // values.
        int year1 = calendar1.get(Calendar.YEAR);
        int year2 = calendar2.get(Calendar.YEAR);
        int day1 = calendar1.get(Calendar.DAY_OF_YEAR);
        int day2 = calendar2.get(Calendar.DAY_OF_YEAR);
        result = (year1 == year2) && (day1 == day2);

        return result;
    }

    /**
     * 判断给定时间距今是否超过 interval 天
     *
     * @param interval 天数
     * @param early 毫秒时间戳
     * @return 超过返回 true，否则 false
     */
    public static boolean isEarly(int interval, long early) {
        long currentTimeMillis = currentTimeMillis();
        long latter = currentTimeMillis - early;
        // The comparison is strict, so exactly interval days gives false. A future timestamp gives
        // a negative difference and also false. The 1000L literal keeps the product in long
        // arithmetic.
        if (latter > (1000L * 60 * 60 * 24) * interval) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean beyond24Hours(long oldTimeStampMoSeconds) {
        Calendar instance = Calendar.getInstance();
        // The argument is compared against current epoch seconds, so it must be in seconds.
        // Exactly 24 hours gives false.
        long newTimeStampSeconds = instance.getTimeInMillis() / 1000;
        if (newTimeStampSeconds - oldTimeStampMoSeconds > 24 * 60 * 60) {
            return true;
        }
        return false;
    }

    /**
     * 判断两个时间是否在同一周,只比较年月周，不比较大小
     * @param date1
     * @param date2
     */
    public static boolean isSameWeekDates(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (0 == subYear) {
            // WEEK_OF_YEAR depends on the default locale's first day of week and minimal days.
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        else if (1 == subYear && 11 == cal2.get(Calendar.MONTH)) {
            // 如果subYear等于1则说明跨年了并且cal2.get(Calendar.MONTH)==11是12月分（国外前一周或者后一周可能跨年）
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        else if (-1 == subYear && 11 == cal1.get(Calendar.MONTH)) {
            // 如果subYear等于-1则说明跨年了并且cal1.get(Calendar.MONTH)==11是12月分
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))
                return true;
        }
        return false;
    }

    public static String getTimeShowString(long smsTimeStamp,boolean showTimeBucket){
        // A zero timestamp yields a fixed date string instead of a computed label.
        if (smsTimeStamp == 0){
            return "2017-03-01";
        }
        Date smsTime = new Date(smsTimeStamp);
        Date now = new Date();

        Calendar todayStart = Calendar.getInstance();
        todayStart.set( Calendar.HOUR_OF_DAY, 0 );
        todayStart.set( Calendar.MINUTE, 0 );
        todayStart.set( Calendar.SECOND, 0 );
        todayStart.set( Calendar.MILLISECOND, 0 );
        Date today =todayStart.getTime();
        // Yesterday and the day before are found by subtracting 86400000 ms (24 hours) from
        // today's midnight.
        Date yesterday = new Date(today.getTime() - 86400000 );
        Date beforeYes = new Date(yesterday.getTime() - 86400000);

        String showDay;
        String showTimeBuck = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(smsTime);
        // The checks run from newest to oldest. Anything from midnight on, including future times,
        // is labelled today. The next two ranges are yesterday and the day before, then a weekday
        // name within the same week, then a full date.
        if (!smsTime.before(today)){
            showDay = "今天";
        }else if (!smsTime.before(yesterday)){
            showDay = "昨天";
        }else if (!smsTime.before(beforeYes)){
            showDay = "前天";
        }else if (isSameWeekDates(smsTime, now)) {
            showDay = getWeekOfDate(smsTime);
        }else {
            showDay = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(smsTime);
        }
        // With showTimeBucket set, today returns only "HH:mm" and other days return the label
        // without a time. Without it the result is the label, a space and the time, for example
        // "昨天 09:05".
        if (showTimeBucket){
            //显示时间段
            if (!smsTime.before(today)) {
                showDay = getTodayTimeBucket(smsTime);
            }
            return showDay;
        }
        return showDay+" "+showTimeBuck;
    }

    /**
     * Formats any date as HH:mm. It does not check that the date is today.
     */
    public static String getTodayTimeBucket(Date time) {
        //显示时间段
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
    }

    /**
     * Example: the pattern yields eight digits of year, month and day. getTimeString yields six
     * digits of hour, minute and second.
     */
    public static String getDateString(long timeMillis){
        return getDateTimeString(timeMillis,"yyyyMMdd");
    }

    public static String getTimeString(long timeMillis){
        return getDateTimeString(timeMillis,"HHmmss");
    }

    public static String getCurrentTime(String format){
        Date now = new Date();
        SimpleDateFormat date = new SimpleDateFormat(format, Locale.getDefault());
        return date.format(now);
    }

    public static String getCurrentTime(){
        // This default pattern has two spaces between the date and the time.
        return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
    }

    public static String getDateTimeString(long timeMillis,String format){
        Date date = new Date(timeMillis);
        SimpleDateFormat formats = new SimpleDateFormat(format, Locale.getDefault());
        return formats.format(date);
    }

    public static String getWeekOfDate(Date dt) {
        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes an array that starts
        // with Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDays[w];
    }

    public static String getZhouOfDate(Date dt){
        String[] zhous = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        // This uses the same Sunday-first indexing as getWeekOfDate, with the short weekday names.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return zhous[w];
    }

    /**
     * 返回当前系统时间的时间戳，单位为ms
     * @return 时间
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
    public static int currentTimeSecond() {
        // Returns epoch seconds as an int.
        return (int) (System.currentTimeMillis()/1000);
    }

    /**
     * 获取当前时间n天后的Calendar
     *
     * @param n 天数，不大于0时返回当前时间
     * @return Calendar
     */
    public static Calendar getDateAfterDayCount(int n) {
        Calendar c = Calendar.getInstance();
        if (n > 0) {
            // Adding to DATE rolls over into the month and year as needed. A value of n at or
            // below zero leaves the current instant unchanged.
            c.add(Calendar.DATE, n);
        }
        return c;
    }

    public static String getFavoriteCollectTime(long createTime){
        StringBuilder sb=new StringBuilder();
        SimpleDateFormat format;
        Date currentTime = new Date();
        Date date = new Date(createTime);
        // getYear() and this constructor both count years from 1900. The cutoff is midnight at
        // the start of 1 January of the current year.
        if (date.before(new Date(currentTime.getYear(),0,1))){
            // Dates before this year show the full year. Dates from this year, including future
            // ones, show only month and day.
            format=new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            sb.append(format.format(date));
        }else{
            format=new SimpleDateFormat("MM-dd", Locale.getDefault());
            sb.append(format.format(date));
        }
        return sb.toString();
    }


    public static boolean isAvailable(long startTime, long endTime) {
        // Both bounds are compared against epoch seconds and are exclusive, so nowTime equal to
        // startTime or endTime gives false.
        long nowTime = Calendar.getInstance().getTimeInMillis()/1000;
        if (startTime<nowTime&&nowTime<endTime){
            return true;
        }
        return false;
    }

    public static String getElapseTimeForShow(int totalMilliSeconds) {
        StringBuilder sb = new StringBuilder();

        int totalSecond = totalMilliSeconds / 1000;
        // Anything under one second, including zero and negative input, is shown as 1 second.
        if (totalSecond < 1){
            totalSecond = 1;
        }
        // Zero parts are left out. For example, 3605000 ms gives 1 hour, 0 minutes and 5 seconds,
        // so "1小时5秒".
        int hour = totalSecond / (60 * 60);
        if (0 != hour) {
            sb.append(hour).append("小时");
        }
        int leftHourSeconds = totalSecond - hour * 3600;
        int minutes = leftHourSeconds / 60;
        if (0 != minutes) {
            sb.append(minutes).append("分");
        }
        int second = leftHourSeconds - minutes * 60;
        if (0 != second) {
            sb.append(second).append("秒");
        }
        return sb.toString();
    }


    public static String getFormatDatetime(int year,int month,int day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // The month is zero-based for this constructor, so 0 means January. The calendar is
        // lenient by default, so out-of-range days roll over into the next month.
        GregorianCalendar calendar = new GregorianCalendar(year,month,day);
        Date date = calendar.getTime();
        return format.format(date);
    }

    public static String getHhss(long second) {
        // Minutes are not capped at 60. Both values fill the placeholders of the string resource.
        int minutes = (int) (second / 60);
        int seconds = (int) (second % 60);
        return LiveCore.getContext().getString(R.string.lib_common_live_duration, minutes, seconds);
    }

    public static String getLiveData(long timestamp){
        if (0 == timestamp){
            // A timestamp of 0 means now. DateFormat.format accepts a Long and treats it as epoch
            // milliseconds.
            timestamp = System.currentTimeMillis();
        }
        return mLiveDataFormat.format(timestamp);
    }

    public static String getLiveTime(long timestamp){
        // A timestamp of 0 is treated as the current time before formatting as HH:mm.
        if (0 == timestamp){
            timestamp = System.currentTimeMillis();
        }
        return mLiveTimeFormat.format(timestamp);
    }

    public static int getCurrentDay(long timestamp){
        if (0 == timestamp){
            timestamp = System.currentTimeMillis();
        }
        // The yyyyMMdd text is read as an eight-digit integer, so later days compare greater.
        return Integer.valueOf( mLiveDayFormat.format(timestamp));
    }

    public static String getTimeYM(String timestamp){
        Date date;
        try {
            // Any exception, including a parse failure, is printed and results in null.
            date = sDateFormatYM.parse(timestamp);
            return sDateFormatYM2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getTimeYMForH5(String timestamp){
        Date date;
        try {
            date = sDateFormatYM.parse(timestamp);
            // The "M" field has no zero padding, so a single-digit month appears as one digit
            // after the dash.
            SimpleDateFormat format=new SimpleDateFormat("yyyy-M");
            return format.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date getDateYMD(String timestamp)  {
        try {
            // Parses yyyyMMdd text. Failures are swallowed silently and return null.
            return mLiveDayFormat.parse(timestamp);
        } catch (Exception e) {
        }
        return null;
    }

    public static String getTimeString(Date dateTime){
        return mLiveDayFormat.format(dateTime);
    }

    public static long[] getTsTimes() {
        Calendar fullCalendar = Calendar.getInstance();
        // The current instant is read before the fields are reset, so both values come from one
        // Calendar. The array is {now, today's midnight}, both in seconds, and the unreset
        // milliseconds are dropped by the division.
        long curTsSeconds=fullCalendar.getTimeInMillis()/1000;
        fullCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fullCalendar.set(Calendar.MINUTE, 0);
        fullCalendar.set(Calendar.SECOND, 0);
        long todayTsSeconds=fullCalendar.getTimeInMillis()/1000;
        return new long[]{curTsSeconds,todayTsSeconds};
    }

    public static String getNowDatetime() {
        // The current time is formatted in the default zone, unlike the Asia/Shanghai methods
        // below.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    // 按北京时间格式化当前时间
    public static String getBeijingNowTime(String format) {
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        Date now = new Date(currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        // The formatter's zone is set explicitly, so the output is Asia/Shanghai time whatever the
        // device zone is.
        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(now);
    }

    // 按北京时间格式化当前时间，并加上上午/下午前缀
    public static String getBeijingNowTimeString(String format) {
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        Date now = new Date(currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        dateFormat.setTimeZone(timeZone);
        GregorianCalendar calendar = new GregorianCalendar();
        // The calendar gets the same zone before AM_PM is read, so the prefix matches the
        // formatted hour. The calendar reads its own current instant, separate from now.
        calendar.setTimeZone(timeZone);
        String amPm = calendar.get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午";
        return amPm + dateFormat.format(now);
    }
}
