package cn.brivarix.live.module.shortvideo.play.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * Play address of an uploaded video, fetched by its vid.
 */
public class VideoPlayInfo implements IProguard {

    public String playURL;

    public String getPlayURL() {
        return playURL;
    }
}
