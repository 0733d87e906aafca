// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.faceunity;

import com.faceunity.core.model.facebeauty.FaceBeauty;
import com.faceunity.core.model.prop.PropContainer;

/** The renderer's settings: the beauty config in use and the props drawn. */
public class FURenderKit {
    private static final FURenderKit INSTANCE = new FURenderKit();

    private final PropContainer mPropContainer = new PropContainer();
    private FaceBeauty mFaceBeauty;
    private boolean mReadBackSync = true;
    private boolean mEGLContext;

    private FURenderKit() {
    }

    public static FURenderKit getInstance() {
        return INSTANCE;
    }

    public synchronized void setFaceBeauty(FaceBeauty faceBeauty) {
        mFaceBeauty = faceBeauty;
    }

    /** The beauty config drawn on the frames; null draws none. */
    public synchronized FaceBeauty getFaceBeauty() {
        return mFaceBeauty;
    }

    public PropContainer getPropContainer() {
        return mPropContainer;
    }

    public synchronized void setReadBackSync(boolean sync) {
        mReadBackSync = sync;
    }

    public synchronized void createEGLContext() {
        mEGLContext = true;
    }

    public synchronized void releaseEGLContext() {
        mEGLContext = false;
    }

    /** Drops the beauty config and the props. */
    public synchronized void release() {
        mFaceBeauty = null;
        mPropContainer.removeAllProp();
    }
}
