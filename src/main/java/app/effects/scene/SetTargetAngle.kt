/*
 * Function of an instance id that passes the target angle to the native engine.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetTargetAngle(private val angle: Float) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceTargetAngle(instanceId, angle)
}
