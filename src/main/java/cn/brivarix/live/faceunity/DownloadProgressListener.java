package cn.brivarix.live.faceunity;

/**
 * Progress callbacks. update receives the cumulative bytes read and the total as a float.
 */
public interface DownloadProgressListener {
    /**
     * @param read         当前读取字节数
     * @param count        文件总字节数
     */
    void update(long read, float count);

    void fail(String msg);
}
