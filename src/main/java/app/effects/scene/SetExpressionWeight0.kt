/*
 * Function of an instance id that passes the float array to the native
 * setInstanceExpressionWeight0.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetExpressionWeight0(private val weights: FloatArray) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceExpressionWeight0(instanceId, weights)
}
