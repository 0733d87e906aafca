/*
 * Events an uploader reports to its caller: failure text, byte progress and completion.
 */
package cn.brivarix.live.module.upload;

public interface IVideoUploadCallback {

    void onVideoUploadFiled(String error);

    void onVideoUploadProgress(long uploadedSize, long totalSize);

    void onVideoUploadSuccess(String filePathName, long totalSize);
}
