// Stand-in for the FaceUnity demo renderer module (com.faceunity.nama, which apps copy in; not served).
// The tree imported it as listener.FURendererListener.
package com.faceunity.nama.listener;

import com.faceunity.core.enumeration.FUAIProcessorEnum;

public interface FURendererListener {
    /** The renderer is ready (only after a successful licence registration). */
    void onPrepare();

    void onRelease();

    void onFpsChanged(double fps, double renderTime);

    void onTrackStatusChanged(FUAIProcessorEnum type, int status);
}
