package cn.brivarix.live.module.shortvideo.widgets;

import java.util.Locale;

/**
 * Formatting for music tracks.
 */
public class MusicUtils {

    /**
     * A length in milliseconds as mm:ss, e.g. 125000 gives "02:05".
     */
    public static String duration(long durationMs) {
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
