// Stand-in for Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload, not served): one file
// in the upload queue, with the credentials and address it is sent with.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    private final String filePath;
    private final VodInfo vodInfo;
    String uploadAuth;
    String uploadAddress;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAuthAndAddress(String uploadAuth, String uploadAddress) {
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
    }
}
