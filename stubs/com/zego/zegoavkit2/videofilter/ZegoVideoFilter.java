// Stand-in for the ZEGO LiveRoom SDK media kit (com.zego.zegoavkit2; not served by any registry).
package com.zego.zegoavkit2.videofilter;

/**
 * A filter the publisher runs on each captured frame. With BUFFER_TYPE_SYNC_GL_TEXTURE_2D the
 * frame arrives as a GL texture on the capture's GL thread and the filter returns the texture to
 * send on.
 */
public abstract class ZegoVideoFilter {
    public static final int BUFFER_TYPE_SYNC_GL_TEXTURE_2D = 0x20;

    /** The SDK side the filter hands its frames to. */
    public interface Client {
    }

    protected abstract void allocateAndStart(Client client);

    protected abstract void stopAndDeAllocate();

    protected abstract int supportBufferType();

    protected abstract int onProcessCallback(int textureId, int width, int height, long timestamp100n);
}
