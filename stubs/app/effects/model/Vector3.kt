// Stand-in for the avatar-scene engine behind app/effects/scene (a renamed copy of FaceUnity kit code,
// used by nothing else in the app; the engine is not served).
package app.effects.model

/** A position in the scene. */
data class Vector3(val positionX: Double, val positionY: Double, val positionZ: Double)
