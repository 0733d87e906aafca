// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.state;

import com.zego.chatroom.manager.entity.ResultCode;

public interface ZegoSyncStateCallback {
    void onSyncState(ResultCode resultCode);
}
