/*
 * Function of an instance id that passes the scale delta to the native engine.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetScaleDelta(private val delta: Float) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceScaleDelta(instanceId, delta)
}
