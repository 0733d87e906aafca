/*
 * Holds the mixed output's width, height, frame rate and bitrate, with no checks.
 */
package cn.brivarix.live.module.live.push.pushtogether.message;

import lib.evvovo.core.plugin.IProguard;

public class StreamMixOutConfig implements IProguard {
    public StreamMixOutConfig() {
    }

    public int width;
    public int height;
    public int fps;
    public int bitrate;

}
