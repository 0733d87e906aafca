// Stand-in for the ZEGO LiveRoom SDK (old com.zego.zegoliveroom API; not served by any registry).
package com.zego.zegoliveroom.callback;

/** Replies and notices of ZegoLiveRoom.callExperimentalAPI, as JSON {"method":…,"params":{…}}. */
public interface IZegoExperimentalAPICallback {
    void onExperimentalAPICallback(String content);
}
