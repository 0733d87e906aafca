package app.effects.scene

import com.faceunity.core.support.SDKController

/**
 * Reset instance dynamic bone on the given scene.
 */
internal class ResetDynamicBoneCallback(
    private val enabled: Boolean,
) : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        // The native call takes an int flag: true maps to 1, false to 0.
        SDKController.resetInstanceDynamicBone(sceneHandle, if (enabled) 1 else 0)
    }
}
