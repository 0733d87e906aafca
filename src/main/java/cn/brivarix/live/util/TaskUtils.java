/*
 * Keeps a daily-task red-dot flag and a task icon address in static state. The flag is read from
 * SPConfigUtil once, on first use, and each change is written back; the icon lives only in memory.
 * showTaskGif is true only when the flag is set and the icon is non-empty.
 */
package cn.brivarix.live.util;

import android.text.TextUtils;

public class TaskUtils {

    public static final String DAY_TASK_DOT = "red_dot_day_task";

    private static boolean init;

    /**
     * 每日任务红点
     */
    private static boolean dayTaskDot;
    /**
     * 任务gif
     */
    public static String taskIcon = StringUtils.EMPTY;

    public static void clearAll() {
        clearTaskIcon();
        setDayTaskDot(false);
    }

    public static void clearTaskIcon() {
        taskIcon = StringUtils.EMPTY;
    }

    private static void init() {
        if (init) {
            return;
        }
        init = true;
        dayTaskDot = SPConfigUtil.loadBoolean(DAY_TASK_DOT, false);
    }

    public static final void setDayTaskDot(boolean dayTaskDot) {
        // Loading first means a later lazy load cannot overwrite the value set here.
        init();
        TaskUtils.dayTaskDot = dayTaskDot;
        SPConfigUtil.save(DAY_TASK_DOT, dayTaskDot);
    }

    public static final void setTaskIcon(String iconUrl) {
        taskIcon = iconUrl;
    }

    public static final boolean showDayTaskDot() {
        init();
        return dayTaskDot;
    }

    public static boolean showTaskGif() {
        // This calls init() first, so the stored flag is used even before showDayTaskDot or
        // setDayTaskDot has run.
        init();
        return dayTaskDot && !TextUtils.isEmpty(taskIcon);
    }
}
