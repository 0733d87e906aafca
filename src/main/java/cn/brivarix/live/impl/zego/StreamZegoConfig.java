/*
 * Holds mutable stream settings with defaults: 15 fps, beauty level 15, a 480 by 854 size, bitrate
 * 800 and a push fps of 15. Every field is public and also has a plain getter and setter with no
 * range checks, so any int is accepted, including zero or negative values.
 * ZegoApiManager.orientation reads the same-named fields from PublishConfig, not from this class.
 */
package cn.brivarix.live.impl.zego;

public class StreamZegoConfig {

    /**
     * Kept separate from zegoFps, so changing one leaves the other at its own value.
     */
    public int fps = 15;
    public int beauty = 15;

    public int zegoWidth = 480;

    public int zegoHeight = 854;

    public int zegoBitRate = 800;

    // Zego 推送fps
    public int zegoFps = 15;

    public int getBeauty() {
        return beauty;
    }

    public int getFps() {
        return fps;
    }

    public int getZegoBitRate() {
        return zegoBitRate;
    }

    public int getZegoFps() {
        return zegoFps;
    }

    public int getZegoHeight() {
        return zegoHeight;
    }

    public int getZegoWidth() {
        return zegoWidth;
    }

    public void setBeauty(int beauty) {
        this.beauty = beauty;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setZegoBitRate(int zegoBitRate) {
        this.zegoBitRate = zegoBitRate;
    }

    public void setZegoFps(int zegoFps) {
        this.zegoFps = zegoFps;
    }

    public void setZegoHeight(int zegoHeight) {
        this.zegoHeight = zegoHeight;
    }

    public void setZegoWidth(int zegoWidth) {
        this.zegoWidth = zegoWidth;
    }

}
