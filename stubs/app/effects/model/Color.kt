// Stand-in for the avatar-scene engine behind app/effects/scene (a renamed copy of FaceUnity kit code,
// used by nothing else in the app; the engine is not served).
package app.effects.model

/** An RGBA colour, channels 0 to 255: the FaceUnity colour data. */
typealias Color = com.faceunity.core.entity.FUColorRGBData
