// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.constants;

/**
 * Video settings of the publisher: capture and encode size, frame rate and bit rate. The level
 * given to the constructor picks the starting values (0 lowest … 5 highest), which the setters
 * then replace.
 */
public class ZegoAvConfig {
    private static final int[][] LEVELS = {
            {320, 240, 15, 300 * 1000},
            {352, 288, 15, 400 * 1000},
            {640, 360, 15, 600 * 1000},
            {960, 540, 15, 1200 * 1000},
            {1280, 720, 15, 1500 * 1000},
            {1920, 1080, 15, 3000 * 1000},
    };

    private int mEncodeWidth;
    private int mEncodeHeight;
    private int mCaptureWidth;
    private int mCaptureHeight;
    private int mFps;
    private int mBitrate;

    public ZegoAvConfig(int level) {
        int[] values = LEVELS[Math.max(0, Math.min(LEVELS.length - 1, level))];
        // Portrait, as phones capture.
        mEncodeWidth = mCaptureWidth = values[1];
        mEncodeHeight = mCaptureHeight = values[0];
        mFps = values[2];
        mBitrate = values[3];
    }

    public void setVideoEncodeResolution(int width, int height) {
        mEncodeWidth = width;
        mEncodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
        mCaptureWidth = width;
        mCaptureHeight = height;
    }

    public void setVideoFPS(int fps) {
        mFps = fps;
    }

    public void setVideoBitrate(int bitrate) {
        mBitrate = bitrate;
    }

    public int getVideoEncodeResolutionWidth() {
        return mEncodeWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return mEncodeHeight;
    }

    public int getVideoCaptureResolutionWidth() {
        return mCaptureWidth;
    }

    public int getVideoCaptureResolutionHeight() {
        return mCaptureHeight;
    }

    public int getVideoFPS() {
        return mFps;
    }

    public int getVideoBitrate() {
        return mBitrate;
    }
}
