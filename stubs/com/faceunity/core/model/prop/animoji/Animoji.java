// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.model.prop.animoji;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.model.prop.Prop;

/** A 3D model effect that follows the face (the tree's model.ModelProp; the mapping is inferred). */
public class Animoji extends Prop {
    public Animoji(FUBundleData controlBundle) {
        super(controlBundle);
    }
}
