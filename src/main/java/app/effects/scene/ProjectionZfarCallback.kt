/*
 * Scene callback that passes its stored far-plane value to the projection matrix setter for the
 * given scene.
 */
package app.effects.scene

import com.faceunity.core.support.SDKController

internal class ProjectionZfarCallback(
    private val zFar: Float,
) : (Int) -> Unit {
    override fun invoke(sceneHandle: Int) {
        SDKController.setProjectionMatrixZfar(sceneHandle, zFar)
    }
}
