/*
 * Receives transcoding progress and its outcome: the output path on completion, an error, or a
 * cancellation.
 */
package cn.brivarix.live.module.shortvideo.callback;

/**
 * 转码
 */
public interface VideoTransferCallback {

    void onTransferProgress(int progress);

    void onTransferComplete(String videoFilePath);

    void onTransferError();

    void onTransferCancel();
}
