/*
 * Scene callback that applies its stored instance animation transition time to whatever scene
 * handle it receives.
 */
package app.effects.scene

import com.faceunity.core.support.SDKController

internal class InstanceTransitionTimeCallback(
    private val time: Float,
) : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        SDKController.setInstanceAnimationTransitionTime(sceneHandle, time)
    }
}
