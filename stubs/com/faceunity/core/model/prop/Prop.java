// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.model.prop;

import com.faceunity.core.entity.FUBundleData;

/** An effect item drawn over the face, loaded from its bundle. */
public abstract class Prop {
    private final FUBundleData mControlBundle;

    protected Prop(FUBundleData controlBundle) {
        mControlBundle = controlBundle;
    }

    public FUBundleData getControlBundle() {
        return mControlBundle;
    }
}
