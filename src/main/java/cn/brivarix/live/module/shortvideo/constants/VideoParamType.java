/*
 * Integer codes for recording resolution, 0 to 3 rising from 360p to 720p, and for aspect ratio, 0
 * to 2; the two ranges overlap, so a value only has meaning together with the setting it is used
 * for.
 */
package cn.brivarix.live.module.shortvideo.constants;

public interface VideoParamType {

    /**
     * 录制分辨率
     */
    int RESOLUTION_360P = 0;
    int RESOLUTION_480P = 1;
    int RESOLUTION_540P = 2;
    int RESOLUTION_720P = 3;

    /**
     * 录制比例
     */
    int RATIO_MODE_3_4 = 0;
    int RATIO_MODE_1_1 = 1;
    int RATIO_MODE_9_16 = 2;
}
