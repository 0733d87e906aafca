// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.faceunity;

import com.faceunity.core.enumeration.FUAITypeEnum;

import java.util.EnumMap;
import java.util.Map;

/** The AI models (face, hand gesture) loaded for tracking. */
public class FUAIKit {
    private static final FUAIKit INSTANCE = new FUAIKit();

    private final Map<FUAITypeEnum, String> mLoaded = new EnumMap<>(FUAITypeEnum.class);

    private FUAIKit() {
    }

    public static FUAIKit getInstance() {
        return INSTANCE;
    }

    public synchronized void loadAIProcessor(String path, FUAITypeEnum type) {
        if (path != null && type != null) {
            mLoaded.put(type, path);
        }
    }
}
