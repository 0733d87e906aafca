/*
 * Describes one user-center banner entry: its icon, title, target URL, a type flag and a page id.
 */
package cn.brivarix.live.bean.config;

import lib.evvovo.core.plugin.IProguard;

public class UserCenterBannerAction implements IProguard {
    public String icon;
    public String url;
    public String title;
    public int type;    // 0：h5，1：原生
    public int pageId;
}
