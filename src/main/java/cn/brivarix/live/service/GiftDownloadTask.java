/*
 * Holds one gift download's id, source url and destination file as public mutable fields.
 */
package cn.brivarix.live.service;

import java.io.File;

public class GiftDownloadTask {
    public long gid;
    public File outputFile;
    public String url;

    public GiftDownloadTask(long gid, String url, File outputFile) {
        this.gid = gid;
        this.url = url;
        this.outputFile = outputFile;
    }
}
