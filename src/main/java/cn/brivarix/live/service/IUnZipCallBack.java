package cn.brivarix.live.service;

/**
 * Result of FileCache.extractFilesFromFile: the folder the archive was unpacked into, or, on
 * failure, that folder or "" when the archive could not be opened.
 */
public interface IUnZipCallBack {

    void onUnzipSuccess(String filename);

    void onUnzipFailed(String filename);
}
