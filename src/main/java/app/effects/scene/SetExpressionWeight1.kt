/*
 * Function of an instance id that passes the float array to the native
 * setInstanceExpressionWeight1.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetExpressionWeight1(private val weights: FloatArray) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceExpressionWeight1(instanceId, weights)
}
