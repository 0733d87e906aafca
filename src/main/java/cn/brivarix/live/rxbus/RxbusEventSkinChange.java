/*
 * An RxBus event payload with a skin id, user id and md5 string, filled through public fields.
 */
package cn.brivarix.live.rxbus;

import lib.evvovo.core.plugin.IProguard;

public class RxbusEventSkinChange implements IProguard {
    public int skinId;
    public long uid;
    public String md5;
}
