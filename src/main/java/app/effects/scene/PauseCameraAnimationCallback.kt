/*
 * Stateless singleton callback that pauses camera animation on the given scene handle.
 */
package app.effects.scene

import com.faceunity.core.support.SDKController

internal object PauseCameraAnimationCallback : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        SDKController.pauseCameraAnimation(sceneHandle)
    }
}
