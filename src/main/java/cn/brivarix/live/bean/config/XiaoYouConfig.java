/*
 * Holds display settings for an entry: name, visibility flag, button text, URL, position and
 * content.
 */
package cn.brivarix.live.bean.config;

import lib.evvovo.core.plugin.IProguard;

public class XiaoYouConfig implements IProguard {

    public String name;
    public boolean visible;
    public String button;
    public String url;
    public String nearPosition;
    public String content;
}
