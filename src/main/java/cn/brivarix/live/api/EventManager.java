/*
 * Reports two counters kept in shared preferences, room joins and watch length, as analytics
 * events. Each counter is then reset to zero so the next report starts from scratch.
 */
package cn.brivarix.live.api;

import android.content.Context;

import cn.brivarix.live.constants.EventReport;
import cn.brivarix.live.util.SPConfigUtil;

public class EventManager {

    public static final String SP_JOINROOM_COUNT = "SP_JOINROOM_COUNT";
    public static final String SP_WATCH_LENGTH = "SP_WATCH_LENGTH";

    public static void reportJoinRoomCount(Context context) {
        int count = SPConfigUtil.loadIntValue(SP_JOINROOM_COUNT);
        // Counts above 900 are sent as the bucket "900+", and counts from 1 to 900 as their exact
        // value, so 37 becomes "37". Zero or negative counts send nothing, but the counter is
        // still cleared.
        if (count > 900) {
            EventReport.onEvent(context, "xiaoairoom_enter_room", "900+");
        } else if (count > 0 && count <= 900) {
            EventReport.onEvent(context, "xiaoairoom_enter_room", String.valueOf(count));
        }
        clearJoinRoomCount();
    }

    private static void clearJoinRoomCount() {
        SPConfigUtil.save(SP_JOINROOM_COUNT, 0);
    }

    public static void reportWatchLength(Context context) {
        int count = SPConfigUtil.loadIntValue(SP_WATCH_LENGTH);
        // Uses the same bucketing as the join count, so 1200 is sent as "900+".
        if (count > 900) {
            EventReport.onEvent(context, "xiaoairoom_watchtime", "900+");
        } else if (count > 0 && count <= 900) {
            EventReport.onEvent(context, "xiaoairoom_watchtime", String.valueOf(count));
        }
        clearWatchLength();
    }

    private static void clearWatchLength() {
        SPConfigUtil.save(SP_WATCH_LENGTH, 0);
    }
}
