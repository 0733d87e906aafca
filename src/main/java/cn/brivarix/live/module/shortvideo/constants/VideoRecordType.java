/*
 * Integer codes for the recorder's ready, recording and paused states.
 */
package cn.brivarix.live.module.shortvideo.constants;

public interface VideoRecordType {

    // 准备录制
    int TYPE_READY = 0;

    // 录制中
    int TYPE_RECORDING = 1;

    // 录制暂停
    int TYPE_RECORD_PAUSE = 2;
}
