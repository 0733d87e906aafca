/*
 * Integer codes for the mic-link type: video, audio, or none.
 */
package cn.brivarix.live.itype;

public interface IConnectMicType {
    //连麦类型，视频，音频，不行
    int TYPE_VIDEO = 0;
    int TYPE_AUDIO = 1;
    int TYPE_NULL = 2;
}
