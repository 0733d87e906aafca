/*
 * Scene callback that applies its stored camera transition time to whatever scene handle it
 * receives.
 */
package app.effects.scene

import com.faceunity.core.support.SDKController

internal class CameraTransitionTimeCallback(
    private val time: Float,
) : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        SDKController.setCameraAnimationTransitionTime(sceneHandle, time)
    }
}
