package cn.brivarix.live.faceunity;

import cn.brivarix.live.sdk.core.LiveCore;
import cn.brivarix.live.sdk.core.LivePluginProxy;

import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;

/**
 * Makes the filter the Zego publisher runs the captured frames through: the FaceUnity manager draws
 * the beauty settings and props on each frame (a GL texture, on the capture's GL thread) and its
 * texture is sent on. filterType is the filter chosen for the room (PublishConfig.filterType).
 */
public class VideoFilterFactory extends ZegoVideoFilterFactory {

    public int filterType;

    private ZegoVideoFilter mFilter;

    @Override
    public ZegoVideoFilter create() {
        mFilter = new FaceUnityVideoFilter();
        return mFilter;
    }

    @Override
    public void destroy(ZegoVideoFilter filter) {
        if (filter == mFilter) {
            mFilter = null;
        }
    }

    private static class FaceUnityVideoFilter extends ZegoVideoFilter {

        @Override
        protected void allocateAndStart(Client client) {
            // The capture's GL context is made, then the renderer is set up on it (licence
            // registration, tracking models, the stored special effect).
            IFaceunityManager manager = LivePluginProxy.getService(IFaceunityManager.class);
            manager.fuCreateEGLContext();
            manager.onGLContextReady(LiveCore.getContext());
        }

        @Override
        protected void stopAndDeAllocate() {
            LivePluginProxy.getService(IFaceunityManager.class).fuReleaseEGContext();
        }

        @Override
        protected int supportBufferType() {
            return BUFFER_TYPE_SYNC_GL_TEXTURE_2D;
        }

        @Override
        protected int onProcessCallback(int textureId, int width, int height, long timestamp100n) {
            return LivePluginProxy.getService(IFaceunityManager.class).onDrawOesFrame(textureId, width, height);
        }
    }
}
