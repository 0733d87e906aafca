/*
 * Function of an instance id that sets the keyed deformation value to the given float in the
 * native engine.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetInstanceDeformation(private val key: String, private val value: Float) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceDeformation(instanceId, key, value)
}
