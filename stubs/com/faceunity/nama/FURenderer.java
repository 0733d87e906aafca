// Stand-in for the FaceUnity demo renderer (com.faceunity.nama.FURenderer, which apps copy in; not
// served). The tree imported it as renderer.FURenderer and input.InputOrientationHelper. Frames pass
// through unchanged. The renderer gets ready only with a registered licence, which the licence
// stand-in always refuses, so onPrepare is not called.
package com.faceunity.nama;

import com.faceunity.core.enumeration.CameraFacingEnum;
import com.faceunity.core.enumeration.FUAIProcessorEnum;
import com.faceunity.core.enumeration.FUInputTextureEnum;
import com.faceunity.core.enumeration.FUTransformMatrixEnum;
import com.faceunity.core.faceunity.FURenderManager;
import com.faceunity.nama.listener.FURendererListener;

public class FURenderer {
    private static final FURenderer INSTANCE = new FURenderer();

    private int mInputOrientation;
    private int mDeviceOrientation;
    private boolean mMarkFPS;
    private CameraFacingEnum mCameraFacing = CameraFacingEnum.CAMERA_FRONT;
    private FUTransformMatrixEnum mInputBufferMatrix = FUTransformMatrixEnum.CCROT0;
    private FUTransformMatrixEnum mInputTextureMatrix = FUTransformMatrixEnum.CCROT0;
    private FUTransformMatrixEnum mOutputMatrix = FUTransformMatrixEnum.CCROT0;
    private FUInputTextureEnum mInputTextureType = FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE;
    private FUAIProcessorEnum mTrackType = FUAIProcessorEnum.FACE_PROCESSOR;
    private FURendererListener mListener;
    private boolean mPrepared;

    private FURenderer() {
    }

    public static FURenderer getInstance() {
        return INSTANCE;
    }

    public void setInputOrientation(int orientation) {
        mInputOrientation = orientation;
    }

    public void setDeviceOrientation(int orientation) {
        mDeviceOrientation = orientation;
    }

    public void setMarkFPSEnable(boolean enable) {
        mMarkFPS = enable;
    }

    public void setCameraFacing(CameraFacingEnum facing) {
        mCameraFacing = facing;
    }

    public void setInputBufferMatrix(FUTransformMatrixEnum matrix) {
        mInputBufferMatrix = matrix;
    }

    public void setInputTextureMatrix(FUTransformMatrixEnum matrix) {
        mInputTextureMatrix = matrix;
    }

    public void setOutputMatrix(FUTransformMatrixEnum matrix) {
        mOutputMatrix = matrix;
    }

    public void setInputTextureType(FUInputTextureEnum type) {
        mInputTextureType = type;
    }

    public void setAIProcessTrackType(FUAIProcessorEnum type) {
        mTrackType = type;
    }

    public void setFURendererListener(FURendererListener listener) {
        mListener = listener;
    }

    /** Gets ready for drawing when the licence is registered, and tells the listener. */
    public void prepareRenderer() {
        if (mPrepared || !FURenderManager.isRegistered()) {
            return;
        }
        mPrepared = true;
        if (mListener != null) {
            mListener.onPrepare();
        }
    }

    /** Draws the effects on the texture and returns the texture to show: here, the input itself. */
    public int onDrawFrameSingleInputReturn(int texture, int width, int height) {
        return texture;
    }
}
