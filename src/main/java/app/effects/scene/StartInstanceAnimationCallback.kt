/*
 * Stateless singleton callback that starts instance animation on the given scene handle.
 */
package app.effects.scene

import com.faceunity.core.support.SDKController

internal object StartInstanceAnimationCallback : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        SDKController.startInstanceAnimation(sceneHandle)
    }
}
