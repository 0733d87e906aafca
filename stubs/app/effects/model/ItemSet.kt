// Stand-in for the avatar-scene engine behind app/effects/scene (a renamed copy of FaceUnity kit code,
// used by nothing else in the app; the engine is not served).
package app.effects.model

/** The bundles an avatar wears. */
data class ItemSet(val bundles: List<BundleHandle>)
