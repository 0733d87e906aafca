/*
 * Download check result. downloadable() is true only when the downloadable field equals 1.
 */
package cn.brivarix.live.service.bean;

import lib.evvovo.core.plugin.IProguard;

public class GiftDownloadCheckBean implements IProguard {
    public int downloadable;
    public int waitSeconds;
    public String flag;

    public boolean downloadable() {
        return downloadable == 1;
    }
}
