package app.effects.scene

import com.faceunity.core.support.SDKController

/**
 * Enable instance animation lerp on the given scene.
 */
internal class EnableInstanceLerpCallback(
    private val enabled: Boolean,
) : (Int) -> Unit {
    /**
     * Forwards the captured flag unchanged, so each instance always applies one value.
     */
    override fun invoke(sceneHandle: Int) {
        SDKController.enableInstanceAnimationInternalLerp(sceneHandle, enabled)
    }
}
