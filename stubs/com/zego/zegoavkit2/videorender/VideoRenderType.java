// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2.videorender;

/** How decoded video reaches the app: NONE lets the SDK render into the view it was given. */
public enum VideoRenderType {
    VIDEO_RENDER_TYPE_NONE
}
