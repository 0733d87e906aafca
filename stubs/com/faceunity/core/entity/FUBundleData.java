// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.entity;

/** A bundle file (effect, model, beauty settings) named by its path. */
public class FUBundleData {
    public final String path;

    public FUBundleData(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "FUBundleData{path=" + path + '}';
    }
}
