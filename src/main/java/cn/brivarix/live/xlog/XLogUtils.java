package cn.brivarix.live.xlog;

import android.os.Process;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The app's persistent log: lines are buffered in memory and appended to a file per day,
 * "<logPath>/<namePrefix>_yyyyMMdd.xlog", which the log upload (PickLogManager) collects.
 * Nothing is written before initXLog; lines below the level given there are dropped. Levels:
 * 0 verbose, 1 debug, 2 info, 3 warning, 4 error.
 */
public class XLogUtils {

    private static final int LEVEL_DEBUG = 1;
    private static final int LEVEL_INFO = 2;
    private static final int LEVEL_WARNING = 3;
    private static final int LEVEL_ERROR = 4;
    private static final char[] LEVEL_NAMES = {'V', 'D', 'I', 'W', 'E'};

    /**
     * Buffered text above this size is written out without waiting for a flush.
     */
    private static final int BUFFER_LIMIT = 16 * 1024;

    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "xlog-writer");
        thread.setDaemon(true);
        return thread;
    });

    private static final Object LOCK = new Object();
    private static final StringBuilder BUFFER = new StringBuilder();

    private static volatile boolean sOpen;
    private static volatile boolean sConsole;
    private static volatile int sLevel = LEVEL_INFO;
    private static volatile String sLogPath;
    private static volatile String sNamePrefix = "xlog";

    /**
     * @param consoleLog  also print every line to logcat
     * @param logPath     folder of the day files
     * @param cachePath   working folder of the log (created with logPath)
     * @param level       lowest level written
     * @param namePrefix  start of the file names (the package name)
     * @param cacheDays   days lines may stay in the cache folder; lines are written straight to
     *                    logPath here, so this has no effect
     * @param pubKey      key for encrypting the log; empty writes plain text, the only mode here
     */
    public static void initXLog(boolean consoleLog, String logPath, String cachePath, int level,
                                String namePrefix, int cacheDays, String pubKey) {
        initDir(logPath, cachePath);
        sConsole = consoleLog;
        sLevel = level;
        if (namePrefix != null && !namePrefix.isEmpty()) {
            sNamePrefix = namePrefix;
        }
        sOpen = true;
    }

    /**
     * Sets (and creates) the log folders.
     */
    public static void initDir(String logPath, String cachePath) {
        sLogPath = logPath;
        mkdirs(logPath);
        mkdirs(cachePath);
    }

    /**
     * Writes out what is buffered and closes the log; later lines are dropped until initXLog.
     */
    public static void unInitLog() {
        appenderFlush(true);
        sOpen = false;
    }

    /**
     * Writes the buffered lines to the day file, waiting for the write when isSync.
     */
    public static void appenderFlush(boolean isSync) {
        Future<?> write = WRITER.submit(XLogUtils::writeBuffer);
        if (isSync) {
            try {
                write.get();
            } catch (Exception e) {
                Log.w("XLogUtils", "flush failed", e);
            }
        }
    }

    public static void d(String tag, String format, Object... args) {
        log(LEVEL_DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(LEVEL_INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(LEVEL_WARNING, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(LEVEL_ERROR, tag, format, args);
    }

    /**
     * With arguments the message is a format (String.format); without, it is taken as it is.
     */
    private static void log(int level, String tag, String format, Object... args) {
        String message = format;
        if (format != null && args != null && args.length > 0) {
            try {
                message = String.format(format, args);
            } catch (RuntimeException e) {
                message = format;
            }
        }
        if (sConsole) {
            Log.println(Log.VERBOSE + level, tag, String.valueOf(message));
        }
        if (!sOpen || level < sLevel) {
            return;
        }
        String line = "[" + LEVEL_NAMES[level] + "]["
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + "]["
                + Process.myPid() + ", " + Thread.currentThread().getId() + "][" + tag + "] " + message + "\n";
        boolean full;
        synchronized (LOCK) {
            BUFFER.append(line);
            full = BUFFER.length() >= BUFFER_LIMIT;
        }
        if (full) {
            appenderFlush(false);
        }
    }

    private static void writeBuffer() {
        String text;
        synchronized (LOCK) {
            if (BUFFER.length() == 0 || sLogPath == null) {
                return;
            }
            text = BUFFER.toString();
            BUFFER.setLength(0);
        }
        File file = new File(sLogPath, sNamePrefix + "_"
                + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".xlog");
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("XLogUtils", "write failed: " + file, e);
        }
    }

    private static void mkdirs(String path) {
        if (path != null) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }
}
