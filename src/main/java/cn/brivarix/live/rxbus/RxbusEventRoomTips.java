/*
 * An RxBus event payload holding one message string, set directly on the field.
 */
package cn.brivarix.live.rxbus;

import lib.evvovo.core.plugin.IProguard;

public class RxbusEventRoomTips implements IProguard {
    public String msg;
}
