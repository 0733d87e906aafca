/*
 * Scene callback that passes its stored orthographic size to the projection matrix setter for the
 * given scene.
 */
package app.effects.scene

import com.faceunity.core.support.SDKController

internal class ProjectionOrthoSizeCallback(
    private val orthoSize: Float,
) : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        SDKController.setProjectionMatrixOrthoSize(sceneHandle, orthoSize)
    }
}
