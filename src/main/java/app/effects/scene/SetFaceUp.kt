/*
 * Function of an instance id that sets the keyed face-up value to the given float natively.
 */
package app.effects.scene

import app.effects.engine.NativeEffects

internal class SetFaceUp(private val key: String, private val value: Float) : (Int) -> Unit {
    override fun invoke(instanceId: Int) = NativeEffects.instance.setInstanceFaceUp(instanceId, key, value)
}
