/*
 * Data holder for one highlight message: its send time, an ext string and its content.
 */
package cn.brivarix.live.module.highlight.bean;

import lib.evvovo.core.plugin.IProguard;

public class HighLightMsgBean implements IProguard {
    public long sendtime;
    public String ext;
    public String content;
}
