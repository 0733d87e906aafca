package app.update;

import android.os.Looper;
import android.util.Printer;

public class MainLooperMonitor {

    public static void start2() {
        start();
    }

    // The main looper logs a line before and after dispatching each message.
    public static void start() {
        // Dispatch start arms the delayed stack dump and finish cancels it, so only slow messages
        // get logged.
        Printer printer = x -> {
            if (x.startsWith(">>>>> Dispatching")) {
                BlockMonitor.getInstance().statrMonitor();
            }else if (x.startsWith("<<<<< Finished")) {
                BlockMonitor.getInstance().removeMonitor();
            }

        };
        // Replaces any printer already set on the main looper.
        Looper.getMainLooper().setMessageLogging(printer);
    }

}
