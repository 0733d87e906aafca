// Stand-in for the FaceUnity beauty SDK (FURenderKit, com.faceunity:core; not served by any registry).
// The tree imported these under renamed names (kit.*, renderer.*, enums.*, beauty.*, bundle.*, prop.*,
// model.*, callback.*, logging.*, entity.*, sdk.*); the importers now point at these real names.
package com.faceunity.core.enumeration;

/** AI model types loadable with FUAIKit. */
public enum FUAITypeEnum {
    FUAITYPE_FACEPROCESSOR, FUAITYPE_HANDGESTURE
}
