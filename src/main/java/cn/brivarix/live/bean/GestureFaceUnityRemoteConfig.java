/*
 * Plain bean whose two fields are reached only through getters and setters.
 */
package cn.brivarix.live.bean;

import lib.evvovo.core.plugin.IProguard;

/**
 * 手势道具的下载配置：文件地址和校验值
 */
public class GestureFaceUnityRemoteConfig implements IProguard {
    private String url;
    /**
     * Starts as an empty string, not null, so getChecksum returns non-null until setChecksum(null)
     * is called.
     */
    private String checksum = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
