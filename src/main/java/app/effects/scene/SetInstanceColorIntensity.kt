/*
 * Function of an instance id that sets the keyed color intensity to the given float in the native
 * engine.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetInstanceColorIntensity(private val key: String, private val value: Float) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceColorIntensity(instanceId, key, value)
}
