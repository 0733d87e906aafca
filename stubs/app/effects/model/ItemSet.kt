// Stand-in for the avatar-scene engine behind app/effects/scene (a renamed copy of FaceUnity kit code,
// used by nothing else in the app; the engine is not served).
package app.effects.model

import com.faceunity.core.entity.FUBundleData

/** The bundles an avatar wears. */
data class ItemSet(val bundles: List<FUBundleData>)
