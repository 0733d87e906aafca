/*
 * Holder for one music track's path, duration, display duration text, singer and song name, with
 * getters and setters and a toString for logging.
 */
package cn.brivarix.live.module.shortvideo.widgets;

import lib.evvovo.core.plugin.IProguard;

public class MusicInfo implements IProguard {

    private String path;
    private long duration;
    /**
     * Stored separately from duration, and nothing here keeps the two in step.
     */
    private String formatDuration;
    private String singerName;
    private String songName;

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getFormatDuration() {
        return formatDuration;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getSongName() {
        return songName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFormatDuration(String formatDuration) {
        this.formatDuration = formatDuration;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    @Override
    public String toString() {
        // The label at the start of the output differs from the class name, so searches of these
        // logs must use the label as written.
        return "TCBGMInfo{" +
               "path='" + path + '\'' +
               ", duration=" + duration +
               ", formatDuration='" + formatDuration + '\'' +
               ", singerName='" + singerName + '\'' +
               ", songName='" + songName + '\'' +
               '}';
    }
}
