// Stand-in for the ZEGO chatroom library (com.zego.chatroom; its parts missing from the tree, not served).
package com.zego.chatroom.manager.room;

import com.zego.chatroom.manager.entity.ResultCode;
import com.zego.chatroom.manager.entity.ZegoUser;

/** What a ZegoUserLiveHandler reports: first frame, and live status 0 stopped, 1 connecting, 2 live. */
public interface ZegoUserLiveStateCallback {
    void onUserGetFirstFrame(ZegoUser user);

    void onLiveStatusChange(ZegoUser user, int liveStatus, ResultCode resultCode);
}
