/*
 * Holds short-video capture settings: output size in pixels, 720 by 1080 by default, and the
 * allowed recording length in milliseconds.
 */
package cn.brivarix.live.module.shortvideo.config;

/**
 *  配置
 */
public class Config {

    public int mWidth = 720;
    public int mHeight = 1080;
    /**
     * 5 * 1000 ms is 5 seconds and the maximum of 60 * 1000 is 60 seconds; the setters below store
     * whatever value they get, with no check.
     */
    public int mMinDuration = 5 * 1000;
    public int mMaxDuration = 60 * 1000;

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public int getMaxDuration() {
        return mMaxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.mMaxDuration = maxDuration;
    }

    public int getMinDuration() {
        return mMinDuration;
    }

    public void setMinDuration(int minDuration) {
        this.mMinDuration = minDuration;
    }

}
