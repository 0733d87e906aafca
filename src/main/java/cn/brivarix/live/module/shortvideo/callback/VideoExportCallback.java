/*
 * Receives export progress, then either the exported file path or an error message.
 */
package cn.brivarix.live.module.shortvideo.callback;

/**
 * 导出视频
 */
public interface VideoExportCallback {

    void onExportProgress(int progress);

    void onExportSuccess(String videoFilePath);

    void onExportError(String errorMessage);
}
