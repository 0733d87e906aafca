// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.state;

/** A state of the room took a new value. */
public interface ZegoStateUpdateCallback {
    void onStateUpdate(String stateType, String value);
}
