/*
 * Function of an instance id that sets the projection matrix field of view to the given float.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetProjectionFov(private val fov: Float) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setProjectionMatrixFov(instanceId, fov)
}
