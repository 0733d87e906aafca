// Stand-in for Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload, not served): upload
// events; every method does nothing unless overridden.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public abstract class VODUploadCallback {

    public void onUploadSucceed(UploadFileInfo info) {
    }

    public void onUploadFailed(UploadFileInfo info, String code, String message) {
    }

    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
    }

    public void onUploadRetry(String code, String message) {
    }

    public void onUploadRetryResume() {
    }

    /** The file is about to be sent; set its credentials and address now. */
    public void onUploadStarted(UploadFileInfo uploadFileInfo) {
    }

    public void onUploadTokenExpired() {
    }
}
