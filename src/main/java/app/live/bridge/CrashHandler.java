/*
 * Uncaught-exception handler that prints the stack trace, reports the kill through EventReport
 * using the stored context, then ends the current process.
 */
package app.live.bridge;

import android.content.Context;
import android.os.Process;

import cn.brivarix.live.constants.EventReport;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

private Context context;

    /**
     * 创建CrashHandler
     */
    public CrashHandler(Context context) {
        this.context = context;
    }

    /**
     * 当崩溃的时候调用该方法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // The report must come first, because nothing in this process runs after killProcess.
        EventReport.onKillProcess(context);
        Process.killProcess(Process.myPid());
    }
}
