// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.enumeration;

/** Rotation and flip applied to input or output frames. */
public enum FUTransformMatrixEnum {
    CCROT0, CCROT0_FLIPVERTICAL
}
