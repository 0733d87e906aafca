/*
 * Sets an instance's target position by converting the vector's X, Y and Z components to Float
 * before the native engine call.
 */
package app.effects.scene

import app.effects.model.Vector3
import app.effects.engine.NativeEffects

internal class SetTargetPosition(private val position: Vector3) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceTargetPosition(instanceId, position.positionX.toFloat(), position.positionY.toFloat(), position.positionZ.toFloat())
}
