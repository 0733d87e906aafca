// Stand-in for Aliyun VOD upload SDK (com.alibaba.sdk.android.vod.upload, not served): the
// description of a video to upload.
package com.alibaba.sdk.android.vod.upload.model;

/**
 * The values are only stored here: there are no getters and the upload sends none of them. The
 * SDK's class also has getters.
 */
public class VodInfo {

    private String title;
    private String desc;
    private Boolean isProcess;
    private String coverUrl;
    private Boolean isShowWaterMark;
    private Integer priority;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsProcess(Boolean isProcess) {
        this.isProcess = isProcess;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
