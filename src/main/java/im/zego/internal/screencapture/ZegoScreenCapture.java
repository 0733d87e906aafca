/*
 * Connects a MediaProjection screen source to external video capture channels. The single factory,
 * the registered channel list, the latest channel and the native handle are static, so every
 * instance shares them. setVideoCaptureFactory must run before startCapture can succeed, and
 * destroyCapture unregisters every recorded channel and releases the factory. While capturing, an
 * instance hands itself and its projection to the factory and forwards resolution changes to
 * native code for the latest channel. It also reports low-memory events through a component
 * callback registered for the duration of the capture.
 */
package im.zego.internal.screencapture;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.projection.MediaProjection;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureFactory;
import com.zego.zegoavkit2.screencapture.ZegoScreenCaptureHandler;

import java.util.ArrayList;
import java.util.List;

public class ZegoScreenCapture implements ZegoScreenCaptureHandler {

    /**
     * Static, so the last setThis call on any instance decides where low-memory reports go.
     */
    private static long nativeHandle;
    private static ZegoScreenCaptureFactory captureFactory;
    private static List<Integer> captureIndexes = new ArrayList<>();
    /**
     * Channel most recently registered; resolution changes are reported for it alone, and -1 means
     * none.
     */
    private static int captureChannel = -1;

    private Context context;
    private MediaProjection mediaProjection;
    private ComponentCallbacks componentCallbacks;
    private boolean capturing;
    private int orientation = -1;
    private Rect cropRect;

    public ZegoScreenCapture(Context context, MediaProjection mediaProjection) {
        this.context = context;
        this.mediaProjection = mediaProjection;
    }

    public static void destroyCapture() {
        for (int capture : captureIndexes) {
            ZegoExternalVideoCapture.setVideoCaptureFactory(null, capture);
        }
        if (captureFactory != null) {
            captureFactory.release();
            captureFactory = null;
        }
        captureIndexes.clear();
        captureChannel = -1;
    }

    /**
     * Creates the factory on first use only, so the context passed on later calls is ignored.
     * Registering the same channel twice leaves it twice in captureIndexes.
     */
    public static void setVideoCaptureFactory(Context context, int channel) {
        if (captureFactory == null) {
            captureFactory = new ZegoScreenCaptureFactory(context);
        }
        ZegoExternalVideoCapture.setVideoCaptureFactory(captureFactory, channel);
        captureChannel = channel;
        captureIndexes.add(channel);
    }

    public boolean IsCapturing() {
        return capturing;
    }

    /**
     * Invoked by the factory once this instance is its handler; forwards the new size for
     * captureChannel.
     */
    @Override
    public void onScreenCaptureResolutionChanged(int w, int h) {
        setCaptureResolution(w, h, captureChannel);
    }

    public void setThis(long handle) {
        nativeHandle = handle;
    }

    /**
     * Returns false when no factory exists yet. capturing is set only after the handler and
     * projection are in place.
     */
    public boolean startCapture() {
        if (captureFactory == null) {
            return false;
        }
        if (!registerLowMemoryCallback())
            return false;
        captureFactory.setScreenCaptureHandler(this);
        captureFactory.setMediaProjection(mediaProjection);
        capturing = true;
        return true;
    }

    public void stopCapture() {
        capturing = false;
        if (captureFactory != null) {
            captureFactory.setScreenCaptureHandler(null);
            captureFactory.setMediaProjection(null);
        }

        if (componentCallbacks != null) {
            context.unregisterComponentCallbacks(componentCallbacks);
            componentCallbacks = null;
        }
    }

    /**
     * Crop and orientation go to the factory only when they differ from the last values sent.
     * Orientation starts at -1, so the first real value is always pushed. Afterwards, capture
     * triggers a start or stop only when it disagrees with the current state.
     */
    public void updateVideoConfig(boolean capture, Rect rect, int orientation) {
        if (captureFactory != null) {
            if (this.cropRect == null || !this.cropRect.equals(rect)) {
                this.cropRect = rect;
                captureFactory.setScreenCaptureCropRect(rect);
            }
            if (this.orientation != orientation) {
                this.orientation = orientation;
                captureFactory.setScreenCaptureOrientation(orientation);
            }
        }
        if (capture && !capturing) {
            startCapture();
        } else if (!capture && capturing) {
            stopCapture();
        }
    }

    private static native void setCaptureResolution(int w, int h, int channel);

    private boolean registerLowMemoryCallback() {
        componentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                // Reports code 9 to native code through the shared static handle.
                ZegoScreenCaptureManager.OnScreenCaptureExceptionOccurredNative(nativeHandle, 9);
            }
        };
        context.registerComponentCallbacks(componentCallbacks);
        return true;
    }
}
