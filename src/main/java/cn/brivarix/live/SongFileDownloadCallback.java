package cn.brivarix.live;

/**
 * Each callback gets the download's id or url so results can be matched.
 */
public interface SongFileDownloadCallback {
    /** 开始下载 */
    public void onStart(String id);

    /** 下载进度 @param progress 当前进度 @param total 总进度 */
    public void onProgress(String id, final int progress, final int total);

    /**
     * 下载完成
     *
     *
     * @param downloadUrl 下载地址
     * @param path 下载的文件路径
     */
    public void onComplete(String downloadUrl, final String path);

    /**
     * e carries the failure text; KtvPresenter treats it as no file.
     */
    public void onError(String downloadUrl, final String e);
}
