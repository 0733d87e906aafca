package app.effects.scene

import com.faceunity.core.support.SDKController

/**
 * Enable background color on the given scene.
 */
internal class EnableBackgroundColorCallback(
    private val enabled: Boolean,
) : (Int) -> Unit {
    /**
     * Forwards the captured flag unchanged, so each instance always applies one value.
     */
    override fun invoke(sceneHandle: Int) {
        SDKController.enableBackgroundColor(sceneHandle, enabled)
    }
}
