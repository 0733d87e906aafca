package app.effects.scene

import com.faceunity.core.support.SDKController

/**
 * Enable human processor on the given scene.
 */
internal class EnableHumanProcessorCallback(
    private val enabled: Boolean,
) : (Int) -> Unit {
    /**
     * Forwards the captured flag unchanged, so each instance always applies one value.
     */
    override fun invoke(sceneHandle: Int) {
        SDKController.enableHumanProcessor(sceneHandle, enabled)
    }
}
