/*
 * Call type codes: video is 0 and voice is 1.
 */
package cn.brivarix.live.module.onebyone.bean;

public interface OnByOneCallType {

    int TYPE_VIDEO = 0;
    int TYPE_VOICE = 1;
}
