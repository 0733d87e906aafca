/*
 * Scene callback that passes its stored near-plane value to the projection matrix setter for the
 * given scene.
 */
package app.effects.scene

import com.faceunity.core.support.SDKController

internal class ProjectionZnearCallback(
    private val zNear: Float,
) : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        SDKController.setProjectionMatrixZnear(sceneHandle, zNear)
    }
}
