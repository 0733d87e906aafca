// Stand-in for the avatar-scene engine behind app/effects/scene (a renamed copy of FaceUnity kit code,
// used by nothing else in the app; the engine is not served).
package app.effects.model

/** A bundle file, named by its path: the FaceUnity bundle data. */
typealias BundleHandle = com.faceunity.core.entity.FUBundleData
