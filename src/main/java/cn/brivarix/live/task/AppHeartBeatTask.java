/*
 * Sends a repeating app-wide heartbeat to the server from a static Handler. startHeartBeat reads
 * the interval for the current location from server config and posts a fresh HeartBeatTask. Each
 * run classifies the app as live, in the app or in the background, reports that with the room id,
 * location code and ext through NetWorkWarpper.appGlobalHeartBeat, then reposts the current task.
 * changeLocation restarts the chain for a new location, updateRid sets the ids that later reports
 * carry, and stopHeartBeat empties the handler's queue.
 */
package cn.brivarix.live.task;

import android.os.Handler;
import android.util.Log;

import cn.brivarix.live.activity.PushActivity;
import cn.brivarix.live.bean.config.ConfigFromServer;
import cn.brivarix.live.bean.request.NetWorkWarpper;
import cn.brivarix.live.sdk.core.AppLifeCycle;
import cn.brivarix.live.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import cn.brivarix.live.util.LogUtils;

public class AppHeartBeatTask {
    public static final String TAG = "AppHeartBeatTask";

    private static final int TYPE_ON_LIVING = 0;
    private static final int TYPE_BACKGROUND = 1;
    private static final int TYPE_IN_APP = 2;

    private static HeartBeatTask mTask;
    /**
     * The no-argument constructor binds it to the Looper of the thread that first initializes this
     * class, and every run happens there.
     */
    private static Handler mHandler = new Handler();
    private static long mRid;
    private static String mExt;
    private static int TIME_INTERVAL_HEARTBEAT = 30 * 1000;
    private static int mType = -1;
    private static long mInterval;
    private static int mLocation = HeartBeatLocationEnum.DEFAULT.location;
    private static long mAnchorUid;

    static String getExt() {
        return mExt;
    }

    static Handler getHandler() {
        return mHandler;
    }

    static long getInterval() {
        return mInterval;
    }

    /**
     * Returns early on the same code, so a repeated call neither restarts the chain nor sends an
     * extra report.
     */
    public static void changeLocation(HeartBeatLocationEnum locationEnum) {
        if (mLocation == locationEnum.location) {
            return;
        }
        LogUtils.e(TAG, "当前位置更改为： " + locationEnum.desc);
        mLocation = locationEnum.location;
        mInterval = getHeartBeatInterval();
        // Removing the pending run keeps the old chain from continuing beside the new one.
        mHandler.removeCallbacks(mTask);
        startHeartBeat();
    }

    static int getLocation() {
        return mLocation;
    }

    static long getRoomId() {
        return mRid;
    }

    static HeartBeatTask getTask() {
        return mTask;
    }

    static int getType() {
        return mType;
    }

    public static long getAnchorUid() {
        return mAnchorUid;
    }

    /**
     * Reads the config as JSON keyed by location code with values in seconds, so {"200":15} at
     * location 200 gives 15000 ms; when parsing yields no map or there is no entry, one second is
     * used.
     */
    private static long getHeartBeatInterval() {
        String heartbeat = ConfigFromServer.get().heartbeat;
        HashMap<String, Integer> map = (HashMap) JsonUtils.parseObject(heartbeat, (Type) Map.class);
        if (map != null) {
            Integer integer1 = map.get(String.valueOf(mLocation));
            if (integer1 != null) {
                return (long) (integer1 * 1000);
            }
        }
        return 1 * 1000;
    }

    public static long getRid() {
        return mRid;
    }

    static void setType(int type) {
        mType = type;
    }

    public static class HeartBeatTask implements Runnable {

        @Override
        public void run() {
            // 0：直播中，1：后台，2：app内
            if (AppLifeCycle.getInstance().isAppVisible()) {
                // Visible and live gives 0, visible otherwise gives 2, and hidden gives 1.
                AppHeartBeatTask.setType(PushActivity.isOnLiving ? AppHeartBeatTask.TYPE_ON_LIVING : AppHeartBeatTask.TYPE_IN_APP);
            } else {
                AppHeartBeatTask.setType(AppHeartBeatTask.TYPE_BACKGROUND);
            }
            NetWorkWarpper.appGlobalHeartBeat(AppHeartBeatTask.getType(), AppHeartBeatTask.getRoomId(), AppHeartBeatTask.getLocation(), AppHeartBeatTask.getExt());
            // Reposts whichever task is current, not necessarily this one.
            if (AppHeartBeatTask.getTask() != null) {
                AppHeartBeatTask.getHandler().postDelayed(AppHeartBeatTask.getTask(), AppHeartBeatTask.getInterval());
            }
        }
    }

    /**
     * Each location code is the key looked up in the heartbeat config and is sent with every
     * report.
     */
    public enum HeartBeatLocationEnum {
        DEFAULT(100, "默认值"),
        LIVE(200, "秀场"),
        LIVE_MULTI_CONN_MIC(201, "秀场多人连麦"),
        KTV(300, "K歌房"),
        PARTY_DEFAULT(400, "语聊房没上麦"),
        PARTY_ON_MIC(401, "语聊房上麦中"),
        ONE2ONE_LIVE(501, "一对一"),
        ONE2ONE_HOME(502, "一对一");

        public int location;
        public String desc;

        HeartBeatLocationEnum(int location, String desc) {
            this.location = location;
            this.desc = desc;
        }
    }

    /**
     * changeLocation only queues its run with post, so on the handler's thread the zeroed ids are
     * in place before that report.
     */
    public static void resetDefault() {
        changeLocation(HeartBeatLocationEnum.DEFAULT);
        // 重置房间ID
        updateRid(0, 0);
    }

    /**
     * The first report is queued at once, not after one interval.
     */
    public static void startHeartBeat() {
        mInterval = getHeartBeatInterval();
        mTask = new HeartBeatTask();
        mHandler.post(mTask);
    }

    public static void stopHeartBeat() {
        Log.e("stopHeartBeat", "stopHeartBeat");
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新当前房间id和主播uid
     */
    public static void updateRid(long rid, long anchorUid) {
        AppHeartBeatTask.mRid = rid;
        AppHeartBeatTask.mAnchorUid = anchorUid;
    }

    /**
     * 只更新当前房间id
     */
    public static void updateRid(long rid) {
        // Leaves the anchor uid unchanged.
        AppHeartBeatTask.mRid = rid;
    }
}
