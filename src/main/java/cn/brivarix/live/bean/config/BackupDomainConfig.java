/*
 * Holds alternate domain and URL strings as public fields, with no logic of its own.
 */
package cn.brivarix.live.bean.config;

import lib.evvovo.core.plugin.IProguard;

public class BackupDomainConfig implements IProguard {

    public String apidomin;
    public String h5domin;
    public String imagedomin_new;
    public String probedomin;
    public String urls;
    public String xiaoyouurl;

}
