/*
 * Wraps a list of highlight messages in a single object.
 */
package cn.brivarix.live.module.highlight.bean;

import java.util.List;

import lib.evvovo.core.plugin.IProguard;

public class HighLightMsgListBean implements IProguard {
    public List<HighLightMsgBean> list;
}
