/*
 * Carries a single video format string, "mp4" unless the constructor or setter replaces it.
 */
package cn.brivarix.live.module.upload.bean;

import lib.evvovo.core.plugin.IProguard;

public class VideoUploadParam implements IProguard {
    public String format = "mp4";

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Passing null replaces the "mp4" default with null.
     */
    public VideoUploadParam(String format) {
        this.format = format;
    }

    public VideoUploadParam() {
    }
}
