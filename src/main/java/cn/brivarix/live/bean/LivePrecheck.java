/*
 * Serializable settings for starting a stream: bitrates, frame rates, sizes and beauty levels,
 * plus certification, tag and agreement data and a toast text.
 */
package cn.brivarix.live.bean;

import java.io.Serializable;

public class LivePrecheck implements Serializable {
    public int bitrate;
    /**
     * zbitrate and tbitrate start at 900 and 500 on construction; a decoder that fills them
     * replaces these defaults.
     */
    public int zbitrate =900;
    public int tbitrate=500;

    public int fps;
    public int zfps;

    public int width;
    public int height;
    public int zwidth;
    public int zheight;

    public int filterType =0; // 滤镜类型
    public int goods;
    public int is_certified;
    public LiveTagReq liveTags;
    public String toast;
    public int beauty;
    public int zbeauty;
    public int cmMainEncodeWidth;            //常规摄像头采集分辨率
    public int cmMainEncodeHeight;
    public int cmMainBitrate = 1000;           //常规采集码率
    public int cmSmallEncodeWidth;            //小采集分辨率
    public int cmSmallEncodeHeight;
    public int cmSmallBitrate = 500;           //小采集码率

}
