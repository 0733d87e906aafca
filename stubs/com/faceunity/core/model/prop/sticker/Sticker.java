// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.model.prop.sticker;

import com.faceunity.core.entity.FUBundleData;
import com.faceunity.core.model.prop.Prop;

/** A 2D sticker effect (the tree's prop.BundleProp). */
public class Sticker extends Prop {
    public Sticker(FUBundleData controlBundle) {
        super(controlBundle);
    }
}
