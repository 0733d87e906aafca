package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ProcessUtils {
    /**
     * Reads the name from /proc/<pid>/cmdline; trim() also strips the trailing NUL characters.
     * Returns "" on failure.
     */
    public static String getCurProcessName(final Context context) {
        // From API 28 the platform names the process (as BrivarixApplication reads it); /proc only
        // names it on a device, not on a JVM host.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        String cmdline = "/proc/" + android.os.Process.myPid() + "/cmdline";
        File file = new File(cmdline);
        try (final BufferedReader fr = new BufferedReader(new FileReader(file))) {
            return fr.readLine().trim();
        } catch (Exception e) {
            cn.brivarix.live.util.LogUtils.e(e);
        }
        return "";
    }


    public static boolean isMainProcess(final Context context) {
        // The main process runs under the package name itself.
        return context.getPackageName().equals(getCurProcessName(context));
    }
}
