// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.model.prop;

import java.util.ArrayList;
import java.util.List;

/** The props currently drawn. */
public class PropContainer {
    private final List<Prop> mProps = new ArrayList<>();

    /** False when the prop is already there or has no bundle. */
    public synchronized boolean addProp(Prop prop) {
        if (prop == null || prop.getControlBundle() == null || mProps.contains(prop)) {
            return false;
        }
        mProps.add(prop);
        return true;
    }

    public synchronized void removeAllProp() {
        mProps.clear();
    }
}
