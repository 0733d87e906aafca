/*
 * Events a screen recorder reports: start, completion with path and duration, error, progress.
 */
package cn.brivarix.live.module.record;

public interface RecordScreenCallback {

    //录屏开始
    void onRecordStart();

    //录屏结束
    void onRecordScreenComplete(String targetFile,long videoTime);

    //录屏错误
    void onRecordScreenError(String msg);

    //录屏进度
    void onRecordScreenProgress(long time);

}
