// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.callback;

import com.zego.chatroom.manager.entity.ResultCode;

/** Result of one seat operation. */
public interface ZegoSeatUpdateCallback {
    void onCompletion(ResultCode resultCode);
}
