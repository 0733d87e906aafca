/*
 * Reports a gift download's start, failure message, success or skip.
 */
package cn.brivarix.live.service;

public interface IDownCallBack {
    void onDownLoadStart();

    void onDownLoadFailed(String msg);

    void onDownLoadSuccess();

    /**
     * 不需要下载
     */
    void onNeedNotDownload();
}
