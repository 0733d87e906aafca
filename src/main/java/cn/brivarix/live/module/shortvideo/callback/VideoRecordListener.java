package cn.brivarix.live.module.shortvideo.callback;

/**
 * onComplete may report a take that is invalid or canceled. Only onRecordFinish hands over a file
 * path.
 */
public interface VideoRecordListener {

    // 准备完成，可以开始录制
    void onReady();

    // 录制进度
    void onProgress(long duration);

    // 录制完成
    // isRecordValid 当前视频是否有效
    // duration 视频时长
    // isCanceled 是否取消了录制
    void onComplete(boolean isRecordValid, long duration, boolean isCanceled);

    // 编辑完成
    // 拿到视频文件信息
    // videoFilePath 视频文件地址
    // videoThumb 首帧图
    void onRecordFinish(String videoFilePath, String videoThumb);

    // 录制出错
    void onError(int errId);
}
