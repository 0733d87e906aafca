package app.effects.scene

import com.faceunity.core.support.SDKController

/**
 * Enable camera animation lerp on the given scene.
 */
internal class EnableCameraLerpCallback(
    private val enabled: Boolean,
) : (Int) -> Unit {
    /**
     * Forwards the captured flag unchanged, so each instance always applies one value.
     */
    override fun invoke(sceneHandle: Int) {
        SDKController.enableCameraAnimationInternalLerp(sceneHandle, enabled)
    }
}
