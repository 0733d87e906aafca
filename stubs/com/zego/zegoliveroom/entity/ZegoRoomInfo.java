// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.entity;

/** Room description passed to IZegoRoomCallback.onRoomInfoUpdated. */
public class ZegoRoomInfo {
    public String roomID;
}
