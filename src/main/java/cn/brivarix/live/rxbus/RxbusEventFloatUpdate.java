/*
 * An RxBus event payload carrying one string in a public field.
 */
package cn.brivarix.live.rxbus;

import lib.evvovo.core.plugin.IProguard;

public class RxbusEventFloatUpdate implements IProguard {
    public String data;

    public RxbusEventFloatUpdate(String data) {
        this.data = data;
    }
}
