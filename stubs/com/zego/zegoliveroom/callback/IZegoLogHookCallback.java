// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.callback;

/** Log hook handed over through ZegoLiveRoom.SDKContextEx; this stand-in writes no SDK log. */
public interface IZegoLogHookCallback {
}
