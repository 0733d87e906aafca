/*
 * Detects slow main-thread messages by racing a delayed task against the end of each message.
 * statrMonitor records a start time and schedules monitorTask 500 ms later on a background
 * HandlerThread. If removeMonitor runs first, the task is cancelled. Otherwise the task logs the
 * elapsed time and the main thread's current stack. Each start must be paired with a remove,
 * because the start time and stack buffer are static and shared.
 */
package app.update;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import cn.brivarix.live.util.LogUtils;

import java.lang.reflect.Method;

public class BlockMonitor {
    /**
     * Created eagerly when the class initializes, so the background thread starts then, not on
     * first use.
     */
    private static BlockMonitor instance = new BlockMonitor();
    private static final String tag = BlockMonitor.class.getSimpleName();
    private HandlerThread thread;
    private Handler handler;
    private static long startTime;
    /**
     * One buffer reused by every dump; it is cleared at the start of each run rather than
     * reallocated.
     */
    private static StringBuilder stackLog = new StringBuilder();

    static String getTag() {
        return tag;
    }

    static long getStartTime() {
        return startTime;
    }

    static StringBuilder getStackLog() {
        return stackLog;
    }

    static void setStartTime(long startTime) {
        BlockMonitor.startTime = startTime;
    }

    // Runs when a main thread message is still being dispatched after the delay; logs the main thread's stack.
    private static Runnable monitorTask = new Runnable() {
        public void run() {
            getStackLog().delete(0, getStackLog().length());
            // If monitoring started at 1000 and the task fires at 1520, this logs 520 ms, never
            // less than the 500 ms delay.
            long costTime = System.currentTimeMillis() - getStartTime();
            LogUtils.e(getTag(), "-------------------------\n"
                    + "下面这段代码执行时间为:" + costTime
                    + "毫秒" + "\n");
            // Captured while the slow message is still running, so the trace shows where the main
            // thread is stuck.
            StackTraceElement[] stackTraces = Looper.getMainLooper().getThread().getStackTrace();
            for (int i = 0; i < stackTraces.length; i++) {
                getStackLog().append(stackTraces[i].toString() + "\n");
            }
            setStartTime(0);
            LogUtils.e(getTag(), "-------------------------end\n"
                    + getStackLog().toString() + "=======================\n");
        }
    };

    private BlockMonitor() {
        thread = new HandlerThread("log");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static BlockMonitor getInstance() {
        return instance;
    }

    /**
     * Looks up hasCallbacks by reflection; any lookup or invocation failure is printed and
     * reported as not monitoring.
     */
    public boolean isMonitor() {
        Class clazz = handler.getClass();
        try {
            Method method = clazz.getMethod("hasCallbacks", Runnable.class);
            method.setAccessible(true);
            return (boolean) method.invoke(handler, monitorTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Cancels the pending dump when the message finishes within the delay.
     */
    public void removeMonitor() {
        setStartTime(0);
        handler.removeCallbacks(monitorTask);
    }

    public void statrMonitor() {
        setStartTime(System.currentTimeMillis());
        handler.postDelayed(monitorTask, 500);
    }
}
