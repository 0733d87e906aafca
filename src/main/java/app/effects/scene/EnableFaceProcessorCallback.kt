package app.effects.scene

import com.faceunity.core.support.SDKController

/**
 * Enable face processor on the given scene.
 */
internal class EnableFaceProcessorCallback(
    private val enabled: Boolean,
) : (Int) -> Unit {
    /**
     * Forwards the captured flag unchanged, so each instance always applies one value.
     */
    override fun invoke(sceneHandle: Int) {
        SDKController.enableFaceProcessor(sceneHandle, enabled)
    }
}
