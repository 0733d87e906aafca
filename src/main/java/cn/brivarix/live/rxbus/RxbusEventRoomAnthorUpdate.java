/*
 * An RxBus event payload with a user id, a dress type and an image string; the constructor copies
 * dress_type into dressType.
 */
package cn.brivarix.live.rxbus;

import lib.evvovo.core.plugin.IProguard;

public class RxbusEventRoomAnthorUpdate implements IProguard {
    public long uid;
    public int dressType;
    public String img;

    public RxbusEventRoomAnthorUpdate(long uid, int dress_type, String img) {
        this.uid = uid;
        this.dressType = dress_type;
        this.img = img;
    }
}
