// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.utils;

/** SDK logging levels (FURenderManager.setKitDebug / setCoreDebug). */
public final class FULogger {
    public enum LogLevel {
        TRACE, INFO
    }

    private FULogger() {
    }
}
