// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2.videorender;

/** Process-wide choice of the video render type. */
public final class ZegoExternalVideoRender {
    private static VideoRenderType sType = VideoRenderType.VIDEO_RENDER_TYPE_NONE;

    private ZegoExternalVideoRender() {
    }

    public static synchronized void setVideoRenderType(VideoRenderType type) {
        sType = type == null ? VideoRenderType.VIDEO_RENDER_TYPE_NONE : type;
    }
}
