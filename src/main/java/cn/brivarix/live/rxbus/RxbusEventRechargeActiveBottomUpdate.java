/*
 * An RxBus event payload holding a single string, set through the constructor.
 */
package cn.brivarix.live.rxbus;

import lib.evvovo.core.plugin.IProguard;

public class RxbusEventRechargeActiveBottomUpdate implements IProguard {
    public String data;

    public RxbusEventRechargeActiveBottomUpdate(String data) {
        this.data = data;
    }
}
