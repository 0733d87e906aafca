/*
 * Mutable holder for a download's total length and the length read so far, both kept as int values
 * with plain getters and setters.
 */
package cn.brivarix.live.util.network;

public class DownloadProgress {

    private int total;// 总长度
    private int currentReaded;// 当前读取长度
    
    public int getCurrentReaded() {
        return currentReaded;
    }
    public int getTotal() {
        return total;
    }
    public void setCurrentReaded(int currentReaded) {
        this.currentReaded = currentReaded;
    }
    public void setTotal(int total) {
        this.total = total;
    }
}
