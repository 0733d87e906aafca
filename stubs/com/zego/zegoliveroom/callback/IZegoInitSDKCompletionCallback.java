// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.callback;

/** Answer to ZegoLiveRoom.initSDK, posted on the main looper. */
public interface IZegoInitSDKCompletionCallback {
    void onInitSDK(int errorCode);
}
