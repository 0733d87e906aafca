/*
 * Holds push stream settings: bitrate, frame rate, and separate encode and capture sizes. No field
 * has an initializer, so any value not set stays 0. toString prints all six fields.
 */
package cn.brivarix.live.bean.config;

import lib.evvovo.core.plugin.IProguard;

/**
 * 推流参数配置
 */
public class PushConfig implements IProguard {
    public int bitrate;         //码率
    public int fps;             //帧率
    public int encodeWidth;     //编码视频宽度
    public int encodeHeight;    //编码视频高度
    public int captureWidth;    //采集视频宽度
    public int captureHeight;   //采集视频高度

    @Override
    public String toString() {
        return "PushConfig{" +
                "bitrate=" + bitrate +
                ", fps=" + fps +
                ", encodeWidth=" + encodeWidth +
                ", encodeHeight=" + encodeHeight +
                ", captureWidth=" + captureWidth +
                ", captureHeight=" + captureHeight +
                '}';
    }
}
