/*
 * Holds the description of one video as plain values: file path, name, length in milliseconds and
 * frame size. The fields are public and also wrapped by getters and setters, so either route reads
 * and writes the same values.
 */
package cn.brivarix.live.module.shortvideo.module.film.media;

/**
 * A video of the device's media store: its file, name, length in ms and frame size.
 */
public class MediaVideo {
    public String filePath;
    public String fileName;
    public long duration;
    public int width;
    public int height;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Prints all five values; strings that were never set print as null.
     */
    @Override
    public String toString() {
        return "MediaVideo{filePath='" + filePath + "', fileName='" + fileName + "', duration=" + duration
                + ", width=" + width + ", height=" + height + '}';
    }
}
